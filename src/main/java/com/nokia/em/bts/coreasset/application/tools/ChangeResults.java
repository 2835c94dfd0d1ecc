package com.nokia.em.bts.coreasset.application.tools;

public class ChangeResults extends FeedbackResult
{
  private boolean failed = false;

  public ChangeResults() {
    super(null);
  }

  public void setFailed(boolean failed) {
    this.failed = failed;
  }

  @Override
  public boolean isVisible()
  {
    return this.failed;
  }

  /** Adds the outcome of the change (or query) at one target address to the result's text. */
  public synchronized void setAddressResult(String address, boolean ok) {
    String text = address + ": " + (ok ? "done" : "failed");
    setFeedbackText(getFeedbackText() == null ? text : getFeedbackText() + ", " + text);
    if (!ok) {
      setFailed(true);
    }
  }
}
