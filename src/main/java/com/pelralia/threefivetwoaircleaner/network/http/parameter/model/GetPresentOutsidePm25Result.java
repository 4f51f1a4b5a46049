/*
 * Response of api2/pm2.5/outside/last: the latest outdoor PM2.5 value.
 */
package com.pelralia.threefivetwoaircleaner.network.http.parameter.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

public class GetPresentOutsidePm25Result extends HttpResult {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Wraps the single value under "data". pm25 is an int that reads 0 when the server omits it,
     * which callers cannot tell apart from a real reading of 0.
     */
    public static class Data {
        private int pm25;

        public int getPm25() {
            return pm25;
        }
    }
}
