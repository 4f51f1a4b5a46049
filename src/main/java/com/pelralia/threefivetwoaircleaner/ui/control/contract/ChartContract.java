/*
 * Declares a chart screen: the presenter loads the range of a chart type for a measure and reacts
 * to measure changes, and the view draws a ChartAxis at a position or shows an empty state.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.PmChartPresenter;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartAxis;

public class ChartContract {

    /**
     * The presenter is tied to one mac value from the moment it is created.
     */
    public static PmChartPresenter create(long mac, View2 view){
        return new PmChartPresenter(mac, view);
    }

    public interface View2 {
        void showEmpty();
        void showChart(int pos, ChartAxis chartLabels);
    }

    public interface Presenter {
        void loadRange(RxBaseActivity context, int chartType, int pmType);
        void onPmTypeChanged(int pmType);
        void destroy();
    }
}
