/*
 * Response of api2/filter/listFilterCategory: every known filter category.
 */
package com.pelralia.threefivetwoaircleaner.network.http.filter.model;

import com.pelralia.threefivetwoaircleaner.model.FilterCategory;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetFilterCategoryListResult extends HttpResult {

    /**
     * Filled from the "list" key of the response rather than "data". It stays null when that key
     * is absent, so check it before iterating.
     */
    private List<FilterCategory> list;

    public List<FilterCategory> getList() {
        return list;
    }
}
