/*
 * Builds the TLS context for the work-server connection. It trusts exactly the server's
 * certificate chain shipped with the app (raw resources root and gs_intermediate_ca). A failure
 * while loading is logged and the context is returned uninitialised, so connections through it
 * fail.
 */
package com.pelralia.threefivetwoaircleaner.codec;

import android.content.Context;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslContextFactory {

    public static SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            Context context = Air352App.getContext();
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            int[] certificates = {R.raw.root, R.raw.gs_intermediate_ca};
            for (int i = 0; i < certificates.length; i++) {
                try (InputStream is = context.getResources().openRawResource(certificates[i])) {
                    Certificate certificate = certificateFactory.generateCertificate(is);
                    trustStore.setCertificateEntry("ca" + i, certificate);
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (Exception e) {
            Log.e("SslContextFactory", String.valueOf(e.getMessage()));
        }
        return sslContext;
    }

}
