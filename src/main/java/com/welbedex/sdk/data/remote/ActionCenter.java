/*
 * Wraps each remote SDK endpoint in a static helper that turns a single Retrofit request into a
 * two-way callback. Every helper asks the shared service proxy for a fresh Call built from its
 * parameters and enqueues it to run asynchronously. It then forwards any HTTP answer to onSuccess.
 * Transport or conversion errors are logged and reported to onFailure as one fixed message.
 * Results of canceled calls are dropped, and a null callback is tolerated, so callers may fire
 * requests without listening. The two login helpers also copy the request's login type onto the
 * result before delivering it.
 */
package com.welbedex.sdk.data.remote;

import android.util.Log;

import com.welbedex.sdk.data.remote.req.AckVipUrlParam;
import com.welbedex.sdk.data.remote.req.AgreeAgreementParams;
import com.welbedex.sdk.data.remote.req.BindPhoneParams;
import com.welbedex.sdk.data.remote.req.CheckHolidayParams;
import com.welbedex.sdk.data.remote.req.CheckUpdateParams;
import com.welbedex.sdk.data.remote.req.CommonEvent2V1Params;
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
import com.welbedex.sdk.data.remote.res.CommonResult;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 管理Retrofit连接
 *
 */

public final class ActionCenter {
    /**
     * Built once when the class is first loaded and shared by every helper, so all requests use
     * the configuration ServiceGenerator sets up; helpers only create new Calls from it and never
     * replace it.
     */
    private static final WelbeDexService client = ServiceGenerator.createService(WelbeDexService.class);
    /**
     * Log tag used by every onFailure branch below, so transport errors from all helpers appear
     * under one tag.
     */
    private static final String TAG = "ActionCenter";
    /**
     * Receiver for one request's outcome; the bound on CommonResult means only response types that
     * extend it can be delivered. At most one of the two methods runs per request, and neither
     * runs once the call is canceled.
     */
    public interface ResultCallback<T extends CommonResult> {
        /**
         * May receive null: Retrofit leaves the body null when the server answers with a non-2xx
         * status, and the helpers pass that through unchanged, so implementations must check
         * before reading fields.
         */
        void onSuccess(T response);
        /**
         * Receives a fixed user-facing message rather than the Throwable; the cause is only
         * written to the log.
         */
        void onFailure(String message);
    }

    /**
     * The class holds only static helpers, so creating instances is blocked.
     */
    private ActionCenter() {}

    /**
     * Exposes the shared service proxy for callers that need a Call directly, for example to run
     * it synchronously with execute or to keep a handle for cancel, since the helpers below return
     * nothing.
     */
    public static WelbeDexService getClient() {
        return client;
    }

