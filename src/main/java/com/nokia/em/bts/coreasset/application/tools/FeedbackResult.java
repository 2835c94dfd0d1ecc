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
}
