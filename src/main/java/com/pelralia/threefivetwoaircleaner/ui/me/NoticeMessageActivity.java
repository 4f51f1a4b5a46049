/*
 * Shows a swipeable list of notices with an empty view, and opens MessageInfoActivity with a row's
 * type and string form when the adapter reports that the row was read. Unlike
 * NoticeListMessageActivity, it has no presenter, refresh, edit mode or status-bar adjustment.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.adapter.NoticeMessageAdapter;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Message;
import com.pelralia.threefivetwoaircleaner.widget.EmptySupportRecyclerView;
import com.pelralia.threefivetwoaircleaner.widget.recyclerview.SwipeItemLayout;
import com.google.gson.Gson;


public class NoticeMessageActivity extends BaseActivity {

    private NoticeMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message);
        EmptySupportRecyclerView rvMessages = findViewById(R.id.rv_messages);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        rvMessages.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new NoticeMessageAdapter();
        // Set directly with setAdapter, while the other list screens attach through their adapter.
        rvMessages.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnReadListener(new NoticeMessageAdapter.OnReadListener() {
            @Override
            public void onRead(Message message) {
                // Only launches the detail screen; unlike the other list screens, no read state is
                // checked before it.
                MessageInfoActivity.start(NoticeMessageActivity.this, message.getType(), new Gson().toJson(message));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
