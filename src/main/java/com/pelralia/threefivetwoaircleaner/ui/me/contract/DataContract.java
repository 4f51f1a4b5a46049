/*
 * Defines a small contract: the view only shows or hides progress, and the presenter loads data
 * and has an onDestroy hook for the screen to call.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.presenter.McuUpgradePresenter;

public class DataContract {

    public interface DataView {
        void setProgressVisible(boolean visible);
    }
    public interface DataPresenter {
        void loadData(RxBaseActivity activity);
        void onDestroy();
    }
    /**
     * Returns an McuUpgradePresenter bound to the given view.
     */
    public static McuUpgradePresenter createPresenter(DataView view){
        return new McuUpgradePresenter(view);
    }
}
