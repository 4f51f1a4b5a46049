/*
 * Builds the map popup for a river monitoring marker from the WaterRiverEntity attached to it. The
 * popup shows the river name, a quality badge coloured by grade and the listed pollutants, with
 * "无" shown when none are listed. It also shows the black-water and standard-exceedance values as
 * text.
 */
package com.pelralia.watermap352.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView
import com.pelralia.watermap352.R
import com.pelralia.watermap352.bean.WaterRiverEntity
import com.pelralia.watermap352.display.getColorRes
import com.pelralia.watermap352.util.QualityResources

class RiverInfoWindowAdapter(private val context: Context) : AMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    /**
     * A non-null view here replaces the default window, so getInfoContents returns null.
     */
    override fun getInfoWindow(marker: Marker): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_water_map_river_marker_window, null)
        fillRiverWindow(marker, view)
        return view
    }

    private fun fillRiverWindow(marker: Marker, view: View) {
        // The cast throws ClassCastException if the marker holds another type.
        val riverEntity = marker.`object`as WaterRiverEntity

        val titleView = view.findViewById<TextView>(R.id.tv_city_title)
        titleView.setText(riverEntity.river_name)

        val qualityView = view.findViewById<RoundTextView>(R.id.tv_water_quality_content)
        // The same water_quality string is both the badge text and the key for its colour.
        qualityView.setText(riverEntity.water_quality)

        qualityView.setBackgroungColor(context.getColorRes(QualityResources.instance.waterQualityColor(riverEntity.water_quality)))

        val contentView = view.findViewById<TextView>(R.id.tv_water_pollutant_content)
        // TextUtils.isEmpty is true for both null and "", so either case shows "无".
        val content = if (TextUtils.isEmpty(riverEntity.indexs)) "无" else riverEntity.indexs
        contentView.setText(content)

        val blackView = view.findViewById<TextView>(R.id.tv_water_black_content)
        // is_bad and is_out are shown as they come, with no mapping.
        blackView.setText(riverEntity.is_bad)

        val standardView = view.findViewById<TextView>(R.id.tv_water_standard_content)
        standardView.setText(riverEntity.is_out)
    }
}
