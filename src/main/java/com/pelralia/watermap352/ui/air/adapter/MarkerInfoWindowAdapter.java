/*
 * Builds the AMap info window for an air quality marker: getInfoWindow inflates a fresh popup
 * layout each time and fillInfoWindow fills it from the AirDistributeData attached to the marker
 * as its object.
 */
package com.pelralia.watermap352.ui.air.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.pelralia.watermap352.R;
import com.pelralia.watermap352.ui.air.data.AirDistributeData;
import com.pelralia.watermap352.util.AirDataUtils;

public class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    private void fillInfoWindow(Marker marker, View view) {

        // Markers shown with this adapter must carry an AirDistributeData object, or this cast
        // throws ClassCastException.
        AirDistributeData item = (AirDistributeData) marker.getObject();

        TextView addressView = view.findViewById(R.id.pop_address);
        TextView updateTimeView = view.findViewById(R.id.pop_time);
        TextView aqiView = view.findViewById(R.id.pop_aqi);
        TextView pmView = view.findViewById(R.id.pop_pm25);
        TextView pm10View = view.findViewById(R.id.pop_pm10);
        TextView no2View = view.findViewById(R.id.pop_no2);
        TextView so2View = view.findViewById(R.id.pop_so2);
        TextView o3View = view.findViewById(R.id.pop_o3);
        TextView coView = view.findViewById(R.id.pop_co);

        View dotView = view.findViewById(R.id.v_aqi_dot);
        TextView aqiDescView = view.findViewById(R.id.tv_aqi_desc);

        // The station name is preferred; an empty one falls back to the city name.
        addressView.setText(TextUtils.isEmpty(item.station) ? item.cityName : item.station);
        updateTimeView.setText(AirDataUtils.formatTimeShifted(Long.valueOf(item.lastUpdate)) + " 更新");

        // The dot background and level text both derive from the same aqi, so they always agree.
        dotView.setBackground(ContextCompat.getDrawable(context, AirDataUtils.getAirQualityRoundIcon(item.aqi)));
        aqiDescView.setText(AirDataUtils.getAirPollutionLevel(item.aqi));

        aqiView.setText(AirDataUtils.formatValueOrDash(String.valueOf(item.aqi)));
        pmView.setText(AirDataUtils.formatValueOrDash(String.valueOf(item.pm25)));
        pm10View.setText(AirDataUtils.formatValueOrDash(String.valueOf(item.pm10)));
        no2View.setText(AirDataUtils.formatValueOrDash(String.valueOf(item.no2)));
        so2View.setText(AirDataUtils.formatValueOrDash(String.valueOf(item.so2)));
        o3View.setText(AirDataUtils.formatValueOrDash(String.valueOf(item.o3)));

        // CO is divided by 1000 before formatting to one decimal, so a stored 1250 becomes 1.25
        // ahead of formatOneDecimal.
        String strCO = AirDataUtils.formatOneDecimal(String.valueOf((item.co / 1000f)));
        coView.setText(AirDataUtils.formatValueOrDash(strCO));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated without a parent, so each opening of the window gets its own view rather than
        // reusing one.
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.view_air_map_marker_pop, null);

        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Left null because getInfoWindow always returns a complete custom window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
