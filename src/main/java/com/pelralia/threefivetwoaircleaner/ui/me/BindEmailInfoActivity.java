/*
 * Shows a static screen for an email that is already bound; it only sets the layout and the status
 * bar.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.os.Bundle;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;

/*
* 已经绑定过邮箱
* */
public class BindEmailInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email_info);
        // The status bar setup is given the root view, so the layout must contain a view with the
        // id root.
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.root));
    }

    @Override
    public String getPageName() {
        return "已绑定邮箱的详情页";
    }
}
