/*
 * Holds the outcome of a software update as independent flags (success, restart required, aborted,
 * in progress) plus a second message, details text and a version id, each set only through its own
 * setter.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class SWUpdateResults extends OperationResult {
    
    /**
     * Defaults to true, so a new result counts as successful until setSuccess(false) is called.
     */
    private boolean success = true;
    private boolean restartRequired = false;
    private boolean aborted = false;
    private String message2;
    private String details;

    public SWUpdateResults(final String detail) {
        // Goes to the inherited setDetail; the details field below stays null until setDetails is
        // called.
        setDetail(detail);
    }

    public void setSuccess(final boolean _success) {
    	success = _success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setRestartRequired(final boolean _restart) {
    	restartRequired = _restart;
    }
    
    public boolean isRestartRequired() {
        return restartRequired;
    }
    
    public void setAborted(final boolean _aborted) {
    	aborted = _aborted;
    }
    
    public boolean isAborted() {
        return aborted;
    }

    // Visibility follows the success flag
    @Override
    public boolean isVisible()
    {
        // A failed result stays hidden even when the superclass would show it.
        return success && super.isVisible();
    }
    
    public void setMessage2(String message) {
    	message2 = message;
    }
    
    public String getMessage2() {
    	return message2;
    }
    
    public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
    

    private String versionId;
    /**
     * Defaults to false and is never changed by the success or aborted setters.
     */
    private boolean inProgress;

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionId() {
        return versionId;
    }

    /** The BTS goes on activating the new SW after the transfer. */
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
