/*
 * Listener lets views be added and removed and data be loaded from a start time, each View2
 * receives a position with a ChartAxis, and create builds a Pm25ChartLoader for one mac address.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.Pm25ChartLoader;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartAxis;

public class ChartDataContract {

    public static Pm25ChartLoader create(long macAddress){
        return new Pm25ChartLoader(macAddress);
    }

    public interface View2 {
        void onDataLoaded(int pos, ChartAxis chartLabels);
    }

    public interface Listener {
        void addView(View2 view);
        void removeView(View2 view);
        void loadData(RxBaseActivity context, int startTime);
    }
}
