/*
 * Fields every server response carries: a result code, where 200 means success, and a message to
 * show the user. Each endpoint's result extends it and adds its own data; this class declares no
 * data field, so the subclasses' own data fields stay the only ones Gson fills.
 */
package com.welbedex.sdk.data.remote.res;

public class CommonResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
