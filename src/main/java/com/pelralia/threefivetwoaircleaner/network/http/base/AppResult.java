/*
 * Response carrying an app url and a version string on top of HttpResult's common fields.
 */
package com.pelralia.threefivetwoaircleaner.network.http.base;

public class AppResult extends HttpResult {

    private String url;
    private String version;

    public String getUrl() {
        return url;
    }
    public String getVersion() {
        return version;
    }

}
