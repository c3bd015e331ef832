/*
 * Answers an update flow with fixed values: both flag methods always return false, and
 * version-check data is a one-field JSON object passed synchronously to a caller-supplied
 * callback.
 */
package com.dradenor.update;

import org.json.JSONException;
import org.json.JSONObject;

public class DradeNorUpdater {

    /**
     * 是否重定向内部 ID。
     *
     * @return true 重定向；false 不重定向
     */
    public boolean IsRedirectInternalId() {
        return false;
    }

    /**
     * 获取版本检查数据，通过回调返回 JSON 字符串：
     * {
     * "channel" : "hykb"
     * }
     *
     * @param callback 接收 JSON 字符串的回调
     */
    public void getVersionCheckData(IGetCheckVersionDataCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", "hykb");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Runs the callback on the caller's thread before returning, passing the text
        // {"channel":"hykb"}; a null callback throws NullPointerException here.
        callback.onGetCheckVersionData(jsonObject.toString());
    }



    /**
     * 是否为资源更新调试模式
     *
     * @return true 资源更新调试模式；false 非资源更新调试模式
     */
    public boolean IsDebugResourceUpdate() {
        return false;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface IGetCheckVersionDataCallback {
        void onGetCheckVersionData(String jsonData);
    }
}
