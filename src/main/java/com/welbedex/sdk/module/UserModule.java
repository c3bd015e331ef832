/*
 * Holds the signed-in user's session and drives login, sign-up, password reset, phone binding,
 * agreement and VIP checks, mostly by showing dialog fragments and sending requests through
 * ActionCenter. Dialogs call the public entry methods. These check input, record the last login
 * type in RecordSP and send a request. Success callbacks copy uid, token, account and password
 * into fields, persist the account through UsersLocalDataSource, report to CXThirdReportHandler
 * and then hand an ordered list of EventCenter codes to EventCenter. Follow-up steps here take
 * that list as callbackQueueOnNext and pass it back to EventCenter when they finish. userEntities
 * and hasAccountCached mirror the local account store and are refreshed after logout or deletion.
 */
package com.welbedex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welbedex.sdk.WelbeDexInnerSDKOrigin;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.local.RecordSP;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.model.User;
import com.welbedex.sdk.data.model.UserEntity;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.AgreeAgreementParams;
import com.welbedex.sdk.data.remote.req.BindPhoneParams;
import com.welbedex.sdk.data.remote.req.GetVipInfoParam;
import com.welbedex.sdk.data.remote.req.LoginParams;
import com.welbedex.sdk.data.remote.req.LogoutParams;
import com.welbedex.sdk.data.remote.req.RegisterParams;
import com.welbedex.sdk.data.remote.req.ResetPasswordParams;
import com.welbedex.sdk.data.remote.req.SpeedLoginParams;
import com.welbedex.sdk.data.remote.req.TokenParams;
import com.welbedex.sdk.data.remote.res.AgreeAgreementResult;
import com.welbedex.sdk.data.remote.res.BindPhoneResult;
import com.welbedex.sdk.data.remote.res.CheckAgreementUpdatedResult;
import com.welbedex.sdk.data.remote.res.GetVipInfoResult;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.data.remote.res.LoginResult;
import com.welbedex.sdk.data.remote.res.RegisterResult;
import com.welbedex.sdk.data.remote.res.ResetPasswordResult;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.internal.SDKObserver;
import com.welbedex.sdk.third_report.CXThirdReportHandler;
import com.welbedex.sdk.third_report.base.ReportType;
import com.welbedex.sdk.third_report.base.data.ReportDataLogin;
import com.welbedex.sdk.third_report.base.data.ReportDataLogout;
import com.welbedex.sdk.third_report.base.data.ReportDataRegister;
import com.welbedex.sdk.ui.agreement.AgreementTipDialogFragment;
import com.welbedex.sdk.ui.components.WebActivity;
import com.welbedex.sdk.ui.login.BackupInfoDialogFragment;
import com.welbedex.sdk.ui.login.BindPhone3_1DialogFragment;
import com.welbedex.sdk.ui.login.BindPhone3_2DialogFragment;
import com.welbedex.sdk.ui.login.BindPhone3_3DialogFragment;
import com.welbedex.sdk.ui.login.ForgotPassword2_1DialogFragment;
import com.welbedex.sdk.ui.login.ForgotPassword2_2DialogFragment;
import com.welbedex.sdk.ui.login.LoginDialogFragment;
import com.welbedex.sdk.ui.login.SignUpDialogFragment;
import com.welbedex.sdk.ui.login.SpeedLoginDialogFragment;
import com.welbedex.sdk.ui.login.SpeedSignUpDialogFragment;
import com.welbedex.sdk.ui.vip.GoToVerifyVipFragment;
import com.welbedex.sdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户模块
 */

public class UserModule {

    /**
     * Bundle keys shared with the dialog fragments: loginStart writes KEY_ACCOUNT, KEY_PASSWORD
     * and KEY_TOKEN, and showFindPassWordView2 reads KEY_PHONE and KEY_VERIFICATION_CODE.
     */
    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_SHOW_BIND_PHONE = "KEY_SHOW_BIND_PHONE";
    public static final String KEY_TOKEN = "KEY_TOKEN";
    public static final String KEY_UID = "KEY_UID";
    public static final String KEY_IS_AGREEMENT_CHECKED = "KEY_IS_AGREEMENT_CHECKED";
    public static final String KEY_VERIFICATION_CODE = "KEY_VERIFICATION_CODE";
    public static final String KEY_PHONE = "KEY_PHONE";
    private static final String TAG = "UserModule";

    // login Type
    public static final int LOGIN_TYPE_ACCOUNT_PASSWORD = 1;
    /**
     * These codes go to the server as the login type and into RecordSP as the last login type.
     * showLogin treats a stored 0 as nothing recorded, so none of them may be 0. Form login picks
     * 1 when the account starts with Constant.Prefix_Account and 2 otherwise.
     */
    public static final int LOGIN_TYPE_PHONE_PASSWORD = 2;
    public static final int LOGIN_TYPE_PHONE_VCODE = 3;
    public static final int LOGIN_TYPE_SPEED_TOKEN = 4;
    public static final int LOGIN_TYPE_SPEED = 5;

    /**
     * Local account store, used for the account list and for saving, updating and logout-marking
     * entries.
     */
    private UsersLocalDataSource mUsersLocalDataSource;

