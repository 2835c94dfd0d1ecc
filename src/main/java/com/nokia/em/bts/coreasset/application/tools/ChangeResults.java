package com.nokia.em.bts.coreasset.application.tools;

public class ChangeResults extends OperationResult
{
  private boolean failed = false;

  public void setFailed(boolean failed) {
    this.failed = failed;
  }

  @Override
  public boolean isVisible()
  {
    return this.failed;
  }
}
