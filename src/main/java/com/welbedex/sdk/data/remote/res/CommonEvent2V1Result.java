/*
 * Answer to a common event report; it adds nothing to CommonResult, and the SDK does not wait for it.
 */
package com.welbedex.sdk.data.remote.res;

public class CommonEvent2V1Result extends CommonResult {
}
