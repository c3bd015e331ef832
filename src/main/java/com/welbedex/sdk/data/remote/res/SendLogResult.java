/*
 * Answer to a custom log event; it adds nothing to CommonResult.
 */
package com.welbedex.sdk.data.remote.res;

public class SendLogResult extends CommonResult {
}
