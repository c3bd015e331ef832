/*
 * Reports whether the nested data flags a holiday or festival; a null data yields false after a
 * printed stack trace.
 */
package com.welbedex.sdk.data.remote.res;

public class CheckHolidayResult extends CommonResult {

    private Data data;

    public boolean isHolidaysOrFestivals() {
        try {
            return data.is_holidays_or_festivals;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private static class Data {
        private boolean is_holidays_or_festivals;
    }
}
