/*
 * Thin wrappers that send report requests through ActionCenter. reportCommonEvent fires the
 * request and ignores the result, and reportCustomEvent takes no action on either outcome.
 * reportRoleEvent turns the server reply into an SDKObserver callback: status RESULT_SUCCESS on
 * Constant.ResponseCode_Success, and RESULT_FAILURE on any other code or on a network failure.
 */
package com.welbedex.sdk.module;

import android.content.Context;

import com.welbedex.sdk.WelbeDexInnerSDKOrigin;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.CommonEvent2V1Params;
import com.welbedex.sdk.data.remote.req.ReportRoleEventParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.res.ReportRoleEventResult;
import com.welbedex.sdk.data.remote.res.SendLogResult;
import com.welbedex.sdk.internal.SDKObserver;

public class LogModule {

    private boolean sendLog;

    public LogModule() {

    }

    public void reportCommonEvent(Context context, String token, String event, String content) {
        CommonEvent2V1Params params = new CommonEvent2V1Params(context);
        params.setToken(token);
        params.setEvent(event);
        params.setContent(content);
        // A null callback is passed, so the outcome of this report is never observed.
        ActionCenter.toReportCommonEvent(params, null);
    }

    public void reportRoleEvent(ReportRoleEventParams params) {
        ActionCenter.toReportRoleEvent(params, new ActionCenter.ResultCallback<ReportRoleEventResult>() {
            @Override
            public void onSuccess(ReportRoleEventResult result) {
                if (result.getCode() == Constant.ResponseCode_Success) {
                    // The message is the report type followed by a fixed success suffix.
                    SDKObserver.getInstance().onReportRoleEvent(WelbeDexInnerSDKOrigin.RESULT_SUCCESS, params.getReportType() + "上报成功");
                } else {
                    // Joins the code and the server message: code 500 with message "x" gives
                    // "code:500 message:x".
                    SDKObserver.getInstance().onReportRoleEvent(WelbeDexInnerSDKOrigin.RESULT_FAILURE, "code:" + result.getCode() + " message:" + result.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                SDKObserver.getInstance().onReportRoleEvent(WelbeDexInnerSDKOrigin.RESULT_FAILURE, message);
            }
        });
    }


    public void reportCustomEvent(SendLogParams params) {
        ActionCenter.toSendLog(params, new ActionCenter.ResultCallback<SendLogResult>() {
            @Override
            public void onSuccess(SendLogResult sendLogResult) {

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }
}
