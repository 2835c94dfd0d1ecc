package com.nokia.em.bts.coreasset.application.tools;

/**
 * Result of a tool operation.
 */
public class OperationResult {

    // tells whether the result is visible
    protected boolean visible = true;
    
    // can be put false, if getting this result should not be retried
    protected boolean retryable = true;
    // can be used to tell if result type is warning or error
    protected boolean warned = false;
    
    // can be used to tell if result represents a success
    protected boolean successful = true;
    
    private String message;    // result message
    private String detail;    // result detail text

    private int statusCode = 0;
    
    public static int resultCode;

    /**
     * Sets the result success or failed.
     * 
     * @param successful succesful or failed
     */
    public void setSuccessful(final boolean successful) {
        this.successful = successful;
    }
    
    /**
     * Gets the result success or failed.
     * 
     * @return result success or failed
     */
    public boolean isSuccessful() {
        return successful;
    }
    
    /**
     * Get retryable.
     * 
     * @return retryable or not.
     */
    public boolean isRetryable() {
        return retryable;
    }
    
    /**
     * Set retryable.
     * 
     * @param retry  is true or false.
     */
    public void setRetryable(boolean retry) {
        this.retryable  = retry;
    }
    
    /**
     * Get warned.
     * 
     * @return warned
     */
    public boolean isWarned() {
        return warned;
    }
    
    /**
     * Set warned.
     * 
     * @param warning true or false.
     */
    public void setWarned(boolean warning) {
        this.warned  = warning;
    }
    
    /** Get visible.
     * @return visible or not
     */
    public boolean isVisible() {
        return visible;
    }
    /** Set visible.
     * @param visibility is set.
     */
    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }

    /**
     * @param message
     *            set result message
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * @return result message text
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param detail
     *            set result detail text
     */
    public void setDetail(final String detail) {
        this.detail = detail;
    }

    /**
     * @return result detail text
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Get the status code.
     * 
     * @return  error status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Set the status code.
     * 
     * @param statusCode  error status code.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
