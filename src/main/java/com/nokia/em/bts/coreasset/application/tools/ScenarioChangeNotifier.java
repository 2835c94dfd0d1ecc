package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.ScenarioLauncher;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEvent;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioListener;

/**
 * Wakes up the threads waiting on the scenario manager whenever the scenario state changes.
 */
class ScenarioChangeNotifier implements HwScenarioListener
{
  final ToolBase toolBase;
  
  private final ScenarioLauncher scenarioManager;
  
  ScenarioChangeNotifier(ToolBase base, final ScenarioLauncher launcher)
  {
  	toolBase = base;
    scenarioManager = launcher;
  }
  

  /**************************************************************************************************
   ***************************** HwScenarioListener callbacks implementation ************************
   **************************************************************************************************/
  /**
   * onIdle() - IDLE status
   */
  public void onIdle()
  {  }
  
  /**
   * onDone() - Done
   */
  public void onDone()
  {
    synchronized (scenarioManager)
    {
      scenarioManager.notifyAll();
    }  }
  
  /**
   * onAbort() - Abort
   */
  public void onAbort()
  {
    synchronized (scenarioManager)
    {
      scenarioManager.notifyAll();
    }  
  }
  
  /**
   * onEventChanged() - Current event changed
   */
  public void onEventChanged(HwEvent event)
  {
    synchronized (scenarioManager)
    {
      scenarioManager.notifyAll();
    }  }
  
  
  /**
   * onStatusChanged() - Current status changed 
   */
  public void onStatusChanged(HwScenarioListener.Status status)
  {
    synchronized (scenarioManager)
    {
      scenarioManager.notifyAll();
    }  
  }
}
