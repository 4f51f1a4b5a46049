/*
 * Builds a TLS SSLContext whose trust managers come only from a BKS keystore bundled as the raw
 * truststore resource. No client key managers are set, and the default random source is used.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.R;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslContextFactory {
    
    MyApplication application = MyApplication.getInstance();
    /**
     * Holds the context from the latest call; each call to buildSslContext creates a new one.
     */
    SSLContext sslContext;
    
    public SSLContext buildSslContext(){
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            KeyStore trustStore = KeyStore.getInstance("BKS");
            InputStream is = application.getResources().openRawResource(R.raw.truststore);
            try {
                trustStore.load(is, "changeit".toCharArray());
            } finally {
                // Closed in finally so that the resource stream is released even when load fails.
                is.close();
            }
            trustManagerFactory.init(trustStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (Exception e){
            Log.e("SslContextFactory", e.getMessage());
        }
        return sslContext;
    }
    
}
