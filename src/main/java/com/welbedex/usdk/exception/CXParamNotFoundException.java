/*
 * Thrown when a requested game parameter is not in the loaded parameter map.
 */
package com.welbedex.usdk.exception;

public class CXParamNotFoundException extends Exception {

    public CXParamNotFoundException(String message) {
        super(message);
    }
}
