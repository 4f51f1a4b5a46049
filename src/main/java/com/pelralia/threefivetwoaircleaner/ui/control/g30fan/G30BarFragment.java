/*
 * Shows a seven-day bar chart of one indoor reading (CO2, temperature or humidity, chosen by mode)
 * for the device with the given mac. newInstance stores mode and mac in the fragment arguments.
 * onCreateView inflates the layout and keeps the BarView. onViewCreated looks up the device and
 * asks SevenDaysPmPresenter for seven-day data using the device's city and coordinates, then fills
 * the chart in the listener. Outdoor entries supply the x-axis date labels, and indoor entries are
 * matched to them by their MM/dd date string.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.SevenDaysPmPresenter;
import com.pelralia.threefivetwoaircleaner.widget.chart.BarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class G30BarFragment extends Fragment{

    /**
     * Assigned in onCreateView and read later inside the presenter callback.
     */
    private BarView barView;
    /**
     * 1 charts CO2, 2 temperature, 3 humidity; any other value is treated like 1, both here and in
     * the callback.
     */
    private int mode;
    private long mac;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("G30BarFragment", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");

        View view = inflater.inflate(R.layout.fragment_g30_bar,container,false);
        barView = (BarView) view.findViewById(R.id.bar_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("G30BarFragment", "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        Bundle args = getArguments();
        if(args!=null){
            mode = args.getInt("mode", mode);
            mac = args.getLong("mac", mac);
        }
        int type;
        // Only 1 to 3 pass through unchanged; for example mode 0 or 7 gives chart type 1.
        switch (mode){
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            default:
                type = 1;
                break;
        }
        barView.setType(type);
        // The call below reads city, longitude and latitude from this device, so it must be in
        // DeviceCollection for this mac.
        Device device = DeviceCollection.getInstance().getDevice(mac);
        //图表 x/y轴数据
        SevenDaysPmPresenter.getInstance().loadSevenDaysPm((RxBaseActivity) getActivity(), new SevenDaysPmPresenter.Listener() {
            @Override
            public void onResult(SevenDaysPmResult result) {
                List<SevenDaysPmResult.OutDatasBean> outDatas = result.getOutDatas();
                List<SevenDaysPmResult.InDatasBean> inDatas = result.getInDatas();
                List<String> dateLabelList = null;
                int[] chartData=null;
                // When there are no outdoor entries, the labels and values stay null and are
                // handed to the BarView as null.
                if(outDatas!=null && !outDatas.isEmpty()){
                    //获取日期字符串集合
                    int size = outDatas.size();
                    dateLabelList = new ArrayList<>(size);
                    // Index i of chartData follows index i of outDatas, so an entry skipped for an
                    // empty time leaves its slot at the default 0.
                    chartData = new int[size];
                    for(int i=0;i<size;i++){
                        String reportTime = outDatas.get(i).getReportTime();
                        if(TextUtils.isEmpty(reportTime)){
                            dateLabelList.add("");
                            continue;
                        }
                        dateLabelList.add(reportTime);
                        if(inDatas!=null && !inDatas.isEmpty()){
                            // Starts each day at 0, so a date with no matching indoor entry is
                            // drawn as 0.
                            chartData[i]=0;
                            int inize = inDatas.size();
                            for(int k=0;k<inize;k++){
                                SevenDaysPmResult.InDatasBean inDatasBean = inDatas.get(k);
                                if(inDatasBean!=null){
                                    // Indoor times are epoch millis formatted as MM/dd, so a time
                                    // on 3 March becomes "03/03". It matches only if the outdoor
                                    // reportTime uses the same text form.
                                    String time = formatDate(inDatasBean.getReportTime());
                                    if(reportTime.equals(time)){
                                        // The cast truncates, so a reading of 21.7 is charted as
                                        // 21.
                                        switch (mode){
                                            case 1:
                                                chartData[i] = (int) inDatasBean.getCo2();
                                                break;
                                            case 2:
                                                chartData[i] = (int) inDatasBean.getTemperature();
                                                break;
                                            case 3:
                                                chartData[i] = (int) inDatasBean.getHumidity();
                                                break;
                                            default:
                                                chartData[i] = (int) inDatasBean.getCo2();
                                                break;
                                        }
                                        // The first indoor entry with the same date wins and ends
                                        // the inner search.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                barView.setXAxisScaleValues(dateLabelList);
                // Wrapped as a single series; invalidate then redraws with the new labels and
                // values.
                barView.setValueList(new int[][]{chartData});
                barView.invalidate();
            }
        },device.getCity(),mac,device.getLng(),device.getLat());
    }

    /**
     * Sets the fields and also stores them in the fragment arguments.
     */
    public static G30BarFragment newInstance(int mode,long mac) {
        G30BarFragment fragment = new G30BarFragment();
        fragment.mode = mode;
        fragment.mac = mac;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putLong("mac", mac);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A new formatter is built on every call. DateFormat.format(Object) takes the Long as epoch
     * millis in the default time zone and locale.
     */
    private String formatDate(long time){
        return new SimpleDateFormat("MM/dd").format(time);
    }
}
