/*
 * Response of api2/pm2.5/outside/day: one map of day to outdoor PM2.5 value per entry.
 */
package com.pelralia.threefivetwoaircleaner.network.http.parameter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.HashMap;
import java.util.List;

public class GetRecentOutsideDaysPm25Result extends HttpResult {

    private List<HashMap<Integer, Float>> data;

    public List<HashMap<Integer, Float>> getData() {
        return data;
    }
}
