package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

public class ConvertException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new exception with null as its detail message
     */
    ConvertException() {
        super();
    }

    /**
     * Constructs a new exception with the specified detail message
     * 
     * @param message the detail message
     */
    ConvertException(String message) {
        super(message);
    }

    /**
     * Constructs a new exception with the specified detail message and cause
     * 
     * @param message the detail message
     * @param cause the cause
     */
    ConvertException(String message, Throwable cause) {
        super(message, cause);
    }

}
