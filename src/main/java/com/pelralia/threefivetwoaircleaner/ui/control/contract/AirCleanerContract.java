/*
 * Defines the air cleaner control screen. The presenter side sends power, mode, speed, timer and
 * lock commands and offers refresh and sync calls. View2 receives the running state, mode, name,
 * timer, errors, lock and switch state back. Presenter extends BaseTask, so implementations
 * inherit whatever that base supplies, and create binds an AirCleanerControlPresenter2 to one
 * view.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerControlPresenter2;

/**
 * 空气净化器
 */
public class AirCleanerContract {

    public static AirCleanerControlPresenter2 create(View2 view){
        return new AirCleanerControlPresenter2(view);
    }

    public interface View2 {
        void showMode(int mode);
        /**
         * The running state is delivered together with the connection and power flags in a single
         * call.
         */
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showName(String name);
        /**
         * Hours and minutes arrive as StringBuilder objects rather than as numbers.
         */
        void showTimer(StringBuilder hours, StringBuilder minutes);
        void showError(String msg);
        void showPower(boolean connected);
        void showLock(boolean isOn);
        void showLoading();
        void showSwitch(boolean power);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void bindDevice(RxBaseActivity context);
        public abstract Device getDevice3();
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
