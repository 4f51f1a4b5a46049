/*
 * Pairs the water map view callbacks with its presenter. createPresenter builds WaterMapPresenter,
 * which the activity registers as a lifecycle observer and binds to a context to start location.
 */
package com.pelralia.watermap352.contract

import android.content.Context
import com.pelralia.watermap352.base.BasePresenter
import com.pelralia.watermap352.bean.DrinkWaterAreaEntity
import com.pelralia.watermap352.bean.DrinkWaterCityEntity
import com.pelralia.watermap352.bean.WaterQualityEntity
import com.pelralia.watermap352.presenter.WaterMapPresenter

object WaterMapContract {

    interface View2 {
        fun showRiverQuality(list: List<WaterQualityEntity>)

        fun showCityQuality(list: List<WaterQualityEntity>)

        fun showDrinkCities(cities: List<DrinkWaterCityEntity>)

        fun showDrinkAreas(areas: List<DrinkWaterAreaEntity>)

        fun showProgress()

        fun hideProgress()

        fun clearMarkers()

        fun showError()

        fun moveCamera(latitude: Double, longitude: Double)

        /**
         * Receives the folder and the name of the unpacked river JSON file.
         */
        fun showRiverData(parentPath: String, fileName: String)
    }

    interface Presenter : BasePresenter {
        fun bindContext(context: Context)
    }

    fun createPresenter(view: View2): Presenter = WaterMapPresenter(view)
}
