/*
 * Site listener that copies the configuration manager's site into slot 0 of a shared array and
 * wakes one thread waiting on toolBase.configurationManager's monitor. onCompleted wakes the
 * waiter without writing the slot, so after that callback the waiter finds whatever slot 0 already
 * held.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.SiteListener;

/**
 * Site listener which wakes up the thread waiting on the configuration manager.
 */
class SiteReadyListener extends SiteListener
{
  final ToolBase toolBase;
  
  private final BtsConfiguration[] site;
  
  SiteReadyListener(ToolBase base, BtsConfiguration[]  site)
  {
    toolBase = base;
    this.site = site;
  }
  
  /* (non-Javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.SiteListener#onSiteReady()
   */
  @SuppressWarnings("synthetic-access")
  @Override
  public void onSiteReady()
  {
    // The site is read before notifying, so the waiter finds slot 0 filled when it wakes.
    site[0] = toolBase.configurationManager.getSite();
    
    synchronized (toolBase.configurationManager)
    {
      toolBase.configurationManager.notify();
    }
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.coreasset.configuration.SiteListener#onCompleted()
   */
  @SuppressWarnings("synthetic-access")
  @Override
  public void onCompleted()
  {
    // The lock is the configuration manager itself, the same object the waiting thread must wait
    // on.
    synchronized (toolBase.configurationManager)
    {
      toolBase.configurationManager.notify();
    }
  }
}
