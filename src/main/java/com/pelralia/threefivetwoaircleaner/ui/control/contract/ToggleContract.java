/*
 * Minimal on/off pairing: the presenter toggles something for a caId and the view shows the
 * resulting boolean state, with create building a LinkagePresenter.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.presenter.LinkagePresenter;

public class ToggleContract {

    public static LinkagePresenter create(View2 view){
        return new LinkagePresenter(view);
    }

    public interface View2 {
        void showState(boolean on);
    }

    public static abstract class Presenter {
        public abstract void toggle(RxBaseActivity context, long caId);
    }
}
