/*
 * Lists the product models the user can get help for, plus a general feedback entry. Every
 * clickable row is handled by onViewClicked, which dispatches on the view id. A model row opens
 * HelpListActivity with that model's code string, the feedback row opens FeedbackActivity, and the
 * back icon closes the page. Each id in the OnClick list must also be wired in the generated
 * binding, or its clicks never arrive.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.HelpListActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.FeedbackActivity;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;

/**
 * 帮助与反馈页面
 */
public class HelpAndFeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        // Binding connects the OnClick ids to onViewClicked, so it must come after setContentView
        // has inflated those views.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
    }

    /**
     * Every id here must exist in activity_help_and_feedback, because the binding looks each one
     * up as a required view.
     */
    @OnClick({R.id.iv_back,
            R.id.help_feedback_x83cplus,
            R.id.help_feedback_x83c,
            R.id.help_feedback_x83,
            R.id.help_feedback_x50s,
            R.id.help_feedback_x50,
            R.id.help_feedback_x60,
            R.id.help_feedback_g30,
            R.id.help_feedback_g45,
            R.id.help_feedback_m25,
            R.id.help_feedback
    })
    public void onViewClicked(View view) {
        // Each model row passes a fixed code string such as "X83C" that HelpListActivity receives.
        // The switch has no default branch, so an unlisted id does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.help_feedback_x83cplus:
                HelpListActivity.start(this, "X83CPLUS");
                break;
            case R.id.help_feedback_x83c:
                HelpListActivity.start(this, "X83C");
                break;
            case R.id.help_feedback_x83:
                HelpListActivity.start(this, "X83");
                break;
            case R.id.help_feedback_x50s:
                HelpListActivity.start(this, "X50S");
                break;
            case R.id.help_feedback_x50:
                HelpListActivity.start(this, "X50");
                break;
            case R.id.help_feedback_x60:
                HelpListActivity.start(this, "X60");
                break;
            case R.id.help_feedback_g30:
                HelpListActivity.start(this, "G30");
                break;
            case R.id.help_feedback_g45:
                HelpListActivity.start(this, "G45");
                break;
            case R.id.help_feedback_m25:
                HelpListActivity.start(this, "M25");
                break;
            case R.id.help_feedback:
                Intent intent = new Intent(this, FeedbackActivity.class);
                // SINGLE_TOP reuses an existing FeedbackActivity at the top of the stack instead
                // of stacking a duplicate on repeated taps.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getPageName() {
        return "帮助与反馈";
    }
}
