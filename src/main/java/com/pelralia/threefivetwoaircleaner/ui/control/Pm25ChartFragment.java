/*
 * Draws one line chart of a device's Pm history for a given type. onStart reads type, deviceType
 * and mac from the newInstance arguments, creates the ChartDataContract presenter, asks it to load
 * data and draws once from DevicePmHolder. For type 0, a RxBus subscription redraws from
 * DevicePmHolder whenever a Pm with this mac is posted. Charts also arrive through setData. Type 0
 * passes 40 to the chart view and other types pass 20.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.ObjectUtils;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.model.Pm;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ChartDataContract;
import com.pelralia.threefivetwoaircleaner.widget.chart.LineChartView;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartEntry;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.TimeLabelAxis;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Pm25ChartFragment extends BaseChartFragment implements ChartDataContract.View2 {

    private LineChartView chartView;
    private ChartDataContract.Listener presenter;
    /**
     * type selects the series (0, 1 or 2, see typeLabel). A deviceType of 2 shows the extra top
     * and bottom views.
     */
    private int type, deviceType;
    private long mac;
    /**
     * Set only for type 0, once for the fragment's life, and onDestroy disposes it under the
     * same condition.
     */
    private Disposable subscription;
    private Handler handler;
    private View topView, bottomView;
    /**
     * Set in onPause so that onResume resets the chart only when coming back, not on the first
     * resume.
     */
    private boolean paused;


    private void subscribeRealTime() {
        subscription = RxBus.getInstance().toObservable(Pm.class).subscribe(new Consumer<Pm>() {
            @Override
            public void accept(final Pm pm) throws Exception {
                Log.i("TYPE_REAL_TIME", pm.toString() + " " + mac + " , type = 0");
                // getActivity() returns null once the fragment is no longer added, so this guard
                // must come before runOnUiThread.
                if (!isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtils.equal(mac, pm.getMac()) && type == 0) {
                            drawChart();
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the whole axis from DevicePmHolder's list for mac. Entry i sits at x = i, labelled
     * with its create time as HH:mm:ss, with getPm() as its value. An empty list returns early and
     * leaves the chart as it was.
     */
    private synchronized void drawChart() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        ChartAxis chartAxis = new TimeLabelAxis();
        List<ChartEntry> entries = new ArrayList<>();
        List<Pm> pms = DevicePmHolder.getsInstance().getPmList(mac);
        if (pms.size() == 0) {
            return;
        }
        // Starting at 1 keeps the axis maximum at least 1: values 0, 0 give 1, while 3, 57, 12
        // give 57.
        float maxValue = 1;
        for (int i = 0; i < pms.size(); i++) {
            ChartEntry chartEntry = new ChartEntry(i, simpleDateFormat.format(pms.get(i).getCreateTime()), pms.get(i).getPm());
            maxValue = Math.max(maxValue, chartEntry.getValue());
            entries.add(chartEntry);
        }
        chartAxis.setEntries(entries);
        chartAxis.setExtras(0, maxValue, new ArrayList<>());
        Log.i("TYPE_REAL_TIME", "pm = " + pms.size());
        chartView.setData(chartAxis, 40);
    }

    @Override
    public void updateChart() {
        // Only reports the curve view to analytics with the type's label; it draws nothing.
        AnalyticsTracker.trackCurveView(deviceType, typeLabel(type));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_pager, container, false);
        chartView = contentView.findViewById(R.id.chart);
        topView = contentView.findViewById(R.id.v_top);
        bottomView = contentView.findViewById(R.id.v_bottom);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (type == 0) {
            // subscription is null for other types, so the type check also guards the dispose
            // call.
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        Log.i("Pm25ChartFragment", "onDestroy  type = " + type);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        // onStart calls addView(this) and onDetach calls removeView(this) on the presenter, so
        // change them together.
        presenter.removeView(this);
        Log.i("Pm25ChartFragment", "onDetach  type = " + type);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        Log.i("Pm25ChartFragment", "onPause  type = " + type);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            if (type == 0) {
                // Uses the same 40 / 20 split by type as setData.
                chartView.setStartState(40);
            } else {
                chartView.setStartState(20);
            }
            paused = false;
        }
        Log.i("Pm25ChartFragment", "onResume  type = " + type);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // Arguments are re-read on every start. getArguments() must hold the bundle from
        // newInstance, or this throws.
        type = bundle.getInt("type");
        deviceType = bundle.getInt("deviceType");
        mac = bundle.getLong("mac");
        if (type == 0 && subscription == null) {
            subscribeRealTime();
        }
        bottomView.setVisibility(deviceType == 2 ? View.VISIBLE : View.GONE);
        topView.setVisibility(deviceType == 2 ? View.VISIBLE : View.GONE);
        presenter = ChartDataContract.create(mac);
        presenter.addView(this);
        // loadData receives the host activity, which must be an RxBaseActivity for the cast to
        // succeed.
        presenter.loadData((RxBaseActivity) getActivity(), type);
        drawChart();
        Log.i("Pm25ChartFragment", "onStart  type = " + type);
    }

    public static Fragment newInstance(int type, int deviceType, long mac) {
        Fragment fragment = new Pm25ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("mac", mac);
        bundle.putInt("deviceType", deviceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataLoaded(int type, ChartAxis chartAxis) {
        // Calls for a different type are ignored, so the chart never shows another series' data.
        if (this.type == type) {
            if (this.type == 0) {
                chartView.setData(chartAxis, 40);
            } else {
                chartView.setData(chartAxis, 20);
            }
        }
    }

    /**
     * Label sent with the analytics event. Unknown types give an empty string.
     */
    private static String typeLabel(int type) {
        switch (type) {
            case 0:
                return "实时";
            case 1:
                return "小时";
            case 2:
                return "日";
            default:
                return "";
        }
    }
}
