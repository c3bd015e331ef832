/*
 * Init body carrying exactly the common fields, with nothing added.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class InitParams extends CommonParams {

    public InitParams(Context context) {
        super(context);
    }
}
