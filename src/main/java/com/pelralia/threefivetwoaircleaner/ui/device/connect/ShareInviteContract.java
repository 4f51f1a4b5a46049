/*
 * Pairs a share-invite view, which shows the start, finish and sent states, with a callback that
 * invites a phone number to share the device with the given MAC.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.connect;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.connect.presenter.ShareInvitePresenter;

public class ShareInviteContract {
    public interface ShareInviteView{
        void onInviteStart();
        void onInviteFinish();
        void onInviteSent(boolean success);
    }

    public static ShareInvitePresenter create(ShareInviteView view){
        return new ShareInvitePresenter(view);
    }

    public interface ShareInviteCallback{
        void invite(RxBaseActivity activity, long mac, String phone);
    }
}
