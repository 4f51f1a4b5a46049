package com.pelralia.watermap352.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.pelralia.watermap352.R
import com.pelralia.watermap352.bean.WaterQualityEntity

class WaterQualityInfoWindowAdapter(private val context: Context): AMap.InfoWindowAdapter {

    /**
     * Returning the filled view here makes it the whole popup, so getInfoContents stays null.
     */
    override fun getInfoWindow(marker: Marker): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_water_map_quality_marker_window, null)
        fillQualityWindow(marker, view)
        return view
    }

    private fun fillQualityWindow(marker: Marker, view: View) {
        // The marker's object must be a WaterQualityEntity, or the cast fails.
        val cityEntity = marker.`object`as WaterQualityEntity
        val titleView = view.findViewById<TextView>(R.id.tv_water_quality_title)
        // The getCount value goes into the title's brackets, so a count of 8 makes the title
        // include "8个检测点".
        titleView.setText("水质状况("+cityEntity.getCount()+"个检测点)")

        val cityTitle = view.findViewById<TextView>(R.id.tv_city_title)
        cityTitle.setText(cityEntity.getName())

        val i = view.findViewById<TextView>(R.id.tv_I)
        // Unlike the city popup, these values are not converted with toInt, so each prints as its
        // own toString result followed by "%".
        i.setText(cityEntity.getI().toString()+"%")

        val ii = view.findViewById<TextView>(R.id.tv_II)
        ii.setText(cityEntity.getII().toString()+"%")

        val iii = view.findViewById<TextView>(R.id.tv_III)
        iii.setText(cityEntity.getIII().toString()+"%")

        val iv = view.findViewById<TextView>(R.id.tv_IV)
        iv.setText(cityEntity.getIV().toString()+"%")

        val v = view.findViewById<TextView>(R.id.tv_V)
        v.setText(cityEntity.getV().toString()+"%")

        val vi = view.findViewById<TextView>(R.id.tv_VI)
        vi.setText(cityEntity.getVI().toString()+"%")

        // The bad share goes into its own label, apart from the six grade labels.
        val black = view.findViewById<TextView>(R.id.tv_black)
        black.setText(cityEntity.getBad().toString()+"%")
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
