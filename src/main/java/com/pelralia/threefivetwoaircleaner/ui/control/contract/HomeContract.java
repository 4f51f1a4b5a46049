/*
 * Small pairing whose factory builds a MachineOnOffPresenter; the view only reports a missing
 * device and shows a status, and Listener declares no methods.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.control.presenter.MachineOnOffPresenter;

public class HomeContract {

    public static MachineOnOffPresenter create(View2 view){
        return new MachineOnOffPresenter(view);
    }

    public interface View2 {
        void showDeviceMissing();
        void showStatus();
    }

    public interface Listener {

    }

}
