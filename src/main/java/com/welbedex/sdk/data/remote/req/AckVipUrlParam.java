/*
 * Request body sent as a JSON object holding one game account token key.
 */
package com.welbedex.sdk.data.remote.req;

import java.util.HashMap;

public class AckVipUrlParam extends HashMap<String, String> {

    public void setGameAccountToken(String gameAccountToken) {
        put("gameAccountToken", gameAccountToken);
    }
}
