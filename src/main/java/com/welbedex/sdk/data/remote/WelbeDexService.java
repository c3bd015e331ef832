/*
 * Declares the SDK's HTTP API as a Retrofit interface. Each method maps one POST path, and the
 * Gson converter that ServiceGenerator installs turns the method's argument into the JSON request
 * body. Callers get an implementation from ServiceGenerator.createService and build a request
 * object from the req package. They then execute or enqueue the returned Call and read the parsed
 * result type. A Call runs only once, so clone it to retry. Most paths sit under app/sdk/v1, while
 * the VIP, customer service, update and billboard paths sit at the root of the base URL.
 */
package com.welbedex.sdk.data.remote;

import com.welbedex.sdk.data.remote.req.AckVipUrlParam;
import com.welbedex.sdk.data.remote.req.AgreeAgreementParams;
import com.welbedex.sdk.data.remote.req.BindPhoneParams;
import com.welbedex.sdk.data.remote.req.CheckHolidayParams;
import com.welbedex.sdk.data.remote.req.CheckUpdateParams;
import com.welbedex.sdk.data.remote.req.CommonEvent2V1Params;
import com.welbedex.sdk.data.remote.req.GetBillboardsParams;
import com.welbedex.sdk.data.remote.req.GetNewQuestionUrlParam;
import com.welbedex.sdk.data.remote.req.GetUserInfoParams;
import com.welbedex.sdk.data.remote.req.GetVipInfoParam;
import com.welbedex.sdk.data.remote.req.InitParams;
import com.welbedex.sdk.data.remote.req.LoginParams;
import com.welbedex.sdk.data.remote.req.LogoutParams;
import com.welbedex.sdk.data.remote.req.PaymentCheckParams;
import com.welbedex.sdk.data.remote.req.PaymentParams;
import com.welbedex.sdk.data.remote.req.RealNameVerifyParams;
import com.welbedex.sdk.data.remote.req.RegisterParams;
import com.welbedex.sdk.data.remote.req.ReportRoleEventParams;
import com.welbedex.sdk.data.remote.req.ResetPasswordParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.req.SpeedLoginParams;
import com.welbedex.sdk.data.remote.req.TokenParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeRequestParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeValidationParams;
import com.welbedex.sdk.data.remote.res.AckVipUrlResult;
import com.welbedex.sdk.data.remote.res.AgreeAgreementResult;
import com.welbedex.sdk.data.remote.res.BindPhoneResult;
import com.welbedex.sdk.data.remote.res.CheckAgreementUpdatedResult;
import com.welbedex.sdk.data.remote.res.CheckHolidayResult;
import com.welbedex.sdk.data.remote.res.CheckUpdateResult;
import com.welbedex.sdk.data.remote.res.CommonEvent2V1Result;
import com.welbedex.sdk.data.remote.res.GetBillboardsResult;
import com.welbedex.sdk.data.remote.res.GetNewQuestionUrlResult;
import com.welbedex.sdk.data.remote.res.GetVipInfoResult;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.data.remote.res.LoginResult;
import com.welbedex.sdk.data.remote.res.LogoutResult;
import com.welbedex.sdk.data.remote.res.PaymentCheckResult;
import com.welbedex.sdk.data.remote.res.PreOrderResult;
import com.welbedex.sdk.data.remote.res.RealNameVerifyResult;
import com.welbedex.sdk.data.remote.res.RegisterResult;
import com.welbedex.sdk.data.remote.res.ReportRoleEventResult;
import com.welbedex.sdk.data.remote.res.ResetPasswordResult;
import com.welbedex.sdk.data.remote.res.SendLogResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeRequestResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeValidationResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing it.
 */
public interface WelbeDexService {

    /**
     * The body carries only the CommonParams device and app fields, because InitParams adds none.
     */
    @POST("app/sdk/v1/init")
    Call<InitResult> doInit(@Body InitParams params);

    @POST("app/sdk/v1/phonevcode")
    Call<VerificationCodeRequestResult> doVerificationCodeRequest(@Body VerificationCodeRequestParams params);

    @POST("app/sdk/v1/verify-phonevcode")
    Call<VerificationCodeValidationResult> doVerificationCodeValidation(@Body VerificationCodeValidationParams params);

