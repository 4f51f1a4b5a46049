/*
 * Collects a feedback category from a radio group plus free text, and sends both through the
 * presenter. Submit is enabled only when a category is checked and the text is non-blank. Two
 * listeners apply that same rule, one on text changes and one on radio changes, so the button
 * follows whichever input changed last. Success records an analytics event and closes the page.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.FeedbackContract;
import com.pelralia.threefivetwoaircleaner.widget.LimitTextLayout;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackContract.FeedbackView {

    private LimitTextLayout contentLayout;
    private RadioGroup feedbackGroup;
    private Button commitButton;

    private FeedbackContract.FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        //透明状态栏布局填充
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.rl_main));
        StatusBarUtils.setLightStatusBar(this);

        contentLayout = findViewById(R.id.ltl_content);
        feedbackGroup = findViewById(R.id.rg_feedback);
        commitButton = findViewById(R.id.btn_commit);

        contentLayout.addTextWatcher(new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // -1 is RadioGroup's value for nothing checked, and whitespace-only text counts as
                // empty.
                commitButton.setEnabled(s.toString().trim().length() != 0
                        && feedbackGroup.getCheckedRadioButtonId() != -1);
            }
        });
        feedbackGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same rule runs from the radio side. The text is read from the layout because
                // this callback carries no text.
                commitButton.setEnabled(contentLayout.getText().toString().trim().length() != 0
                        && feedbackGroup.getCheckedRadioButtonId() != -1);
            }
        });

        commitButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        presenter = FeedbackContract.createPresenter(this);
    }

    @Override
    public String getPageName() {
        return "访问意见反馈页面";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // The keyboard is hidden before leaving on both back and commit.
            DeviceUtils.hideKeyboard(contentLayout);
            finish();
        } else if (id == R.id.btn_commit) {
            DeviceUtils.hideKeyboard(contentLayout);
            int checkedId = feedbackGroup.getCheckedRadioButtonId();
            // Selection is checked again here instead of relying on the button state.
            if (checkedId != -1) {//有选中值
                RadioButton rb = findViewById(checkedId);
                // The category sent is the checked button's trimmed label, not its view id. The
                // content is sent untrimmed.
                String opinion = rb.getText().toString().trim();
                String content = contentLayout.getText().toString();
                presenter.submitFeedback(this, opinion, content);
            }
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
    public void onSuccess() {
        AnalyticsTracker.trackFeedbackSubmit();
        finish();
    }

}
