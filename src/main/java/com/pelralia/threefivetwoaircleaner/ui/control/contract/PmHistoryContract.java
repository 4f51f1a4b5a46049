/*
 * Declares a PM history screen built by AirCleanerControlPresenter, with a Presenter that only
 * extends BaseTask. View2 takes a value, a SevenDaysPmResult, and the running state with
 * connection and power flags. It also takes a name, the near-expiry and expired filter names as
 * StringBuilder objects, and share, version-update, missing-device, linkage and error updates.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerControlPresenter;

/**
 * pm值历史
 */
public class PmHistoryContract {

    public static AirCleanerControlPresenter create(View2 view){
        return new AirCleanerControlPresenter(view);
    }

    public interface View2 {
        void showValue(int value);
        void showResult(SevenDaysPmResult result);
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showName(String name);
        void showFilterExpiry(StringBuilder nearExpireNames, StringBuilder expiredNames);
        void setShared(boolean shared);
        void setVersionUpdateAvailable(boolean available);
        void showDeviceMissing();
        void setLinked(boolean linked);
        void showError(String msg);
        void showLocation(String location);
    }

    public static abstract class Presenter extends BaseTask {

    }
}
