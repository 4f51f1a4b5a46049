/*
 * Fetches a URL, rewritten through RunSetting.url, as a string over HTTP GET and accepts only a
 * 200 response. IOExceptions escape unchecked through sneakyThrow, so callers must catch broadly.
 */
package com.pelralia.droid.net;

import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
    
    private HttpClient client;
    
    public HttpFetcher(){
        client = new DefaultHttpClient();
        HttpParams params = client.getParams();
       //讲参数设置在httpclient之上
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT,5000);
    }
    
    public String fetchString(String url) {
        HttpGet get = new HttpGet(RunSetting.url(url));
        HttpResponse resp;
        try {
            try{
                resp = client.execute(get);
                if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    throw new IOException("http response status code is not 200");
                }
                HttpEntity entity = resp.getEntity();
                return EntityUtils.toString(entity);
            }finally{
                // Shuts down the client's connection manager after every call, even on failure;
                // VersionCheckTask makes a new fetcher for each check.
                client.getConnectionManager().shutdown();
            }
        } catch (IOException e) {
            // The type argument makes the compiler treat the rethrow as unchecked, and writing
            // throw lets the method end without a return.
            throw HttpFetcher.<RuntimeException>sneakyThrow(e);
        }
    }
    
    /**
     * Rethrows a checked exception unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
