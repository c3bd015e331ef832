/*
 * Body holding one date string, with none of the common device fields.
 */
package com.welbedex.sdk.data.remote.req;

public class CheckHolidayParams {

    private String date;

    public CheckHolidayParams(String date) {
        this.date = date;
    }
}
