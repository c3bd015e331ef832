/*
 * Holds one process-wide instance that receives the SDK's public calls and forwards them to the
 * user, pay, log, minors-limit, billboard and custom-service modules, plus the update and
 * exit-dialog helpers. attachBaseContext must run first, because it sets the application context
 * and config that init and the modules depend on. init then builds every module and starts the
 * remote init request. Until init runs, the module fields are null, so the forwarding methods
 * require init first. Results go back to the host through SDKObserver. Two queues track which
 * activity and dialogs are current for the calls that open UI.
 */
package com.welbedex.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.welbedex.sdk.SDKCallback;
import com.welbedex.sdk.WelbeDexInnerSDKOrigin;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.local.SDKParams;
import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.InitParams;
import com.welbedex.sdk.data.remote.req.ReportRoleEventParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.module.BillboardModule;
import com.welbedex.sdk.module.CustomServiceModule;
import com.welbedex.sdk.module.LogModule;
import com.welbedex.sdk.module.MinorsLimitModule;
import com.welbedex.sdk.module.PayModule;
import com.welbedex.sdk.module.UpdateModule;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.ui.BaseDialogFragment;
import com.welbedex.sdk.ui.exit.ExitDialogFragment;
import com.welbedex.sdk.utils.ConfigUtil;
import com.welbedex.sdk.utils.CustomToast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * sdk方法调用总入口
 *
 * 将对外方法调用转发给各Module
 */

public class SDKInstance {

    private static final String TAG = "SDKExecutor";
    /**
     * volatile makes the double-checked locking in getInstance work: other threads cannot see the
     * reference before the constructor has finished.
     */
    private static volatile SDKInstance INSTANCE = null;

    /*初始化成功与否*/
    private boolean inited;

    private Context appContext;
    private SDKParams configs;

    private UserModule userModule;
    private PayModule payModule;
    private LogModule logModule;
    private MinorsLimitModule minorsLimitModule;
    private BillboardModule billboardModule;
    private CustomServiceModule customServiceModule;

    /**
     * Only the head is ever read, so the current activity is the earliest one added that has not
     * yet been removed. If A is added and then B, getCurrentActivity returns A until A is removed.
     */
    private Queue<Activity> currentActivityQueue = new LinkedList<>();
    private Queue<BaseDialogFragment> currentDialogQueue = new LinkedList<>();

    /**
     * Stays null until an init response arrives with Constant.ResponseCode_Success.
     */
    private Map<String,String> gameDiyParam;

    /*上一次上报角色信息*/
    private ReportRoleEventParams lastReportRoleInfo;

