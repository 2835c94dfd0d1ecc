package com.nokia.em.bts.coreasset.application.tools;

/**
 * Result of an operation that answers with a text.
 */
public class FeedbackResult extends OperationResult {

    private String feedbackText;

    public FeedbackResult(String target) {
        setDetail(target);
    }

    public void setFeedbackText(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    public String getFeedbackText() {
        return feedbackText;
    }

    private boolean executed;
    private String resultInfo;

    /** Whether the target answered the operation. */
    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    /** The target's error code or other information on the outcome; null when there is none. */
    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public boolean hasDetails() {
        return resultInfo != null;
    }

    /** Whether the operation failed on the BTS. */
    public boolean isFailure() {
        return !isVisible();
    }
}
