/*
 * Declares the linkage device list built by LinkageDevicePresenter. The presenter loads devices
 * for a caId, switches one device on or off, syncs and refreshes. The view shows the list, empty
 * or add state, a count, a position, a menu and loading indicators.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.model.LinkageDevice;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.LinkageDevicePresenter;

import java.util.List;

public class LinkageDeviceListContract {

    public static LinkageDevicePresenter create(View2 view){
        return new LinkageDevicePresenter(view);
    }

    public interface View2 {
        void showDevices(List<LinkageDevice> list);
        void showEmpty();
        void showCount(int count);
        void showAdd();
        void hideLoading();
        void showPosition(int position);
        void showMenu();
        void showLoading();
    }

    public static abstract class Presenter {
        public abstract void loadDevices(long caId);
        /**
         * The checked flag is passed together with the LinkageDevice it applies to.
         */
        public abstract void updateDevice(RxBaseActivity context, LinkageDevice linkageDevice, boolean isChecked);
        public abstract void sync(RxBaseActivity context);
        public abstract void refresh(RxBaseActivity context);
        public abstract void release();
    }

}
