package com.nokia.em.bts.coreasset.application.util;

/**
 * The secure connection whose trust manager is TrustAllManager.
 */
public class SecureConnector {
}