    /**
     * RegisterParams sends the phone, the verification code and the agreement flag alongside the
     * common fields.
     */
    @POST("app/sdk/v1/register")
    Call<RegisterResult> doRegister(@Body RegisterParams params);

    @POST("app/sdk/v1/logout")
    Call<LogoutResult> doLogout(@Body LogoutParams params);

    @POST("app/sdk/v1/login")
    Call<LoginResult> doLogin(@Body LoginParams params);

    /**
     * The body carries product, price, order and role fields, plus the account read when the
     * PaymentParams was built. The reply is parsed as PreOrderResult.
     */
    @POST("app/sdk/v1/pay/pay-info")
    Call<PreOrderResult> doGetPayInfo(@Body PaymentParams params);

    /**
     * The body adds only the order id to the common fields.
     */
    @POST("app/sdk/v1/pay/query")
    Call<PaymentCheckResult> doPaymentCheck(@Body PaymentCheckParams params);

    /**
     * This shares LoginResult with doLogin, so both login paths parse into the same result shape.
     * The body sends a token and login type instead of an account and password.
     */
    @POST("app/sdk/v1/cx-token-login")
    Call<LoginResult> doSpeedLogin(@Body SpeedLoginParams params);

    /**
     * Uses the plain TokenParams body, which is the common fields plus one token.
     */
    @POST("app/sdk/v1/is-agreement-update")
    Call<CheckAgreementUpdatedResult> doCheckAgreementUpdated(@Body TokenParams params);

    @POST("app/sdk/v1/agree-agreement")
    Call<AgreeAgreementResult> doAgreeAgreement(@Body AgreeAgreementParams params);

    @POST("app/sdk/v1/bind-phone")
    Call<BindPhoneResult> doBindPhone(@Body BindPhoneParams params);

    @POST("app/sdk/v1/reset-password")
    Call<ResetPasswordResult> doResetPassword(@Body ResetPasswordParams params);

    @POST("app/sdk/v1/role-change-event-report")
    Call<ReportRoleEventResult> doReportRoleEvent(@Body ReportRoleEventParams params);

    @POST("app/sdk/v1/event-report")
    Call<SendLogResult> doSendLog(@Body SendLogParams params);

    /**
     * The VIP, ack URL and new question bodies are HashMap subclasses. They go out as JSON objects
     * of whatever keys were put, without the common device fields.
     */
    @POST("vip/get/vip-info-sdk")
    Call<GetVipInfoResult> doGetVipInfoParam(@Body GetVipInfoParam params);

    @POST("app/sdk/v1/real-name-verify")
    Call<RealNameVerifyResult> doVerifyRealName(@Body RealNameVerifyParams params);

    /**
     * Parsed as RealNameVerifyResult, the same type that doVerifyRealName returns.
     */
    @POST("app/sdk/v1/user-info")
    Call<RealNameVerifyResult> doGetUserRealNameInfo(@Body GetUserInfoParams params);

    @POST("vip/get/ack-url-sdk")
    Call<AckVipUrlResult> doAckVipUrl(@Body AckVipUrlParam params);

    @POST("customer_service/get/new-question-url-sdk")
    Call<GetNewQuestionUrlResult> doGetNewQuestionUrl(@Body GetNewQuestionUrlParam params);

    @POST("app/sdk/v1/common-event-2-v1")
    Call<CommonEvent2V1Result> doReportCommonEvent(@Body CommonEvent2V1Params params);

    /**
     * CheckHolidayParams sends only a date field, with no common fields.
     */
    @POST("app/sdk/v1/is-holidays-or-festivals")
    Call<CheckHolidayResult> doCheckHolidays(@Body CheckHolidayParams params);

    /**
     * Sends only the game key, version code and release time. A numeric field that was never set
     * goes out as 0.
     */
    @POST("update/check")
    Call<CheckUpdateResult> doCheckUpdate(@Body CheckUpdateParams params);

    /**
     * GetBillboardsParams adds a token, a timing and an age flag to the common fields.
     */
    @POST("billboard/get")
    Call<GetBillboardsResult> doGetBillboards(@Body GetBillboardsParams params);
}
