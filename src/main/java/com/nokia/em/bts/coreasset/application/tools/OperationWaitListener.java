/*
 * Operation listener that releases a thread waiting on it. Both callbacks set timeout[0] to false
 * and notify under this object's monitor. onFailure also sets returnValue[0] to false, while
 * onSuccess leaves whatever value the caller put there.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.OperationListener;

class OperationWaitListener implements OperationListener
{
  final ToolBase toolBase;
  
  private final Boolean[] timeout;  
  private final boolean[] returnValue;  
  
  OperationWaitListener(ToolBase base, Boolean[] p_timeout, boolean[] p_returnValue)
  {
  	toolBase = base;
    timeout = p_timeout;
    returnValue = p_returnValue;
  }

  /**
   * @see OperationListener#onSuccess()
   */
  public void onSuccess()
  {    
    synchronized( this)
    {
      timeout[0] = false;
      this.notify();
    }
  }

  /**
   * @see OperationListener#onFailure(int)
   */
  public void onFailure(int nErrorCode)
  {

    returnValue[0] = false;
    
    synchronized( this)
    {
      timeout[0] = false;
      this.notify();
    }
  }
  
}