    private SDKInstance() {
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two racing threads from each creating an instance.
     */
    public static SDKInstance getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKInstance.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKInstance();
                }
            }
        }
        return INSTANCE;
    }

    
    /**
     * Must be called before init, since init passes appContext to the modules and to InitParams,
     * and getPayRatio reads the configs loaded here.
     */
    public void attachBaseContext(Context applicationContext) {
        appContext = applicationContext;
        configs = ConfigUtil.getSDKParams(appContext);
        /*向EventCenter中注册EventCallback*/
        EventCenter.getInstance();
    }

    /**
     * sdk初始化
     *
     * @param activity    Activity
     * @param sdkCallback SDKCallback
     *
     */
    public void init(Activity activity, SDKCallback sdkCallback) {
        // Registered before the remote request so that UI started from the init result can find an
        // activity through getCurrentActivity.
        addCurrentActivity(activity);

        // The callback is set before any network work, so both the success and failure paths below
        // can report to the host.
        SDKObserver.getInstance().setSdkCallback(sdkCallback);

        //初始化各个模块
        userModule = new UserModule(appContext);
        payModule = new PayModule();
        minorsLimitModule = new MinorsLimitModule(appContext);
        logModule = new LogModule();
        billboardModule = new BillboardModule(appContext);
        customServiceModule = new CustomServiceModule();

        // A response that arrives but carries a code other than Constant.ResponseCode_Success is
        // reported through initFail, the same as a transport failure; only that success code passes
        // the result on to the modules.
        ActionCenter.toInit(new InitParams(appContext), new ActionCenter.ResultCallback<InitResult>() {
            @Override
            public void onSuccess(InitResult initResult) {
                if (initResult.getCode() == Constant.ResponseCode_Success) {
                    gameDiyParam = initResult.getGameDiyParam();
                    userModule.init(initResult);
                    payModule.init(initResult);
                    minorsLimitModule.init(initResult);
                    // The queue handed to the billboard module runs after the launch billboards:
                    // the update check first, then the init success.
                    ArrayList<Integer> callbackQueueOnNext = new ArrayList<>();
                    callbackQueueOnNext.add(EventCenter.CHECK_UPDATE);
                    callbackQueueOnNext.add(EventCenter.INIT_SUCCESS);
                    billboardModule.loadBillboardAfterInit(initResult.getAge(), callbackQueueOnNext);
                } else {
                    initFail(initResult.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                initFail(msg);
            }
        });
    }

    public void initSuccess() {
        inited = true;
        SDKObserver.getInstance().onInitSuccess();
    }

    public void initFail(String errMsg) {
        SDKObserver.getInstance().onInitFail(errMsg);
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate(ArrayList<Integer> callbackQueueOnNext) {
        UpdateModule.checkUpdate(getCurrentActivity(), callbackQueueOnNext);
    }

    public void loadBillboardAfterLogin(ArrayList<Integer> callbackQueueOnNext) {
        billboardModule.loadBillboardAfterLogin(
                userModule.getUid(), userModule.getToken(),
                userModule.isAge(), callbackQueueOnNext);
    }

    public UserModule getUserModule() {
        return userModule;
    }

    public MinorsLimitModule getMinorsLimitModule() {
        return minorsLimitModule;
    }

    public PayModule getPayModule() {
        return payModule;
    }

    public BillboardModule getBillboardModule() {
        return billboardModule;
    }

    public CustomServiceModule getCustomServiceModule() {
        return customServiceModule;
    }

    /**
     * Reads the key from the manifest meta-data of the given context's own package (null when the
     * app has no meta-data); returns an empty string only when the package lookup throws
     * NameNotFoundException.
     */
    public String getAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData == null ? null : appInfo.metaData.getString("com.welbedex.usdk.gameKey");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取充值比例，
     * 默认为1
     * @return int
     */
    public int getPayRatio() {
        // Falls back to 1 when config is missing or has no CXU_PAY_RATIO entry. For example, if
        // configs is null, the ratio is 1; if it holds CXU_PAY_RATIO=10, the ratio is 10.
        return configs != null && configs.contains("CXU_PAY_RATIO") ?
                configs.getInt("CXU_PAY_RATIO") : 1;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void addCurrentActivity(Activity activity) {
        Log.d(TAG, "addCurrentActivity: "+activity);
        // Duplicates are allowed, so adding the same activity twice stores it twice.
        currentActivityQueue.offer(activity);
    }
    public void removeCurrentActivity(Activity activity) {
        // Queue.remove deletes one occurrence per call and returns true while it finds one, so the
        // loop clears every copy of this activity.
        Log.d(TAG, "removeCurrentActivity: "+activity);
        while(currentActivityQueue.remove(activity));
    }
    public Activity getCurrentActivity() {
        return currentActivityQueue.peek();
    }

    public void addCurrentDialog(BaseDialogFragment dialog) {
        Log.d(TAG, "addCurrentDialog: " + dialog);
        // Dialogs are kept in the order they were added; getCurrentDialog returns the oldest one
        // still queued.
        currentDialogQueue.offer(dialog);
    }

    public void removeCurrentDialog(BaseDialogFragment dialog) {
        // Loops like removeCurrentActivity, so every queued copy of this dialog is removed.
        Log.d(TAG, "removeCurrentDialog: " + dialog);
        while(currentDialogQueue.remove(dialog));
    }

    public BaseDialogFragment getCurrentDialog() {
        return currentDialogQueue.peek();
    }

    public Map<String, String> getGameDiyParam() {
        return gameDiyParam;
    }

    /**
     * Each dialog is taken off the queue before dismiss is called, so the queue is empty
     * afterwards and dialogs close in the order they were added.
     */
    public void dismissCurrentDialog() {
        while(!currentDialogQueue.isEmpty()) {
            BaseDialogFragment dialog = currentDialogQueue.poll();
            Log.d(TAG, "dismissCurrentDialog: "+dialog);
            dialog.dismiss();
        }
    }

    /**
     * 是否登录状态
     */
    public boolean isLogin() {
        return userModule.isLogin();
    }

    /**
     * 检查公告
     */
    public void checkBillboardToShow(ArrayList<Integer> callbackQueueOnNext) {
        billboardModule.checkBillboardToShow(callbackQueueOnNext);
    }

    public void loginStart() {
        // Nothing limits the retries here: while inited is false, each call posts the same message
        // again through EventCenter after MSG_WAIT_TIME (100 ms).
        if (!inited) {
            /*若未初始化完成则延时重新发事件*/
            EventCenter.getInstance().sendMsgDelayed(EventCenter.LOGIN_START,
                    EventCenter.MSG_WAIT_TIME);
        } else {
            userModule.loginStart(getCurrentActivity());
        }
    }

    public void loginSpeed(Bundle args) {
        // Only the token is passed on; a missing key gives an empty string.
        userModule.loginSpeed(args.getString(UserModule.KEY_TOKEN, ""));
    }

    public void loginSuccess() {
        userModule.loginSuccess();
    }

    public void loginFail(String errMsg) {
        userModule.loginFail(errMsg);
    }

    public void speedSignUp(boolean agreed) {
        userModule.speedSignUp(agreed);
    }

    public void showFindPassWordView2(Bundle params) {
        userModule.showFindPassWordView2(getCurrentActivity(), params);
    }

    /**
     * 支付前是否需要验证身份
     */
    public boolean shouldRealNameAuthBeforePurchase(int age) {
        // The age comes from the caller; the rule itself belongs to the minors-limit module.
        return minorsLimitModule.shouldRealNameAuthBeforePurchase(age);
    }

    public void showAccountInfo(ArrayList<Integer> callbackQueueOnNext) {
        userModule.showAccountInfo(callbackQueueOnNext);
    }

    public void checkIfAgreementUpdated(ArrayList<Integer> callbackQueueOnNext) {
        userModule.checkIfAgreementUpdated(callbackQueueOnNext);
    }

    public void bindPhoneStart(ArrayList<Integer> callbackQueueOnNext) {
        userModule.bindPhoneStart(getCurrentActivity(), callbackQueueOnNext);
    }

    public void tryVerifyVip(ArrayList<Integer> callbackQueueOnNext) {
        userModule.tryVerifyVip(getCurrentActivity(), callbackQueueOnNext);
    }

    public void logout() {
        userModule.logout();
    }

    public void realNameAuthOnEnterGame(final ArrayList<Integer> callbackQueueOnNext) {
        minorsLimitModule.realNameAuthOnEnterGame(getCurrentActivity(), callbackQueueOnNext);
    }

    public void realNameAuthBeforePay() {
        minorsLimitModule.realNameAuthBeforePay(getCurrentActivity());
    }

    public void showExitDialog() {
        // The dialog is tied to the current activity; the user's choice comes back through
        // exitConfirmed or exitCancel.
        ExitDialogFragment.show(getCurrentActivity());
    }

    public void exitConfirmed() {
        // RESULT_SUCCESS means the exit was confirmed and RESULT_CANCEL that it was cancelled,
        // matching the codes documented in SDKObserver.onExit.
        SDKObserver.getInstance().onExit(WelbeDexInnerSDKOrigin.RESULT_SUCCESS);
    }

    public void exitCancel() {
        SDKObserver.getInstance().onExit(WelbeDexInnerSDKOrigin.RESULT_CANCEL);
    }

    public String getAccount() {
        return userModule.getAccount();
    }

    public String getCXAccount() {
        return userModule.getCXAccount();
    }

    public void updateUserRealNameInfo(Bundle resultData) {
        minorsLimitModule.updateUserRealNameInfo(resultData);
    }

    public ReportRoleEventParams getLastReportRoleInfo() {
        return lastReportRoleInfo;
    }

    public void openCustomerServiceWxMiniApp(String uid, String token, String roleName, String serverName) {
        customServiceModule.openWxMiniAppCustomService(getCurrentActivity(), uid, token, roleName, serverName);
    }

    public void purchase(Order order) {
        payModule.purchase(getCurrentActivity(), order);
    }

    public void reportRoleEvent(ReportRoleEventParams params) {
        lastReportRoleInfo = params;
        logModule.reportRoleEvent(params);
    }

    /**
     * 验证身份
     */
    public void checkRealNameAuthAfterPay(int amount) {
        // The token is read from the user module at call time, so the check runs with whichever
        // session is current.
        minorsLimitModule.checkRealNameAuthAfterPay(getCurrentActivity(), userModule.getToken(), amount);
    }

    public void showToast(String s) {
        // All toasts use the application context, so they do not depend on which activity is
        // current.
        Toast.makeText(appContext,s,Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String s) {
        Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
    }

    public void showToastAtCenter(String msg) {
        CustomToast.makeText(appContext, msg, Toast.LENGTH_SHORT)
                .setGravity(Gravity.CENTER, 0, 0).show();
    }

    /*开始进行游戏记录*/
    public void startRecordPlayTime() {
        // Called from SDKObserver.onLogin with code RESULT_SUCCESS; stopRecordPlayTime is called from
        // onLogout.
        minorsLimitModule.startRecordPlayTime();
    }

    public void stopRecordPlayTime() {
        minorsLimitModule.stopRecordPlayTime();
    }

    /*游戏时间累加*/
    void playTimeIncrease() {
            /*提交时长*/
        minorsLimitModule.playTimeIncrease(getCurrentActivity());
    }

    /**
     * 判断节假日
     */
    void checkHoliday() {
        // Package-private, so it can only be called from inside this package.
        minorsLimitModule.checkHoliday();
    }

    public void reportCommonEvent(String eventType, String eventInfo) {
        // Combines the application context and the current token with the event data before
        // handing them to the log module.
        logModule.reportCommonEvent(appContext, userModule.getToken(), eventType, eventInfo);
    }

    public void reportCustomEvent(SendLogParams params) {
        logModule.reportCustomEvent(params);
    }
}
