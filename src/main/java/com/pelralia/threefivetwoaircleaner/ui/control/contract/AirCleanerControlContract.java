/*
 * Another air cleaner control screen, built by AirCleanerPresenter. The presenter binds a device,
 * reads state, sends power, mode, speed, timer and lock commands, and refreshes or syncs. View2
 * shows mode, state, name, results, errors, power, lock, loading and busy. Unlike the other air
 * cleaner variants, its view has no showTimer and adds showResult and showBusy.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseTask;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.data.AirCleanerRunningState;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.AirCleanerPresenter;

/**
 * 空气净化器
 */
public class AirCleanerControlContract {

    public static AirCleanerPresenter create(View2 view){
        return new AirCleanerPresenter(view);
    }

    public interface View2 {
        void showMode(int mode);
        void showState(AirCleanerRunningState state, boolean connected, boolean power);
        void showName(String name);
        void showResult(String msg, boolean isEdited);
        void showError(String msg);
        void showPower(boolean connected);
        void showLock(boolean isOn);
        void showLoading();
        void showBusy(boolean refresh);
    }

    public static abstract class Presenter extends BaseTask {
        public abstract void bindDevice(RxBaseActivity context);
        /**
         * getState returns void, so the caller gets no value back from it.
         */
        public abstract void getState();
        public abstract Device getDevice2();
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
