/*
 * Shows seven days of PM readings for one device as a BarCurveView chart. Once the view exists, it
 * looks up the device by mac and asks the shared SevenDaysPmPresenter for the data, using the
 * device's city and coordinates. The callback then builds label, outdoor and indoor arrays aligned
 * by index. Indoor readings are matched to outdoor ones by formatting their timestamp as month/day
 * and comparing it with the outdoor report time text. The host activity must be an RxBaseActivity,
 * since it is cast to one for the request.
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
import com.pelralia.threefivetwoaircleaner.widget.chart.BarCurveView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PMFragment extends Fragment {
    /**
     * Set by newInstance and kept in the arguments; both the device lookup and the request use it.
     */
    private long mac;

    private BarCurveView chartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PMFragment", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        View rootView = inflater.inflate(R.layout.fragment_pm, container, false);
        // Kept for the result callback, which draws into it.
        chartView = rootView.findViewById(R.id.bc_view);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("PMFragment", "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");

        // City, lng and lat are read when the request is made, so the mac must match a device in
        // the collection.
        if (getArguments() != null) {
            mac = getArguments().getLong("mac", mac);
        }
        Device device = DeviceCollection.getInstance().getDevice(mac);
        SevenDaysPmPresenter.getInstance().loadSevenDaysPm((RxBaseActivity) getActivity(), new SevenDaysPmPresenter.Listener() {
            @Override
            public void onResult(SevenDaysPmResult sevenDaysPmResult) {
                chartView.setType(0);

                List<SevenDaysPmResult.OutDatasBean> outDatas = sevenDaysPmResult.getOutDatas();
                List<SevenDaysPmResult.InDatasBean> inDatas = sevenDaysPmResult.getInDatas();

                List<String> xAxisTexts = null;
                int[] outArrays = null;
                int[] inArrays = null;

                // With no outdoor data, all three stay null and are passed to the chart as they
                // are.
                if (outDatas != null && !outDatas.isEmpty()) {
                    int size = outDatas.size();
                    xAxisTexts = new ArrayList<>(size);
                    outArrays = new int[size];
                    inArrays = new int[size];

                    for (int i = 0; i < size; i++) {
                        SevenDaysPmResult.OutDatasBean outDataBean = outDatas.get(i);
                        String xAxisText = outDataBean.getReportTime();
                        // An outdoor entry with no time text adds an empty label, and its slots in both
                        // arrays stay 0.
                        if (TextUtils.isEmpty(xAxisText)) {
                            xAxisTexts.add("");
                            continue;
                        }
                        xAxisTexts.add(xAxisText);
                        // The int cast drops any fraction, so a reading of 35.7 is plotted as 35.
                        outArrays[i] = (int) outDataBean.getPmValue();
                        // The indoor value stays 0 when no indoor entry has the same day.
                        inArrays[i] = 0;

                        if (inDatas == null || inDatas.isEmpty()) {
                            continue;
                        }

                        int insize = inDatas.size();
                        // Linear search for each outdoor entry. The first indoor entry whose day
                        // matches wins, and later ones with the same day are ignored.
                        for (int j = 0; j < insize; j++) {
                            SevenDaysPmResult.InDatasBean inDataBean = inDatas.get(j);
                            if (inDataBean == null) {
                                continue;
                            }
                            if (xAxisText.equals(formatDate(inDataBean.getReportTime()))) {
                                inArrays[i] = (int) inDataBean.getPmValue();
                                break;
                            }
                        }
                    }
                }
                chartView.setLabelBitmap(R.mipmap.line_bar);
                chartView.setXAxisScaleValues(xAxisTexts);
                chartView.setValueList(inArrays, outArrays);
                // Forces a redraw with the new labels and values.
                chartView.invalidate();
            }
        }, device.getCity(), mac, device.getLng(), device.getLat());
    }

    private String formatDate(long time) {
        // Formats epoch milliseconds with the default time zone and locale, building a new
        // formatter on each call.
        return new SimpleDateFormat("MM/dd").format(time);
    }

    public static PMFragment newInstance(long mac) {
        PMFragment fragment = new PMFragment();
        fragment.mac = mac;
        Bundle args = new Bundle();
        args.putLong("mac", mac);
        fragment.setArguments(args);
        return fragment;
    }
}
