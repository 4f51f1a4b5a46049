/*
 * Fragment base; subclasses must implement updateChart.
 */
package com.pelralia.threefivetwoaircleaner.ui.control;

import androidx.fragment.app.Fragment;

public abstract class BaseChartFragment extends Fragment {

    public abstract void updateChart();

}
