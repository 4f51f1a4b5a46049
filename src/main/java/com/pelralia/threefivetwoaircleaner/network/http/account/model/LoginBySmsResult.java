/*
 * Holds the response of an SMS login. HttpResult supplies the common envelope, and data carries
 * the session token plus two account flags. Every value stays null or false until its setter runs.
 */
package com.pelralia.threefivetwoaircleaner.network.http.account.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class LoginBySmsResult extends HttpResult {

    private Data data;

    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Payload of the login response. token is its only reference-typed field, so it alone can read
     * null; the two flags read false when never set.
     */
    public static class Data {
        private String token;
        //判断是否设置过密码  true 设置过，false 未设置
        private boolean hasSetPassword;
        //true 设置通知，false 未设置通知
        private boolean push;

        public String getToken() {
            return token;
        }

        public boolean isHasSetPassword() {
            return hasSetPassword;
        }

        public boolean isPush() {
            return push;
        }

        public void setHasSetPassword(boolean hasSetPassword) {
            this.hasSetPassword = hasSetPassword;
        }

        public void setPush(boolean push) {
            this.push = push;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
