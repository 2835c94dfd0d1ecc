/*
 * Trust manager whose client and server checks return without looking at the certificate chain or
 * auth type, so every presented certificate passes; it reports its accepted issuers as null.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 
 * Accept all https certificates
 */
class AcceptAllTrustManager implements X509TrustManager
{
  final ToolBase toolBase;
  
  AcceptAllTrustManager(ToolBase base) { toolBase = base; }
  
  public void checkClientTrusted(java.security.cert.X509Certificate[] aCert, String sAuthType)
  {}
  
  public void checkServerTrusted(java.security.cert.X509Certificate[] aCert, String sAuthType)
  {}
  
  public X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
