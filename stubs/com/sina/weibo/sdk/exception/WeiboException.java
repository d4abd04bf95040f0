package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's exception: the error a sign-in or a request ended with.
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
