/*
 * Response of api2/filter/list: the filters installed in one device.
 */
package com.pelralia.threefivetwoaircleaner.network.http.filter.model;

import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetFiltersResult extends HttpResult {

    private List<Filter> list;

    public List<Filter> getList() {
        return list;
    }
}
