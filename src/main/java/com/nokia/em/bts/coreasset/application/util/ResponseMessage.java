package com.nokia.em.bts.coreasset.application.util;

/**
 * The error of a remote tool message: a status code and its text.
 */
public class ResponseMessage {

    private final int code;
    private final String message;

    public ResponseMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
