/*
 * Mirrors the air cleaner control screen for a status screen built by G30MainPresenter. The
 * presenter sends power, mode, speed, timer and lock commands and can refresh or sync. View2
 * displays mode, state, name, timer, errors, power, lock and loading. Unlike the control variant
 * it has showOffline instead of a switch callback.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.G30MainPresenter;

public class AirCleanerStatusContract {

    public static G30MainPresenter create(View2 view){
        return new G30MainPresenter(view);
    }

    public interface View2 {
        void showMode(int mode);
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showName(String name);
        void showTimer(StringBuilder hours, StringBuilder minutes);
        void showError(String msg);
        void showPower(boolean connected);
        void showLock(boolean isOn);
        void showLoading();
        /**
         * A separate callback for the offline case, apart from the connected flag passed to
         * showState and showPower.
         */
        void showOffline();
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void bindDevice(RxBaseActivity context);
        public abstract Device getDevice5();
        public abstract void togglePower(boolean on);
        public abstract void changeMode(RxBaseActivity context, int mode);
        public abstract void setSpeed(int speed);
        public abstract void setTimer(long minute);
        public abstract void setMode(int type);
        public abstract void setLock(boolean bool);
        public abstract void refresh(RxBaseActivity context);
        public abstract void sync(RxBaseActivity context);
    }
}
