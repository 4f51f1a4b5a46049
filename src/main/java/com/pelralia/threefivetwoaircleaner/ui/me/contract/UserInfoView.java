/*
 * View side of the user-info screen: it has a loading indicator, shows the loaded profile, and has
 * an error state.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.contract;

import com.pelralia.threefivetwoaircleaner.ui.me.data.UserInfo;

public interface UserInfoView {
    void hideLoading();
    void showLoading();
    void showUserInfo(UserInfo userInfo);
    void showError();
}
