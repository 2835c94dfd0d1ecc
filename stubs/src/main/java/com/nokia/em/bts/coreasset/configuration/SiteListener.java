/*
 * Stand-in for the BTS configuration model's site listener.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class SiteListener {

    /** The site's configuration is read. */
    public void onSiteReady() {
    }

    /** Reading has ended, with or without a site. */
    public void onCompleted() {
    }
}
