/*
 * Common envelope of every api2 response: a success flag and the server's error message. Every
 * result model extends it; GsonResponseBodyConverter reads it first to decide success.
 */
package com.pelralia.threefivetwoaircleaner.network.http.base;

public class HttpResult {

    private boolean success;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "HttpResult{success=" + success + ", errorMsg='" + errorMsg + "'}";
    }
}
