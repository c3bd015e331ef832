/*
 * Answer to an SMS code request; only the code and message of CommonResult are read.
 */
package com.welbedex.sdk.data.remote.res;

public class VerificationCodeRequestResult extends CommonResult {
}
