/*
 * Converts density-independent pixels to screen pixels with the display's density.
 */
package com.welbedex.sdk.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px，四舍五入。Example: 10 dp at density 3 gives 30 px.
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
