/*
 * Runs the settings screen: it shows the app version, the push switch, entries for hardware and
 * software update checks, the set or reset password entry, about, and logout. onCreate reads
 * SpStore for the password flag and the push preference. It also creates a DataContract presenter
 * whose setProgressVisible callback shows or hides the hardware update marker, and onDestroy
 * releases that presenter. The hardware check is started for result with code 101, and its
 * "update" extra drives the same marker. Logout first asks for confirmation. It then broadcasts an
 * exit intent, unbinds the push account, releases the device holders, clears the store and the
 * saved cities, and opens the password login.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.CityManager;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.PasswordLoginActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.DataContract;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.widget.CommonDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SettingActivity extends BaseActivity implements DataContract.DataView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.sh_push)
    Switch shPush;
    @BindView(R.id.iv_hw_notice)
    ImageView ivHwNotice;
    @BindView(R.id.fl_hw_update)
    FrameLayout flHwUpdate;
    @BindView(R.id.iv_sw_notice)
    ImageView ivSwNotice;
    @BindView(R.id.fl_sw_update)
    FrameLayout flSwUpdate;
    @BindView(R.id.tv_set_pwd)
    TextView tvSetPwd;
    @BindView(R.id.fl_reset_pwd)
    FrameLayout flResetPwd;
    @BindView(R.id.rl_about)
    FrameLayout rlAbout;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_version_current)
    TextView tvVersionCurrent;

    /**
     * This is created in onCreate and released in onDestroy, which assumes onCreate has assigned
     * it.
     */
    private DataContract.DataPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        tvVersionCurrent.setText("当前版本: " + DeviceUtils.getVersionName(this));
        // The label is chosen only here, from the same flag onViewClicked uses to pick the target
        // screen. It therefore shows the flag as it stood when this activity was created.
        if (SpStore.get().isHasSetPassword()) {
            tvSetPwd.setText(R.string.pwd_reset);
        } else {
            tvSetPwd.setText("设置密码");
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // call setPushEnabled or send an analytics event.
        shPush.setChecked(SpStore.get().isOpenPush());
        shPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPushEnabled(isChecked);
            }
        });

        // The presenter is created after binding, because its callback changes ivHwNotice.
        presenter = DataContract.createPresenter(this);
        presenter.loadData(this);
    }

    /**
     * The loaded list is used only to test whether any rows exist. A null or empty result leaves
     * the table untouched, and otherwise every city row is deleted.
     */
    private void clearCityData() {
        List<CityManager> cityManagers = GreenDaoManager.getInstance().getCityManagerDao().loadAll();
        if (cityManagers != null && !cityManagers.isEmpty()) {
            GreenDaoManager.getInstance().getCityManagerDao().deleteAll();
        }
    }

    private void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.setDialogTitle("");
        dialog.setDialogName(getString(R.string.exit));
        dialog.setOnClickOkListener(new CommonDialog.OnOkClickListener() {
            @Override
            public void onOkClicked() {
                // buildExitPayload runs on the io scheduler. The teardown in the subscriber runs
                // on the main thread, because it sends a broadcast, starts an activity and
                // finishes this one.
                Observable.create(new ObservableOnSubscribe<String>() {

                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        String deviceId = buildExitPayload();
                        emitter.onNext(deviceId);
                        emitter.onComplete();
                    }

                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            // 退出广播
                            LocalBroadcastManager.getInstance(SettingActivity.this)
                                    .sendBroadcast(new Intent("com.pelralia.air352.exit"));
                            // The steps below unbind the push account, release the device
                            // singletons, clear the stored session, mark the app as exiting and
                            // delete the saved cities. All of this happens before the login screen
                            // is started.
                            PushServiceFactory.getCloudPushService().unbindAccount(new NoOpPushCallback());
                            DeviceCollection.getInstance().finishInstance();
                            DevicePmHolder.getsInstance().finish();
                            SpStore.get().exit();
                            Air352App.setExiting(true);
                            clearCityData();
                            // The login screen is opened with FLAG_ACTIVITY_SINGLE_TOP, and finish
                            // then removes the settings screen.
                            Intent intent = new Intent(SettingActivity.this, PasswordLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        });

            }

        });

    }

    private String buildExitPayload() {
        return "";
    }

    /**
     * Both the presenter and onActivityResult call this. When show is false the marker is set to
     * GONE, so it also gives up its layout space.
     */
    @Override
    public void setProgressVisible(boolean show) {
        ivHwNotice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * This runs on each user toggle. It saves the choice first and then reports it to analytics.
     */
    private void setPushEnabled(boolean enable) {
        SpStore.get().setOpenPush(enable);
        AnalyticsTracker.trackNotificationSwitch(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK return early, so the marker keeps its current state.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        boolean update = false;
        switch (requestCode) {
            // Code 101 matches the hardware update request in onViewClicked. For example, an
            // "update" extra of true shows the marker, while false or a missing extra hides it.
            case 101:
                update = data.getBooleanExtra("update", false);
                if (update) {
                    setProgressVisible(true);
                } else {
                    setProgressVisible(false);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.fl_hw_update, R.id.fl_sw_update, R.id.fl_reset_pwd, R.id.rl_about, R.id.tv_exit})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl_hw_update:
                intent = new Intent(this, CheckHardwareUpdateActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.fl_sw_update:
                startActivity(new Intent(this, CheckSoftwareUpdateActivity.class));
                break;
            case R.id.fl_reset_pwd:
                // If a password already exists, the user goes through VerifyPreviewActivity;
                // otherwise the user goes straight to SetPwdActivity.
                if (SpStore.get().isHasSetPassword()) {
                    intent = new Intent(this, VerifyPreviewActivity.class);
                } else {
                    intent = new Intent(this, SetPwdActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.rl_about:
                intent = new Intent(this, AboutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.tv_exit:
                showExitDialog();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "访问设置页面";
    }

}
