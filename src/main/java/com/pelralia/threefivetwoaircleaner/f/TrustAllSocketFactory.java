/*
 * Extends the Apache HttpClient SSLSocketFactory so that sockets come from its own TLS SSLContext,
 * whose only trust manager is a TrustAllManager deferring to the platform trust store. Layered
 * sockets are also checked with the inherited hostname verifier before they are returned.
 */
package com.pelralia.threefivetwoaircleaner.f;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory  extends SSLSocketFactory {  
    /**
     * Field initializers run after super(keyStore) and before the constructor body, so sslContext
     * exists when the constructor initializes it; the null key managers and random source let the
     * installed providers supply defaults.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS"); 
    public TrustAllSocketFactory(KeyStore keyStore)  
            throws NoSuchAlgorithmException, KeyManagementException,  
            KeyStoreException, UnrecoverableKeyException {  
        super(keyStore);  
          
        TrustAllManager trustAllManager = new TrustAllManager(this);  
        sslContext.init(null, new TrustManager[] { trustAllManager }, null);  
          
    }  
  
    @Override  
    public Socket createSocket() throws IOException {  
        return sslContext.getSocketFactory().createSocket();  
    }  
  
    @Override  
    public Socket createSocket(Socket socket, String host, int port,  
            boolean autoClose) throws IOException {  
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws when the host name does not match the peer certificate, so a mismatched
        // socket never reaches the caller.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;  
    }   
}
