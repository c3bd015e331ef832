/*
 * Thrown when a value is asked for before the SDK has loaded it, e.g. getGameDiyParam before
 * onInitSuccess.
 */
package com.welbedex.usdk.exception;

public class CXNotInitException extends Exception {

    public CXNotInitException(String message) {
        super(message);
    }
}
