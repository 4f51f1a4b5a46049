/*
 * Lists repair messages with pull-to-refresh, swipeable rows and an edit mode for deleting several
 * at once. It works like the notice list screen, but through RepairContract and
 * RepairMessageAdapter1. The presenter loads, deletes and marks messages read, and answers through
 * showRepairs and setRefreshing. An observer on the adapter sends every change to updateEditState,
 * which sets the edit button, the delete button and the select-all box from the row count, the
 * selected count and the edit mode. A swipe refresh leaves edit mode before reloading, and a
 * pushed notification reloads without touching edit mode.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseNotifyActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.adapter.RepairMessageAdapter1;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.RepairContract;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.SwipeItemLayout;

import com.google.gson.Gson;

import java.util.List;

public class RepairMessageActivity extends BaseNotifyActivity implements View.OnClickListener, RepairContract.RepairView {

    private SwipeRefreshLayout refreshLayout;

    /**
     * Shown only in edit mode and hidden again after a delete, a cancel or a refresh.
     */
    private RelativeLayout chooseBar;
    private CheckBox chooseAllCheckBox;
    private TextView editButton;
    private TextView deleteButton;

    private RepairMessageAdapter1 adapter;

    private RepairContract.RepairPresenter presenter;

    /**
     * Held so that onDestroy can unregister exactly the instance registered in onCreate.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Removes the chosen rows through the adapter and returns the bar and button label
                // to the non-edit look.
                adapter.deleteSelected();
                editButton.setText("编辑");
                chooseBar.setVisibility(View.GONE);
                break;
            case R.id.tv_edit:
                // The same button both enters and leaves edit mode, and its label switches between
                // edit and cancel to match.
                if (adapter.isEditMode()) {
                    adapter.exitEditMode();
                    editButton.setText("编辑");
                    chooseBar.setVisibility(View.GONE);
                } else {
                    adapter.enterEditMode();
                    editButton.setText("取消");
                    chooseBar.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title is set here, so the title comes from the layout as written.
        setContentView(R.layout.activity_repair_message);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);
        chooseBar = findViewById(R.id.rl_choose);
        chooseAllCheckBox = findViewById(R.id.cb_choose_all);
        editButton = findViewById(R.id.tv_edit);
        deleteButton = findViewById(R.id.tv_delete);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        chooseAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes not made by touch, so the setChecked call in updateEditState never
                // triggers selectAll. Otherwise, unselecting one row out of a fully selected list
                // would deselect every row.
                if (!buttonView.isPressed()) {
                    return;
                }
                adapter.selectAll(isChecked);
            }
        });
        // Must exist before the first loadRepairs call at the end of onCreate and before any row
        // callback fires.
        presenter = RepairContract.createPresenter(this);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                editButton.setText("编辑");
                chooseBar.setVisibility(View.GONE);
                adapter.exitEditMode();
                // Edit mode is cleared first so that no stale selection survives the reload.
                presenter.loadRepairs(RepairMessageActivity.this);
            }
        });
        EmptySupportRecyclerView rvMessages = findViewById(R.id.rv_messages);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        rvMessages.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new RepairMessageAdapter1();
        adapter.setOnChooseListener(new RepairMessageAdapter1.OnChooseListener() {
            @Override
            public void onOpen(XgRepairMsg xgRepairMsg) {
                // Marks the message read only while its state is 2. The detail screen repeats that
                // check on its own copy when it opens.
                if (xgRepairMsg.getReadState() == 2) {
                    presenter.markAsRead(RepairMessageActivity.this, xgRepairMsg);
                }
                // The detail screen rebuilds an XgRepairMsg from this string because the type is
                // the repair type.
                MessageInfoActivity.start(RepairMessageActivity.this, xgRepairMsg.getType(), new Gson().toJson(xgRepairMsg));
            }

            @Override
            public void onDelete(XgRepairMsg xgRepairMsg, int position) {
                presenter.deleteRepair(RepairMessageActivity.this, xgRepairMsg);
            }
        });
        // Attached through the adapter rather than with setAdapter.
        adapter.attachTo(rvMessages);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All change callbacks, including the payload form of range changes, refresh the button
        // states the same way.
        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEditState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updateEditState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEditState();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                updateEditState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEditState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                updateEditState();
            }
        };
        adapter.registerAdapterDataObserver(adapterObserver);
        presenter.loadRepairs(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that later adapter events do not reach this activity.
        adapter.unregisterAdapterDataObserver(adapterObserver);
        super.onDestroy();
    }

    /**
     * Example: 3 rows, edit mode on, 3 selected gives select-all checked and delete enabled;
     * unselecting one unchecks the box, and none selected disables delete. With 0 rows the edit
     * button is disabled.
     */
    private void updateEditState() {
        int count = adapter.getItemCount();
        int selected = adapter.getSelectedCount();
        boolean isEditMode = adapter.isEditMode();
        editButton.setEnabled(count != 0);
        deleteButton.setEnabled(isEditMode && selected != 0);
        if (isEditMode) {
            chooseAllCheckBox.setChecked(selected == count);
        }
    }

    @Override
    public void showRepairs(List<XgRepairMsg> messages) {
        adapter.setMessages(messages);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The only place besides the swipe gesture that changes the spinner, so the presenter must
        // call it with false to stop it.
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onNotificationReceived() {
        // Skipped when presenter has not been assigned yet in onCreate.
        if (presenter != null) {
            presenter.loadRepairs(this);
        }
    }
}
