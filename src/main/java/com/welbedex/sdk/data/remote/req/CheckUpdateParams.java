/*
 * Update check body with game key, version code and release time, and no common device fields.
 */
package com.welbedex.sdk.data.remote.req;

public class CheckUpdateParams {

    private String game_key;
    private int version_code;
    private long release_time;

    public CheckUpdateParams(String gameKey, int versionCode, long releaseTime) {
        game_key = gameKey;
        version_code = versionCode;
        release_time = releaseTime;
    }

    /**
     * Leaves game_key null, which Gson omits, and both numbers at 0, which Gson still sends.
     */
    public CheckUpdateParams() {
    }

    public void setGameKey(String gameKey) {
        game_key = gameKey;
    }

    public void setVersionCode(int versionCode) {
        version_code = versionCode;
    }

    public void setReleaseTime(long releaseTime) {
        release_time = releaseTime;
    }
}
