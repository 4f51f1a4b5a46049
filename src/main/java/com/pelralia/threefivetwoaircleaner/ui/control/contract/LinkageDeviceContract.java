/*
 * Declares the linkage device screen built by LinkagePresenter2. The presenter loads the device
 * list, loads one entry by caId, deletes by linked device id and switches an entry on or off by
 * its link number. The view shows the list, an empty or add prompt, the count and switch state,
 * and the position or removal of a link number.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.LinkagePresenter2;

import java.util.List;

/**
 * 联动设备
 */
public class LinkageDeviceContract {

    public static LinkagePresenter2 create(View2 view){
        return new LinkagePresenter2(view);
    }

    public interface View2 {
        void showDevices(List<LinkageDevice> linkageDevices);
        void showAdd();
        void showEmpty();
        void hideLoading();
        void showLoading();
        void showSwitch(boolean on);
        void showCount(int size);
        void showRemove(int linkNumber);
        void showPosition(int linkNumber);
    }

    public static abstract class Presenter {
        public abstract void loadDevices(RxBaseActivity context);
        public abstract void loadDevice(long caId);
        public abstract void deleteDevice(final long linkDeviceId);
        public abstract void updateLinkage(RxBaseActivity context, int linkNumber, boolean on);
        public abstract void refresh(RxBaseActivity context);
        public abstract void release();
    }
}
