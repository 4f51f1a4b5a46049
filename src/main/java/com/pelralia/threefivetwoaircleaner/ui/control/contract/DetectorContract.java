/*
 * Declares the deprecated detector screen: the presenter binds a device, loads history by device
 * id, syncs state and sets a mode, and View2 gets a curve, running state, name, single value,
 * power, lock, loading, busy and error updates. create returns a DetectorPresenter tied to the
 * given view.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.DetectorRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.DetectorPresenter;

/**
 * 探测器
 */
@Deprecated
public class DetectorContract {

    public static DetectorPresenter create(View2 view){
        return new DetectorPresenter(view);
    }

    public interface View2 {
        /**
         * The curve is drawn from a colour int and an array of float values.
         */
        void showCurve(int color, float[] floatValue);
        void showState(DetectorRunningState state);
        void showName(String name);
        void showValue(int value);
        void showPower(boolean connected);
        void showLock(boolean isOn);
        void showLoading();
        void showBusy(boolean refresh);
        void showError(String msg);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void bindDevice(RxBaseActivity context);
        public abstract void loadHistory(long deviceId);
        public abstract void syncState(RxBaseActivity context);
        public abstract void setMode(RxBaseActivity context, int mode);
        public abstract void refresh();
    }

}
