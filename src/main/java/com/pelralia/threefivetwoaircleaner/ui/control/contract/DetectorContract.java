/*
 * Declares the deprecated detector screen: the presenter loads a device by MAC and the PM2.5 rank,
 * syncs state, loads a location and stops polling, and View2 gets a curve, running state,
 * location, single value, share, version-update, missing-device, linkage and device-name updates.
 * create returns a DetectorPresenter tied to the given view.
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
        void showLocation(String location);
        void showValue(int value);
        void setShared(boolean shared);
        void setVersionUpdateAvailable(boolean available);
        void showDeviceMissing();
        void setLinked(boolean linked);
        void setDeviceName(String name);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void loadPm25Rank(RxBaseActivity context);
        public abstract void loadDevice(long mac);
        public abstract void syncState(RxBaseActivity context);
        public abstract void loadLocation(RxBaseActivity context, int locationType);
        public abstract void stopPolling();
    }

}
