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

    /** Whether the result carries the BTS's info (the message) beside its feedback. */
    public boolean hasDetails() {
        return getMessage() != null;
    }

    /** Whether the operation ran on the BTS: the BTS was reached. */
    public boolean isCompleted() {
        return isSuccessful();
    }

    /** Whether the operation failed on the BTS. */
    public boolean isFailure() {
        return !isVisible();
    }
}
