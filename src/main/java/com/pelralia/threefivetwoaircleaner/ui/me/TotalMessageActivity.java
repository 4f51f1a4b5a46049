/*
 * Lists one row per message category, loaded by a presenter on every resume, on pull-to-refresh
 * and on incoming notifications. Tapping a row routes by its title text to the share, repair or
 * system-notice screen. Each screen is started single-top, so an instance already on top of the
 * task is reused and gets onNewIntent instead. The presenter reports back through setRefreshing
 * and showMessages.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseNotifyActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.adapter.TotalMessageAdapter;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.MessageContract;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;

import java.util.List;

public class TotalMessageActivity extends BaseNotifyActivity implements MessageContract.MessageView, View.OnClickListener {

    private TotalMessageAdapter adapter;
    private MessageContract.MessagePresenter presenter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Reloads without turning the spinner on first, unlike the share screen's notification
     * handling.
     */
    @Override
    protected void onNotificationReceived() {
        presenter.loadMessages(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showMessages(List<Message> data) {
        // Skips data that arrives before onCreate has created the adapter.
        if (adapter != null) {
            adapter.setMessages(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_message);

        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);

        presenter = MessageContract.createPresenter(this);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMessages(TotalMessageActivity.this);
            }
        });

        EmptySupportRecyclerView recyclerView = (EmptySupportRecyclerView) findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView((TextView) findViewById(R.id.tv_empty));

        adapter = new TotalMessageAdapter();
        adapter.setOnCheckListener(new TotalMessageAdapter.OnCheckListener() {
            @Override
            public void onCheck(String title) {
                Intent intent;
                // Routing matches the exact title text. A title that matches none of the three
                // cases falls to default and opens nothing.
                switch (title) {
                    case "设备共享":
                        intent = new Intent(TotalMessageActivity.this, ShareMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        break;
                    case "故障报修":
                        intent = new Intent(TotalMessageActivity.this, RepairMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        break;
                    case "系统通知":
                        intent = new Intent(TotalMessageActivity.this, NoticeListMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * onCreate does not load anything itself, so this call makes the first load. It also refreshes
     * the list each time the user comes back from one of the detail screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadMessages(this);
    }

    @Override
    public String getPageName() {
        return "访问消息通知页面";
    }
}
