/*
 * Returns the age flag from the nested data, or false with a printed stack trace when data is
 * null.
 */
package com.welbedex.sdk.data.remote.res;

public class ReportRoleEventResult extends CommonResult {

    private Data data;

    public boolean isAge() {
        try {
            return data.age;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private class Data {
        private boolean age;
    }
}
