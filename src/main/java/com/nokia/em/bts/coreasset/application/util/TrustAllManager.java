/*
 * Wraps the platform's default X509 trust manager, which the constructor looks up once. Each check
 * and the issuer list delegate to it, and a rejected chain surfaces as an unchecked
 * IllegalArgumentException.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

	final SecureConnector outer;

	private final X509TrustManager platformTrustManager;

	TrustAllManager(SecureConnector outer) {
		this.outer = outer;
		this.platformTrustManager = defaultTrustManager();
	}

	/**
	 * A null KeyStore makes the factory use the JVM's default trust store; the first X509 manager
	 * is taken, and a lookup failure or no such manager ends construction with
	 * IllegalStateException.
	 */
	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		try {
			// Callers see IllegalArgumentException with the CertificateException as its cause, not
			// the CertificateException itself.
			platformTrustManager.checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		try {
			platformTrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager.getAcceptedIssuers();
	}

}
