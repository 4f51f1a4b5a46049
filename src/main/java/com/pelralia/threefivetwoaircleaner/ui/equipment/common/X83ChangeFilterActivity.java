/*
 * Shows the remaining life of up to three filters of one device, identified by a MAC address held
 * as a long, and lets the user open a filter-change screen or a purchase page. On creation, and
 * again whenever the presenter reports a filter through showFilter, loadFilterData waits briefly
 * and fetches the filter categories. It stores them in FilterCategoryManager, then fetches the
 * device's filters and paints each one into the top, middle or bottom slot by its position, using
 * updateFilterView and showFilterPercent. The presenter drives a progress dialog through
 * showSelected, showCount and showEmpty. A filter returned from the change screen is handed back
 * to the presenter to save.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import com.pelralia.watermap352.util.StatusBarUtils2;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.ErrorHandler;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.cleaner.AirCleanerFilterChangeActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.FilterListContract;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class X83ChangeFilterActivity extends BaseActivity implements FilterListContract.View2
{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.tv_filter_top)
    TextView tvFilterTop;
    @BindView(R.id.tv_filter_top_percent)
    TextView tvFilterTopPercent;
    @BindView(R.id.filter_top_bg)
    LinearLayout filterTopBg;
    @BindView(R.id.filter_top_layout)
    FrameLayout filterTopLayout;
    @BindView(R.id.tv_filter_middle)
    TextView tvFilterMiddle;
    @BindView(R.id.tv_filter_middle_percent)
    TextView tvFilterMiddlePercent;
    @BindView(R.id.filter_middle_bg)
    LinearLayout filterMiddleBg;
    @BindView(R.id.filter_middle_layout)
    FrameLayout filterMiddleLayout;
    @BindView(R.id.tv_filter_bottom)
    TextView tvFilterBottom;
    @BindView(R.id.tv_filter_bottom_percent)
    TextView tvFilterBottomPercent;
    @BindView(R.id.filter_bottom_bg)
    LinearLayout filterBottomBg;
    @BindView(R.id.filter_bottom_layout)
    FrameLayout filterBottomLayout;
    @BindView(R.id.ll_equipment_bg)
    LinearLayout llEquipmentBg;
    @BindView(R.id.buy_filter)
    ImageView buyFilter;
    /**
     * Device MAC packed into a long. It is converted to bytes and then to hex text for the
     * getFilters request, and passed unchanged to the change screen and to the presenter.
     */
    private long macAddress;
    private FilterListContract.Presenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x83_change_filter);
        ButterKnife.bind(this);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        // Falls back to 0x04L when the launching intent has no "mac" extra; start always supplies
        // one.
        macAddress = getIntent().getLongExtra("mac", 0x04L);
        if(savedInstanceState != null && !(StringUtils.isEmpty(savedInstanceState.getString("mac"))))
        {
            macAddress = savedInstanceState.getLong("mac");
        }

        // Runs before the presenter exists, but the network work itself only begins 500 ms later
        // on the handler.
        loadFilterData(this);
        presenter = FilterListContract.create(this, this);
        presenter.bindDevice(this,macAddress);
        // Indeterminate and not cancellable, so the user cannot dismiss it; only showEmpty closes
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }
    @Override
    protected void onDestroy() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, @Nullable PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putLong("mac", macAddress);
    }

    // After a short delay, loads the filter categories and then the device's filters
    public void loadFilterData(RxBaseActivity activity) {
        if(activity == null) {
            return;
        }
        // A Handler built with no arguments uses the calling thread's looper. Both callers run on
        // the main thread, so the delayed Runnable runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                // The signature is computed over the map before "sign" is added, so it covers only
                // the other parameters; for this request the map is empty.
                String sign = RsaSigner.signParamsEncoded(params);
                params.put("sign", sign);
                // The request runs on a background scheduler and its results are observed on the
                // Android main thread. The binding ends the stream at the activity's destroy
                // event, so no callback touches views after that.
                RetrofitClient.createService(activity, FilterApi.class)
                        .listFilterCategory(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DisposableObserver<GetFilterCategoryListResult>()
                        {
                            @Override
                            public void onNext(GetFilterCategoryListResult result) {
                                // Categories must be stored before the second request, because
                                // each returned filter's brand is looked up in this manager to
                                // find its name.
                                FilterCategoryManager.getInstance().update(result.getList());
                                Map<String, Object> params = new HashMap<>();
                                params.put("token", SpStore.get().getToken());
                                // The long MAC goes through longToMacBytes and then macBytesToHex,
                                // so the server receives hex text rather than the numeric value.
                                params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(macAddress)));
                                String sign = RsaSigner.signParamsEncoded(params);
                                // Signed the same way as the first request: the signature is
                                // computed over token and macAddress, then added under "sign".
                                params.put("sign", sign);
                                RetrofitClient.createService(activity, FilterApi.class)
                                        .getFilters(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new DisposableObserver<GetFiltersResult>()
                                        {
                                            @Override
                                            public void onNext(GetFiltersResult result) {
                                                List<Filter> filterList = result.getList();
                                                // With a null list nothing is redrawn, and the slots
                                                // keep whatever they showed before.
                                                if(filterList == null) {
                                                    return;
                                                }
                                                StringBuilder sb = new StringBuilder();
                                                for(Filter filter : filterList) {
                                                    if(filter != null) {
                                                        // Views are updated for every non-null filter, even
                                                        // when no category matches its brand.
                                                        updateFilterView(filter);
                                                        FilterCategory filterCategory = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
                                                        if(filterCategory != null) {
                                                            // By now updateFilterView has clamped the percent to
                                                            // 0..100, so this branch means exactly 0. For
                                                            // example, a reading of -4 becomes 0 and picks the
                                                            // expired message. Above 0 and up to 5 picks the
                                                            // nearly-expired message; above 5 appends nothing.
                                                            if(filter.getPercent() <= 0) {
                                                                sb.append(filterCategory.getName()).append("滤芯寿命已到期，请及时更换！");
                                                            } else if(filter.getPercent() <= 5) {
                                                                sb.append(filterCategory.getName()).append("寿命即将到期，请及时更换！！");
                                                            }
                                                        }
                                                    }
                                                }
                                                if(sb.length() > 0) {
                                                    Toast.makeText(activity, sb.toString(), Toast.LENGTH_LONG).show();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                ErrorHandler.handle(activity, throwable);
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ErrorHandler.handle(activity, throwable);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }, 500);
    }
    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
     * stacking a second one. The long MAC is sent under the same "mac" key that onCreate reads.
     */
    public static void start(Context context, long macAddress) {
        Intent intent = new Intent(context, X83ChangeFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", macAddress);
        context.startActivity(intent);
    }

    @Override
    public void showFilter(Filter filter) {
        loadFilterData(this);
    }

    @Override
    public void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames) {

    }
    /**
     * Clamps the percent into 0..100 on the filter object itself, which also changes what later
     * readers in onNext see. It then routes by position: 1 top, 2 middle, 3 bottom, and any other
     * position is ignored. Example: 120 becomes 100 and is drawn in the top slot if its position
     * is 1.
     */
    private void updateFilterView(Filter filter) {
        if(filter == null) return;
        if(filter.getPercent() < 0) {
            filter.setPercent(0);
        } else if(filter.getPercent() > 100) {
            filter.setPercent(100);
        }
        switch (filter.getPosition()) {
            case 1:
                showFilterPercent(tvFilterTop,tvFilterTopPercent,filter);
                break;
            case 2:
                showFilterPercent(tvFilterMiddle,tvFilterMiddlePercent,filter);
                break;
            case 3:
                showFilterPercent(tvFilterBottom,tvFilterBottomPercent,filter);
                break;
            default:
                break;
        }
    }

    /**
     * percentTxt gets the number and unitTxt gets the percent sign; callers pass the tv_filter_*
     * view first and the *_percent view second. Backgrounds are red up to 5, a yellow frame above
     * 5 up to 15, and a blue frame above 15. For example, 10 gives the yellow frame with the blue
     * inner image. The range check always passes after updateFilterView's clamp.
     */
    private void showFilterPercent(TextView percentTxt, TextView unitTxt, Filter filter) {
        if(filter.getPercent() >= 0 && filter.getPercent() <= 100) {
            if(filter.getPercent() <= 5) {
                switch (filter.getPosition()){
                    case 1:
                        filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
                        filterTopBg.setBackgroundResource(R.mipmap.ic_gradient_filter_red);
                        break;
                    case 2:
                        filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
                        filterMiddleBg.setBackgroundResource(R.mipmap.ic_gradient_filter_red);
                        break;
                    case 3:
                        filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_red);
                        filterBottomBg.setBackgroundResource(R.mipmap.ic_gradient_filter_red);
                        break;
                }
            } else if(filter.getPercent() <= 15) {
                switch (filter.getPosition()){

                    case 1:
                        filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
                        filterTopBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                        break;
                    case 2:

                        filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
                        filterMiddleBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                        break;
                    case 3:
                        filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_yellow);
                        filterBottomBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                        break;

                }
            } else {
                switch (filter.getPosition()) {
                    case 1:
                        filterTopLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
                        filterTopBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                        break;
                    case 2:
                        filterMiddleLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
                        filterMiddleBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                        break;
                    case 3:
                        filterBottomLayout.setBackgroundResource(R.mipmap.bg_gradient_filter_blue);
                        filterBottomBg.setBackgroundResource(R.mipmap.x50_detail_remain_blue);
                        break;
                }
            }
            percentTxt.setText(String.valueOf(filter.getPercent()));
            unitTxt.setText("%");
            percentTxt.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hands the chosen slot position and this device's MAC to the change screen.
     */
    private void openFilterChange(int position) {
        AirCleanerFilterChangeActivity.start(this, position, macAddress);
    }


    /**
     * The slot layouts map to positions 1, 2 and 3, the same numbering updateFilterView uses for
     * filters from the server.
     */
    @OnClick({R.id.buy_filter,R.id.filter_top_layout, R.id.filter_middle_layout, R.id.filter_bottom_layout, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_filter:
                // Opens the purchase page in the in-app web view, passing device type 0x02.
                WebViewActivity.startWithDeviceType(this, "滤芯购买", RunSetting.url("https://item.jd.com/4513140.html"), 0x02);
                break;
            case R.id.filter_top_layout:
                openFilterChange(1);
                break;
            case R.id.filter_middle_layout:
                openFilterChange(2);
                break;
            case R.id.filter_bottom_layout:
                openFilterChange(3);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
    @Override
    public void showSelected(int second) {
        // Only rewrites the countdown text; unlike showCount, it does not show the dialog.
        progressDialog.setMessage(String.format(Locale.getDefault(), "正在更换滤芯，剩余%ds", second));
    }

    @Override
    public void showCount(int second) {
        progressDialog.setMessage(String.format(Locale.getDefault(), "正在更换滤芯，剩余%ds", second));
        // Calling show on a dialog that is already visible just keeps it up, so repeated countdown
        // ticks only change the text.
        progressDialog.show();
    }

    @Override
    public void showEmpty() {
        // Guarded so that a call while no dialog is visible does nothing.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        dismissProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showFilters(List<Filter> filters) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results are ignored, whatever the request code.
        if(resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0x0C:
                // Only a result for request code 0x0C is read for a filter, and a null filter is
                // not passed to the presenter.
                Filter filter = AirCleanerFilterChangeActivity.getFilterFromIntent(data);
                if(filter != null) {
                    presenter.saveFilter(this, filter);
                }
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "设置页面更换滤芯";
    }
}
