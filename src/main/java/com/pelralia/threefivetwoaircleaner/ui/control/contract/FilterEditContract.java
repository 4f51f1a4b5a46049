/*
 * Declares the view callbacks and save listener for editing a filter, plus a factory that wraps a
 * given View2 in a FilterInstallPresenter.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.FilterInstallPresenter;

public class FilterEditContract {

    /**
     * Each call builds a fresh presenter bound to the passed view; nothing is cached or shared
     * between calls.
     */
    public static FilterInstallPresenter create(View2 view){
        return new FilterInstallPresenter(view);
    }

    public interface View2 {
        void showFilter(boolean request, Filter filter);
        void showLoading();
        void hideLoading();
    }

    public interface Listener {
        /**
         * The filter life is passed as a String, alongside a numeric mac and an int type.
         */
        void onFilterSaved(RxBaseActivity context, long mac, int type, String life);
    }

}
