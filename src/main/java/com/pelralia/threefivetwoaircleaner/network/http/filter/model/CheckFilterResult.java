/*
 * Response of api2/filter/check: the time a filter has already been used.
 */
package com.pelralia.threefivetwoaircleaner.network.http.filter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class CheckFilterResult extends HttpResult {

    private int usedTime;

    public int getUsedTime() {
        return usedTime;
    }
}
