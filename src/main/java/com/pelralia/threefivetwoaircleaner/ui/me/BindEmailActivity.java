/*
 * Shows the bind-email screen with its views bound by ButterKnife. The back icon closes the screen
 * and the login button opens BindEmailInfoActivity; this class reads nothing from the email
 * fields.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.widget.ValueEditText;

public class BindEmailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.vt_email)
    ValueEditText vtEmail;
    @BindView(R.id.pwd_error_info)
    TextView pwdErrorInfo;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_bound)
    LinearLayout llBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        // Binding must come after setContentView, since the views are looked up in that layout.
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
    }

    @Override
    public String getPageName() {
        // Returns a fixed name for this page, overriding the method declared by BaseActivity.
        return "绑定邮箱";
    }

    /**
     * The handler branches on the view id, and any other id does nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_login:
                // Starts the next screen without extras and leaves this one on the back stack.
                startActivity(new Intent(this, BindEmailInfoActivity.class));
                break;
        }
    }
}
