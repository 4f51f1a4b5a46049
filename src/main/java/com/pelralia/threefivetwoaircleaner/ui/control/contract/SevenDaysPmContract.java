/*
 * Declares a seven-day PM screen whose create builds an X50MainPresenter; Presenter extends
 * BaseTask but declares no methods of its own. View2 receives a current value, a
 * SevenDaysPmResult, the running state with connection and power flags, a name, an int range, and
 * messages flagged as error or not. It also gets a maximum, a warning, and power, lock, loading
 * and busy updates.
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
        void showName(String name);
        void showRange(int start, int end);
        void showMessage(String msg, boolean isError);
        void showPower(boolean connected);
        void showLock(boolean isOn);
        void showLoading();
        void showError(String msg);
        void showBusy(boolean refresh);
        void showMax(int max);
        void showWarning();
    }

    public static abstract class Presenter extends BaseTask {

    }
}
