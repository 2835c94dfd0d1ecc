package com.nokia.em.bts.coreasset.application.tools;

/**
 * Result of the remote server: the client sessions it served, each with its address and length.
 */
public class RemoteResults extends FeedbackResult {

    public RemoteResults() {
        super(null);
    }

    public void addSession(String remoteAddress, String duration) {
        String session = remoteAddress + " " + duration;
        setFeedbackText(getFeedbackText() == null ? session : getFeedbackText() + ", " + session);
    }
}
