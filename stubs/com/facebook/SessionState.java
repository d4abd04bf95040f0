package com.facebook;

/**
 * Stand-in for the Facebook SDK's session states: those the stand-in's Session passes through.
 */
public enum SessionState {
    /**
     * Lacks the SDK's OPENING and CREATED_TOKEN_LOADED.
     */
    CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
