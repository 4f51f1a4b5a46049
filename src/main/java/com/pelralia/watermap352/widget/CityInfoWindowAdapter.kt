package com.pelralia.watermap352.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.pelralia.watermap352.R
import com.pelralia.watermap352.bean.DrinkWaterCityEntity

class CityInfoWindowAdapter (private val context: Context) : AMap.InfoWindowAdapter {

    /**
     * The full custom window is returned here, so getInfoContents returns null.
     */
    override fun getInfoWindow(marker: Marker): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_drink_map_city_marker_window, null)
        fillCityWindow(marker, view)
        return view
    }

    private fun fillCityWindow(marker: Marker,view: View) {
        // The cast throws ClassCastException if the marker carries another type.
        val cityEntity = marker.`object`as DrinkWaterCityEntity

        val cityTitle = view.findViewById<TextView>(R.id.tv_city_title)
        cityTitle.setText(cityEntity.district)

        val i = view.findViewById<TextView>(R.id.tv_I)
        // Each share is truncated before "%" is added, so 12.9 shows as "12%" and the six labels
        // need not add up to 100.
        i.setText(cityEntity.TDSLevelVerySoft.toInt().toString()+"%")

        val ii = view.findViewById<TextView>(R.id.tv_II)
        ii.setText(cityEntity.TDSLevelSoft.toInt().toString()+"%")

        // Level III is slightly hard, level IV is generally hard, and levels V and VI are hard and
        // very hard.
        val iii = view.findViewById<TextView>(R.id.tv_III)
        iii.setText(cityEntity.TDSLevelSlightHard.toInt().toString()+"%")

        val iv = view.findViewById<TextView>(R.id.tv_IV)
        iv.setText(cityEntity.TDSLevelGeneralHard.toInt().toString()+"%")

        val v = view.findViewById<TextView>(R.id.tv_V)
        v.setText(cityEntity.TDSLevelHard.toInt().toString()+"%")

        val vi = view.findViewById<TextView>(R.id.tv_VI)
        vi.setText(cityEntity.TDSLevelVeryHard.toInt().toString()+"%")
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
