/*
 * Lets the user invite another account, by phone number, to share the device identified by mac.
 * The presenter created in onCreate sends the invite and reports back through the ShareInviteView
 * callbacks. A success sets isRefresh, which survives recreation through the saved state. On
 * leaving, isRefresh is returned to the caller that used start, under request code 33.
 */
package com.pelralia.threefivetwoaircleaner.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.ShareInviteContract;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;

public class AddShareDeviceActivity extends BaseActivity implements View.OnClickListener, ShareInviteContract.ShareInviteView {
    /**
     * Taken from the "mac" extra, falling back to 4L when the extra is missing, and restored from
     * saved state after recreation.
     */
    private long mac;
    private boolean isRefresh;
    private ShareInviteContract.ShareInviteCallback presenter;
    private EditText etPhone;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share_device);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        // Confirm is enabled only while the phone field is non-empty. Its state before the first
        // edit comes from the layout.
        etPhone.addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnConfirm.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mac = getIntent().getLongExtra("mac", 4L);
        isRefresh = false;
        // Saved values override the intent ones, so a successful invite recorded before a rotation
        // is not lost.
        if (savedInstanceState != null) {
            mac = savedInstanceState.getLong("mac");
            isRefresh = savedInstanceState.getBoolean("isRefresh");
        }
        presenter = ShareInviteContract.create(this);
    }

    /**
     * RESULT_OK carries isRefresh=true only after a successful invite; otherwise RESULT_CANCELED
     * is set with no data. A caller must check the result code before passing the data intent to
     * isRefreshResult, because that intent is null in the cancelled case.
     */
    private void finishWithResult() {
        if (isRefresh) {
            Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onInviteStart() {
        showLoadingProgress();
    }

    @Override
    public void onInviteFinish() {
        dismissProgress();
    }

    @Override
    public void onInviteSent(boolean success) {
        // A failed invite leaves the flag untouched, so an earlier success in the same session
        // still makes the caller refresh.
        if (success) {
            isRefresh = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mac",mac);
        outState.putBoolean("isRefresh",isRefresh);
    }

    /**
     * Back goes through finishWithResult, so the caller always gets a result code.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finishWithResult();
                break;
            case R.id.btn_confirm:
                // The keyboard is hidden first. The phone text is passed as typed, without
                // trimming.
                DeviceUtils.hideKeyboard(etPhone);
                presenter.invite(this,mac,etPhone.getText().toString());
                break;
            default:
                break;
        }
    }

    public static void start(Activity context, long mac) {
        Intent intent = new Intent(context, AddShareDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        // The caller's onActivityResult must match request code 33 to pick up this result.
        context.startActivityForResult(intent, 33);
    }

    /**
     * Returns false when the extra is missing.
     */
    public static boolean isRefreshResult(Intent intent) {
        return intent.getBooleanExtra("isRefresh", false);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
