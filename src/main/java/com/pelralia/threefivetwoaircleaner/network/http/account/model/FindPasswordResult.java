/*
 * Response of api2/user/findPassword: the token to use for setting the new password.
 */
package com.pelralia.threefivetwoaircleaner.network.http.account.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class FindPasswordResult extends HttpResult {

    private String token;

    public String getToken() {
        return token;
    }
}
