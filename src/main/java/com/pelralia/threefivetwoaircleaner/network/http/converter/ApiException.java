/*
 * Error raised when the server answers with success=false; the message is the server's errorMsg.
 */
package com.pelralia.threefivetwoaircleaner.network.http.converter;

public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
