/*
 * Response of api2/user/getUserInfo: the account's profile, stored by SpStore.storeByGetUserInfo.
 */
package com.pelralia.threefivetwoaircleaner.network.http.account.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class GetUserInfoResult extends HttpResult {

    /**
     * Stays null when the response JSON has no "data" object, so check it before reading any
     * profile field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Profile fields are filled from the JSON keys of the same names. sex and age are ints, so
     * they read 0 when the server omits them, while the string fields read null. A stored value of
     * 0 therefore cannot be told apart from a missing one.
     */
    public static class Data {
        private String phone;
        private String email;
        private String imageName;
        private String nickName;
        private int sex;
        private String job;
        private int age;
        private String address;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getImageName() {
            return imageName;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSex() {
            return sex;
        }

        public String getJob() {
            return job;
        }

        public int getAge() {
            return age;
        }

        public String getAddress() {
            return address;
        }
    }
}
