/*
 * Fetches the filter list for one device from the filter API and shows the first filter's
 * remaining life as a percentage and a three-level icon. The request runs off the main thread and
 * reports back on it, and it is disposed when the activity is destroyed. onNext turns the result
 * into a number: the real percent, 101 when no filters exist, or -1 on error. showFilterPercent
 * then maps that number to the text, a missing-filter dialog or a failure toast. A low-life dialog
 * may also appear when the filter's brand matches a known category.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;

public class X50FilterInfoActivity extends BaseActivity {

    /**
     * Overwritten in onCreate from the "mac" extra, which also falls back to 4.
     */
    private long deviceMac = 4L;
    /**
     * Only the latest dialog is tracked, so onDestroy can dismiss it if it is still showing.
     */
    private WeakReference<AlertDialog> dialogRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x50_filter_info);
        Intent intent = getIntent();
        deviceMac = intent.getLongExtra("mac", 4L);
        loadFilters();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void loadFilters() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SpStore.get().getToken());
        // The long MAC is converted to bytes and then to hex for the request.
        params.put("macAddress", NetworkUtils.macBytesToHex(NetworkUtils.longToMacBytes(deviceMac)));
        // The signature is computed while the map holds only token and macAddress, so "sign" must
        // be added afterwards and is never part of its own input.
        String sign = RsaSigner.signParamsEncoded(params);
        params.put("sign", sign);
        // The request runs on Schedulers.io() and the results are delivered on the main thread.
        // bindUntilEvent disposes the stream at DESTROY, so no callback touches a destroyed
        // activity.
        RetrofitClient.createService(this, FilterApi.class)
                .getFilters(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<GetFiltersResult>() {
                    @Override
                    public void onNext(GetFiltersResult result) {
                        List<Filter> list = result.getList();
                        // A null or empty list is reported as 101, which showFilterPercent treats
                        // as "no filter added".
                        if (list == null || list.isEmpty()) {
                            showFilterPercent(101);
                        } else {
                            int percent = 100;
                            // The loop breaks after the first element, so only the first filter's
                            // percent and brand are used. The starting value of 100 is always
                            // overwritten here.
                            for (Filter filter : list) {
                                percent = filter.getPercent();
                                FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
                                if (category != null) {
                                    showExpireDialog(category.getName(), percent);
                                }
                                // 目前只显示一个过滤器的状态
                                break;
                            }
                            showFilterPercent(percent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure becomes -1, which shows the retry toast.
                        showFilterPercent(-1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showExpireDialog(String filterTitle, int percent) {
        // Only 5% or less triggers the dialog. Exactly 0 reads as expired, and 1 to 5 reads as
        // nearly expired; for example, 3 gives the nearly-expired text.
        if (percent > 5) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(filterTitle + (percent == 0 ? "寿命已到期，请及时更换！" : "寿命即将到期，请及时更换！"))
                .setPositiveButton(R.string.confirm, null)
                .create();
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    private void showFilterPercent(int percent) {
        TextView filterView = findViewById(R.id.tv_filter);
        ImageView filterIcon = findViewById(R.id.iv_filter);
        // Both views start hidden and are shown again only on the in-range branch.
        filterView.setVisibility(View.INVISIBLE);
        filterIcon.setVisibility(View.INVISIBLE);
        if (percent < 0) {
            Toast.makeText(this, "获取滤芯失败，请退出当前页面重试", Toast.LENGTH_SHORT).show();
        } else if (percent > 100) {
            // Confirming this dialog leaves the page, since there is no filter to display.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("滤芯还未添加，请添加滤芯")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    })
                    .create();
            dialogRef = new WeakReference<>(dialog);
            dialog.show();
        } else {
            filterView.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.VISIBLE);
            filterView.setText(percent + "%");
            // The icon has three tiers: 0 to 5 shows filter_bad, 6 to 15 shows filter_well, and
            // above 15 shows filter_health. For example, 10 shows filter_well.
            if (percent <= 5) {
                filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_bad));
            } else if (percent <= 15) {
                filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_well));
            } else {
                filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_health));
            }
        }
    }

    @Override
    public String getPageName() {
        return "访问X50空气净化器滤芯列表页面";
    }

    public static void start(Context context, long deviceMac) {
        Intent intent = new Intent(context, X50FilterInfoActivity.class);
        // SINGLE_TOP keeps a second copy from being stacked when this screen is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", deviceMac);
        context.startActivity(intent);
    }
}
