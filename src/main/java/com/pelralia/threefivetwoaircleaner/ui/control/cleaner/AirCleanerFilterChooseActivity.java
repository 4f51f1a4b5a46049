/*
 * Shows up to three filter slots for one device, colours each slot by remaining life, and opens
 * AirCleanerFilterChangeActivity for a tapped slot. filters and filterSlots are parallel
 * three-element arrays, indexed by a filter's 1-based position minus one. The presenter fills them
 * through showFilters and showFilter. It drives the progress and warning dialogs through
 * showSelected, showCount, showEmpty and showFilterExpiry. A filter returned by the change screen
 * under request code 0xC goes to the presenter's saveFilter, and the result comes back through the
 * same callbacks.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.cleaner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.FilterListContract;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class AirCleanerFilterChooseActivity extends BaseActivity implements View.OnClickListener,
        FilterListContract.View2 {

    private static final String EXTRA_CURRENT_DEVICE = "mac";
    private FilterListContract.Presenter presenter;
    /**
     * A non-cancelable indeterminate dialog shared by showSelected, showCount and showEmpty.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds the views of one slot. It uses the activity's findViewById, so it can only be built
     * after setContentView.
     */
    class FilterSlot {
        private RelativeLayout slotLayout;
        private ImageView logoView;
        private TextView nameView;
        private TextView lifeView;
        private TextView addView;

        /**
         * @param index Filter滤芯组件下标
         */
        FilterSlot(int index) {
            // An index outside 0 to 2 leaves every field null, and bind would then fail on the
            // first view access.
            switch (index) {
                case 0:
                    slotLayout = findViewById(R.id.rl_filter_1);
                    logoView = findViewById(R.id.iv_logo_1);
                    nameView = findViewById(R.id.tv_name_1);
                    lifeView = findViewById(R.id.tv_life_1);
                    addView = findViewById(R.id.tv_add_1);
                    break;
                case 1:
                    slotLayout = findViewById(R.id.rl_filter_2);
                    logoView = findViewById(R.id.iv_logo_2);
                    nameView = findViewById(R.id.tv_name_2);
                    lifeView = findViewById(R.id.tv_life_2);
                    addView = findViewById(R.id.tv_add_2);
                    break;
                case 2:
                    slotLayout = findViewById(R.id.rl_filter_3);
                    logoView = findViewById(R.id.iv_logo_3);
                    nameView = findViewById(R.id.tv_name_3);
                    lifeView = findViewById(R.id.tv_life_3);
                    addView = findViewById(R.id.tv_add_3);
                    break;
            }
        }

        void bind(Filter filter) {
            // An empty slot hides its details and shows the add prompt on a blue background.
            if (filter == null) {
                logoView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
                lifeView.setVisibility(View.INVISIBLE);
                addView.setVisibility(View.VISIBLE);
                slotLayout.setBackgroundColor(ContextCompat.getColor(AirCleanerFilterChooseActivity.this, R.color.blue));
            } else {
                logoView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                lifeView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.INVISIBLE);
                FilterCategory category = null;
                // The category is matched by brand, and the first match wins. With no match,
                // visibility is already switched, but the name, life text and colour keep their
                // previous values.
                for (FilterCategory item : FilterCategoryManager.getInstance().getFilterCategories()) {
                    if (item.getBrand().equals(filter.getBrand())) {
                        category = item;
                        break;
                    }
                }
                if (category != null) {
                    int total = category.getLifeTimeTotal();
                    // Remaining percent is 100 minus the used share, using integer division. For
                    // example, a total of 2000 and a filterLife of 500 give 100 - 50000/2000 = 75.
                    // Results outside 0 to 100 are clamped.
                    int life = 100 - filter.getFilterLife() * 100 / total;
                    if (life < 0) {
                        life = 0;
                    } else if (life > 100) {
                        life = 100;
                    }
                    nameView.setText(category.getName());
                    lifeView.setText(String.format(Locale.getDefault(), "%d", life) + "%");
                    // Colour bands: above 15 is blue, 6 to 15 is orange, and 5 or less is red. For
                    // example, 12 shows orange and 5 shows red.
                    if (life > 5 && life <= 15) {
                        slotLayout.setBackgroundColor(ContextCompat.getColor(AirCleanerFilterChooseActivity.this, R.color.orange));
                    } else if (life <= 5) {
                        slotLayout.setBackgroundColor(ContextCompat.getColor(AirCleanerFilterChooseActivity.this, R.color.red));
                    } else {
                        slotLayout.setBackgroundColor(ContextCompat.getColor(AirCleanerFilterChooseActivity.this, R.color.blue));
                    }
                }
            }
        }
    }

    /**
     * The current Filter per slot, or null when the slot is empty. Clicks read from this array
     * rather than from the views.
     */
    private Filter[] filters;
    private FilterSlot[] filterSlots;
    private long deviceMac;

    private void openChangeFilter(Filter filter, int position) {
        // A present filter's own position overrides the slot index. The change screen receives the
        // 1-based value, so slot index 1 opens position 2.
        if (filter != null) {
            position = filter.getPosition() - 1;
        }

        AirCleanerFilterChangeActivity.start(this, position + 1, deviceMac);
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
    public void showFilters(List<Filter> filterList) {
        // All slots are cleared first, so a shorter list empties slots it no longer contains, and
        // a null list empties every slot.
        for (int i = 0; i < filters.length; i++) {
            filters[i] = null;
        }

        if (filterList != null) {
            for (Filter filter : filterList) {
                // Each position must be 1 to 3, or the array store throws.
                int index = filter.getPosition() - 1;
                filters[index] = filter;
            }
        }

        for (int i = 0; i < filters.length; i++) {
            filterSlots[i].bind(filters[i]);
        }
    }

    @Override
    public void showSelected(int count) {
        // The message shows the remaining seconds. showCount later updates it without showing the
        // dialog again.
        progressDialog.setMessage(String.format(Locale.getDefault(), "正在更换滤芯，剩余%ds", count));
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircleaner_filter_choose);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_filter_1).setOnClickListener(this);
        findViewById(R.id.rl_filter_2).setOnClickListener(this);
        findViewById(R.id.rl_filter_3).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        deviceMac = getIntent().getLongExtra(EXTRA_CURRENT_DEVICE, 4L);
        if (savedInstanceState != null) {
            deviceMac = savedInstanceState.getLong(EXTRA_CURRENT_DEVICE);
        }

        presenter = FilterListContract.create(this, this);
        // The slots and the filter array are built before the first presenter call below, because
        // its callbacks index both arrays. showFilters(null) first draws every slot as empty.
        filterSlots = new FilterSlot[3];
        filterSlots[0] = new FilterSlot(0);
        filterSlots[1] = new FilterSlot(1);
        filterSlots[2] = new FilterSlot(2);
        filters = new Filter[3];
        showFilters(null);
        presenter.bindDevice(this, deviceMac);
    }

    private WeakReference<AlertDialog> dialogRef;

    @Override
    protected void onDestroy() {
        // A warning dialog that is still showing is dismissed so its window does not outlive the
        // activity. The weak reference itself does not keep the dialog alive.
        if (dialogRef != null) {
            AlertDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The progress dialog is also dismissed, and the presenter's stopRetries runs before
        // super.onDestroy.
        showEmpty();
        if (presenter != null) {
            presenter.stopRetries();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key calls presenter.cancelAdding before finishing, while the back icon only
        // finishes.
        presenter.cancelAdding(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_filter_1:
                openChangeFilter(filters[0], 0);
                break;
            case R.id.rl_filter_2:
                openChangeFilter(filters[1], 1);
                break;
            case R.id.rl_filter_3:
                openChangeFilter(filters[2], 2);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_CURRENT_DEVICE, deviceMac);
    }

    public static void start(Context activity, long mac) {
        Intent intent = new Intent(activity, AirCleanerFilterChooseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_CURRENT_DEVICE, mac);
        activity.startActivity(intent);
    }

    @Override
    public void showEmpty() {
        boolean showing = progressDialog.isShowing();
        if (showing) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showFilter(Filter filter) {
        // A null filter is ignored. Otherwise only that filter's own slot is stored and redrawn,
        // and an add event is recorded.
        if (filter != null) {
            int index = filter.getPosition() - 1;
            filters[index] = filter;
            filterSlots[index].bind(filter);
            AnalyticsTracker.trackAddFilter();
        }
    }

    @Override
    public void showCount(int count) {
        progressDialog.setMessage(String.format(Locale.getDefault(), "正在更换滤芯，剩余%ds", count));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0xC matches AirCleanerFilterChangeActivity.start. Cancelled results and results without
        // a filter are dropped.
        if (requestCode == 0xC) {
            if (resultCode == RESULT_OK) {
                Filter filter = AirCleanerFilterChangeActivity.getFilterFromIntent(data);
                if (filter != null) {
                    presenter.saveFilter(this, filter);
                }
            }
        }
    }

    @Override
    public void showFilterExpiry(StringBuilder topTips, StringBuilder bottomTips) {
        // Expired names from bottomTips come before nearly expired names from topTips. When both
        // are empty, no dialog appears. For example, bottomTips "A" with an empty topTips yields
        // only the expired sentence.
        StringBuilder builder = new StringBuilder();

        if (bottomTips != null && bottomTips.length() > 0) {
            builder.append(bottomTips).append("寿命已到期，请及时更换！");
        }
        if (topTips != null && topTips.length() > 0) {
            builder.append(topTips).append("寿命即将到期，请及时更换！");
        }
        if (builder.length() <= 0) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(builder.toString())
                .setPositiveButton(R.string.confirm, null)
                .create();
        // Only the latest dialog is referenced, so onDestroy can dismiss that one. Any earlier
        // dialog is no longer tracked.
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    public String getPageName() {
        return "访问X83空气净化器滤芯列表页面";
    }


}
