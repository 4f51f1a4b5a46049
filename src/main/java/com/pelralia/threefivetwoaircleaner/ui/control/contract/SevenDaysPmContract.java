/*
 * Declares a seven-day PM screen whose create builds an X50MainPresenter; Presenter extends
 * BaseTask but declares no methods of its own. View2 receives a current value, a
 * SevenDaysPmResult, the running state with connection and power flags, a location, an X50S filter
 * warning, and filter expiry flagged as expired or not. It also gets a filter percent, a warning,
 * and device name, share, version-update, missing-device and linkage updates.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.X50MainPresenter;

/**
 * 7日pm查询
 */
public class SevenDaysPmContract {

    public static X50MainPresenter create(View2 view){
        return new X50MainPresenter(view);
    }

    public interface View2 {
        void showValue(int value);
        void showResult(SevenDaysPmResult result);
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showLocation(String location);
        void showX50sFilterWarning(int filterLife, int warningMode);
        void showFilterExpiry(String filterName, boolean expired);
        void setShared(boolean shared);
        void setVersionUpdateAvailable(boolean available);
        void showDeviceMissing();
        void setDeviceName(String name);
        void setLinked(boolean linked);
        void showFilterPercent(int percent);
        void showWarning();
    }

    public static abstract class Presenter extends BaseTask {

    }
}
