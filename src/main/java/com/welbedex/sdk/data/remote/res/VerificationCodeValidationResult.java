/*
 * Answer to an SMS code check; only the code and message of CommonResult are read.
 */
package com.welbedex.sdk.data.remote.res;

public class VerificationCodeValidationResult extends CommonResult {
}
