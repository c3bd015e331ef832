/*
 * Manages real-name verification and minor play-time limits for a game session. The server-side
 * config from init decides which verification flow applies and whether time limits run, and
 * updateUserRealNameInfo or the verify and user-info callbacks fill in the player's verified, age,
 * minor and recharge-threshold state. The should* checks read that state to pick when the
 * realNameAuth* methods open the first verify dialog, which leads on to binding a phone and a
 * minor warning. A 10-second loop driven by EventCenter message 2002 adds to the stored total and
 * daily play time and calls checkPlayTime, which shows a countdown overlay, tips and exit dialogs.
 */
package com.welbedex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.local.RecordSP;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.BindPhoneParams;
import com.welbedex.sdk.data.remote.req.CheckHolidayParams;
import com.welbedex.sdk.data.remote.req.GetUserInfoParams;
import com.welbedex.sdk.data.remote.req.RealNameVerifyParams;
import com.welbedex.sdk.data.remote.res.BindPhoneResult;
import com.welbedex.sdk.data.remote.res.CheckHolidayResult;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.data.remote.res.RealNameVerifyResult;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.ui.login.RealNameVerify_1DialogFragment;
import com.welbedex.sdk.ui.login.RealNameVerify_2DialogFragment;
import com.welbedex.sdk.ui.login.RealNameVerify_3DialogFragment;
import com.welbedex.sdk.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class MinorsLimitModule {
    private static final String TAG = "MinorsLimitModule";

    public static final String KEY_IS_VERIFIED = "KEY_IS_VERIFIED";
    public static final String KEY_AGE = "KEY_AGE";
    public static final String KEY_IS_MINOR = "KEY_IS_MINOR";
    public static final String KEY_REAL_NAME = "KEY_REAL_NAME";
    public static final String KEY_ID_CARD_NUMBER = "KEY_ID_CARD_NUMBER";
    public static final String KEY_REACH_RECHARGE_THRESHOLD = "KEY_REACH_RECHARGE_THRESHOLD";

    public static final int REAL_NAME_VERIFY_TYPE_STANDARD = 1; // 原版实名认证方式
    public static final int REAL_NAME_VERIFY_TYPE_BEFORE_PAY = 2; // 付费前实名认证方式
    public static final int REAL_NAME_VERIFY_TYPE_AFTER_PAY = 3; // 付费后实名认证方式
    public static final int REAL_NAME_VERIFY_TYPE_NEW_STANDARD = 4; // 原版实名认证方式+新防沉迷标准

    public static final int VERIFY_POPUP_TIME_ENTER_GAME = 1; // 进入游戏时弹出来的实名认证
    public static final int VERIFY_POPUP_TIME_DEMO_TIME_OVER = 2; // 进入游戏成功后弹出来的实名认证触发的条件：账号的累计游戏时长大于1小时
    public static final int VERIFY_POPUP_TIME_BEFORE_PAY = 3; // 付费前弹出来的实名认证
    public static final int VERIFY_POPUP_TIME_AFTER_PAY = 4; // 付费后弹出来的实名认证

    /**
     * Length of one play-time tick; both counters grow by exactly this much per tick, so values
     * loaded as multiples of 10000 stay multiples of it.
     */
    private static final Long RECORD_TIME_INTERVAL_TIME = 10L * 1000;
    private static final Long ONLINE_INTERVAL_TIME = 60L * 1000;
    private static final Long ONE_MINUTE = ONLINE_INTERVAL_TIME;
    private static final Long ONE_HOUR = 60L * 60 * 1000;
    private static final Long ONE_HOUR_AND_A_HALF = 90 * 60 * 1000L;
    private static final Long TWO_HOUR = 120 * 60 * 1000L;
    private static final Long THREE_HOUR = 180 * 60 * 1000L;

    /**
     * Null whenever no countdown overlay is attached; refreshRemainingTimeView uses that to decide
     * between creating and updating.
     */
    private TextView remainingTimeTV;
    private int rechargeThreshold;// 充值阈值
    private boolean reachRechargeThreshold;// 是否已达到充值阈值
    private String realName;//缓存的真实姓名
    private String idCardNumber;//缓存的身份证号
    private boolean hasRealNameCached;//是否有缓存的真实姓名和身份证号
    private boolean isHoliday;
    private boolean isRealNameVerified;
    private boolean isMinor;
    private int age;// 由后台返回的年龄
    private int idCardType; // 证件类型
    private boolean shouldLimitTime; //是否防沉迷
    /**
     * Set by each realNameAuth* method just before a dialog opens and read again by
     * showRealNameBindPhoneDialog, so the bind-phone dialog inherits the tip and cancelable flag
     * of the last verify dialog.
     */
    private int verifyTipResId;// R.String
    private boolean verifyCancelable;
    private boolean showVerify;// 是否显示实名认证
    private boolean showBindPhone;// 实名完成后的绑定手机号
    /**
     * One-shot guard so the demo-time-over dialog opens at most once per instance; nothing in this
     * class clears it.
     */
    private boolean hasRealNameAuthOnDemoTimeOver;
    private int verifyType; // 1表示进入游戏前实名认证，2表示付费前实名认证，3表示付费后实名认证
    /**
     * Set once an exit dialog has been shown; nothing in this class clears it, so each forced-exit
     * prompt fires at most once per instance.
     */
    private boolean hasAlertToExit;
    private boolean hasTipPlayTime;// 本次游戏是否已提醒过还剩多少时间
    /**
     * Guards against starting two tick loops and lets a tick that was already queued stop the loop
     * once recording has been turned off.
     */
    private boolean isRecordingPlayTime;
    private long playTime;// 总游戏时长，只增不减
    private long playTimeToday;// 当天游戏时长，跨天之后重置
    private int todayOfMonth;// 通过 todayOfMonth != Calendar.getInstance().get(Calendar.DATE) 来判断跨天

    public boolean isShowVerify() {
        return showVerify;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public boolean isHasRealNameCached() {
        return hasRealNameCached;
    }

    public boolean isShowBindPhone() {
        return showBindPhone;
    }

    /**
     * The date is sent without zero padding, e.g. month 3 and day 5 give "YYYY-3-5"; the answer
     * arrives asynchronously and only updates isHoliday.
     */
    public void checkHoliday() {
        Calendar calendar = Calendar.getInstance();
        String date = "" + calendar.get(Calendar.YEAR) + "-" +
                (calendar.get(Calendar.MONTH) + 1) + "-" +
                calendar.get(Calendar.DAY_OF_MONTH);
        ActionCenter.toCheckHoliday(new CheckHolidayParams(date), new ActionCenter.ResultCallback<CheckHolidayResult>() {
            @Override
            public void onSuccess(CheckHolidayResult result) {
                // Any other code, or a failure, leaves isHoliday as it was (false by default), so
                // the non-holiday 1.5-hour limit applies.
                if (result.getCode() == Constant.ResponseCode_Success) {
                    isHoliday = result.isHolidaysOrFestivals();
                }
            }

            @Override
            public void onFailure(String content) {
            }
        });
    }

    /**
     * Loads the cached name and ID number; the cache counts as present only when both are
     * non-blank after trimming.
     */
    public MinorsLimitModule(Context mContext) {
        realName = RecordSP.getStringWithDecrypt(mContext, RecordSP.KEY_REAL_NAME);
        idCardNumber = RecordSP.getStringWithDecrypt(mContext, RecordSP.KEY_ID_CARD_NUMBER);
        hasRealNameCached = !realName.trim().isEmpty() && !idCardNumber.trim().isEmpty();
    }

    /**
     * Must run before the should* checks: until then verifyType is 0, which matches no flow, so
     * every check returns false.
     */
    public void init(InitResult initResult) {
        shouldLimitTime = initResult.shouldLimitTime();
        showVerify = initResult.shouldShowRealNameVerify();
        showBindPhone = initResult.shouldRealNameDialogShowBindPhone();
        verifyType = initResult.getRealNameVerifyType();
        rechargeThreshold = initResult.getRechargeThreshold();
        Log.e("welbedexInit", String.valueOf(initResult.getRealNameVerifyType()));
        checkHoliday();
    }

    // 更新用户实名认证信息
    public void updateUserRealNameInfo(Bundle userRealNameInfo) {
        // Missing keys fall back to Bundle defaults, so an empty bundle marks the user as
        // unverified, not a minor and age 0.
        isRealNameVerified = userRealNameInfo.getBoolean(KEY_IS_VERIFIED);
        age = userRealNameInfo.getInt(KEY_AGE);
        isMinor = userRealNameInfo.getBoolean(KEY_IS_MINOR);
        reachRechargeThreshold = userRealNameInfo.getBoolean(KEY_REACH_RECHARGE_THRESHOLD);
    }

    // 进入游戏之后是否需要先进行实名认证
    public boolean shouldRealNameAuthOnEnterGame() {
        // Only the standard and new-standard flows ask at game entry, and only while the server
        // wants the dialog and the user is unverified.
        return (verifyType == REAL_NAME_VERIFY_TYPE_STANDARD ||
                verifyType == REAL_NAME_VERIFY_TYPE_NEW_STANDARD) &&
                showVerify && !isRealNameVerified;
    }

    // 付费前是否需要先进行实名认证
    public boolean shouldRealNameAuthBeforePurchase(int amount) {
        // The standard flow ignores the amount; the before-pay flow asks only at the threshold,
        // e.g. threshold 100 and amount 30 gives false unless the threshold was already reached
        // earlier.
        if (verifyType == REAL_NAME_VERIFY_TYPE_STANDARD) {
            return showVerify && !isRealNameVerified;
        } else if (verifyType == REAL_NAME_VERIFY_TYPE_BEFORE_PAY) {
            return showVerify && !isRealNameVerified && (amount >= rechargeThreshold || reachRechargeThreshold);
        }
        return false;
    }

    // 付费后是否需要进行实名认证
    public boolean shouldRealNameAuthAfterPurchase(int amount) {
        // Same threshold rule as the before-pay flow, but evaluated after payment and only for
        // flow type 3.
        return verifyType == REAL_NAME_VERIFY_TYPE_AFTER_PAY && showVerify && !isRealNameVerified && (amount >= rechargeThreshold || reachRechargeThreshold);
    }

    // 进入游戏后首次实名认证
    public void realNameAuthOnEnterGame(Activity mActivity, ArrayList<Integer> callbackQueueOnNext) {
        // Entry-time dialog is cancelable for the standard flow, while the new-standard flow swaps
        // in its own tip and makes it mandatory.
        verifyTipResId = R.string.cx_real_name_verify_tip_1;
        verifyCancelable = true;
        //新防沉迷添加
        if (verifyType==REAL_NAME_VERIFY_TYPE_NEW_STANDARD){
            verifyTipResId = R.string.cx_real_name_verify_tip_5;
            verifyCancelable = false;
        }
        showRealNameVerifyDialog(mActivity, callbackQueueOnNext);
    }

    // 试玩时间结束后的实名认证
    public void realNameAuthOnDemoTimeOver(Activity mActivity) {
        verifyTipResId = R.string.cx_real_name_verify_tip_2;
        verifyCancelable = false;
        showRealNameVerifyDialog(mActivity, null);
    }

    // 付费前实名认证
    public void realNameAuthBeforePay(Activity mActivity) {
        verifyTipResId = R.string.cx_real_name_verify_tip_3;
        verifyCancelable = true;
        showRealNameVerifyDialog(mActivity, null);
    }

    // 付费后实名认证
    public void realNameAuthAfterPay(Activity mActivity) {
        verifyTipResId = R.string.cx_real_name_verify_tip_4;
        verifyCancelable = false;
        showRealNameVerifyDialog(mActivity, null);
    }

    // 显示实名认证弹窗
    private void showRealNameVerifyDialog(Activity mActivity, ArrayList<Integer> callbackQueueOnNext) {
        // Builds the arguments for the first verify dialog from the tip and cancelable values set
        // by the caller, prefilled with any cached name and ID number.
        SDKInstance inst = SDKInstance.getInstance();
        UserModule userModule = inst.getUserModule();
        Bundle argument = new Bundle();
        argument.putInt(RealNameVerify_1DialogFragment.KEY_TIP, verifyTipResId);
        argument.putBoolean(RealNameVerify_1DialogFragment.KEY_CANCELABLE, verifyCancelable);
        // Offers phone binding only when both the server config and the user module allow it.
        argument.putBoolean(RealNameVerify_1DialogFragment.KEY_SHOW_BIND_PHONE,
                showBindPhone && userModule.isShowBindPhone());
        argument.putString(RealNameVerify_1DialogFragment.KEY_REAL_NAME, realName);
        argument.putString(RealNameVerify_1DialogFragment.KEY_ID_CARD_NUMBER, idCardNumber);
        // The queue is null on every path except game entry; it is carried through the dialogs and
        // finally handed to EventCenter by afterRealNameAuth.
        argument.putIntegerArrayList(RealNameVerify_1DialogFragment.CALLBACK_QUEUE_ON_NEXT, callbackQueueOnNext);
        RealNameVerify_1DialogFragment.show(mActivity, argument);

        // 实名认证弹窗弹出
        inst.reportCommonEvent(Constant.COMMON_EVENT_PRE_AUTH, "实名认证弹窗弹出" + (verifyCancelable ? "可取消" : "不可取消"));
    }

    /**
     * Second step after a successful verification; reuses the tip and cancelable values from the
     * preceding verify dialog.
     */
    public void showRealNameBindPhoneDialog(Activity mActivity, ArrayList<Integer> callbackQueueOnNext) {
        Bundle argument = new Bundle();
        argument.putInt(RealNameVerify_2DialogFragment.KEY_TIP, verifyTipResId);
        argument.putBoolean(RealNameVerify_2DialogFragment.KEY_CANCELABLE, verifyCancelable);
        argument.putIntegerArrayList(RealNameVerify_2DialogFragment.CALLBACK_QUEUE_ON_NEXT, callbackQueueOnNext);
        RealNameVerify_2DialogFragment.show(mActivity, argument);
    }

    // 实名认证成功后，弹未成年提示弹窗
    public void afterRealNameAuth(ArrayList<Integer> callbackQueueOnNext) {
        // Closes the open dialog before showing the success toast and, for minors, the next
        // dialog.
        SDKInstance inst = SDKInstance.getInstance();
        inst.dismissCurrentDialog();
        inst.showToastAtCenter("实名认证成功");

        if (isMinor) {
            int warn;
            // Only the standard flow uses the first warning text; every other flow type gets the
            // second.
            if (verifyType == REAL_NAME_VERIFY_TYPE_STANDARD) {
                warn = R.string.cx_underage_warn_1;
            } else {
                warn = R.string.cx_underage_warn_2;
            }
            RealNameVerify_3DialogFragment.show(SDKInstance.getInstance().getCurrentActivity(), warn, callbackQueueOnNext);
        } else {
            // Adults skip the warning, so the pending callbacks are dispatched right away.
            EventCenter.getInstance().sendMsgQueue(callbackQueueOnNext);
        }
    }

    // 将实名认证信息提交到后台，并响应后台返回值
    public void verifyRealNameToServer(final String realName, final String idCardNumber, final boolean showBindPhone, final ArrayList<Integer> callbackQueueOnNext) {
        // Submits the name and ID with the current login token and routes the outcome to the next
        // dialog or to a failure message.
        final Activity mActivity = SDKInstance.getInstance().getCurrentActivity();
        // 本地先校验姓名、身份证号、曾被拒绝的组合及当日认证次数，不通过则不发请求
        if (!verifyName(realName) || !verifyIdCardNumber(idCardNumber)
                || isRealNameIncorrectInLocal(mActivity, realName, idCardNumber) || isLimited(mActivity)) {
            SDKInstance.getInstance().showToast("身份证号码或姓名有误");
            EventCenter.getInstance().sendMsg(EventCenter.ENABLE_BTN);
            return;
        }

        final RealNameVerifyParams params = new RealNameVerifyParams(mActivity);
        UserModule userModule = SDKInstance.getInstance().getUserModule();
        params.setToken(userModule.getToken());
        params.setName(realName);
        params.setIdCardNum(idCardNumber);
        // The ID type sent is always ID_CARD_TYPE_MAINLAND_CHINA, regardless of the idCardType field.
        params.setIdCardType(Constant.ID_CARD_TYPE_MAINLAND_CHINA);
        ActionCenter.toVerifyRealName(params, new ActionCenter.ResultCallback<RealNameVerifyResult>() {
            @Override
            public void onSuccess(RealNameVerifyResult result) {
                if (result.getCode() == Constant.ResponseCode_Success) {
                    // Fields are updated on any ResponseCode_Success response, even when the server
                    // reports the pair as not verified.
                    MinorsLimitModule.this.realName = realName;
                    MinorsLimitModule.this.idCardNumber = idCardNumber;
                    isRealNameVerified = result.isVerified();
                    age = result.getAge();
                    isMinor = result.isMinor();
                    reachRechargeThreshold = result.isReachRechargeThreshold();

                    // Only verified pairs are written to the encrypted cache, so a later dialog is
                    // prefilled only with data the server accepted.
                    if (result.isVerified()) {
                        RecordSP.putStringWithEncrypt(mActivity, RecordSP.KEY_REAL_NAME, realName);
                        RecordSP.putStringWithEncrypt(mActivity, RecordSP.KEY_ID_CARD_NUMBER, idCardNumber);
                        hasRealNameCached = true;
                        SDKInstance.getInstance().dismissCurrentDialog();
                        if (showBindPhone) {
                            showRealNameBindPhoneDialog(mActivity, callbackQueueOnNext);
                        } else {
                            afterRealNameAuth(callbackQueueOnNext);
                        }
                    } else {
                        // ENABLE_BTN is sent on every failure path here; rejected pairs are
                        // also recorded locally.
                        SDKInstance.getInstance().showToast("名字或身份证号错误");
                        EventCenter.getInstance().sendMsg(EventCenter.ENABLE_BTN);
                        addIncorrectRealNameInfo(mActivity, realName, idCardNumber);
                    }
                } else if (result.getCode() == Constant.ResponseCode_Fail_RealNameVerify) {
                    // ResponseCode_Fail_RealNameVerify is handled like a rejected pair: toast,
                    // ENABLE_BTN, and a local record of the pair.
                    SDKInstance.getInstance().showToast("身份证号码或姓名有误");
                    EventCenter.getInstance().sendMsg(EventCenter.ENABLE_BTN);
                    addIncorrectRealNameInfo(mActivity, realName, idCardNumber);
                } else {
                    // Other server codes show the server's message but are not recorded as
                    // incorrect pairs.
                    SDKInstance.getInstance().showToast(result.getMessage());
                    EventCenter.getInstance().sendMsg(EventCenter.ENABLE_BTN);
                }
            }

            @Override
            public void onFailure(String content) {
                // Network or transport failures also send ENABLE_BTN so listeners see the same
                // signal as a rejection.
                SDKInstance.getInstance().showToast(content);
                EventCenter.getInstance().sendMsg(EventCenter.ENABLE_BTN);
            }
        });
    }

    // 判断姓名是否合法的方法
    private boolean verifyName(String name) {
        // Requires more than one character and at least one CJK ideograph anywhere, so mixed
        // strings like "A李" pass.
        return name.length() > 1 && Pattern.matches(".*[\\u4e00-\\u9fa5]+.*", name);
    }

    // 判断身份证号是否合法的方法
    private boolean verifyIdCardNumber(String idCardNumber) {
        // 15/18位数字，18位时最后一位也可以是X/x
        return Pattern.matches("^\\d{15}$", idCardNumber) ||
                Pattern.matches("^\\d{17}[\\dxX]$", idCardNumber);
    }

    // 绑定手机号
    public void tryToBindPhoneToServer(String phone, String captcha, final ArrayList<Integer> callbackQueueOnNext) {
        // Invalid input returns silently; no toast or event is sent from here.
        if (!CommonModule.isPhoneQualified(phone)) {
            return;
        } else if (!CommonModule.isVerificationCodeQualified(captcha)) {
            return;
        }

        final Context mContext = SDKInstance.getInstance().getAppContext();

        BindPhoneParams params = new BindPhoneParams(mContext);
        UserModule userModule = SDKInstance.getInstance().getUserModule();
        params.setAccount(userModule.getAccount());
        params.setPassword(userModule.getPassword());
        params.setPhone(phone);
        params.setVerificationCode(captcha);
        ActionCenter.toBindPhone(params, new ActionCenter.ResultCallback<BindPhoneResult>() {
            @Override
            public void onSuccess(BindPhoneResult result) {
                int code = result.getCode();
                Log.d("toBindPhone", "onSuccess: " + code);
                // The three bind-phone codes take the same path as success, continuing to the minor
                // check and the callback queue.
                if (code == Constant.ResponseCode_Success ||
                        code == Constant.ResponseCode_Fail_BindPhone1 ||
                        code == Constant.ResponseCode_Fail_BindPhone2 ||
                        code == Constant.ResponseCode_Fail_BindPhone3) {
                    afterRealNameAuth(callbackQueueOnNext);
                } else {
                    SDKInstance.getInstance().showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(String content) {
                SDKInstance.getInstance().showToast(content);
            }
        });
    }

    // 账号一天内验证真实姓名次数过多时被限制
    // 限制规则：24小时内验证真实姓名达500次
    private boolean isLimited(Context context) {
        // Entries are millisecond timestamps stored as strings; while fewer than 500 exist the
        // call simply adds one and reports no limit.
        Set<String> time = RecordSP.getStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES); // 最近认证时间
        if (time == null) {
            time = new HashSet<>();
        }
        if (time.size() < 500) {
            time.add(System.currentTimeMillis() + "");
            RecordSP.putStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, time);
            return false;
        }
        // Sorting works as numeric order only because all timestamps have the same digit count;
        // beyond 500 entries only the newest 500 are kept.
        List<String> timeList = new ArrayList<>(time);
        Collections.sort(timeList);
        int size = timeList.size();
        if (size > 500) {
            timeList = timeList.subList(size - 500, size);
        }
        long firstTime = Long.parseLong(timeList.get(0)); // 最早的认证时间
        long currTime = System.currentTimeMillis(); // 最新的认证时间
        timeList.add(currTime + "");
        timeList.remove(0);
        RecordSP.putStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, new HashSet<>(timeList));
        // With 500 entries the oldest is compared to now, e.g. oldest 20 hours ago gives
        // 72,000,000 ms, under 86,400,000, so the account is limited.
        return currTime - firstTime < 24 * 3600 * 1000;
    }

    // 之前是否认证失败过
    private boolean isRealNameIncorrectInLocal(Context context, String name, String idCardNumber) {
        // Stored entries have the form "timestamp|name+id"; only the part after the first pipe is
        // compared with the concatenated pair.
        String nameAndIdCardNumber = name + idCardNumber;
        Set<String> incorrects = RecordSP.getStringSet(context, RecordSP.KEY_INCORRECT_REAL_NAME_INFO);
        if (incorrects == null) return false;
        for (String nameAndIdCardNumInLocal : incorrects) {
            if (nameAndIdCardNumInLocal.split("\\|")[1].equals(nameAndIdCardNumber)) return true;
        }
        return false;
    }

    // 保存错误认证信息至本地
    private void addIncorrectRealNameInfo(Context context, String name, String idCardNumber) {
        // Name and ID are joined with no separator, matching the comparison in
        // isRealNameIncorrectInLocal.
        String newIncorrect = System.currentTimeMillis() + "|" + name + idCardNumber;
        Set<String> incorrects = RecordSP.getStringSet(context, RecordSP.KEY_INCORRECT_REAL_NAME_INFO);
        if (incorrects == null) {
            incorrects = new HashSet<>();
            incorrects.add(newIncorrect);
        } else {
            // At 20 or more entries the oldest timestamp is dropped before the new entry is added,
            // so the set stays at about 20.
            if (incorrects.size() >= 20) {
                Map<Long, String> incorrectByDate = new HashMap<>();
                for (String incorrect : incorrects) {
                    String[] split = incorrect.split("\\|");
                    long date = Long.parseLong(split[0]);
                    String nameAndIdCardNumber = split[1];
                    incorrectByDate.put(date, nameAndIdCardNumber);
                }
                List<Long> dateList = new ArrayList<>(incorrectByDate.keySet());
                Collections.sort(dateList);
                incorrects = new HashSet<>();
                for (int i = 1; i < dateList.size(); i++) {
                    Long date = dateList.get(i);
                    incorrects.add(date + "|" + incorrectByDate.get(date));
                }
                incorrects.add(newIncorrect);
            } else {
                incorrects.add(newIncorrect);
            }
        }
        // Writes the whole rebuilt set back under the same key used for reading.
        RecordSP.putStringSet(context, RecordSP.KEY_INCORRECT_REAL_NAME_INFO, incorrects);
    }

    // 在游戏进行中，每隔一段时间判断一次，是否应该弹出时间提示或者强制登出
    public void startRecordPlayTime() {
        // Loads the stored counters first so the first tick adds to saved values, then posts the
        // first delayed 2002.
        if (!isRecordingPlayTime) {
            isRecordingPlayTime = true;
            loadPlayTime();
            // 开始循环
            EventCenter.getInstance().sendMsgDelayed(2002, RECORD_TIME_INTERVAL_TIME);
            Log.d(TAG, "开始计时");
        }
    }

    public void stopRecordPlayTime() {
        // Removing the pending 2002 together with clearing the flag ends the loop; the overlay is
        // removed even if recording was never started.
        if (isRecordingPlayTime) {
            isRecordingPlayTime = false;
            EventCenter.getInstance().removeMsg(2002);
            Log.d(TAG, "结束计时");
        }
        removeRemainingTimeView();
    }

    // 读取缓存中的游戏时长
    public void loadPlayTime() {
        // Reads the stored totals from the current activity's preferences, then resets and saves
        // the daily counter if the saved day of month differs from today.
        Activity mActivity = SDKInstance.getInstance().getCurrentActivity();
        playTime = RecordSP.getLong(mActivity, "4JS2O1");
        playTimeToday = RecordSP.getLong(mActivity, "cTJTYa");
        todayOfMonth = RecordSP.getInt(mActivity, "NKsAva");
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DATE);
        // A day change also sends message 2003 so listeners can react to the reset.
        if (todayOfMonth != today) {
            playTimeToday = 0; // 隔天之后开计时器 playTimeToday 归零
            todayOfMonth = today;
            SharedPreferences sp = RecordSP.getInstance(mActivity);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("cTJTYa", playTimeToday);
            editor.putInt("NKsAva", todayOfMonth);
            editor.apply();
            EventCenter.getInstance().sendMsg(2003);
        }

        // Runs one limit check right away so a minor starting in restricted hours is blocked
        // without waiting for the first tick.
        int currHour = calendar.get(Calendar.HOUR_OF_DAY); // 24小时制，0~23
        checkPlayTime(mActivity, currHour);
    }

    // 每隔 RECORD_TIME_INTERVAL_TIME 调用一次
    public void playTimeIncrease(Activity mActivity) {
        // A 2002 already queued when stopRecordPlayTime ran lands here and ends the loop without
        // re-posting.
        if (!isRecordingPlayTime) {
            return;
        }
        // Re-posts before the work below so the next tick is scheduled even if the check shows a
        // dialog.
        EventCenter.getInstance().sendMsgDelayed(2002, RECORD_TIME_INTERVAL_TIME);

        SharedPreferences sp = RecordSP.getInstance(mActivity);
        SharedPreferences.Editor editor = sp.edit();

        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DATE);
        // Same day-change reset as loadPlayTime; the cleared daily counter is saved by the puts
        // below in one apply.
        if (todayOfMonth != today) {
            playTimeToday = 0; // 隔天之后开计时器 playTimeToday 归零
            todayOfMonth = today;
            editor.putInt("NKsAva", today);
            EventCenter.getInstance().sendMsg(2003);
        }

        // Both counters grow by one tick per call, e.g. 6 ticks add 60000 ms.
        playTime += RECORD_TIME_INTERVAL_TIME;
        playTimeToday += RECORD_TIME_INTERVAL_TIME;

        editor.putLong("4JS2O1", playTime);
        editor.putLong("cTJTYa", playTimeToday);
        editor.apply();

        // 在线上报
        if ((playTime % ONLINE_INTERVAL_TIME) == 0) { // 间隔1分钟
            // Fires once per minute of total play, e.g. a total going from 110000 to 120000 is a
            // multiple of 60000; this assumes the stored total started at a multiple of 10000.
            SDKInstance.getInstance().reportCommonEvent("online", "");
        }

        int currHour = calendar.get(Calendar.HOUR_OF_DAY); // 24小时制，0~23
        checkPlayTime(mActivity, currHour);
    }

    // 检查已经用了多少在线时间，判断用户是否已成年（须服务器返回），若未成年，先发出时间提示，并在超时后强制登出，反之则无事发生
    void checkPlayTime(Activity mActivity, int currHour) {
        // Branch order matters: the demo-time-over prompt comes first and is only for unverified
        // players in the standard flow after more than one hour of total play; the minor rules
        // apply only when it does not fire.
        Log.d(TAG, "checkPlayTime: \n" +
                "playTime:" + playTime + "ms\n" +
                "playTimeToday:" + playTimeToday + "ms\n" +
                "currHour:" + currHour);
        // 试玩时间结束
        if (playTime > ONE_HOUR && verifyType == REAL_NAME_VERIFY_TYPE_STANDARD && showVerify && !isRealNameVerified && !hasRealNameAuthOnDemoTimeOver) {
            // 进入实名认证
            hasRealNameAuthOnDemoTimeOver = true;
            realNameAuthOnDemoTimeOver(mActivity);
        } else if (shouldLimitTime && isMinor && verifyType != REAL_NAME_VERIFY_TYPE_NEW_STANDARD) { // 未成年
            // Between 22:00 and 07:59 the first check shows an exit dialog; once hasAlertToExit is
            // set, later checks fall through to the countdown branch.
            if (!hasAlertToExit && (currHour >= 22 || currHour < 8)) {
                hasAlertToExit = true;
                EventCenter.getInstance().sendMsg(3001, "22点到次日8点不能体验游戏");
                CommonModule.showTipDialog(R.string.cx_time_limit_a, 6003);
            } else {
                // 已认证实名的防沉迷规则
                long remainingTime;
                // Holidays allow three hours with a tip after two; other days allow 1.5 hours with
                // a tip after one; each prompt shows at most once.
                if (isHoliday) {
                    remainingTime = THREE_HOUR - playTimeToday;
                    if (!hasAlertToExit && playTimeToday > THREE_HOUR) {
                        hasAlertToExit = true;
                        EventCenter.getInstance().sendMsg(3001, "节假日游戏时长超过3小时");
                        CommonModule.showTipDialog(R.string.cx_time_limit_e, 6003);
                    } else if (!hasTipPlayTime && playTimeToday > TWO_HOUR) {
                        hasTipPlayTime = true;
                        CommonModule.showTipDialog(R.string.cx_time_limit_d, 0);
                    }
                } else {
                    // E.g. 40 minutes played on a normal day leaves 5,400,000 − 2,400,000 =
                    // 3,000,000 ms, shown as 00:50.
                    remainingTime = ONE_HOUR_AND_A_HALF - playTimeToday;
                    if (!hasAlertToExit && playTimeToday > ONE_HOUR_AND_A_HALF) {
                        hasAlertToExit = true;
                        EventCenter.getInstance().sendMsg(3001, "非节假日游戏时长超过1.5小时");
                        CommonModule.showTipDialog(R.string.cx_time_limit_c, 6003);
                    } else if (!hasTipPlayTime && playTimeToday > ONE_HOUR) {
                        hasTipPlayTime = true;
                        CommonModule.showTipDialog(R.string.cx_time_limit_b, 0);
                    }
                }
                // The countdown overlay is refreshed on every check that reaches this branch,
                // including after the exit dialog has been shown.
                refreshRemainingTimeView(remainingTime);
            }
        } else if (shouldLimitTime && isMinor) {
            //新防沉迷标准：仅20点至22点可以游戏
            if (!hasAlertToExit && (currHour > 21  || currHour <20 )) {
                // Hours 20 and 21 are the only allowed hours, i.e. 20:00 to 21:59.
                hasAlertToExit = true;
                EventCenter.getInstance().sendMsg(3001, mActivity.getString(R.string.cx_time_limit_new_standard));
                CommonModule.showTipDialog(R.string.cx_time_limit_new_standard, 6003);
            } else {
                // 已认证实名的防沉迷规则(新)
                long remainingTime = ONE_HOUR - playTimeToday;
                // The new standard allows one hour per day, counted against the daily counter;
                // past it the exit prompt shows once.
                if (!hasAlertToExit && playTimeToday > ONE_HOUR) {
                    hasAlertToExit = true;
                    EventCenter.getInstance().sendMsg(3001, mActivity.getString(R.string.cx_time_limit_new_standard));
                    CommonModule.showTipDialog(R.string.cx_time_limit_new_standard, 6003);
                }
                refreshRemainingTimeView(remainingTime);
            }
        }
    }

    private void addRemainingTimeView(long remainingTime) {
        Activity mActivity = SDKInstance.getInstance().getCurrentActivity();
        // Builds a white translucent label pinned to the top-right corner of the current
        // activity's window.
        remainingTimeTV = new TextView(mActivity);
        remainingTimeTV.setTextSize(DensityUtil.dip2px(mActivity, 5));
        remainingTimeTV.setText(getRemainingTimeTip(remainingTime));
        remainingTimeTV.setTextColor(mActivity.getResources().getColor(android.R.color.white));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置窗口类型
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // These flags keep the overlay from taking touches or focus, so the game underneath still
        // gets all input.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.END | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //半透明格式，透明度取值（0.0-1.0）
        params.format = PixelFormat.TRANSLUCENT;
        params.alpha = 0.7f;
        // Attaches the label as a panel of the current activity's window; it stays there until
        // removeRemainingTimeView runs.
        mActivity.getWindow().getWindowManager().addView(remainingTimeTV, params);
        Log.d(TAG, "addRemainingTimeView: " + remainingTimeTV);
    }

    private void removeRemainingTimeView() {
        if (remainingTimeTV != null) {
            Log.d(TAG, "removeRemainingTimeView: " + remainingTimeTV);
            Activity activity = SDKInstance.getInstance().getCurrentActivity();
            // Clears the reference after removal so the next refresh builds a new overlay.
            activity.getWindow().getWindowManager().removeView(remainingTimeTV);
            remainingTimeTV = null;
        }
    }

    private void refreshRemainingTimeView(long remainingTime) {
        // The first call creates the overlay; later calls only change its text.
        if (remainingTimeTV == null) {
            addRemainingTimeView(remainingTime);
        } else {
            remainingTimeTV.setText(getRemainingTimeTip(remainingTime));
        }
        Log.d(TAG, "refreshRemainingTimeView: " + remainingTimeTV.getText());
    }

    private String getRemainingTimeTip(long remainingTime) {
        // Hours come from integer division and minutes from the remainder, e.g. 5,400,000 ms gives
        // 01 and 30, shown as "01:30".
        return "今日剩余游戏时间：" +
                String.format(Locale.getDefault(), "%02d", remainingTime / ONE_HOUR) +
                ":" + String.format(Locale.getDefault(), "%02d", (remainingTime % ONE_HOUR) / ONE_MINUTE);
    }

    public void checkRealNameAuthAfterPay(final Activity activity, String token, final int amount) {
        // Fetches fresh real-name state after a payment, because the threshold flag may have
        // changed with this purchase.
        GetUserInfoParams params = new GetUserInfoParams(activity);
        params.setToken(token);
        ActionCenter.toGetUserRealNameInfo(params, new ActionCenter.ResultCallback<RealNameVerifyResult>() {
            @Override
            public void onSuccess(RealNameVerifyResult result) {
                if (result.getCode() == Constant.ResponseCode_Success) {
                    isRealNameVerified = result.isVerified();
                    age = result.getAge();
                    isMinor = result.isMinor();
                    reachRechargeThreshold = result.isReachRechargeThreshold();
                    // Reuses the after-purchase rule with the new state, so the dialog opens only
                    // in flow type 3 for unverified players at the threshold.
                    if (shouldRealNameAuthAfterPurchase(amount)) {
                        realNameAuthAfterPay(activity);
                    }
                } else {
                    Log.e(TAG, "GetUserRealNameInfo: " + result.getMessage());
                }
            }

            @Override
            public void onFailure(String content) {
                Log.e(TAG, "GetUserRealNameInfo: " + content);
                SDKInstance.getInstance().showToast(content);
            }
        });
    }
}
