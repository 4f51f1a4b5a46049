/*
 * Presenter side of the user-info screen: it loads the profile and saves an edited UserInfo, with
 * the activity supplied on each call.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.data.UserInfo;

public interface UserInfoPresenter {
    void loadUserInfo(RxBaseActivity activity);
    void saveUserInfo(RxBaseActivity activity, UserInfo userInfo);
}
