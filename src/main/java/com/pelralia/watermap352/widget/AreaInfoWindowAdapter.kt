/*
 * Builds the map popup for a district drinking-water marker. It inflates a fixed layout and fills
 * it from the DrinkWaterAreaEntity attached to the marker. The TDS value, cut to an integer,
 * drives the hardness text, the badge colour and the number shown.
 */
package com.pelralia.watermap352.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView
import com.pelralia.watermap352.R
import com.pelralia.watermap352.bean.DrinkWaterAreaEntity
import com.pelralia.watermap352.display.getColorRes
import com.pelralia.watermap352.util.QualityResources

class AreaInfoWindowAdapter(private val context: Context)  : AMap.InfoWindowAdapter {
    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    /**
     * A non-null view here is used as the whole popup, so getInfoContents is never needed.
     */
    override fun getInfoWindow(marker: Marker): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_drink_map_area_marker_window, null)
        fillAreaWindow(marker, view)
        return view
    }

    private fun fillAreaWindow(marker: Marker, view: View) {
        // The marker's object must be a DrinkWaterAreaEntity, or the cast throws
        // ClassCastException.
        val areaEntity = marker.`object`as DrinkWaterAreaEntity
        val titleView = view.findViewById<TextView>(R.id.tv_city_title)
        titleView.setText(areaEntity.district)

        val waterQuality = view.findViewById<RoundTextView>(R.id.tv_water_quality_content)
        // toInt truncates, so a TDS of 152.8 is looked up and shown as 152.
        waterQuality.setText(QualityResources.instance.hardnessDescription(areaEntity.TDS.toInt()))

        waterQuality.setBackgroungColor(context.getColorRes(QualityResources.instance.hardnessColor(areaEntity.TDS.toInt())))

        val black = view.findViewById<TextView>(R.id.tv_water_black_content)
        black.setText(areaEntity.TDS.toInt().toString())
    }
}
