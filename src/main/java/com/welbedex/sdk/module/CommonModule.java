/*
 * Static helpers for tip dialogs and the phone verification-code flow. requestVerificationCode
 * starts a countdown under id EventCenter.COUNTDOWN_REQUEST_CODE before the network call. If the
 * server answers with a code other than Constant.ResponseCode_Success or the call fails, it shows
 * the message, cancels that countdown and sends messageOnCountFinish so listeners see the end
 * early. validateVerificationCode sends msgKeyCode with a Bundle of the phone and code only when
 * the server returns ResponseCode_Success. Both run the input checks first; these show a toast and
 * return false on bad input, so no request is made (a refused phone still sends
 * messageOnCountFinish).
 */
package com.welbedex.sdk.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.VerificationCodeRequestParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeValidationParams;
import com.welbedex.sdk.data.remote.res.VerificationCodeRequestResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeValidationResult;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.ui.components.TipDialogFragment;

public class CommonModule {
    /**
     * Bundle keys that the handler of msgKeyCode reads after a successful validation.
     */
    public static final String KEY_PHONE = "KEY_PHONE";
    public static final String KEY_VERIFICATION_CODE = "KEY_VERIFICATION_CODE";

    public static void showTipDialog(String tip, int msgTypeWhenClose){
        TipDialogFragment.show(SDKInstance.getInstance().getCurrentActivity(), tip, msgTypeWhenClose);
    }

    public static void showTipDialog(int tipResId, int msgTypeWhenClose){
        TipDialogFragment.show(SDKInstance.getInstance().getCurrentActivity(), tipResId, msgTypeWhenClose);
    }

    public static void requestVerificationCode(String phone, Message countDownMessage, Message messageOnCountFinish){
        if(!isPhoneQualified(phone)){
            EventCenter.getInstance().sendMsg(messageOnCountFinish);
            return;
        }
        // Starts before the request is sent and runs for 60 * 1000 ms in steps of 1000 ms, so
        // about 60 ticks of countDownMessage. The id COUNTDOWN_REQUEST_CODE is the one that the
        // failure paths and cancelRequestCodeCountDown cancel.
        EventCenter.getInstance().countDownStart(EventCenter.COUNTDOWN_REQUEST_CODE, 60 * 1000, 1000, countDownMessage, messageOnCountFinish);
        Context context = SDKInstance.getInstance().getAppContext();
        VerificationCodeRequestParams param = new VerificationCodeRequestParams(context);
        param.setPhone(phone);
        ActionCenter.toRequestVerificationCode(param, new ActionCenter.ResultCallback<VerificationCodeRequestResult>() {
            @Override
            public void onSuccess(VerificationCodeRequestResult result) {
                // Any code other than ResponseCode_Success ends the countdown early. Success lets it
                // run to its normal end.
                if(result.getCode() != Constant.ResponseCode_Success){
                    SDKInstance.getInstance().showToast(result.getMessage());
                    EventCenter.getInstance().countDownCancel(EventCenter.COUNTDOWN_REQUEST_CODE);
                    EventCenter.getInstance().sendMsg(messageOnCountFinish);
                }
            }

            @Override
            public void onFailure(String message) {
                SDKInstance.getInstance().showToast(message);
                EventCenter.getInstance().countDownCancel(EventCenter.COUNTDOWN_REQUEST_CODE);
                EventCenter.getInstance().sendMsg(messageOnCountFinish);
            }
        });
    }

    /**
     * Cancels only the countdown. Unlike the failure paths, it does not send messageOnCountFinish.
     */
    public static void cancelRequestCodeCountDown(){
        EventCenter.getInstance().countDownCancel(EventCenter.COUNTDOWN_REQUEST_CODE);
    }

    public static void validateVerificationCode(final String phone, final String verificationCode, final int msgKeyCode){
        if(!isPhoneQualified(phone)){
            return;
        }
        if(!isVerificationCodeQualified(verificationCode)){
            return;
        }
        Context context = SDKInstance.getInstance().getAppContext();
        VerificationCodeValidationParams param = new VerificationCodeValidationParams(context);
        param.setPhone(phone);
        param.setVerificationCode(verificationCode);
        ActionCenter.toValidateVerificationCode(param, new ActionCenter.ResultCallback<VerificationCodeValidationResult>() {
            @Override
            public void onSuccess(VerificationCodeValidationResult result) {
                // On a code other than ResponseCode_Success, only a toast is shown and msgKeyCode is
                // never sent.
                if(result.getCode() != Constant.ResponseCode_Success){
                    SDKInstance.getInstance().showToast(result.getMessage());
                } else{
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_PHONE, phone);
                    bundle.putString(KEY_VERIFICATION_CODE, verificationCode);
                    EventCenter.getInstance().sendMsg(msgKeyCode, bundle);
                }
            }

            @Override
            public void onFailure(String message) {
                SDKInstance.getInstance().showToast(message);
            }
        });
    }

    /**
     * Null or empty input gives the "enter your phone" toast. Otherwise only the length is
     * checked: exactly 11 characters passes whatever they are, so "abcdefghijk" passes and a
     * 10-digit number fails.
     */
    public static boolean isPhoneQualified(String phone){
        if(TextUtils.isEmpty(phone)){
            SDKInstance.getInstance().showToast("请输入您的手机号码");
            return false;
        }
        if(phone.length() != 11){
            SDKInstance.getInstance().showToast("无法识别该手机号码");
            return false;
        }
        return true;
    }

    /**
     * Null or empty fails with a toast. Any non-empty string passes, with no length or digit
     * check.
     */
    public static boolean isVerificationCodeQualified(String code){
        if(TextUtils.isEmpty(code)){
            SDKInstance.getInstance().showToast("请输入您的验证码");
            return false;
        }
        return true;
    }
}
