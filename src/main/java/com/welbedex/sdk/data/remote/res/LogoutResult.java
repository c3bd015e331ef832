/*
 * Answer to a logout; it adds nothing to CommonResult, and the SDK does not wait for it.
 */
package com.welbedex.sdk.data.remote.res;

public class LogoutResult extends CommonResult {
}
