/*
 * Unpacks an update check held in a nested data object into typed getters. Each getter reads one
 * field and, when data is null, catches the NullPointerException, prints it, and returns false, 0
 * or "". A field missing from a present data keeps its Java default instead, so the String getters
 * can then return null.
 */
package com.welbedex.sdk.data.remote.res;

public class CheckUpdateResult extends CommonResult {

    private Data data;

    public boolean isUpdate() {
        try {
            return data.update;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Read separately from update; this class does not make force depend on update being true.
     */
    public boolean isForce() {
        try {
            return data.force;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns 0 as the fallback, so a genuine type of 0 cannot be told apart from a null data.
     */
    public int getUpdateType() {
        try {
            return data.update_type;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public String getUpdateTip() {
        try {
            return data.update_tip;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public String getUrl() {
        try {
            return data.url;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public String getPackageName() {
        try {
            return data.package_name;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public int getVersionCode() {
        try {
            return data.version_code;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * The int literal 0 widens to a long fallback.
     */
    public long getReleaseTime() {
        try {
            return data.release_time;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    private class Data {
        private boolean update;
        private boolean force;
        private int update_type;
        private String update_tip;
        private String url;
        private String package_name;
        private int version_code;
        private long release_time;
    }
}
