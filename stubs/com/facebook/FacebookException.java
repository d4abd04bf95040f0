package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception; it is also the error a Response carries.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
