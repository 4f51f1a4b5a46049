/*
 * Last stage of a filter check. It turns the device's filter list into a warning for the view,
 * then asks the presenter to check the next queued device. Devices of type 3 with filter type 2
 * get a tip based on their warning level and filter life. All other devices get a message based on
 * each filter's remaining percent. Both onNext and onError advance the queue, so one failed filter
 * request does not stop the other devices.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.model.FilterCategoryManager;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class FiltersObserver extends DisposableObserver<GetFiltersResult> {

    final FilterCategoryObserver observer;

    FiltersObserver(FilterCategoryObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onNext(GetFiltersResult result) {
        List<Filter> filterList = result.getList();

        if (filterList != null) {
            StringBuilder warningMsg = new StringBuilder();
            // The device is non-null here, because FilterCategoryObserver returns before creating
            // this observer when it is null.
            if (observer.task.device.getDeviceType() == 3 && observer.task.device.getFilterType() == 2) {
                // only the first filter is checked; the tip depends on the device's warning level
                for (Filter filter : filterList) {
                    // Levels 0 and 1 show nothing. Levels 2 and 3 use getFilterTip, which may
                    // return an empty string; in that case the length check below skips the
                    // warning. Any other level reloads the device and sends detector mode instead
                    // of warning.
                    if (observer.task.device.getShowFilterWarning() == 0 || observer.task.device.getShowFilterWarning() == 1) {
                        break;
                    } else if (observer.task.device.getShowFilterWarning() == 2) {
                        warningMsg.append(observer.task.presenter.getFilterTip(filter.getFilterLife()));
                        break;
                    } else if (observer.task.device.getShowFilterWarning() == 3) {
                        warningMsg.append(observer.task.presenter.getFilterTip(filter.getFilterLife()));
                        break;
                    } else {
                        observer.task.presenter.loadDevice(observer.task.device);
                        observer.task.presenter.sendDetectorMode(observer.task.device);
                        break;
                    }
                }
                if (warningMsg.length() > 0) {
                    observer.task.presenter.view.showFilterWarning(observer.task.device, warningMsg.toString());
                }
            } else {
                // warn about the first known filter that is used up or nearly used up
                for (Filter filter : filterList) {
                    // Null filters, and filters whose brand has no category in the list stored by
                    // FilterCategoryObserver, are skipped instead of ending the loop.
                    if (filter == null) {
                        continue;
                    }
                    FilterCategory category = FilterCategoryManager.getInstance().getCategoryByBrand(filter.getBrand());
                    if (category == null) {
                        continue;
                    }
                    // Example: percent 3 fails the first test and gets the nearly-due message.
                    // Percent 0 or below gets the expired one. Percent 6 or more moves on to the
                    // next filter.
                    if (filter.getPercent() <= 0) {
                        warningMsg.append(category.getName());
                        warningMsg.append("滤芯寿命已到期，请及时更换！");
                        break;
                    } else if (filter.getPercent() <= 5) {
                        warningMsg.append(category.getName());
                        warningMsg.append("寿命即将到期，请及时更换！！");
                        break;
                    }
                }
                if (warningMsg.length() > 0) {
                    observer.task.presenter.view.showFilterWarning(observer.task.device, warningMsg.toString());
                }
            }
        }
        observer.task.presenter.checkNextFilter(observer.task.activity);
    }

    @Override
    public void onError(Throwable e) {
        observer.task.presenter.checkNextFilter(observer.task.activity);
    }

    @Override
    public void onComplete() {
    }

}
