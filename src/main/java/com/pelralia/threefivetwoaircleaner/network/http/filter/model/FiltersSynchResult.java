/*
 * Response of api2/filter/checkMacAddress: whether the device's filters are synchronised.
 */
package com.pelralia.threefivetwoaircleaner.network.http.filter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class FiltersSynchResult extends HttpResult {

    private boolean synchro;

    public boolean isSynchro() {
        return synchro;
    }
}
