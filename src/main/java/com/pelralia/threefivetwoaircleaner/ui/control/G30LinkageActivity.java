/*
 * Screen that lists the linkage devices of one purifier, named by the mac long in the launch
 * intent. It lets the user switch each linkage on or off and change its threshold and its upper
 * and lower speed levels. It acts as the view for a LinkageDeviceContract presenter, which loads
 * data and calls back into showDevices, showCount, showRemove and the other view methods. Choices
 * made in the bottom sheets go straight to uploadLinkageSettings, which posts a signed parameter
 * map through DeviceApi and then asks the presenter to reload. One QuickQuietDevicesAdapter inside
 * a DelegateAdapter shows the shared devices list.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.device.service.DeviceApi;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;
import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.adapter.QuickQuietDevicesAdapter;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.LinkageDeviceContract;
import com.pelralia.threefivetwoaircleaner.ui.control.g30fan.G30CleanModeSettingActivity;
import com.pelralia.threefivetwoaircleaner.widget.bottom.PM25ThresholdSettingFragment;
import com.pelralia.threefivetwoaircleaner.widget.bottom.X50LowerLevelFragment;
import com.pelralia.threefivetwoaircleaner.widget.bottom.X50UpperLevelFragment;
import com.pelralia.threefivetwoaircleaner.widget.bottom.X83UpperLevelFragment;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class G30LinkageActivity extends BaseActivity implements LinkageDeviceContract.View2 {


    /**
     * These views are filled in by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.rv_shares)
    RecyclerView rvShares;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Wraps the adapters list, which holds one entry; adapters.get(0) throughout this class is the
     * QuickQuietDevicesAdapter added in initRecyclerView.
     */
    DelegateAdapter delegateAdapter;
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    /**
     * The adapter holds this same list object, and showDevices replaces its contents in place.
     * Reassigning the field would cut the adapter off from later updates.
     */
    private List<LinkageDevice> devices = new ArrayList<>();
    /**
     * Kept apart from the base class dialog: it carries the countdown text from showCount and
     * showPosition and is closed by showAdd and showRemove. The base dialog is the one used for
     * uploads.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the intent extra "mac" with default 0x04 and saved under the same key in
     * onSaveInstanceState.
     */
    private long macAddress;
    private LinkageDeviceContract.Presenter presenter;
    VirtualLayoutManager layoutManager;
    // 4 marks that no clean mode change is pending
    private long cleanMode = 0x04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before the layout is bound, but its first call, loadDevice, waits
        // until the list and listeners are set up at the end of onCreate.
        presenter = LinkageDeviceContract.create(this);
        setContentView(R.layout.activity_g30_set_linkage);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this,findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        macAddress = getIntent().getLongExtra("mac",0x04);
        if (savedInstanceState!=null) {
            String mac = savedInstanceState.getString("mac");
            if (!StringUtils.isEmpty(mac)) {
                macAddress = savedInstanceState.getLong("mac");

            }
        }
        // Not cancelable, so the countdown dialog stays up until showAdd or showRemove dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        initRecyclerView();
        swipeRefresh.setColorSchemeResources(R.color.blue);
        // Pull-to-refresh reloads the whole list through the presenter; showSwitch sets the
        // spinner state.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadDevices(G30LinkageActivity.this);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // First load for this mac; onResume then also calls presenter.refresh, so both run when
        // the screen first opens.
        presenter.loadDevice(this.macAddress);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate.
        presenter.refresh(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a long under "mac", the same key launch uses for the intent extra.
        outState.putLong("mac", macAddress);
    }

    private void initRecyclerView() {
        layoutManager = new VirtualLayoutManager(this);
        rvShares.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvShares.setRecycledViewPool(viewPool);
        // Caps pooled views of view type 0 at 10.
        viewPool.setMaxRecycledViews(0, 10);

        BaseLayoutHelper contentLayoutHelper = new LinearLayoutHelper();
        contentLayoutHelper.setItemCount(5);
        final QuickQuietDevicesAdapter adapter = new QuickQuietDevicesAdapter(this, devices, contentLayoutHelper);
        // Row actions: the linkage switch goes to the presenter by position. Level and threshold
        // taps open bottom sheets, and the chosen value is uploaded directly.
        adapter.setOnItemClickListener(new QuickQuietDevicesAdapter.OnDeviceActionListener() {
            @Override
            public void onLinkageChanged(int position, boolean status) {
                presenter.updateLinkage(G30LinkageActivity.this, position, status);
            }

            @Override
            public void onDeGradeClick(LinkageDevice device) {
                showX50LowerDialog(device);
            }
            @Override
            public void onPm25Click(LinkageDevice device) {
                showPm25ThresholdDialog(device);
            }
            @Override
            public void onUpGradeClick(LinkageDevice device) {
                // The device type is a numeric string: 2 opens the X83 upper-level sheet, 3 the
                // X50 one, and any other number does nothing. A non-numeric type throws
                // NumberFormatException here.
                int type = Integer.parseInt(device.getDeviceType());
                switch (type) {
                    case 2:
                        showX83UpperDialog(device);
                        break;
                    case 3:
                        showX50UpperDialog(device);
                        break;
                }
            }
            
        });
        adapters.add(adapter);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        delegateAdapter.setAdapters(adapters);
        rvShares.setAdapter(delegateAdapter);
    }

    /**
     * Sends only a changed value: a level equal to the current upper threshold, cast to int,
     * returns early. Otherwise the device's current upper and lower speeds are sent again with the
     * new threshold.
     */
    private void showPm25ThresholdDialog(final LinkageDevice device) {
        PM25ThresholdSettingFragment thresholdSettingFragment = PM25ThresholdSettingFragment.newInstance();
        thresholdSettingFragment.setOnBottomTPM25ThresholdSettingListener(new PM25ThresholdSettingFragment.OnThresholdSelectListener() {
            @Override
            public void onThresholdSelected(int level) {
                if (level == (int) device.getUpperThreshold()) {
                    return;
                }
                // The mac string is turned into a long here and back into hex text inside
                // uploadLinkageSettings.
                uploadLinkageSettings(NetworkUtils.macStringToLong(device.getMacAddress()), level, device.getUpperSpeed(), device.getLowerSpeed());
            }
        });
        thresholdSettingFragment.show(getSupportFragmentManager(), "PM25ThresholdSettingFragment");
    }

    private void showX50UpperDialog(final LinkageDevice device) {
        X50UpperLevelFragment x50UpperLevelFragment = X50UpperLevelFragment.newInstance();
        x50UpperLevelFragment.setListener(new X50UpperLevelFragment.LevelSelectionListener() {
            @Override
            public void onLevelSelected(int level) {
                if (level == device.getUpperSpeed()) {
                    return;
                }
                // The new upper speed must be strictly above the current lower speed. For example,
                // with lower 2, choosing 2 shows a toast and sends nothing, while choosing 3
                // uploads.
                if (level <= device.getLowerSpeed()) {
                    ToastUtils.showToast("\u4e0a\u6863\u4f4d\u9700\u9ad8\u4e8e\u4e0b\u6863\u4f4d");
                    return;
                }
                uploadLinkageSettings(NetworkUtils.macStringToLong(device.getMacAddress()), (int) device.getUpperThreshold(), level, device.getLowerSpeed());
            }
        });
        x50UpperLevelFragment.show(getSupportFragmentManager(), "X50UpperLevelFragment");
    }

    /**
     * Same checks and upload as the X50 upper sheet; only the fragment class differs.
     */
    private void showX83UpperDialog(final LinkageDevice device) {
        X83UpperLevelFragment x83UpperLevelFragment = X83UpperLevelFragment.newInstance();
        x83UpperLevelFragment.setListener(new X83UpperLevelFragment.LevelSelectListener() {
            @Override
            public void onLevelSelected(int level) {
                if (level == device.getUpperSpeed()) {
                    return;
                }
                if (level <= device.getLowerSpeed()) {
                    ToastUtils.showToast("\u4e0a\u6863\u4f4d\u9700\u9ad8\u4e8e\u4e0b\u6863\u4f4d");
                    return;
                }
                uploadLinkageSettings(NetworkUtils.macStringToLong(device.getMacAddress()), (int) device.getUpperThreshold(), level, device.getLowerSpeed());
            }
        });
        x83UpperLevelFragment.show(getSupportFragmentManager(), "X83UpperLevelFragment");
    }

    private void showX50LowerDialog(final LinkageDevice device) {
        X50LowerLevelFragment lowerLevelFragment = X50LowerLevelFragment.newInstance();
        lowerLevelFragment.setListener(new X50LowerLevelFragment.LevelSelectionListener() {
            @Override
            public void onLevelSelected(int level) {
                if (level == device.getLowerSpeed()) {
                    return;
                }
                // Mirror of the upper check: the lower level must be strictly below the current
                // upper speed, so with upper 3 only 1 or 2 are sent.
                if (level >= device.getUpperSpeed()) {
                    ToastUtils.showToast("\u4e0b\u6863\u4f4d\u9700\u4f4e\u4e8e\u4e0a\u6863\u4f4d");
                    return;
                }
                uploadLinkageSettings(NetworkUtils.macStringToLong(device.getMacAddress()), (int) device.getUpperThreshold(), device.getUpperSpeed(), level);
            }
        });
        lowerLevelFragment.show(getSupportFragmentManager(), "X50LowerLevelFragment");
    }

    @Override
    public void showDevices(List<LinkageDevice> linkageDevices) {
        // A null list is ignored, leaving the previous rows on screen.
        if (linkageDevices == null) {
            return;
        }
        // clear and addAll keep the same list object that the adapter reads.
        devices.clear();
        devices.addAll(linkageDevices);
        adapters.get(0).notifyDataSetChanged();
        // A clean mode stored by onActivityResult is applied only after a list has arrived,
        // through presenter.deleteDevice. It is then reset, so it is sent once.
        if (cleanMode != 0x04){
            presenter.deleteDevice(cleanMode);
            cleanMode = 0x04;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void showCount(int resourceId) {
        // The int is put in place of %d in the fixed message with the default locale, then the
        // dialog is shown. showPosition rewrites the same text without calling show again.
        progressDialog.setMessage(String.format(Locale.getDefault(), "\u8054\u52a8\u8fdb\u884c\u4e2d\uff0c\u5269\u4f59%ds", resourceId));
        progressDialog.show();
    }

    @Override
    public void showSwitch(boolean state) {
        swipeRefresh.setRefreshing(state);
    }

    @Override
    public void showEmpty() {
        // Leaves the screen by running the normal back handling.
        onBackPressed();
    }

    public static void launch(Context context, long mac) {
        Intent intent = new Intent(context, G30LinkageActivity.class);
        // If an instance of this screen is already on top of the task, it is reused instead of a
        // second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    @Override
    public void showPosition(int position) {
        progressDialog.setMessage(String.format(Locale.getDefault(), "\u8054\u52a8\u8fdb\u884c\u4e2d\uff0c\u5269\u4f59%ds", position));
    }

    @Override
    public void hideLoading() {
        // The empty view is visible only when the delegate adapter has no rows; then the base
        // progress dialog, such as the one opened by uploadLinkageSettings, is closed.
        int visible = delegateAdapter.getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE;
        llEmpty.setVisibility(visible);
        dismissProgress();
    }

    @Override
    public void showAdd() {
        // Closes the countdown dialog and reloads the list.
        progressDialog.dismiss();
        presenter.loadDevices(this);
    }

    @Override
    public void showRemove(int itemCount) {
        progressDialog.dismiss();
        // The row is refreshed only when the index is below the current row count, so index 3 with
        // 3 rows is skipped. The full reload follows either way.
        if (itemCount < delegateAdapter.getItemCount()) {
            adapters.get(0).notifyItemChanged(itemCount);
        }
        presenter.loadDevices(this);
        AnalyticsTracker.trackCleanDeviceSetting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries a clean mode from G30CleanModeSettingActivity. It
        // is held in cleanMode until showDevices next runs.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            cleanMode = G30CleanModeSettingActivity.getMacFromIntent(data);
            Log.i("G30LinkageActivity","CLEAN_MODE_SETTING" +cleanMode);
        }
    }

    /**
     * Builds the request body: the long mac becomes hex text again and rank fills both threshold
     * keys. The sign entry is computed by RsaSigner over the map as filled so far, so it has to be
     * added last, or later keys would not be covered.
     */
    private void uploadLinkageSettings(Long macAddresses, int rank, int upperSpeed, int lowSpeed) {
        // Opens the base progress dialog. On success dismissProgress in hideLoading or onDestroy
        // closes it, and on failure onError does.
        showLoadingProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddresses)));
        map.put("upperThreshold", rank);
        map.put("lowerThreshold", rank);
        map.put("upperSpeed", upperSpeed);
        map.put("lowerSpeed", lowSpeed);
        map.put("sign", RsaSigner.signParamsEncoded(map));
        // The subscription is cut at DESTROY through bindUntilEvent, so no callback runs on a
        // destroyed screen.
        RetrofitClient.createService(this, DeviceApi.class)
                .setParam(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<HttpResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(HttpResult parameterResult) {
                        // On success the list is reloaded through the presenter, so the rows show
                        // the values as now stored.
                        presenter.loadDevices(G30LinkageActivity.this);
                        AnalyticsTracker.trackCleanThresholdSetting();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress closes, the error is shown, and the rows are
                        // redrawn from the unchanged devices list.
                        dismissProgress();
                        ErrorHandler.handle(G30LinkageActivity.this, e);
                        adapters.get(0).notifyDataSetChanged();
                    }
                });
    }

}
