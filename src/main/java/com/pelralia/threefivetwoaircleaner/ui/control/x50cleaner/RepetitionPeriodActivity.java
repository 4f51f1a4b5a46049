/*
 * Lets the user pick the weekdays a timer repeats on. The stored selection is read from SpStore
 * into one PeriodState per WEEK_DAYS entry, and each tap flips that state's checked flag. Leaving
 * by the back key or the back icon writes the checked days to SpStore, sets RESULT_OK and
 * finishes. onCreate must load the states before building the adapter, and build the adapter
 * before attaching its listener.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.control.data.PeriodState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RepetitionPeriodActivity extends AppCompatActivity {

    /**
     * These strings are both the labels shown and the values stored. Loading matches stored
     * entries by equals, so a stored entry that equals none of them is ignored.
     */
    public static final String[] WEEK_DAYS = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<PeriodState> periodStates;
    private PeriodAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repetition_period);
        ButterKnife.bind(this);
        initTitle();
        loadCheckedWeeks();
        initRecyclerView();
        initListener();

    }

    private void initTitle() {
        tvTitle.setText(getString(R.string.repeat));
    }

    private void initListener() {

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                PeriodState state = periodStates.get(position);
                state.setChecked(!state.isChecked());
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void saveCheckedWeeks() {
        // Days are saved in WEEK_DAYS order, whatever order they were tapped in. Example: tapping
        // 周五 and then 周一 saves [周一, 周五]. With nothing checked, an empty list is saved.
        List<String> x50checkedWeek = new ArrayList<>();
        for (int i = 0; i < periodStates.size(); i++) {
            PeriodState state = periodStates.get(i);
            if (state.isChecked()) {
                x50checkedWeek.add(state.getWeek());
            }
        }
        SpStore.getInstance().setCheckedWeek(x50checkedWeek);
        setResult(RESULT_OK);
        finish();
    }

    private void loadCheckedWeeks() {
        periodStates = new ArrayList<>();
        for (String week : WEEK_DAYS) {
            PeriodState state = new PeriodState();
            state.setWeek(week);
            // The stored list is read again for each of the seven days. A day is checked if any
            // stored entry equals it, so duplicate entries change nothing.
            List<String> checkedWeek = SpStore.getInstance().getCheckedWeek();
            for (int i = 0; i < checkedWeek.size(); i++) {
                String name = checkedWeek.get(i);
                if (week.equals(name)) {
                    state.setChecked(true);
                    break;
                }
            }
            periodStates.add(state);
        }
    }

    private void initRecyclerView() {
        adapter = new PeriodAdapter(periodStates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so every exit goes through saveCheckedWeeks and returns
        // RESULT_OK, even when nothing changed.
        saveCheckedWeeks();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        saveCheckedWeeks();
    }

    private class PeriodAdapter extends BaseQuickAdapter<PeriodState, BaseViewHolder> {

        private PeriodAdapter(@Nullable List<PeriodState> data) {
            super(R.layout.item_repetition_period, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PeriodState item) {
            if (item != null) {
                // The checked flag chooses between the selected and unselected icons.
                helper.setImageResource(R.id.iv_check, item.isChecked() ? R.mipmap.custom_time_selected_icon : R.mipmap.custom_time_unselected_icon);
                helper.setText(R.id.tv_week, item.getWeek());
            }
        }

    }
}
