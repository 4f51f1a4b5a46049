/*
 * Response of api2/pm2.5/outside/hour: one map of hour to outdoor PM2.5 value per entry.
 */
package com.pelralia.threefivetwoaircleaner.network.http.parameter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.HashMap;
import java.util.List;

public class GetRecentOutsideHoursPm25Result extends HttpResult {

    private List<HashMap<Integer, Integer>> data;

    public List<HashMap<Integer, Integer>> getData() {
        return data;
    }
}
