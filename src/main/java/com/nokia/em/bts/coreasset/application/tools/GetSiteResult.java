/*
 * An operation result that also carries the site entry and its loaded configuration, and whose
 * detail is always the site's name instead of any stored detail.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.SoftwareEntry;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;

public class GetSiteResult extends OperationResult
{
    private SoftwareEntry site = null;
    private BtsConfiguration configuration = null;

    public GetSiteResult(SoftwareEntry site, BtsConfiguration configuration)
    {
        this();
        this.site = site;
        this.configuration = configuration;
    }

    public GetSiteResult()
    {
        super();
    }

    public void setSite(SoftwareEntry site)
    {
        this.site = site;
    }

    public SoftwareEntry getSite()
    {
        return site;
    }

    @Override
    public String getDetail()
    {
        // The detail is the site's name, so the site must be non-null before this is called; a
        // detail set through the parent is not returned here.
        return site.getName();
    }

    public void setConfiguration(BtsConfiguration configuration)
    {
        this.configuration = configuration;
    }

    public BtsConfiguration getConfiguration()
    {
        return configuration;
    }
}
