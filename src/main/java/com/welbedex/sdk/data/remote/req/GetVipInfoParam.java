/*
 * Map body whose setters store account and token under fixed keys. A repeated call replaces the
 * earlier value.
 */
package com.welbedex.sdk.data.remote.req;

import java.util.HashMap;

public class GetVipInfoParam extends HashMap<String, String> {

    public void setGameAccount(String gameAccount) {
        put("gameAccount", gameAccount);
    }

    public void setGameAccountToken(String gameAccountToken) {
        put("gameAccountToken", gameAccountToken);
    }
}