    /**
     * Cached copy of the stored accounts, replaced on every syncUsersFormDB; it becomes an empty
     * list when the store reports no data.
     */
    private List<UserEntity> userEntities;

    /**
     * Set from the init result; until init runs, these are false and agreementHtmlUrl is null.
     * While showAgreement is false, loginForm and speedSignUp send false for the agreement, and no
     * agreement check is queued after sign-in.
     */
    public boolean showAgreement;
    public boolean defaultCheckAgreement;
    /**
     * True when the last syncUsersFormDB found stored accounts; isSpeedSignUpAllowed reads it.
     */
    public boolean hasAccountCached;
    public String agreementHtmlUrl;

    /**
     * Filled by the login, register and reset-password callbacks; isLogin depends only on uid.
     * logout clears uid and token but keeps account and password, which showAccountInfo and
     * bindPhoneToServer read.
     */
    private String uid;
    private String token;
    private String cxAccount;
    private String account;
    private String password;
    /**
     * Carried from the first forgot-password step into resetPasswordToServer; both stay null if
     * showFindPassWordView2 was never reached.
     */
    private String findPasswordPhone;
    private String findPasswordVCode;
    private boolean age;
    /**
     * Server flag from the last login or register; buildMsgQueueAfterSignIn reads it to decide
     * whether ONLY_BIND_PHONE is queued, so it must be set before afterSignInToServer runs.
     */
    private boolean showBindPhone;


    /**
     * Starts loading the stored accounts right away so getUsers and hasAccountCached have values
     * before any login dialog asks for them.
     */
    public UserModule(Context context) {
        mUsersLocalDataSource = UsersLocalDataSource.getInstance(context);
        syncUsersFormDB();
    }

    /**
     * Copies the agreement settings from the init response; sign-up, login and the post-login
     * queue all read them.
     */
    public void init(InitResult result) {
        showAgreement = result.shouldShowGameAgreement();
        defaultCheckAgreement = result.isGameAgreementDefaultChecked();
        agreementHtmlUrl = result.getGameAgreementHtmlUrl();
    }

    public List<UserEntity> getUsers() {
        return userEntities;
    }

    public String getUid() {
        // A missing uid is returned as "" so callers never receive null.
        return uid == null ? "" : uid;
    }

    public String getToken() {
        return token;
    }

