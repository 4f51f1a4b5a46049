/*
 * Response of api2/share/getShareList: the users a device is shared with.
 */
package com.pelralia.threefivetwoaircleaner.network.http.device.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetSharesResult extends HttpResult {

    /**
     * Holds one entry per user the device is shared with. It is null, not an empty list, when the
     * response carries no "data" array.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Read as a long and left at 0 when the server omits it; userId is kept as a string, not a
         * number.
         */
        private long acceptShareTime;
        private String nickName;
        private String imageName;
        private String userId;

        public long getAcceptShareTime() {
            return acceptShareTime;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImageName() {
            return imageName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
