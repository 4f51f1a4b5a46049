/*
 * Shows one pushed message, either a system notice or a repair report, in full. Callers launch it
 * through start with a type string and a data string, and both onCreate and onNewIntent pass these
 * to loadMessage. loadMessage rebuilds the message object from the data string and switches an
 * unread state to read in the local database. It then fills the time and content views and, for
 * notices only, records the message's link in messageUrl. messageUrl decides whether the link view
 * is shown and is what openUrl opens when that view is tapped, while onSaveInstanceState keeps the
 * type and data so a recreated screen shows the same message.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.model.XgRepairMsg;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;

public class MessageInfoActivity extends BaseActivity {

    /**
     * Chooses the branch in loadMessage; only the two type strings in its switch cause anything to
     * be shown.
     */
    private String messageType;
    private String messageData;
    /**
     * Starts empty and is reset by every loadMessage call; only the notice branch gives it a
     * value.
     */
    private String messageUrl = "";

    /**
     * A null or empty link does nothing here; in that case loadMessage has already hidden the link
     * view.
     */
    private void openUrl() {
        if (!TextUtils.isEmpty(messageUrl)) {
            WebViewActivity.start(this, "", messageUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        // The saved state is passed through so that a recreated activity takes its type and data
        // from the saved bundle rather than from the launch intent.
        loadMessage(getIntent(), savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing null state means the new intent's extras always replace whatever message was
        // shown before.
        loadMessage(intent, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones loadMessage reads back and the ones start writes into the
        // intent.
        outState.putString("type", messageType);
        outState.putString("data", messageData);
    }

    private void loadMessage(Intent intent, Bundle savedInstanceState) {
        // Cleared first so that a message without a link, or a load that fails, still ends with
        // the link view hidden.
        messageUrl = "";
        try {
            if (intent == null) {
                finish();
            }
            messageType = intent.getStringExtra("type");
            messageData = intent.getStringExtra("data");
            // Saved values overwrite the intent extras, so the intent then matters only for not
            // being null.
            if (savedInstanceState != null) {
                messageType = savedInstanceState.getString("type");
                messageData = savedInstanceState.getString("data");
            }
            // An empty type or a missing data string skips all view filling, and the link view
            // stays hidden.
            if (!StringUtils.isEmpty(messageType) && messageData != null) {
                // The stored time is in milliseconds since the epoch: 0 gives 1970-01-01 00:00:00
                // in UTC, shown shifted to the device's time zone.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = new Date();
                TextView tvTime = findViewById(R.id.tv_time);
                TextView tvContent = findViewById(R.id.tv_content);
                switch (messageType) {
                    case "系统通知":
                        XgNoticeMsg noticeMsg = new Gson().fromJson(messageData, XgNoticeMsg.class);
                        AbstractDao noticeMsgDao = GreenDaoManager.getInstance().getXgNoticeMsgDao();
                        // The read-state write happens only when the DAO is available; the views
                        // are filled either way.
                        if (noticeMsgDao != null) {
                            // read state 2 is switched to 1 once the message is opened
                            if (noticeMsg.getReadState() == 2) {
                                noticeMsg.setReadState(1);
                                noticeMsgDao.update(noticeMsg);
                            }
                        }
                        date.setTime(noticeMsg.getTime());
                        tvTime.setText(sdf.format(date));
                        tvContent.setText(noticeMsg.getContent());
                        messageUrl = noticeMsg.getUrl();
                        break;
                    // Repair messages never set messageUrl, so the link view stays hidden for
                    // them.
                    case "故障报修":
                        XgRepairMsg repairMsg = new Gson().fromJson(messageData, XgRepairMsg.class);
                        AbstractDao repairMsgDao = GreenDaoManager.getInstance().getXgRepairMsgDao();
                        if (repairMsgDao != null) {
                            if (repairMsg.getReadState() == 2) {
                                repairMsg.setReadState(1);
                                repairMsgDao.update(repairMsg);
                            }
                        }
                        date.setTime(repairMsg.getTime());
                        tvTime.setText(sdf.format(date));
                        tvContent.setText(repairMsg.getContent());
                        break;
                }
            }
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
        // Placed after the try block so the link view's visibility is set even when loading
        // failed.
        findViewById(R.id.tv_url).setVisibility(TextUtils.isEmpty(messageUrl) ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return "访问消息详情页面";
    }

    /**
     * type should be one of the strings loadMessage switches on, and data the string form of a
     * message of that type, as the list screens build it.
     */
    public static void start(Context context, String type, String data) {
        Intent intent = new Intent(context, MessageInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

}
