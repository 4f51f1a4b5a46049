/*
 * Shows a repair request's number and apply time, and lists its progress timeline. The
 * FaultRepairRecord comes in as an intent extra, is overridden by saved state on re-creation, and
 * is saved again in onSaveInstanceState. onCreate builds the views and creates the presenter. Each
 * onResume asks the presenter to load the timeline for the record's service id, and results come
 * back through showTimeline and the loading callbacks.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.adapter.TimelineAdapter;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.ProgressContract;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Timeline;

public class RepairProgressActivity extends BaseActivity implements ProgressContract.ProgressView {

    private TimelineAdapter timelineAdapter;
    private RecyclerView progressList;
    private TextView numberView;
    private TextView timeView;
    private FaultRepairRecord record;
    private ProgressContract.ProgressPresenter presenter;

    /**
     * The record goes in under the key "record", which onCreate reads back. SINGLE_TOP reuses an
     * instance already on top.
     */
    public static void start(Context context, FaultRepairRecord record) {
        Intent intent = new Intent(context, RepairProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("record", record);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_progress);

        progressList = (RecyclerView)findViewById(R.id.rv_progress);
        progressList.setLayoutManager(new LinearLayoutManager(this));
        timelineAdapter = new TimelineAdapter();
        progressList.setAdapter(timelineAdapter);

        numberView = (TextView)findViewById(R.id.tv_number);
        timeView = (TextView)findViewById(R.id.tv_apply_time);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saved state replaces the extra when present. The record must be non-null, because
        // getServiceId below is called without a check.
        record = getIntent().getParcelableExtra("record");
        if (savedInstanceState != null) {
            record = savedInstanceState.getParcelable("record");
        }
        // Each label is the string resource text joined directly to the value, with no separator
        // added here.
        String numberText = getString(R.string.fault_progress_number) + record.getServiceId();
        numberView.setText(numberText);
        String timeText = getString(R.string.fault_progress_time) + record.getCreatedTime();
        timeView.setText(timeText);

        // Created in onCreate so it is always set before onResume uses it.
        presenter = ProgressContract.createPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the timeline is
        // requested again each time.
        presenter.loadTimeline(this, record.getServiceId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("record", record);
    }

    @Override
    public void showTimeline(Timeline timeline) {
        // Each timeline the presenter delivers replaces the shown one, so a reload on resume
        // does not repeat the entries.
        timelineAdapter = new TimelineAdapter();
        progressList.setAdapter(timelineAdapter);
        timelineAdapter.addTimeline(timeline);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

}
