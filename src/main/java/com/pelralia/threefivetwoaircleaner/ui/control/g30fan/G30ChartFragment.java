/*
 * Draws a line chart of one device reading, chosen by property, over a range chosen by type (0
 * real-time, 1 hourly, 2 daily, as in typeLabel). onActivityCreated reads the arguments written by
 * newInstance and creates the ChartContract presenter. For type 0 it draws the locally cached
 * samples from DevicePmHolder at once. It then asks the presenter for range data and subscribes to
 * Integer events on RxBus. Each event switches the property: real-time pages redraw from the local
 * cache, while other pages ask the presenter through onPmTypeChanged. Presenter results return
 * through showChart, which ignores results meant for another type.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Pm;
import com.pelralia.threefivetwoaircleaner.store.db.DevicePmHolder;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.BaseChartFragment;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.ChartContract;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.widget.chart.LineChartView;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartAxis;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartEntry;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.TimeLabelAxis;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class G30ChartFragment extends BaseChartFragment implements ChartContract.View2 {

    /**
     * 0 means the real-time page, fed from the local cache. Any other value is a range page, fed
     * by the presenter and used to filter showChart.
     */
    private int type;
    /**
     * Filled from the "deviceType" argument, which newInstance takes from its mode parameter; only
     * 2 shows the top and bottom views.
     */
    private int deviceType;
    private long mac;
    protected int property; // 0:pm 1:co2 2:湿度 3:温度

    /**
     * Lets onResume reset the chart only after a real pause, not on the first resume.
     */
    private boolean paused;
    private LineChartView chartView;
    private View topView,bottomView;
    private ChartContract.Presenter presenter;
    private Handler handler;
    private Disposable subscription;
    /**
     * Any Integer posted on RxBus is treated as the new property and handled on the main thread; a
     * repeat of the current value is ignored, so there is no needless reload.
     */
    private void observeProperty(){
        subscription = RxBus.getInstance().toObservable(Integer.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Log.i("G30ChartFragment", "integer = "+integer+",tempProperty = "+property);
                        if(property == integer){
                            return;
                        }
                        property = integer;
                        if(type == 0){
                            loadChartData();
                        }else {
                            presenter.onPmTypeChanged(property);
                        }
                    }
                });


    }

    /**
     * 实时页面专用方法
     */
    private synchronized void loadChartData(){
        // Each cached sample becomes one entry: x is its list index, the label is its creation
        // time as HH:mm:ss, and the value is chosen by valueOf.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        ChartAxis axisRight = new TimeLabelAxis();
        List<ChartEntry> list = new ArrayList<>();
        List<Pm> pmList = DevicePmHolder.getsInstance().getPmList(mac);
        // With no cached samples the chart keeps whatever it last showed.
        if(pmList.size() == 0){
            return;
        }
        // Starting at 1 keeps the y maximum at least 1. For example, values 0 and 0 give a top of
        // 1, while 35 and 80 give 80.
        float lastValue = 1;
        for(int i = 0;i < pmList.size();i++){
            ChartEntry entry = new ChartEntry(i, formatter.format(pmList.get(i).getCreateTime()), valueOf(pmList.get(i)));
            lastValue = Math.max(lastValue, entry.getValue());
            list.add(entry);
        }
        axisRight.setEntries(list);
        // The y range runs from 0 to the largest value seen.
        axisRight.setExtras(0f, lastValue, new ArrayList<>());

        Log.i("TYPE_REAL_TIME", "pm = " + pmList.size());
        // Real-time data always uses 40 here, matching showChart and onResume for type 0.
        chartView.setData(axisRight, 40);
    }

    @Override
    public void showEmpty() {
        // When the presenter reports nothing, the chart falls back to the locally cached samples.
        loadChartData();
    }


    @Override
    public void updateChart() {
        // Sends one analytics event for the current property and range label; a property outside 0
        // to 3 sends nothing.
        if (property == 0) {
            AnalyticsTracker.trackCurveView(deviceType, typeLabel(type));
        } else if (property == 1) {
            AnalyticsTracker.trackG30Co2Curve(typeLabel(type));
        } else if (property == 2) {
            AnalyticsTracker.trackG30HumidityCurve(typeLabel(type));
        } else if (property == 3) {
            AnalyticsTracker.trackG30TemperatureCurve(typeLabel(type));
        }
    }

    /**
     * Gives the analytics label for a range type; unknown types give an empty string.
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

    @Override
    public void showChart(int srcType, ChartAxis axisRight) {
        Log.i("G30ChartFragment", "type = " +type + ",srcType = "+srcType + " ,property = "+property);
        // Drops results for a different range type, since one presenter callback may serve pages
        // of several types.
        if(type!=srcType){
            return;
        }
        if(type == 0){
            chartView.setData(axisRight, 40);
        }else {
            chartView.setData(axisRight, 20);
        }
    }

    /**
     * Property 2 and any unlisted value both fall through to humidity.
     */
    private int valueOf(Pm pm) {
        switch (property) {
            case 0:
                return pm.getPm();
            case 1:
                return pm.getCo2();
            case 3:
                return pm.getTemperature();
            default:
                return pm.getHumidity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are expected to be set by newInstance before the fragment is attached.
        type = args.getInt("type");
        deviceType = args.getInt("deviceType");
        mac = args.getLong("mac");
        property  = args.getInt("property",0);
        bottomView.setVisibility(deviceType == 2?View.VISIBLE:View.GONE);
        topView.setVisibility(deviceType == 2?View.VISIBLE:View.GONE);
        // The presenter must exist before loadRange and before observeProperty, because the event
        // handler calls it.
        presenter = ChartContract.create(mac, this);
        // The real-time page draws cached data right away; loadRange is still called for every
        // type.
        if (type == 0) {
            loadChartData();
        }
        presenter.loadRange((RxBaseActivity) getActivity(), type, property);
        observeProperty();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_pager,container,false);
        chartView =  view.findViewById(R.id.chart);
        topView = view.findViewById(R.id.v_top);
        bottomView = view.findViewById(R.id.v_bottom);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // The presenter is released together with the view.
        presenter.destroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(handler!=null){
            handler.removeMessages(1);
            handler = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the chart's start state with the same 40 or 20 that setData uses for this type.
        if (paused) {
            if (type == 0) {
                chartView.setStartState(40);
            } else {
                chartView.setStartState(20);
            }
            paused = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The mode parameter is stored under "deviceType", which controls the top and bottom views.
     */
    public static Fragment newInstance(int type, int mode, long mac, int property) {
        Fragment fragment = new G30ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("mac", mac);
        bundle.putInt("deviceType", mode);
        bundle.putInt("property", property);
        fragment.setArguments(bundle);
        return fragment;
    }
}
