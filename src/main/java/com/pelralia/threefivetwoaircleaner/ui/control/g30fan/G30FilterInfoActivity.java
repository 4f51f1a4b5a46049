/*
 * Shows the remaining life of a device's filters, fetched once from a filter web service when the
 * screen opens. requestFilters signs a request built from the token and the MAC address and
 * delivers the list on the main thread to onFiltersLoaded. onFiltersLoaded first warns about
 * missing filter positions, then colours and labels each position's text view while collecting
 * expired and nearly expired filter names into two shared builders, and finally shows one expiry
 * dialog built from them. The builders are created in onCreate before the request and nulled in
 * onDestroy, which also dismisses the dialogs.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.network.http.converter.RetrofitClient;
import com.pelralia.threefivetwoaircleaner.network.http.filter.service.FilterApi;
import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class G30FilterInfoActivity extends BaseActivity {

    /**
     * SINGLE_TOP reuses an instance already on top of the stack; the mac goes in the "mac" extra
     * that onCreate reads, with 4 as the fallback.
     */
    public static void start(Context context, long mac) {
        Intent i = new Intent(context, G30FilterInfoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("mac", mac);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g30_filter_info);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The builders must exist before requestFilters runs because the response handlers append
        // into them.
        expiredText = new StringBuilder();
        soonExpiringText = new StringBuilder();
        Intent i = getIntent();
        long mac = i.getLongExtra("mac", 4);
        requestFilters(mac);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogRef != null) {
            AlertDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (warningDialogRef != null) {
            AlertDialog dialog = warningDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        warningDialogRef = null;
        // With the builders nulled, appendCategoryName and showExpiryWarning skip them if they run
        // after this point.
        dialogRef = null;
        soonExpiringText = null;
        expiredText = null;
    }

    private void requestFilters(Long mac) {
        Map<String, Object> m = new HashMap<>();
        String token = SpStore.get().getToken();
        m.put("token", token);
        byte[] data = NetworkUtils.longToMacBytes(mac);
        String macAddress = NetworkUtils.macBytesToHex(data);
        m.put("macAddress", macAddress);
        // The sign is computed while the map holds only token and macAddress and is added
        // afterwards, so it covers exactly those two fields.
        m.put("sign", RsaSigner.signParamsEncoded(m));
        // The call runs off the main thread, results arrive on it, and the subscription is dropped
        // at DESTROY so no handler touches the views after the screen is gone.
        RetrofitClient.createService(this, FilterApi.class)
            .getFilters(m)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<GetFiltersResult>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new DisposableObserver<GetFiltersResult>() {
                @Override
                public void onNext(GetFiltersResult result) {
                    onFiltersLoaded(result.getList());
                }

                @Override
                public void onError(Throwable e) {
                    // Any failure is passed on as a null list, which onFiltersLoaded reports with
                    // a toast.
                    onFiltersLoaded(null);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Weakly holds the most recent expiry dialog; warningDialogRef weakly holds the missing-filter
     * dialog, so onDestroy can dismiss both.
     */
    private WeakReference<AlertDialog> dialogRef;
    private WeakReference<AlertDialog> warningDialogRef;

    private StringBuilder expiredText;
    private StringBuilder soonExpiringText;
    /**
     * Set in onFiltersLoaded: true means no filter at that position came back, position 2 for the
     * primary flag and position 1 for the high flag.
     */
    private boolean hasPrimaryFilter;
    private boolean hasHighFilter;

    private void showWarningDialog(StringBuilder msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(msg.toString())
            .setPositiveButton(R.string.confirm, null)
            .create();
        warningDialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    /**
     * E.g. both flags true gives "请检查初中、高效过滤器状态。" and only hasHighFilter gives "请检查高效过滤器状态。"; with
     * neither flag the builder stays empty and showWarningDialog shows nothing.
     */
    private StringBuilder buildStatusMessage() {
        StringBuilder sb = new StringBuilder();
        if (hasPrimaryFilter) {
            sb.append("初中");
        }
        if (hasHighFilter) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append("高");
        }
        if (sb.length() > 0) {
            sb.append("效过滤器状态。");
            sb.insert(0, "请检查");
        }
        return sb;
    }

    private void applyFilterPercent(Filter filter) {
        if (filter == null) {
            return;
        }

        // Clamps the percent into 0–100 in place, so the range checks in the apply methods never
        // reject it; e.g. -3 becomes 0 and counts as expired.
        if (filter.getPercent() < 0) {
            filter.setPercent(0);
        } else if (filter.getPercent() > 100) {
            filter.setPercent(100);
        }

        // Position 1 uses the top view with drawable backgrounds, 2 and 3 use the middle and
        // bottom views with plain colours, and other positions are ignored.
        switch (filter.getPosition()) {
            case 1:
                applyTopFilter(filter);
                break;

            case 2:
                TextView tvMiddle = findViewById(R.id.tv_filter_middle);
                applyFilterColor(tvMiddle, filter);
                break;

            case 3:
                TextView tvBottom = findViewById(R.id.tv_filter_bottom);
                applyFilterColor(tvBottom, filter);
                break;

            default:
                break;
        }
    }

    private void applyTopFilter(Filter filter) {
        if (filter.getPercent() < 0 || filter.getPercent() > 100) {
            return;
        }
        TextView tvTop = findViewById(R.id.tv_filter_top);
        // Thresholds: 0 is red and expired, 1–5 red and soon expiring, 6–15 orange, above 15 blue;
        // e.g. 12 shows orange and adds no name to either list.
        if (filter.getPercent() <= 5) {
            tvTop.setBackground(getResources().getDrawable(R.drawable.g30_red));
            if (filter.getPercent() <= 0) {
                appendCategoryName(expiredText, filter);
            } else {
                appendCategoryName(soonExpiringText, filter);
            }
        } else if (filter.getPercent() <= 15) {
            tvTop.setBackground(getResources().getDrawable(R.drawable.g30_orange));
        } else {
            tvTop.setBackground(getResources().getDrawable(R.drawable.g30_blue));
        }
        String text = filter.getPercent() + "%";
        tvTop.setText(text);
        tvTop.setVisibility(View.VISIBLE);
    }

    private void applyFilterColor(TextView view, Filter filter) {
        if (filter.getPercent() < 0 || filter.getPercent() > 100) {
            return;
        }

        // Same thresholds and list rules as applyTopFilter, but with colour resources instead of
        // drawables.
        if (filter.getPercent() <= 5) {
            view.setBackgroundColor(getResources().getColor(R.color.g30_filter_red));
            if (filter.getPercent() <= 0) {
                appendCategoryName(expiredText, filter);
            } else {
                appendCategoryName(soonExpiringText, filter);
            }
        } else if (filter.getPercent() <= 15) {
            view.setBackgroundColor(getResources().getColor(R.color.g30_filter_orange));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.g30_filter_blue));
        }
        String text = filter.getPercent() + "%";
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    private void appendCategoryName(StringBuilder sb, Filter filter) {
        // Names are looked up by brand and comma-separated; a brand without a category, or a
        // builder already nulled, adds nothing.
        FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
        if (category != null && sb != null) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(category.getName());
        }
    }

    private void onFiltersLoaded(List<Filter> filters) {
        if (filters == null) {
            Toast.makeText(G30FilterInfoActivity.this, "获取滤芯失败，请退出当前页面重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both flags start true and each position present clears one of them, so an empty list
        // warns about both filters.
        this.hasPrimaryFilter = true;
        this.hasHighFilter = true;
        for (Filter f : filters) {
            switch (f.getPosition()) {
                case 1:
                    this.hasHighFilter = false;
                    break;

                case 2:
                    this.hasPrimaryFilter = false;
                    break;

                case 3:
                default:
                    break;
            }
        }

        // The missing-filter dialog shows before the percentages are applied; the expiry dialog
        // comes last, once the loop has filled both builders.
        showWarningDialog(buildStatusMessage());
        for (Filter filter : filters) {
            applyFilterPercent(filter);
        }

        showExpiryWarning();
    }


    /**
     * Same message layout as the fan screen's showFilterExpiry, but read from this screen's builders;
     * nothing shows if both are empty.
     */
    public void showExpiryWarning() {
        // 拼接过期和即将过期的过滤器名称
        StringBuilder sb = new StringBuilder();
        if (expiredText != null && expiredText.length() > 0) {
            sb.append(expiredText).append("寿命已到期，请及时更换！");
        }
        if (soonExpiringText != null && soonExpiringText.length() > 0) {
            sb.append(soonExpiringText).append("寿命即将到期，请及时更换！");
        }
        if (sb.length() <= 0) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(sb.toString())
            .setPositiveButton(R.string.confirm, null)
            .create();
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
