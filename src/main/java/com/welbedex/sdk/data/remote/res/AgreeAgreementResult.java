/*
 * Response whose nested data object has no fields, so nothing beyond CommonResult is read.
 */
package com.welbedex.sdk.data.remote.res;

/**
 * 同意协议
 */
public class AgreeAgreementResult extends CommonResult {

    private Data data;

    private static class Data {

    }
}
