/*
 * Declares what the filter list screen needs: View2 lists what a view must render (one filter, the
 * near-expiry and expired filter names, counts, the list, the empty state and the selected index),
 * Presenter lists the bind, save, cancel and stop-retries operations, and create wires an
 * AddFilterPresenter to an activity and a view.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AddFilterPresenter;

import java.util.List;

/**
 * 滤网列表
 */
public class FilterListContract {

    /**
     * Returns a new presenter on every call, holding both the given activity and the given view.
     */
    public static AddFilterPresenter create(RxBaseActivity context, View2 view){
        return new AddFilterPresenter(context, view);
    }

    public interface View2 {
        void showFilter(Filter filter);
        void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames);
        void showLoading();
        void hideLoading();
        void showCount(int count);
        void showFilters(List<Filter> filters);
        void showEmpty();
        void showSelected(int checked);
    }

    public static abstract class Presenter {
        public abstract void stopRetries();
        public abstract void cancelAdding(RxBaseActivity context);
        public abstract void saveFilter(RxBaseActivity context, Filter filter);
        public abstract void bindDevice(RxBaseActivity context, long mac);
    }
}
