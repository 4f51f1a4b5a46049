/*
 * Shows the device-share messages that a presenter loads, with swipe-to-refresh, swipeable rows
 * and an edit mode for selecting rows in bulk and deleting them. User actions (refresh, edit
 * toggle, select all, delete, agree) go to the adapter or the presenter. The presenter answers
 * through the ShareView methods to push data, loading and refresh state. An adapter data observer
 * recomputes the edit, delete and select-all controls after every adapter change, so no action has
 * to update them itself. A notification or a new intent forces a refresh that first leaves edit
 * mode.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseNotifyActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.adapter.ShareMessageAdapter1;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.ShareContract;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.SwipeItemLayout;

import java.util.List;

public class ShareMessageActivity extends BaseNotifyActivity implements ShareContract.ShareView, View.OnClickListener {

    /**
     * Stays null until onCreate assigns it, which is what the null checks in
     * onNotificationReceived and onNewIntent test for.
     */
    private SwipeRefreshLayout refreshLayout;
    private ShareMessageAdapter1 adapter;
    private ShareContract.SharePresenter presenter;
    private RelativeLayout chooseLayout;
    private CheckBox chooseAllBox;
    private TextView editView;
    private TextView deleteView;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private RecyclerView.AdapterDataObserver dataObserver;

    /**
     * Derives the control state from the adapter: edit is enabled while the list has any item, and
     * delete only in edit mode with at least one selection. Select-all is checked when the
     * selected count equals the item count. For example, 3 items with 2 selected leave the box
     * unchecked, and selecting the third checks it.
     */
    private void updateButtonState() {
        int count = adapter.getItemCount();
        int selected = adapter.getSelectedCount();
        boolean editMode = adapter.isEditMode();
        editView.setEnabled(count != 0);
        deleteView.setEnabled(editMode && selected != 0);
        // Outside edit mode the checkbox is not touched, so it keeps its last value.
        if (editMode) {
            chooseAllBox.setChecked(selected == count);
        }
    }

    /**
     * Resets the label, the choose bar and the adapter's edit mode together so the three stay in
     * step before the presenter is asked for a fresh list.
     */
    private void reloadShares() {
        Log.i("ShareMessageActivity", "onRefresh");
        editView.setText("编辑");
        chooseLayout.setVisibility(View.GONE);
        adapter.exitEditMode();
        presenter.loadShares(this);
    }

    /**
     * Turns the spinner on by hand because this reload is not started by a pull gesture. It is
     * skipped while refreshLayout has not been assigned.
     */
    @Override
    protected void onNotificationReceived() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            reloadShares();
        }
    }

    @Override
    public void onClick(View view) {
        // The edit label switches between two texts in step with the adapter's mode and the choose
        // bar's visibility.
        switch (view.getId()) {
            case R.id.tv_edit:
                if (adapter.isEditMode()) {
                    adapter.exitEditMode();
                    editView.setText("编辑");
                    chooseLayout.setVisibility(View.GONE);
                } else {
                    adapter.enterEditMode();
                    editView.setText("取消");
                    chooseLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Only the label and the bar are reset here; this branch does not call exitEditMode,
            // so the adapter's mode after deletion depends on deleteSelected.
            case R.id.tv_delete:
                adapter.deleteSelected();
                editView.setText("编辑");
                chooseLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_message);

        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);

        chooseLayout = findViewById(R.id.rl_choose);
        chooseAllBox = findViewById(R.id.cb_choose_all);
        editView = findViewById(R.id.tv_edit);
        deleteView = findViewById(R.id.tv_delete);

        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // Forwards the box state to the adapter only for user taps, so the setChecked calls in
        // updateButtonState do not loop back into selectAll.
        chooseAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ignore programmatic changes made by updateButtonState()
                if (!compoundButton.isPressed()) {
                    return;
                }
                adapter.selectAll(isChecked);
            }
        });

        presenter = ShareContract.createPresenter(this);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadShares();
            }
        });

        EmptySupportRecyclerView recyclerView = (EmptySupportRecyclerView) findViewById(R.id.rv_messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setEmptyView(findViewById(R.id.tv_empty));

        adapter = new ShareMessageAdapter1();
        // Row callbacks go to the presenter. The agree path passes the row position along so that
        // updateShare can later replace that same row, while onDelete ignores the position.
        adapter.setOnChooseListener(new ShareMessageAdapter1.ShareChooseListener() {
            @Override
            public void onDelete(XgShareMsg shareMsg, int position) {
                presenter.deleteShare(ShareMessageActivity.this, shareMsg);
            }

            @Override
            public void onAgree(XgShareMsg shareMsg, int position) {
                presenter.respondShare(ShareMessageActivity.this, shareMsg, position);
            }
        });
        adapter.attachTo(recyclerView);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every notification kind, both whole-list and range, including the payload variant, goes
        // to updateButtonState. This keeps the controls correct after any insert, removal, move or
        // change.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateButtonState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updateButtonState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateButtonState();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                updateButtonState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateButtonState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                updateButtonState();
            }
        };
        // Registered before the first load so that the initial list already updates the controls.
        adapter.registerAdapterDataObserver(dataObserver);

        // The first load runs directly, without the spinner or the edit-mode reset that
        // reloadShares performs.
        presenter.loadShares(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer so the adapter stops calling updateButtonState on the destroyed
        // activity.
        adapter.unregisterAdapterDataObserver(dataObserver);
        super.onDestroy();
    }

    /**
     * A single-top launch of this screen while it is on top arrives here instead of creating a new
     * instance, and it refreshes the same way a notification does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            reloadShares();
        }
    }

    @Override
    public void showShares(List<XgShareMsg> shares) {
        adapter.setMessages(shares);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        Log.i("ShareMessageActivity", "setRefreshing");
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * When the message type is "share", sends a local broadcast with a fixed action before
     * replacing the row at the given position with the presenter's updated message.
     */
    @Override
    public void updateShare(final int position, XgShareMsg shareMsg) {
        if ("share".equals(shareMsg.getMessageType())) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.pelralia.air352.devicelistchanged"));
        }
        adapter.replaceMessage(position, shareMsg);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