    /**
     * Returns at once; the outcome arrives later through the callback. A new Call is built on
     * every invocation because a Retrofit Call can be enqueued only once, so calling this helper
     * twice sends two independent requests whose answers may arrive in either order.
     */
    public static void toInit(final InitParams params, final ResultCallback<InitResult> callback) {
        Call<InitResult> initCall = client.doInit(params);
        initCall.enqueue(new Callback<InitResult>() {
            @Override
            public void onResponse(Call<InitResult> call, Response<InitResult> response) {
                // A cancel can race with a response that is already on its way; this check drops
                // such late results so a listener whose call was canceled hears nothing.
                if (!call.isCanceled()) {
                    if (callback != null) {
                        // Any HTTP answer lands here, including error statuses, because onResponse
                        // is not limited to success codes; for example a 500 reply delivers
                        // onSuccess(null).
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<InitResult> call, Throwable t) {
                // The Throwable is logged before the cancel check, so even canceled requests leave
                // a log entry.
                Log.e(TAG, "onFailure: ", t);
                // In Retrofit a canceled call reaches onFailure with an IOException, so without
                // this check a cancellation would be reported to the user as a network error.
                if (!call.isCanceled()) {
                    if (callback != null) {
                        // Timeouts, unreachable hosts and failures to convert the body all
                        // collapse into this one fixed message meaning network connection failed,
                        // so callers cannot tell them apart.
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Sends the registration parameters the same way as toInit; a rejection by the server arrives
     * through onSuccess inside the result body, not through onFailure.
     */
    public static void toRegister(final RegisterParams params, final ResultCallback<RegisterResult> callback) {
        Call<RegisterResult> registerCall = client.doRegister(params);
        registerCall.enqueue(new Callback<RegisterResult>() {
            @Override
            public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Asks the server to send a verification code; onSuccess only means the request got an HTTP
     * answer, so whether a code was sent must be read from the result body.
     */
    public static void toRequestVerificationCode(final VerificationCodeRequestParams params,
                                                 final ResultCallback<VerificationCodeRequestResult> callback) {
        Call<VerificationCodeRequestResult> verificationCodeRequestCall = client.doVerificationCodeRequest(params);
        verificationCodeRequestCall.enqueue(new Callback<VerificationCodeRequestResult>() {
            @Override
            public void onResponse(Call<VerificationCodeRequestResult> call, Response<VerificationCodeRequestResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<VerificationCodeRequestResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }

            }
        });
    }

    /**
     * Submits a code for checking; a wrong code is still an HTTP answer and so goes to onSuccess,
     * with onFailure kept for transport errors.
     */
    public static void toValidateVerificationCode(final VerificationCodeValidationParams params,
                                                  final ResultCallback<VerificationCodeValidationResult> callback) {
        Call<VerificationCodeValidationResult> verificationCodeValidationCall = client.doVerificationCodeValidation(params);
        verificationCodeValidationCall.enqueue(new Callback<VerificationCodeValidationResult>() {
            @Override
            public void onResponse(Call<VerificationCodeValidationResult> call, Response<VerificationCodeValidationResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<VerificationCodeValidationResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Quick-login variant that shares LoginResult with toLogin; the two differ only in the service
     * method and the parameter type.
     */
    public static void toSpeedLogin(final SpeedLoginParams params, final ResultCallback<LoginResult> callback) {
        Call<LoginResult> speedLoginResultCall = client.doSpeedLogin(params);
        speedLoginResultCall.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // The login type is copied from the request onto the result before delivery, so
                // the receiver sees which login path produced it. This happens only when a body
                // exists; with a null body nothing is set and onSuccess still gets null.
                if (response.body() != null)
                    response.body().setLoginType(params.getLoginType());
                // The body was already changed above, so a canceled call still has its result
                // tagged even though no callback is told.
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Account login with the same login-type copy as toSpeedLogin, so one ResultCallback of
     * LoginResult can serve both.
     */
    public static void toLogin(final LoginParams params, final ResultCallback<LoginResult> callback) {
        Call<LoginResult> loginResultCall = client.doLogin(params);
        loginResultCall.enqueue(new Callback<LoginResult>() {

            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // params is captured as a final variable by the anonymous callback, so the login
                // type copied here is the one passed in when the request started.
                if (response.body() != null)
                    response.body().setLoginType(params.getLoginType());
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Sends identity data for real-name verification; its result type is shared with
     * toGetUserRealNameInfo, so one handler can process both.
     */
    public static void toVerifyRealName(final RealNameVerifyParams params,
                                        final ResultCallback<RealNameVerifyResult> callback) {
        Call<RealNameVerifyResult> identityCall = client.doVerifyRealName(params);
        identityCall.enqueue(new Callback<RealNameVerifyResult>() {
            @Override
            public void onResponse(Call<RealNameVerifyResult> call, Response<RealNameVerifyResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<RealNameVerifyResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });

    }

    /**
     * Fetches the stored real-name state rather than submitting it, yet delivers the same
     * RealNameVerifyResult type as toVerifyRealName.
     */
    public static void toGetUserRealNameInfo(final GetUserInfoParams params,
                                             final ResultCallback<RealNameVerifyResult> callback) {
        Call<RealNameVerifyResult> userRealNameInfoCall = client.doGetUserRealNameInfo(params);
        userRealNameInfoCall.enqueue(new Callback<RealNameVerifyResult>() {
            @Override
            public void onResponse(Call<RealNameVerifyResult> call, Response<RealNameVerifyResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<RealNameVerifyResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Both the local variable and the callback parameter are named call; inside the callback the
     * parameter shadows the local, so the cancel check reads the Call that Retrofit passes in,
     * which is the same object.
     */
    public static void toBindPhone(final BindPhoneParams params, final ResultCallback<BindPhoneResult> callback) {
        Call<BindPhoneResult> call = client.doBindPhone(params);
        call.enqueue(new Callback<BindPhoneResult>() {
            @Override
            public void onResponse(Call<BindPhoneResult> call, Response<BindPhoneResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<BindPhoneResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Password reset request; like the other helpers it delivers every HTTP answer, a refusal
     * included, through onSuccess.
     */
    public static void toResetPassword(final ResetPasswordParams params,
                                       final ResultCallback<ResetPasswordResult> callback) {
        Call<ResetPasswordResult> resetPasswordCall = client.doResetPassword(params);
        resetPasswordCall.enqueue(new Callback<ResetPasswordResult>() {
            @Override
            public void onResponse(Call<ResetPasswordResult> call, Response<ResetPasswordResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Logout request; this helper clears no local state, so only the callback learns the outcome
     * and can act on it.
     */
    public static void toLogout(final LogoutParams params, final ResultCallback<LogoutResult> callback) {
        Call<LogoutResult> logoutCall = client.doLogout(params);
        logoutCall.enqueue(new Callback<LogoutResult>() {
            @Override
            public void onResponse(Call<LogoutResult> call, Response<LogoutResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<LogoutResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Requests order data ahead of payment and delivers it as a PreOrderResult; the helper starts
     * no payment itself.
     */
    public static void toGetPayInfo(final PaymentParams params, final ResultCallback<PreOrderResult> callback) {
        Call<PreOrderResult> paymentResultCall = client.doGetPayInfo(params);
        paymentResultCall.enqueue(new Callback<PreOrderResult>() {
            @Override
            public void onResponse(Call<PreOrderResult> call, Response<PreOrderResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<PreOrderResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Asks the server for a payment's status; a pending or failed payment is still an HTTP answer
     * and arrives through onSuccess.
     */
    public static void toCheckPayment(final PaymentCheckParams params, final ResultCallback<PaymentCheckResult> callback) {
        Call<PaymentCheckResult> paymentResultCall = client.doPaymentCheck(params);
        paymentResultCall.enqueue(new Callback<PaymentCheckResult>() {

            @Override
            public void onResponse(Call<PaymentCheckResult> call, Response<PaymentCheckResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentCheckResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });

    }

    /**
     * Uploads log data; because a null callback is accepted, the upload can be fire-and-forget,
     * and its failures are then visible only in the log under TAG.
     */
    public static void toSendLog(final SendLogParams params, final ResultCallback<SendLogResult> callback) {
        Call<SendLogResult> sendLogResultCall = client.doSendLog(params);
        sendLogResultCall.enqueue(new Callback<SendLogResult>() {
            @Override
            public void onResponse(Call<SendLogResult> call, Response<SendLogResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<SendLogResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

	/**
	 * Reports a role event; like every helper here it makes one attempt with no retry, so a failed
	 * report is lost unless the callback sends it again.
	 */
	public static void toReportRoleEvent(final ReportRoleEventParams params,
                                         final ResultCallback<ReportRoleEventResult> callback) {
        Call<ReportRoleEventResult> reportRoleEventCall = client.doReportRoleEvent(params);
        reportRoleEventCall.enqueue(new Callback<ReportRoleEventResult>() {
            @Override
            public void onResponse(Call<ReportRoleEventResult> call, Response<ReportRoleEventResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportRoleEventResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

	/**
	 * Reports a generic event built from CommonEvent2V1Params, with the same null-callback and
	 * cancellation rules as toReportRoleEvent.
	 */
	public static void toReportCommonEvent(final CommonEvent2V1Params params,
                                           final ResultCallback<CommonEvent2V1Result> callback) {
        Call<CommonEvent2V1Result> commonEvent2V1ResultCall = client.doReportCommonEvent(params);
        commonEvent2V1ResultCall.enqueue(new Callback<CommonEvent2V1Result>() {
            @Override
            public void onResponse(Call<CommonEvent2V1Result> call,
                                   Response<CommonEvent2V1Result> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonEvent2V1Result> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
			}
		});
	}
		
	/**
	 * Checks the agreement state using only TokenParams as input; the answer is read by the
	 * callback from CheckAgreementUpdatedResult.
	 */
	public static void toCheckAgreementUpdated(final TokenParams params,
                                               final ResultCallback<CheckAgreementUpdatedResult> callback) {
        Call<CheckAgreementUpdatedResult> checkAgreementUpdatedResultCall = client.doCheckAgreementUpdated(params);
        checkAgreementUpdatedResultCall.enqueue(new Callback<CheckAgreementUpdatedResult>() {

            @Override
            public void onResponse(Call<CheckAgreementUpdatedResult> call,
                                   Response<CheckAgreementUpdatedResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckAgreementUpdatedResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

	/**
	 * Sends AgreeAgreementParams; nothing here links this request to toCheckAgreementUpdated, so a
	 * caller that needs both must order them itself.
	 */
	public static void toAgreeAgreement(final AgreeAgreementParams params,
                                        final ResultCallback<AgreeAgreementResult> callback) {
        Call<AgreeAgreementResult> agreeAgreementResultCall = client.doAgreeAgreement(params);
        agreeAgreementResultCall.enqueue(new Callback<AgreeAgreementResult>() {
            @Override
            public void onResponse(Call<AgreeAgreementResult> call,
                                   Response<AgreeAgreementResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<AgreeAgreementResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }
	
	/**
	 * Holiday check that calls the service method doCheckHolidays; the helper and service names
	 * differ in plural form, which matters when searching for either.
	 */
	public static void toCheckHoliday(final CheckHolidayParams params,
                                      final ResultCallback<CheckHolidayResult> callback) {
        Call<CheckHolidayResult> checkHolidayResultCall = client.doCheckHolidays(params);
        checkHolidayResultCall.enqueue(new Callback<CheckHolidayResult>() {
			@Override
			public void onResponse(Call<CheckHolidayResult> call,
					Response<CheckHolidayResult> response) {
				if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
			}

			@Override
			public void onFailure(Call<CheckHolidayResult> call, Throwable t) {
				Log.e(TAG, "onFailure: ", t);
				if (!call.isCanceled()) {
                    if (callback != null) {
						callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Update check that only delivers CheckUpdateResult; the helper performs no download or
     * install.
     */
    public static void toCheckUpdate(final CheckUpdateParams params,
                                     final ResultCallback<CheckUpdateResult> callback){
        Call<CheckUpdateResult> checkUpdateResultCall = client.doCheckUpdate(params);
        checkUpdateResultCall.enqueue(new Callback<CheckUpdateResult>() {
            @Override
            public void onResponse(Call<CheckUpdateResult> call, Response<CheckUpdateResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckUpdateResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Only requests a URL through doGetNewQuestionUrl and hands GetNewQuestionUrlResult to the
     * callback; opening anything is left to the caller.
     */
    public static void toOpenWxMiniAppCustomService(final GetNewQuestionUrlParam param,
                                                    final ResultCallback<GetNewQuestionUrlResult> callback){
        Call<GetNewQuestionUrlResult> newQuestionUrlResultCall = client.doGetNewQuestionUrl(param);
        newQuestionUrlResultCall.enqueue(new Callback<GetNewQuestionUrlResult>() {
            @Override
            public void onResponse(Call<GetNewQuestionUrlResult> call,
                                   Response<GetNewQuestionUrlResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetNewQuestionUrlResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Fetches VIP information through doGetVipInfoParam, passing the param object through
     * unchanged with no checks here.
     */
    public static void toGetVipInfo(final GetVipInfoParam param,
                                    final ResultCallback<GetVipInfoResult> callback){
        Call<GetVipInfoResult> getVipInfoResultCall = client.doGetVipInfoParam(param);
        getVipInfoResultCall.enqueue(new Callback<GetVipInfoResult>() {
            @Override
            public void onResponse(Call<GetVipInfoResult> call,
                                   Response<GetVipInfoResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetVipInfoResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }

    /**
     * Sends AckVipUrlParam through doAckVipUrl; like every helper it returns before the request
     * finishes, so code after the call cannot rely on the result.
     */
    public static void toAckVipUrl(final AckVipUrlParam param,
                                   final ResultCallback<AckVipUrlResult> callback){
        Call<AckVipUrlResult> ackVipUrlResultCall = client.doAckVipUrl(param);
        ackVipUrlResultCall.enqueue(new Callback<AckVipUrlResult>() {
            @Override
            public void onResponse(Call<AckVipUrlResult> call,
                                   Response<AckVipUrlResult> response) {
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<AckVipUrlResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                if (!call.isCanceled()) {
                    if (callback != null) {
                        callback.onFailure("网络连接失败");
                    }
                }
            }
        });
    }
}
