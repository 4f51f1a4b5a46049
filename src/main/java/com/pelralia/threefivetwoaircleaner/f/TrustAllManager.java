/*
 * Implements X509TrustManager by forwarding client checks, server checks and the accepted-issuer
 * list to the platform's default X509 trust manager. The constructor builds a TrustManagerFactory
 * for the default algorithm, initializes it with a null KeyStore so it uses the system trust
 * store, and keeps the X509TrustManager it returns. The factory passed in is stored, but none of
 * these methods use it.
 */
package com.pelralia.threefivetwoaircleaner.f;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {  
	
	final  TrustAllSocketFactory factory;

	// platform trust manager that performs the actual certificate checks
	private final X509TrustManager defaultTrustManager;
    
    TrustAllManager(TrustAllSocketFactory factory)
            throws NoSuchAlgorithmException, KeyStoreException { 
    	this.factory = factory;
    	TrustManagerFactory trustManagerFactory = TrustManagerFactory
    			.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    	trustManagerFactory.init((KeyStore) null);
    	// Only the first X509TrustManager is kept; throwing KeyStoreException when none exists
    	// means no instance is ever built without a delegate.
    	X509TrustManager found = null;
    	for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
    		if (manager instanceof X509TrustManager) {
    			found = (X509TrustManager) manager;
    			break;
    		}
    	}
    	if (found == null) {
    		throw new KeyStoreException("No X509TrustManager available");
    	}
    	this.defaultTrustManager = found;
	}
    
    public void checkClientTrusted(X509Certificate[] chain, String authType)  
            throws CertificateException {  
        defaultTrustManager.checkClientTrusted(chain, authType);  
    }  

    public void checkServerTrusted(X509Certificate[] chain, String authType)  
            throws CertificateException {  
        defaultTrustManager.checkServerTrusted(chain, authType);  
    }  

    public X509Certificate[] getAcceptedIssuers() {  
        return defaultTrustManager.getAcceptedIssuers();  
    }  

}
