/*
 * Shows the share messages a user has received and lets them agree to or delete each one. onCreate
 * binds the views and then initView creates the presenter, wires pull-to-refresh and builds the
 * list before asking for the first load. The presenter answers through the ShareView callbacks:
 * showShares rebuilds the rows, setRefreshing drives the spinner and updateShare swaps in one
 * replied message. Reloads come from pull-to-refresh and from onNotificationReceived. Row actions
 * go back to the presenter through the adapter's OnChooseListener.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseNotifyActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.adapter.ShareDevicesReceiveAdapter;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.ShareContract;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;

public class ShareDevicesListActivity extends BaseNotifyActivity implements ShareContract.ShareView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.recycler_view)
    EmptySupportRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private LinearLayoutManager layoutManager;
    ShareDevicesReceiveAdapter adapter;
    /**
     * Handed to the adapter's constructor; showShares clears and refills this same list in place
     * rather than reassigning the field, then notifies the adapter.
     */
    List<ShareDevicesReceiveAdapter.SelectableMessage> shareMessages = new ArrayList<>();
    private ShareContract.SharePresenter presenter;

    private void initView() {
        // The presenter is created first because both the refresh listener and the row callbacks
        // below call into it.
        presenter = ShareContract.createPresenter(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadShares(ShareDevicesListActivity.this);
            }
        });
        // The adapter has to exist before the first load, because showShares ends by calling
        // adapter.notifyDataSetChanged.
        initRecyclerView();
        presenter.loadShares(this);
    }

    private void initRecyclerView() {
        /* Recycler View */
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置列表的Adapter
        adapter = new ShareDevicesReceiveAdapter(shareMessages);
        // onDelete passes only the message, but onAgree also passes the row position, which later
        // returns through updateShare so the right row is replaced.
        adapter.setOnChooseListener(new ShareDevicesReceiveAdapter.OnChooseListener() {
            @Override
            public void onDelete(XgShareMsg msg, int position) {
                presenter.deleteShare(ShareDevicesListActivity.this, msg);
            }

            @Override
            public void onAgree(XgShareMsg msg, int postion) {
                // 回复消息
                presenter.respondShare(ShareDevicesListActivity.this, msg, postion);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadShareMessages() {
        presenter.loadShares(this);
    }

    @Override
    protected void onNotificationReceived() {
        // swipeRefresh is null while the views are unbound, so a notification then does nothing.
        // Otherwise the spinner is shown before the reload and only goes off again through
        // setRefreshing.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
            loadShareMessages();
        }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_devices_list);
        // Binding must come before anything that touches the annotated view fields.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);
        // Runs last because it uses the bound swipeRefresh and recyclerView.
        initView();
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses the instance already on top instead of stacking a second
     * copy; the device id travels as the long extra "mac".
     */
    public static void start(Context context, long mac) {
        Intent intent = new Intent(context, ShareDevicesListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public void showShares(List<XgShareMsg> shareMessages) {
        // The views and the adapter are touched here, so the work is posted to the UI thread. The
        // parameter shadows the field, which is why the field is reached through
        // ShareDevicesListActivity.this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDevicesListActivity.this.shareMessages.clear();
                // A null list is treated like an empty one. For two messages, two
                // SelectableMessage rows are added, both unselected (false), and tvEmpty is
                // hidden; with none, tvEmpty is shown.
                if (shareMessages != null) {
                    for (XgShareMsg msg : shareMessages) {
                        Logger.debug("ShareDevicesListAc", "run: " + new Gson().toJson(msg));
                        ShareDevicesListActivity.this.shareMessages.add(new ShareDevicesReceiveAdapter.SelectableMessage(msg, false));
                    }
                }
                if (ShareDevicesListActivity.this.shareMessages.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void updateShare(int postion, XgShareMsg shareMsg) {
        // A reply to a "share" type message sends the local devicelistchanged broadcast so that
        // in-process listeners reload the device list. The row at the given position is replaced
        // whatever the type.
        if ("share".equals(shareMsg.getMessageType())) {
            // 刷新列表
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.pelralia.air352.devicelistchanged"));
        }
        adapter.setMessage(postion, shareMsg);
    }

}
