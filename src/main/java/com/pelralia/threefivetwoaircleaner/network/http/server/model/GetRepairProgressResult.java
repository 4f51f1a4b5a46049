/*
 * Response of api2/service/faultRepairProgress: the dated state changes of one fault repair.
 */
package com.pelralia.threefivetwoaircleaner.network.http.server.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetRepairProgressResult extends HttpResult {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One state change of the repair: state is an int code and date is kept as the server's
     * string, unparsed. The entries keep the order of the JSON array.
     */
    public static class Data {
        private int state;
        private String date;

        public int getState() {
            return state;
        }

        public String getDate() {
            return date;
        }
    }
}
