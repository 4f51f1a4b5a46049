/*
 * Lists system notices with pull-to-refresh, swipeable rows and an edit mode for deleting several
 * rows at once. Loading, deleting and marking as read go through a presenter from NoticeContract,
 * which reports back through showNotices and setRefreshing. The adapter holds the rows, the edit
 * mode and the selection. An AdapterDataObserver forwards every adapter change to updateEditState,
 * which keeps the edit button, the delete button and the select-all box in step. A swipe refresh,
 * a new intent and a pushed notification all reload the list, and the first two also leave edit
 * mode and hide the choose bar beforehand.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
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
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseNotifyActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.adapter.NoticeMessageAdapter1;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.NoticeContract;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.SwipeItemLayout;

import com.google.gson.Gson;

import java.util.List;

public class NoticeListMessageActivity extends BaseNotifyActivity implements View.OnClickListener, NoticeContract.NoticeView {

    /**
     * Set in onCreate; onNewIntent tests it for null so that it reloads only after onCreate has
     * run.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds the select-all box and the delete button, and is visible only while edit mode is on.
     */
    private RelativeLayout chooseBar;
    private CheckBox chooseAllCheckBox;
    private TextView editButton;
    private TextView deleteButton;

    private NoticeMessageAdapter1 adapter;

    private NoticeContract.NoticePresenter presenter;

    /**
     * Kept in a field so that onDestroy can unregister the very instance registered in onCreate.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;

    private TextView titleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes the selected rows through the adapter, then puts the edit label back and
            // hides the choose bar.
            case R.id.tv_delete:
                adapter.deleteSelected();
                editButton.setText("编辑");
                chooseBar.setVisibility(View.GONE);
                break;
            case R.id.tv_edit:
                // Toggles edit mode; the button reads cancel while editing and edit otherwise, and
                // the choose bar follows the mode.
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
        // Uses the same layout as the repair screen, so the title text is set explicitly below.
        setContentView(R.layout.activity_repair_message);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);
        titleView = findViewById(R.id.common_title);
        chooseBar = findViewById(R.id.rl_choose);
        chooseAllCheckBox = findViewById(R.id.cb_choose_all);
        editButton = findViewById(R.id.tv_edit);
        deleteButton = findViewById(R.id.tv_delete);
        titleView.setText("系统通知");
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        chooseAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made from code, such as the setChecked in updateEditState.
                // Without this check, deselecting one of five selected rows would uncheck the box
                // and call setAllSelected(false) for the whole list.
                if (!buttonView.isPressed()) {
                    return;
                }
                adapter.setAllSelected(isChecked);
            }
        });
        // Created before the refresh listener and row callbacks that use it, and before the first
        // load at the end of onCreate.
        presenter = NoticeContract.createPresenter(this);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                editButton.setText("编辑");
                chooseBar.setVisibility(View.GONE);
                adapter.exitEditMode();
                // The spinner that the swipe started is switched off only through setRefreshing.
                presenter.loadNotices(NoticeListMessageActivity.this);
            }
        });
        EmptySupportRecyclerView rvMessages = findViewById(R.id.rv_messages);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        rvMessages.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new NoticeMessageAdapter1();
        adapter.setOnChooseListener(new NoticeMessageAdapter1.OnChooseListener() {
            @Override
            public void onItemClick(XgNoticeMsg xgNoticeMsg) {
                // Asks the presenter to mark the notice read only when its state is 2, the same
                // unread value MessageInfoActivity checks. The detail screen opens either way.
                if (xgNoticeMsg.getReadState() == 2) {
                    presenter.markAsRead(NoticeListMessageActivity.this, xgNoticeMsg);
                }
                // The detail screen gets the type and a string form of the notice, which it turns
                // back into an XgNoticeMsg.
                MessageInfoActivity.start(NoticeListMessageActivity.this, xgNoticeMsg.getType(), new Gson().toJson(xgNoticeMsg));
            }

            @Override
            public void onItemDelete(XgNoticeMsg xgNoticeMsg, int position) {
                // Deletion is handed to the presenter by message object, not by row position.
                presenter.deleteNotice(NoticeListMessageActivity.this, xgNoticeMsg);
            }
        });
        // The adapter is attached to the list through the adapter itself rather than through
        // setAdapter.
        adapter.attachToRecyclerView(rvMessages);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every kind of change notice, including ranges with payloads, leads to updateEditState,
        // so the buttons follow inserts, removals and full data changes alike.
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
        presenter.loadNotices(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that adapter changes no longer reach this
        // activity's views.
        adapter.unregisterAdapterDataObserver(adapterObserver);
        super.onDestroy();
    }

    /**
     * Example: with 4 rows in edit mode and 2 selected, edit and delete are enabled and select-all
     * is unchecked, while selecting the other 2 checks it. With 0 rows the edit button is
     * disabled, and outside edit mode the box keeps its last state.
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (refreshLayout != null) {
            // The spinner is switched on by hand here because a load started from code does not
            // show it.
            refreshLayout.setRefreshing(true);
            editButton.setText("编辑");
            chooseBar.setVisibility(View.GONE);
            adapter.exitEditMode();
            presenter.loadNotices(this);
        }
    }

    @Override
    public void showNotices(List<XgNoticeMsg> messages) {
        adapter.setMessages(messages);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onNotificationReceived() {
        // presenter is null until onCreate assigns it, so a notification that arrives earlier is
        // ignored.
        if (presenter != null) {
            presenter.loadNotices(this);
        }
    }
}