    public String getCXAccount() {
        return cxAccount;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAge() {
        return age;
    }

    public boolean isLogin() {
        // Null and "" both count as signed out.
        return !TextUtils.isEmpty(uid);
    }

    public boolean isShowBindPhone() {
        return showBindPhone;
    }

    /**
     * Resumes the stored account that the store lists first. If it is marked logged out or has
     * neither password nor token, the session is cleared and the login or sign-up form is shown.
     * Otherwise its credentials go into the fields and, through a bundle, to the speed-login
     * dialog.
     */
    public void loginStart(final Activity activity) {

        mUsersLocalDataSource.getUsers(new UsersLocalDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<UserEntity> userEntities) {
                // Expects at least one entry in the list handed to onUsersLoaded.
                final UserEntity userEntity = userEntities.get(0);
                String password = userEntity.getPassword();
                String token = userEntity.getToken();

                if (userEntity.isLogout() || (TextUtils.isEmpty(password) && TextUtils.isEmpty(token))) {
                    logout();
                    showLogin();
                    return;
                }

                UserModule.this.account = userEntity.getUsername();
                // cxAccount changes only for usernames with the account prefix; other usernames
                // leave the earlier value in place.
                if (userEntity.getUsername() != null && userEntity.getUsername().startsWith(Constant.Prefix_Account)) {
                    UserModule.this.cxAccount = UserModule.this.account;
                }
                UserModule.this.password = password;
                UserModule.this.token = token;

                Bundle bundle = new Bundle();
                bundle.putString(KEY_ACCOUNT, userEntity.getUsername());
                bundle.putString(KEY_PASSWORD, password);
                bundle.putString(KEY_TOKEN, token);
                SpeedLoginDialogFragment.show(activity, bundle);
            }

            @Override
            public void onDataNotAvailable() {
                // No stored account, so the user is sent to the form chosen by showLogin.
                logout();
                showLogin();
            }
        });
    }

    /**
     * Logs in with a saved token; the outcome goes through loginSuccessCallBack like a form login.
     */
    public void loginSpeed(String token) {
        Context context = SDKInstance.getInstance().getAppContext();
        SpeedLoginParams params = new SpeedLoginParams(context);
        params.setToken(token);
        ActionCenter.toSpeedLogin(params, loginSuccessCallBack);
    }

    /**
     * Checks run in order and stop at the first problem with a toast. For example, an empty
     * account gives only the account prompt, even when the password is empty too and the agreement
     * is unticked.
     */
    public void loginForm(String account, String password, boolean agreed) {
        if (TextUtils.isEmpty(account)) {
            SDKInstance.getInstance().showToast("请输入您的账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SDKInstance.getInstance().showToast("请输入您的密码");
            return;
        }
        if (showAgreement && !agreed) {
            SDKInstance.getInstance().showToast("请先勾选同意用户协议与隐私政策");
            return;
        }
        // When showAgreement is false, the server receives false even if the box was ticked.
        loginToServer(account, password, showAgreement && agreed);
    }

    private void loginToServer(String account, String password, boolean agreed) {
        Context context = SDKInstance.getInstance().getAppContext();
        LoginParams params = new LoginParams(context);
        // The prefix decides the login type. For example, a prefixed account gives 1 and a phone
        // number gives 2. The same value is stored, so the next showLogin opens the account form
        // instead of phone sign-up.
        boolean startsWithCx = account.startsWith(Constant.Prefix_Account);
        params.setLoginType(startsWithCx ? LOGIN_TYPE_ACCOUNT_PASSWORD : LOGIN_TYPE_PHONE_PASSWORD);
        params.setAccount(account);
        params.setPassword(password);
        params.setAgreeAgreement(agreed);

        // 记录上次登录方式
        RecordSP.putInt(context, RecordSP.KEY_LAST_LOGIN_TYPE, startsWithCx ? LOGIN_TYPE_ACCOUNT_PASSWORD : LOGIN_TYPE_PHONE_PASSWORD);
        ActionCenter.toLogin(params, loginSuccessCallBack);
    }

    /**
     * Shared by loginSpeed and loginToServer. On a success code it copies the session, saves the
     * account, pushes real-name info to SDKInstance, closes the dialog, reports the login and
     * starts the post-sign-in queue. A non-success code and a transport failure both end in
     * loginFail, which clears the session and reopens login.
     */
    ActionCenter.ResultCallback<LoginResult> loginSuccessCallBack = new ActionCenter.ResultCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {

            if (result.getCode() == Constant.ResponseCode_Success) {
                uid = result.getUid();
                token = result.getToken();
                account = result.getAccount();
                cxAccount = result.getCXAccount();
                password = result.getPassword();
                age = result.isAge();

                // Only a result carrying a non-empty password is written to the local store;
                // otherwise the stored entry stays as it was.
                if (result.getPassword() != null && !result.getPassword().isEmpty()) {
                    saveLoginUserToDB(uid, result.getAccount(), result.getPassword(), token);
                }
                // Real-name and minor status are passed to MinorsLimitModule under its own keys
                // through updateUserRealNameInfo.
                Bundle bundle = new Bundle();
                bundle.putBoolean(MinorsLimitModule.KEY_IS_VERIFIED, result.isRealNameVerified());
                bundle.putInt(MinorsLimitModule.KEY_AGE, result.getAge());


                bundle.putBoolean(MinorsLimitModule.KEY_IS_MINOR, result.isMinor());
                bundle.putBoolean(MinorsLimitModule.KEY_REACH_RECHARGE_THRESHOLD, result.hasReachedRechargeThreshold());

                showBindPhone = result.isShowBind();

                SDKInstance.getInstance().updateUserRealNameInfo(bundle);
                SDKInstance.getInstance().dismissCurrentDialog();


                Message message = new Message();
                message.what = ReportType.MainType.Login.ordinal();
                ReportDataLogin data = new ReportDataLogin();
                data.setHandlerType(CXThirdReportHandler.getInstance().handlerType());
                data.mainType = ReportType.MainType.Login;
                // Maps the server's login type to a report subtype; a type outside these codes
                // keeps LoginQuick.
                ReportType.SubType subType = ReportType.SubType.LoginQuick;
                switch (result.getLoginType()) {
                    case LOGIN_TYPE_ACCOUNT_PASSWORD:
                        subType = ReportType.SubType.LoginAccountPassword;
                        break;
                    case LOGIN_TYPE_PHONE_PASSWORD:

                        break;
                    case LOGIN_TYPE_PHONE_VCODE:
                        subType = ReportType.SubType.LoginPhoneVCode;
                        break;
                    case LOGIN_TYPE_SPEED_TOKEN:
                        subType = ReportType.SubType.LoginToken;
                        break;
                    case LOGIN_TYPE_SPEED:
                        subType = ReportType.SubType.LoginQuick;
                        break;
                }
                data.subType = subType;
                message.obj = data;
                CXThirdReportHandler.getInstance().sendMessage(message);
                // false leaves SHOW_ACCOUNT_INFO out of the queue.
                afterSignInToServer(false);


            } else {

                loginFail(result.getMessage());
            }
        }

        @Override
        public void onFailure(String errorMessage) {

            loginFail(errorMessage);
        }
    };

    /**
     * showVCode comes from isSpeedSignUpAllowed, so the same rule decides it for the sign-up and
     * login dialogs.
     */
    public void phoneSignUpStart() {
        SDKInstance.getInstance().dismissCurrentDialog();
        boolean showVCode = isSpeedSignUpAllowed();
        SignUpDialogFragment.show(SDKInstance.getInstance().getCurrentActivity(), showAgreement, defaultCheckAgreement, showVCode);
    }

    /**
     * True when any of these holds: verification is not shown, its type is not the standard one,
     * no account is cached, or real-name data is cached. For example, standard verification shown
     * with an account cached and no real name cached gives false.
     */
    public boolean isSpeedSignUpAllowed() {
        MinorsLimitModule minorsLimitModule = SDKInstance.getInstance().getMinorsLimitModule();
        return !minorsLimitModule.isShowVerify() || minorsLimitModule.getVerifyType() != MinorsLimitModule.REAL_NAME_VERIFY_TYPE_STANDARD || !hasAccountCached || minorsLimitModule.isHasRealNameCached();
    }

    /**
     * An unqualified phone or code sends RESET_VIEW_AFTER_REGISTER_FAIL and returns. Unlike
     * speedSignUp, the agreed flag is sent as given, not combined with showAgreement.
     */
    public void phoneSignUp(String phone, String verificationCode, boolean agreed) {
        if (!CommonModule.isPhoneQualified(phone) || !CommonModule.isVerificationCodeQualified(verificationCode)) {
            EventCenter.getInstance().sendMsg(EventCenter.RESET_VIEW_AFTER_REGISTER_FAIL);
            return;
        }
        if (showAgreement && !agreed) {
            SDKInstance.getInstance().showToast("请先勾选同意用户协议与隐私政策");
            return;
        }
        Context context = SDKInstance.getInstance().getAppContext();
        RegisterParams params = new RegisterParams(context);
        params.setType(Constant.SignUp_Type_Phone);
        params.setPhone(phone);
        params.setVerificationCode(verificationCode);
        params.setAgreeAgreement(agreed);

        // Stores 3 so the next showLogin opens phone sign-up again.
        RecordSP.putInt(context, RecordSP.KEY_LAST_LOGIN_TYPE, LOGIN_TYPE_PHONE_VCODE);
        registerToServer(params);
    }

    public void speedSignUpStart() {
        Activity activity = SDKInstance.getInstance().getCurrentActivity();
        SDKInstance.getInstance().dismissCurrentDialog();
        SpeedSignUpDialogFragment.show(activity, showAgreement, defaultCheckAgreement);
    }

    /**
     * The agreement check comes before the rate check because isSpeedSignUpLimited records an
     * attempt each time it runs. Putting the rate check first would count an attempt blocked only
     * by the unticked box.
     */
    public void speedSignUp(boolean agreed) {
        if (showAgreement && !agreed) {
            SDKInstance.getInstance().showToast("请先勾选同意用户协议与隐私政策");
            return;
        }
        Context context = SDKInstance.getInstance().getAppContext();
        if (isSpeedSignUpLimited(context)) {
            registerFail("操作频繁，请稍后再试");
            return;
        }
        RegisterParams params = new RegisterParams(context);
        params.setType(Constant.SignUp_Type_Speed);
        params.setAgreeAgreement(showAgreement && agreed);

        // Stores 1 so the next showLogin opens the account form, where the generated account can
        // be entered.
        RecordSP.putInt(context, RecordSP.KEY_LAST_LOGIN_TYPE, LOGIN_TYPE_ACCOUNT_PASSWORD);
        registerToServer(params);
    }

    /**
     * Shared by phone and speed sign-up. params.hasPhone() tells them apart for the register and
     * login reports. On success it fills the session, saves a new local entry, sends both reports,
     * pushes real-name info, closes the dialog and starts the queue. SHOW_ACCOUNT_INFO is queued
     * when the server asks for it.
     */
    private void registerToServer(final RegisterParams params) {
        ActionCenter.toRegister(params, new ActionCenter.ResultCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                if (result.getCode() != Constant.ResponseCode_Success) {
                    registerFail(result.getMessage());
                    return;
                }

                uid = result.getUid();
                token = result.getToken();
                account = result.getAccount();
                cxAccount = result.getCXAccount();
                password = result.getPassword();
                age = result.isAge();
                // Always inserts a fresh entry without looking up an existing one, unlike
                // saveLoginUserToDB.
                saveRegisterUserToDB(uid, account, password, token);

                //第三方统计
                Message msgRegister = new Message();
                msgRegister.what = ReportType.MainType.REGISTER.ordinal();
                ReportDataRegister registerData = new ReportDataRegister();
                registerData.setHandlerType(CXThirdReportHandler.getInstance().handlerType());
                registerData.mainType = ReportType.MainType.REGISTER;
                registerData.subType = params.hasPhone() ? ReportType.SubType.RegisterPhoneVCode : ReportType.SubType.RegisterQuick;
                msgRegister.obj = registerData;
                CXThirdReportHandler.getInstance().sendMessage(msgRegister);
                //第三方统计
                Message message = new Message();
                message.what = ReportType.MainType.Login.ordinal();
                ReportDataLogin data = new ReportDataLogin();
                data.setHandlerType(CXThirdReportHandler.getInstance().handlerType());
                data.mainType = ReportType.MainType.Login;
                data.subType = params.hasPhone() ? ReportType.SubType.LoginPhoneVCode : ReportType.SubType.LoginQuick;
                message.obj = data;
                CXThirdReportHandler.getInstance().sendMessage(message);

                Bundle bundle = new Bundle();
                bundle.putBoolean(MinorsLimitModule.KEY_IS_VERIFIED, result.isRealNameVerified());
                bundle.putInt(MinorsLimitModule.KEY_AGE, result.getRealNameInfoAge());

                bundle.putBoolean(MinorsLimitModule.KEY_IS_MINOR, result.isMinor());
                bundle.putBoolean(MinorsLimitModule.KEY_REACH_RECHARGE_THRESHOLD, result.hasReachedRechargeThreshold());

                // Must be set before afterSignInToServer, which reads it while building the queue.
                showBindPhone = result.showBind();

                SDKInstance.getInstance().updateUserRealNameInfo(bundle);
                SDKInstance.getInstance().showToastAtCenter("登录成功");
                SDKInstance.getInstance().dismissCurrentDialog();
                afterSignInToServer(result.shouldShowAccount());
            }

            @Override
            public void onFailure(String errorMessage) {

                registerFail(errorMessage);
            }
        });

    }

    /**
     * The reset event lets the sign-up form return to a state where the user can try again.
     */
    private void registerFail(String msg) {
        SDKInstance.getInstance().showToast(msg);
        EventCenter.getInstance().sendMsg(EventCenter.RESET_VIEW_AFTER_REGISTER_FAIL);
    }


    /**
     * Shows the session's account and password; the dialog receives the queue so sign-in can
     * continue after it.
     */
    public void showAccountInfo(ArrayList<Integer> callbackQueueOnNext) {
        Activity activity = SDKInstance.getInstance().getCurrentActivity();
        BackupInfoDialogFragment.show(activity, account, password, callbackQueueOnNext);
    }

    /**
     * The queue continues directly only when the agreement is unchanged and the user has already
     * agreed; otherwise the tip dialog gets the queue. A server error or transport failure shows a
     * toast and still continues the queue, so the sign-in chain does not stop here.
     */
    public void checkIfAgreementUpdated(final ArrayList<Integer> callbackQueueOnNext) {
        final Activity activity = SDKInstance.getInstance().getCurrentActivity();

        TokenParams params = new TokenParams(activity);
        params.setToken(token);
        ActionCenter.toCheckAgreementUpdated(params, new ActionCenter.ResultCallback<CheckAgreementUpdatedResult>() {
            @Override
            public void onSuccess(CheckAgreementUpdatedResult result) {

                if (result.getCode() == Constant.ResponseCode_Success) {

                    if (!result.isAgreementUpdated() && result.hasAgreeAgreement()) {
                        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
                    } else {
                        AgreementTipDialogFragment.show(activity, callbackQueueOnNext, result.hasAgreeAgreement());
                    }
                } else {

                    SDKInstance.getInstance().showToast(result.getMessage());
                    EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
                }
            }

            @Override
            public void onFailure(String errorMessage) {

                SDKInstance.getInstance().showToast(errorMessage);
                EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
            }
        });
    }

    /**
     * Only a success code closes the dialog and passes on the queue. Any error just shows a toast,
     * leaving the dialog open and the remaining steps waiting.
     */
    public void agreeAgreementToServer(final ArrayList<Integer> callbackQueueOnNext) {

        Context context = SDKInstance.getInstance().getAppContext();

        AgreeAgreementParams params = new AgreeAgreementParams(context);
        params.setToken(token);
        params.setAgreeAgreement(true);
        ActionCenter.toAgreeAgreement(params, new ActionCenter.ResultCallback<AgreeAgreementResult>() {
            @Override
            public void onSuccess(AgreeAgreementResult result) {
                if (result.getCode() == Constant.ResponseCode_Success) {
                    SDKInstance.getInstance().dismissCurrentDialog();
                    EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
                } else {

                    SDKInstance.getInstance().showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage) {

                SDKInstance.getInstance().showToast(errorMessage);
            }
        });

    }

    public void showLogin() {
        // 上次为手机注册或未记录时显示手机注册，否则显示账号登录
        int lastType = RecordSP.getInt(SDKInstance.getInstance().getAppContext(), RecordSP.KEY_LAST_LOGIN_TYPE);
        // Types 1 and 2, recorded by form login and speed sign-up, fall through to the account
        // form.
        if (lastType == LOGIN_TYPE_PHONE_VCODE || lastType == 0) {
            phoneSignUpStart();
            return;
        }
        formLoginStart();
    }


    /**
     * Reports uid and token from the fields, so it has to run after a sign-in callback has filled
     * them.
     */
    public void loginSuccess() {
        SDKInstance.getInstance().dismissCurrentDialog();
        SDKInstance.getInstance().showToastAtCenter("登录成功");
        SDKObserver.getInstance().onLogin(WelbeDexInnerSDKOrigin.RESULT_SUCCESS, new User(uid, token));
    }

    /**
     * After the observer hears of the failure, the session is cleared and the login or sign-up
     * form comes back, so a failed login never leaves a half-filled session.
     */
    public void loginFail(String msg) {
        Log.e(TAG, "loginFail: " + msg);
        SDKInstance.getInstance().showToast(msg);
        SDKObserver.getInstance().onLogin(WelbeDexInnerSDKOrigin.RESULT_FAILURE, null);
        logout();
        showLogin();
    }

    /**
     * Only notifies the observer; the session and stored accounts are left unchanged.
     */
    public void loginCancel() {
        Log.d(TAG, "loginCancel");
        SDKObserver.getInstance().onLogin(WelbeDexInnerSDKOrigin.RESULT_CANCEL, null);
    }

    public void loginSwitch() {
        // Any queued LOGIN_SPEED message is dropped from EventCenter before the session is
        // cleared.
        EventCenter.getInstance().removeMsg(EventCenter.LOGIN_SPEED);
        logout();
    }

    /**
     * The server logout, marking the stored entry as logged out and onLogout happen only when uid
     * is set. The logout report and the account list refresh run on every call, even with no
     * session. The logout mark makes loginStart send that account to the login form instead of
     * speed login.
     */
    public void logout() {
        Context context = SDKInstance.getInstance().getAppContext();
        if (!TextUtils.isEmpty(uid)) {
            LogoutParams params = new LogoutParams(context);
            params.setToken(token);
            // A null callback means the logout response is not handled here.
            ActionCenter.toLogout(params, null);

            updateLogoutUserToDB(uid);
            uid = null;
            token = null;
            SDKObserver.getInstance().onLogout();
        }

        // 第三方统计 登出
        Message message = new Message();
        message.what = ReportType.MainType.Logout.ordinal();
        ReportDataLogout data = new ReportDataLogout();
        data.setHandlerType(CXThirdReportHandler.getInstance().handlerType());
        data.mainType = ReportType.MainType.Logout;
        data.subType = ReportType.SubType.Logout;
        message.obj = data;
        CXThirdReportHandler.getInstance().sendMessage(message);

        syncUsersFormDB();
    }

    /**
     * Closes the current dialog first so only the login dialog stays on screen.
     */
    public void formLoginStart() {
        SDKInstance.getInstance().dismissCurrentDialog();
        boolean showVCode = isSpeedSignUpAllowed();
        LoginDialogFragment.show(SDKInstance.getInstance().getCurrentActivity(), showAgreement, defaultCheckAgreement, showVCode);
    }

    /**
     * Opens agreementHtmlUrl as set by init; before init it is null.
     */
    public void showAgreementActivity() {
        WebActivity.show(SDKInstance.getInstance().getCurrentActivity(), "用户协议与隐私政策", agreementHtmlUrl);
    }


    public void findPasswordStart() {
        SDKInstance.getInstance().dismissCurrentDialog();
        ForgotPassword2_1DialogFragment.show(SDKInstance.getInstance().getCurrentActivity());
    }

    /**
     * Stores the phone and code from step one, because the second dialog only collects the new
     * password and resetPasswordToServer needs all three.
     */
    public void showFindPassWordView2(Activity activity, Bundle data) {
        findPasswordPhone = data.getString(KEY_PHONE);
        findPasswordVCode = data.getString(KEY_VERIFICATION_CODE);
        SDKInstance.getInstance().dismissCurrentDialog();
        ForgotPassword2_2DialogFragment.show(activity);
    }

    /**
     * After the local password check, sends the phone and code kept from step one. On success the
     * user is signed in, the entry saved, and the queue started without the account-info step. age
     * and showBindPhone keep their earlier values.
     */
    public void resetPasswordToServer(String password, String confirmPassword) {
        if (!isPasswordQualified(password, confirmPassword))
            return;

        Context context = SDKInstance.getInstance().getAppContext();
        ResetPasswordParams params = new ResetPasswordParams(context);
        params.setPhone(findPasswordPhone);
        params.setVerificationCode(findPasswordVCode);
        params.setPassword(password);
        ActionCenter.toResetPassword(params, new ActionCenter.ResultCallback<ResetPasswordResult>() {
            @Override
            public void onSuccess(ResetPasswordResult result) {
                if (result.getCode() != Constant.ResponseCode_Success) {
                    SDKInstance.getInstance().showToast(result.getMessage());
                    return;
                }

                uid = result.getUid();
                token = result.getToken();
                cxAccount = result.getCXAccount();
                account = result.getAccount();
                UserModule.this.password = result.getPassword();

                saveLoginUserToDB(uid, account, UserModule.this.password, token);
                SDKInstance.getInstance().showToastAtCenter("密码重置成功");
                SDKInstance.getInstance().dismissCurrentDialog();
                afterSignInToServer(false);
            }

            @Override
            public void onFailure(String errorMessage) {

                SDKInstance.getInstance().showToast(errorMessage);
            }
        });
    }

    /**
     * Checks in order with a toast for the first failure. For example, "abc" and "abd" pass both
     * emptiness checks and stop at the mismatch message.
     */
    private boolean isPasswordQualified(String password, String confirmPassword) {
        if (TextUtils.isEmpty(password)) {
            SDKInstance.getInstance().showToast("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            SDKInstance.getInstance().showToast("请确认新密码");
            return false;
        }
        if (!password.equals(confirmPassword)) {
            SDKInstance.getInstance().showToast("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * The three BindPhone dialogs are the start, form and failure steps; each is given the queue
     * to resume afterwards.
     */
    public void bindPhoneStart(Activity activity, ArrayList<Integer> callbackQueueOnNext) {
        SDKInstance.getInstance().dismissCurrentDialog();
        BindPhone3_1DialogFragment.show(activity, callbackQueueOnNext);
    }

    public void showBindPhoneFormView(ArrayList<Integer> callbackQueueOnNext) {
        SDKInstance.getInstance().dismissCurrentDialog();
        BindPhone3_2DialogFragment.show(SDKInstance.getInstance().getCurrentActivity(), callbackQueueOnNext);
    }

    public void showBindPhoneFailView(ArrayList<Integer> callbackQueueOnNext) {
        SDKInstance.getInstance().dismissCurrentDialog();
        BindPhone3_3DialogFragment.show(SDKInstance.getInstance().getCurrentActivity(), callbackQueueOnNext);
    }

    /**
     * Identifies the user by the session's account and password, not by the token. Unqualified
     * input returns without a request. Success closes the dialog and continues the queue.
     * ResponseCode_Fail_BindPhone2 opens the failure view with the queue. Other codes only show a
     * toast and keep the queue waiting.
     */
    public void bindPhoneToServer(String phone, String verificationCode, final ArrayList<Integer> callbackQueue) {
        if (!CommonModule.isPhoneQualified(phone))
            return;
        if (!CommonModule.isVerificationCodeQualified(verificationCode))
            return;

        Context context = SDKInstance.getInstance().getAppContext();
        BindPhoneParams params = new BindPhoneParams(context);
        params.setAccount(account);
        params.setPassword(password);
        params.setPhone(phone);
        params.setVerificationCode(verificationCode);
        ActionCenter.toBindPhone(params, new ActionCenter.ResultCallback<BindPhoneResult>() {
            @Override
            public void onSuccess(BindPhoneResult result) {
                switch (result.getCode()) {
                    case Constant.ResponseCode_Success:
                        SDKInstance.getInstance().dismissCurrentDialog();
                        SDKInstance.getInstance().showToastAtCenter("绑定成功");
                        EventCenter.getInstance().sendMsgQueue(callbackQueue);
                        break;
                    case Constant.ResponseCode_Fail_BindPhone2:
                        showBindPhoneFailView(callbackQueue);
                        break;
                    default:
                        SDKInstance.getInstance().showToast(result.getMessage());
                        break;
                }
            }

            @Override
            public void onFailure(String errorMessage) {

                SDKInstance.getInstance().showToast(errorMessage);
            }
        });

    }

    /**
     * Common tail of login, register and reset-password success: builds the step list and hands it
     * to EventCenter in one call.
     */
    private void afterSignInToServer(boolean showAlert) {
        ArrayList<Integer> queue = buildMsgQueueAfterSignIn(showAlert);
        EventCenter.getInstance().sendMsgQueue(queue);
    }

    /**
     * Codes are added in a fixed order. For example, showAlert false, showAgreement true,
     * real-name on entry required, minorsLimitModule.isShowBindPhone() true and showBindPhone true
     * give CHECK_IF_AGREEMENT_UPDATED, REAL_NAME_AUTH_ON_ENTER_GAME, LOAD_BILLBOARD_AFTER_LOGIN,
     * VERIFY_VIP, LOGIN_SUCCESS.
     */
    private ArrayList<Integer> buildMsgQueueAfterSignIn(boolean showAlert) {
        ArrayList<Integer> queue = new ArrayList<>();
        if (showAlert) {
            queue.add(EventCenter.SHOW_ACCOUNT_INFO);
        }
        if (showAgreement) {
            queue.add(EventCenter.CHECK_IF_AGREEMENT_UPDATED);
        }
        MinorsLimitModule minorsLimitModule = SDKInstance.getInstance().getMinorsLimitModule();
        if (minorsLimitModule.shouldRealNameAuthOnEnterGame()) {
            queue.add(EventCenter.REAL_NAME_AUTH_ON_ENTER_GAME);
            // When minorsLimitModule.isShowBindPhone() is true, ONLY_BIND_PHONE is left out even
            // if showBindPhone is set.
            if (!minorsLimitModule.isShowBindPhone() && showBindPhone) {
                queue.add(EventCenter.ONLY_BIND_PHONE);
            }
        } else {
            if (showBindPhone) {
                queue.add(EventCenter.ONLY_BIND_PHONE);
            }
        }
        // These three codes are added on every path, with LOGIN_SUCCESS always last.
        queue.add(EventCenter.LOAD_BILLBOARD_AFTER_LOGIN);
        queue.add(EventCenter.VERIFY_VIP);
        queue.add(EventCenter.LOGIN_SUCCESS);
        return queue;
    }

    /**
     * Shows the VIP dialog at most twice per day, and only when a WeChat QR code is present. In
     * every other case it continues the queue, including server errors and transport failures.
     */
    public void tryVerifyVip(final Activity activity, final ArrayList<Integer> callbackQueueOnNext) {
        final Context context = SDKInstance.getInstance().getAppContext();

        GetVipInfoParam param = new GetVipInfoParam();
        SDKInstance instance = SDKInstance.getInstance();
        param.setGameAccount(instance.getCXAccount());
        param.setGameAccountToken(instance.getUserModule().getToken());
        ActionCenter.toGetVipInfo(param, new ActionCenter.ResultCallback<GetVipInfoResult>() {
            @Override
            public void onSuccess(GetVipInfoResult result) {
                if (result.getCode() == Constant.ResponseCode_Success) {
                    boolean showVipView = false;
                    GetVipInfoResult.VipInfo vipInfo = result.getVipInfo();

                    //复验逻辑
                    if (vipInfo != null) {
                        // The stored date and count track today's showings. Example: stored date
                        // is today and count is 1 with a QR code, so the dialog shows and 2 is
                        // stored. A later call that day sees 2 and skips it. On the next day the
                        // date differs and the count restarts at 0.
                        String lastTime = RecordSP.getStringWithDecrypt(context, RecordSP.KEY_SHOW_VERIFY_VIP_DATE);
                        int times = RecordSP.getInt(context, RecordSP.KEY_SHOW_VERIFY_VIP_COUNT);

                        String current = DateUtil.getCurrentDate();
                        if (!current.equals(lastTime)) {
                            times = 0;
                        }
                        //有qrcode且当天显示少于2次才显示
                        if (times < 2 && result.getVipInfo().getWechatQrCode() != null && !result.getVipInfo().getWechatQrCode().isEmpty()) {
                            showVipView = true;
                            times++;
                        } else {
                            showVipView = false;
                        }
                        // Date and count are rewritten whenever vipInfo is present, even when
                        // nothing is shown.
                        RecordSP.putStringWithEncrypt(context, RecordSP.KEY_SHOW_VERIFY_VIP_DATE, current);
                        RecordSP.putInt(context, RecordSP.KEY_SHOW_VERIFY_VIP_COUNT, times);
                    }

                    if (showVipView) {
                        // The dialog takes over the queue and continues it itself.
                        GoToVerifyVipFragment.show(activity, result.getDialogConfigDTO(), callbackQueueOnNext);
                    } else {
                        EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
                    }
                } else {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
                    EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
                }
            }

            @Override
            public void onFailure(String errorMessage) {

                SDKInstance.getInstance().showToast(errorMessage);
                EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
            }
        });
    }

    /**
     * Refreshes the cached list after removal so getUsers and hasAccountCached reflect the
     * deletion.
     */
    public void deleteUserFromDB(UserEntity user) {
        mUsersLocalDataSource.removeUser(user);
        syncUsersFormDB();
    }

    /**
     * Updates the stored entry for this uid if there is one, clearing its logout mark and
     * refreshing time and token; otherwise inserts a new entry.
     */
    private void saveLoginUserToDB(final String userId, final String username, final String psw, final String token) {
        mUsersLocalDataSource.getUser(userId, new UsersLocalDataSource.GetUserCallback() {
            @Override
            public void onUserLoaded(UserEntity user) {
                user.setUsername(username);
                user.setPassword(psw);
                user.setLastLogin(System.currentTimeMillis());
                user.setLogout(false);
                user.setToken(token);
                mUsersLocalDataSource.updateUser(user);
            }

            @Override
            public void onDataNotAvailable() {
                long now = System.currentTimeMillis();
                UserEntity userEntity = new UserEntity(userId, username, psw, now, false, token);
                mUsersLocalDataSource.saveUser(userEntity);
            }
        });
    }

    private void saveRegisterUserToDB(String userId, String username, String psw, String token) {
        // new user
        UserEntity userEntity = new UserEntity(userId, username, psw, System.currentTimeMillis(), false, token);
        mUsersLocalDataSource.saveUser(userEntity);
    }

    /**
     * Marks the entry as logged out; a uid with no stored entry is ignored.
     */
    private void updateLogoutUserToDB(String userId) {
        mUsersLocalDataSource.getUser(userId, new UsersLocalDataSource.GetUserCallback() {
            @Override
            public void onUserLoaded(UserEntity user) {
                user.setLogout(true);
                mUsersLocalDataSource.updateUser(user);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    /**
     * Replaces the cached list and sets hasAccountCached from whether the store had data.
     */
    private void syncUsersFormDB() {
        mUsersLocalDataSource.getUsers(new UsersLocalDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<UserEntity> userEntities) {
                UserModule.this.userEntities = userEntities;
                hasAccountCached = true;
            }

            @Override
            public void onDataNotAvailable() {
                userEntities = new ArrayList<>();
                hasAccountCached = false;
            }
        });
    }

    // 一小时内快速注册达到5次则视为受限
    private boolean isSpeedSignUpLimited(Context appContext) {
        // At most five timestamps are kept; below five the new one is stored and sign-up is
        // allowed.
        int maxSignUp = 5;
        Set<String> timeStamp = RecordSP.getStringSet(appContext, RecordSP.KEY_REGISTER_TIMES);
        if (timeStamp == null)
            timeStamp = new HashSet<>();
        if (timeStamp.size() < maxSignUp) {
            timeStamp.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(appContext, RecordSP.KEY_REGISTER_TIMES, timeStamp);
            return false;
        }
        List<String> timeStampList = new ArrayList<>(timeStamp);
        // Millisecond timestamps with the same digit count sort as strings in numeric order, so
        // the first element is the oldest.
        Collections.sort(timeStampList);
        int size = timeStampList.size();
        if (size > maxSignUp) {
            timeStampList = timeStampList.subList(size - maxSignUp, size);
        }
        long minStamp = Long.parseLong(timeStampList.get(0));
        long now = System.currentTimeMillis();
        timeStampList.add(String.valueOf(now));
        // The newest attempt replaces the oldest, keeping five entries, and it is stored even when
        // this call returns limited.
        timeStampList.remove(0);
        RecordSP.putStringSet(appContext, RecordSP.KEY_REGISTER_TIMES, new HashSet<>(timeStampList));
        // Example: attempts at minutes 0, 10, 20, 30 and 40, then a call at minute 50. The oldest
        // is 0 and 50 minutes is under an hour, so the call is limited, and minutes 10 to 50
        // remain stored.
        return now - minStamp < 1000 * 60 * 60;
    }


}
