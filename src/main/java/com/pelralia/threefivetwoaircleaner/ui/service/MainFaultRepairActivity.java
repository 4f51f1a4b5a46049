/*
 * Shows the user's fault repair records in a pull-to-refresh list and lets the user act on each
 * one: open its details, check its progress, confirm the repair, add or view an evaluation, or
 * cancel it. onCreate sets the layout, wires the views, then creates the presenter and asks it to
 * load records. The presenter reports back through the view methods here, which forward records,
 * the refresh spinner state and single-row updates to the adapter and layout. The most recent
 * confirm or cancel dialog is held weakly so onDestroy can dismiss it.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.model.FaultRepairState;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.adapter.RepairRecordAdapter;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.RepairListContract;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainFaultRepairActivity extends BaseActivity implements View.OnClickListener,
        RepairListContract.RepairListView {

    private SwipeRefreshLayout refreshLayout;
    private RepairRecordAdapter repairRecordAdapter;
    private RepairListContract.RepairListPresenter presenter;
    /**
     * Only the most recently opened dialog is held; opening another replaces it. Because the
     * reference is weak, this field alone does not keep a closed dialog alive.
     */
    private WeakReference<AlertDialog> dialogRef;

    /**
     * Uses findViewById, so it must run after setContentView. The row callbacks and the refresh
     * listener read presenter only when they fire, so presenter can be assigned after this method
     * returns.
     */
    private void initViews() {
        repairRecordAdapter = new RepairRecordAdapter(this);
        repairRecordAdapter.setOnItemClickListener(new RepairRecordAdapter.RecordActionListener() {
            @Override
            public void onContentClick(FaultRepairRecord record) {
				FaultRepairDetailActivity.start(MainFaultRepairActivity.this, record);
            }

            @Override
            public void onQueryProgress(FaultRepairRecord record) {
                RepairProgressActivity.start(MainFaultRepairActivity.this, record);
            }

            @Override
            public void onConfirmRecord(final FaultRepairRecord record, final int position) {
                // The row's record and adapter position are captured as final for the button
                // callback. "Cancel" has no listener, so it only closes the dialog.
                final Dialog dialog = new AlertDialog.Builder(MainFaultRepairActivity.this)
                        .setMessage("确认本次维修完成")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.markRepaired(MainFaultRepairActivity.this, record, position);
                            }
                        }).create();
                dialog.show();
                // Stored after show() so onDestroy can dismiss the dialog if the activity dies
                // while it is still open.
                dialogRef = new WeakReference<>((AlertDialog) dialog);
            }

            @Override
            public void onAddEvaluation(FaultRepairRecord record, int position) {
                // The position is sent along so that onActivityResult can read it back with
                // getPositionExtra and mark that row completed.
                AddEvaluationActivity.start(MainFaultRepairActivity.this, record.getServiceId(), position);
            }

            @Override
            public void onCheckEvaluation(FaultRepairRecord record, int position) {
                // Viewing an evaluation changes nothing, so only the service id is passed and the
                // position goes unused.
                CheckEvaluationActivity.start(MainFaultRepairActivity.this, record.getServiceId());
            }

            @Override
            public void onCancelRecord(final FaultRepairRecord record, final int position) {
                // Built like the confirm dialog, except the message comes from a string resource
                // and a positive tap calls cancelRecord.
                final Dialog dialog = new AlertDialog.Builder(MainFaultRepairActivity.this)
                        .setMessage(R.string.fault_cancel)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("撤销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.cancelRecord(MainFaultRepairActivity.this, record, position);
                            }
                        }).create();
                dialog.show();
                dialogRef = new WeakReference<>((AlertDialog) dialog);
            }
        });

        EmptySupportRecyclerView recordList = (EmptySupportRecyclerView)findViewById(R.id.rv_repair_records);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        // tv_empty is registered as this list's empty view.
        recordList.setEmptyView(findViewById(R.id.tv_empty));
        recordList.setAdapter(repairRecordAdapter);

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.blue);
        // The spinner started by a pull keeps spinning until setRefreshing(false) is called.
        // setRefreshing is the only place here that changes it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRecords(MainFaultRepairActivity.this);
            }
        });

        // Both buttons go to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "访问故障报修页面";
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void showRecords(List<FaultRepairRecord> list) {
        // A null list keeps the current rows. An empty list replaces them.
        if (list != null) {
            repairRecordAdapter.setRecords(list);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRecordUpdated(int position, FaultRepairRecord record) {
        repairRecordAdapter.updateRecord(position, record);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is read as an evaluation result and 128 as a new-repair result. Any other
        // code is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The stored position may no longer match a row, for example if the list
                    // reloaded shorter. With 3 rows, position 3 or -1 fails the check, and the
                    // result is dropped.
                    int position = AddEvaluationActivity.getPositionExtra(data);
                    // check index range
                    if (position >= 0 && position < repairRecordAdapter.getItemCount()) {
                        FaultRepairRecord record = repairRecordAdapter.getItem(position);
                        // The item's state is set to COMPLETED and only that row is redrawn. The
                        // list is not reloaded.
                        record.setState(FaultRepairState.COMPLETED.getValue());
                        repairRecordAdapter.updateRecord(position, record);
                    }
                }
                break;
            case 128:
                // reload the list after a new repair request was added
                if (resultCode == RESULT_OK && AddFaultRepairActivity.isAdded(data)) {
                    presenter.loadRecords(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                AddFaultRepairActivity.start(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair);
        initViews();
        // Created after initViews and before the first load. The first load happens right after
        // this line, so no callback can reach a null presenter.
        presenter = RepairListContract.createPresenter(this);
        presenter.loadRecords(this);
    }

    @Override
    protected void onDestroy() {
        // dialogRef is null if no dialog was ever opened, and get() returns null once the dialog
        // has been collected. Dismissing an open dialog here keeps its window from outliving the
        // activity.
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

}
