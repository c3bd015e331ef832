/*
 * Runs a single background thread with its own Looper that receives integer-coded SDK events, and
 * sends each one to an SDKInstance action or the current dialog on the main thread. Each event
 * code is a category times 1000 plus an action number, and handleMessage picks the handler by
 * dividing by 1000. Chained steps travel as a list of codes under MSG_QUEUE. The receiver of one
 * step hands the rest back through sendMsgQueue. Countdowns are driven on the event thread itself.
 * Three maps keyed by countdown id hold each countdown's stop time and its tick and finish
 * messages.
 */
package com.welbedex.sdk.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.internal.executor.AppExecutors;
import com.welbedex.sdk.ui.BaseDialogFragment;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class EventCenter extends Thread {
    private static final String TAG = "EventCenter";

    /* 常量 */
    public static final int NULL = 0;

    /* 通用消息队列key */
    public static final String MSG_QUEUE = "MSG_QUEUE";

    /* 通用字符键 */
    public static final String KEY_MSG = "msg";

    /* 通用执行 */
    public static final String CALLBACK_ON_SUC = "CALLBACK_ON_SUC";
    /* 通用延时时间 */
    public static final long MSG_WAIT_TIME = 100;

    /* 以下是类型常量，0~999*/
    private static final int INIT = 1;      // 初始化
    private static final int EVENT_LOOP = 2;// 定时检测
    private static final int LOG = 3;       // 上报
    private static final int LOGIN = 4;     // 登录
    private static final int EXIT = 6;      // 退出
    private static final int VIEW = 8;      // 视图
    private static final int DIALOG_REFRESH = 10;      // 视图刷新

    /* 以下是行为常量，1000~1999 */
    public static final int INIT_SUCCESS = INIT * 1000 + 1;//初始化成功
    public static final int CHECK_UPDATE = INIT * 1000 + 2;//检查更新

    /* 以下是行为常量，2000~2999 */
    public static final int EVENT_LOOP_PLAY_TIME_INCREASE = EVENT_LOOP * 1000 + 2; // 游戏时间+1
    public static final int EVENT_LOOP_DATE_CHANGED = EVENT_LOOP * 1000 + 3; // 日期更新

    /* 以下是行为常量，3000~3999 */
    public static final int LOG_ANTI_ADDICTION_TIME = LOG * 1000 + 1;                  // 防沉迷时间

    /* 以下是行为常量，4000~4999 */
    public static final int LOGIN_START = LOGIN * 1000 + 1;                            //登录开始
    public static final int LOGIN_SPEED = LOGIN * 1000 + 2;                    //登录速度
    public static final int LOGIN_SUCCESS = LOGIN * 1000 + 3;                  //登录成功
    public static final int SHOW_ACCOUNT_INFO = LOGIN * 1000 + 5;        // 显示用户信息
    public static final int CHECK_IF_AGREEMENT_UPDATED = LOGIN * 1000 + 6;        // 检测是否需要更新协议
    public static final int REAL_NAME_AUTH_ON_ENTER_GAME = LOGIN * 1000 + 7;        // 检测是否进行实名认证
    public static final int ONLY_BIND_PHONE = LOGIN * 1000 + 8;        // 绑定手机号信息接口，与绑定手机view显示相关
    public static final int LOAD_BILLBOARD_AFTER_LOGIN = LOGIN * 1000 + 9;        // 登录之后加载公告
    public static final int CHECK_BILLBOARD_TO_SHOW = LOGIN * 1000 + 10;        // 检查需要显示的公告
    public static final int VERIFY_VIP = LOGIN * 1000 + 11;        // vip验证
    /* 以下是行为常量，6000~6999*/
    public static final int SYSTEM_EXIT = EXIT * 1000 + 3;        // 系统退出

    /* 8001~8999 */
    public static final int DISMISS_CURRENT_DIALOG = VIEW * 1000 + 1; // 取消显示对话框
    public static final int SHOW_FIND_PASSWORD_VIEW_2 = VIEW * 1000 + 14;  // 显示找回密码 - 2
    /* 10001~10999视图刷新*/
    public static final int REFRESH_FORGOT_PASSWORD2_1DIALOG = DIALOG_REFRESH * 1000 + 1; // 1-1视图刷新
    public static final int REFRESH_REAL_NAME_VERIFY_2DIALOG = DIALOG_REFRESH * 1000 + 2; // 2视图刷新
    public static final int REFRESH_BIND_PHONE_3_2_DIALOG = DIALOG_REFRESH * 1000 + 3; // 3-2视图刷新
    public static final int REFRESH_SIGN_UP_DIALOG = DIALOG_REFRESH * 1000 + 4; // 注册视图刷新
    public static final int RESET_VIEW_AFTER_REGISTER_FAIL = DIALOG_REFRESH * 1000 + 5; // 注册失败，重置界面
    public static final int ENABLE_BTN = DIALOG_REFRESH * 1000 + 6; // 启用指定按钮
    /* 以下是行为常量，其他功能*/
    public static final int COUNTDOWN_REQUEST_CODE = 9002;   // 此RequestCode应仅供倒计时使用

    /* 倒计时滴答的标识 */
    private static final int COUNTDOWN = -1;   // 倒计时


    /**
     * Created lazily by getInstance, which also starts the thread and waits until its handler
     * exists, so no caller can send before the handler is there.
     */
    private static volatile EventCenter instance;

    /**
     * Assigned inside run() on the event thread; every send method posts through it, so its
     * messages are handled on this thread.
     */
    private static volatile Handler handler;

    /** Opened by run() once the handler is assigned. */
    private final CountDownLatch handlerReady = new CountDownLatch(1);

    /**
     * Countdown id to the elapsedRealtime value at which it ends; a missing entry means the
     * countdown is cancelled or finished.
     */
    private final ConcurrentHashMap<Integer, Long> countDownStopTimeMap = new ConcurrentHashMap<>();
    /**
     * Template messages copied on every tick or at finish; countDownCancel recycles them.
     */
    private final ConcurrentHashMap<Integer, Message> countDownCBMsgOnTickMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, Message> countDownCBMsgOnFinishMap = new ConcurrentHashMap<>();


    private EventCenter() {
    }

    public static EventCenter getInstance() {
        if (instance == null) {
            synchronized (EventCenter.class) {
                if (instance == null) {
                    EventCenter center = new EventCenter();
                    center.start();
                    try {
                        center.handlerReady.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    instance = center;
                }
            }
        }

        return instance;
    }


    @Override
    public void run() {
        // The Looper must be prepared on this thread before the Handler is created, because the
        // Handler binds to the current thread's Looper.
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                Log.d(TAG, "handleMessage: " + msg);
                // The fields are copied into finals before posting, because the Looper recycles
                // msg once handleMessage returns, and the main-thread lambda runs later.
                final int what = msg.what;
                final int arg1 = msg.arg1;
                final int arg2 = msg.arg2;
                final Bundle data = msg.getData();
                if (msg.what == COUNTDOWN) {
                    countDown(arg1, arg2); // 倒计时工作由事件中心线程完成
                } else {
                    // 将要执行的行为回归主线程
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        // For example, LOGIN_SUCCESS is 4003, and 4003 / 1000 = 4 selects
                        // handleLogin. Codes whose category matches no case are dropped silently.
                        switch (what / 1000) {
                            case VIEW:
                                handleView(what, arg1, arg2, data);
                                break;
                            case INIT:
                                handleInit(what, arg1, arg2, data);
                                break;
                            case LOGIN:
                                handleLogin(what, arg1, arg2, data);
                                break;
                            case EXIT:
                                handleExit(what, arg1, arg2, data);
                                break;
                            case EVENT_LOOP:
                                handleEventLoop(what, arg1, arg2, data);
                                break;
                            case LOG:
                                handleLog(what, arg1, arg2, data);
                                break;
                            case DIALOG_REFRESH: // 视图刷新
                                handleDialogRefresh(what, arg1, arg2, data);
                                break;
                        }
                    });
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    public void sendMsg(final Message msg) {
        // A copy is enqueued, so the caller keeps ownership of its own Message and may reuse it.
        handler.sendMessage(Message.obtain(msg));
    }

    public void sendMsg(final int what) {
        handler.sendEmptyMessage(what);
    }

    // 简化消息发送
    public void sendMsg(final int what, int arg1) {
        sendMsgDelayed(what, arg1, 0);
    }

    public void sendMsg(final int what, final String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);
        sendMsg(what, bundle);
    }

    public void sendMsg(final int what, final Bundle bundle) {
        sendMsgDelayed(what, bundle, 0);
    }

    public void sendMsgDelayed(final int what, final long delay) {
        sendMsgDelayed(what, null, delay);
    }

    public void sendMsgDelayed(final int what, final Bundle data, final long delay) {
        sendMsgDelayed(what, 0, data, delay);
    }

    public void sendMsgDelayed(final int what, final int arg1, final long delay) {
        sendMsgDelayed(what, arg1, 0, null, delay);
    }

    public void sendMsgDelayed(final int what, final int arg1, final Bundle data, final long delay) {
        sendMsgDelayed(what, arg1, 0, data, delay);
    }

    private void sendMsgDelayed(final int what, final int arg1, final int arg2, final Bundle data,
                                final long delay) {
        handler.sendMessageDelayed(obtainMsg(what, arg1, arg2, data), delay);
    }

    // 队列消息设置比较麻烦，因此独立出来一个函数
    public void sendMsgQueue(final ArrayList<Integer> msgQueue) {
        // A null or empty queue sends nothing, which ends a chain.
        if (msgQueue == null || msgQueue.isEmpty()) {
            return;
        }
        // This mutates the caller's list. For example, [4007, 4006] sends 4007 with a Bundle
        // carrying [4006], and the handler of 4007 passes that remainder on.
        int what = msgQueue.remove(0); // 取出待执行事件，其余事件随消息传递
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(MSG_QUEUE, msgQueue);
        sendMsg(what, bundle);
    }

    // 去除事件
    public void removeMsg(final int what) {
        // Only pending messages are removed; an event already posted to the main thread still
        // runs.
        handler.removeMessages(what);
    }

    // 获取Msg的方法
    public static Message obtainMsg(final int what) {
        return obtainMsg(what, 0, 0, null);
    }

    public static Message obtainMsg(final int what, final int arg1) {
        return obtainMsg(what, arg1, 0, null);
    }

    public static Message obtainMsg(final int what, final int arg1, final Bundle data) {
        return obtainMsg(what, arg1, 0, data);
    }

    private static Message obtainMsg(final int what, final int arg1, final int arg2,
                                     final Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        // A null data is accepted; getData() on the receiving side then yields an empty Bundle
        // rather than null.
        msg.setData(data);
        return msg;
    }

    // 倒计时
    public void countDownStart(int id, int time, int interval, int tickEventId, int finishEventId) {
        countDownStart(id, time, interval, EventCenter.obtainMsg(tickEventId),
                EventCenter.obtainMsg(finishEventId));
    }

    public synchronized void countDownStart(int id, int time, int interval, Message cbMsgTick,
                               Message cbMsgFinish) {
        // Uses elapsedRealtime, so wall-clock changes do not shift the end time; time and interval
        // are in milliseconds.
        long stopTime = SystemClock.elapsedRealtime() + time;
        boolean running = countDownStopTimeMap.put(id, stopTime) != null;
        Message oldTick = countDownCBMsgOnTickMap.put(id, cbMsgTick);
        Message oldFinish = countDownCBMsgOnFinishMap.put(id, cbMsgFinish);
        if (oldTick != null) oldTick.recycle();
        if (oldFinish != null) oldFinish.recycle();
        // The first tick fires immediately. The id travels in arg1 and the interval in arg2, which
        // countDown reads back. A countdown already running with this id keeps its one tick loop,
        // which goes on with the new stop time and messages.
        if (!running) sendMsgDelayed(COUNTDOWN, id, interval, null, 0);
    }

    public synchronized void countDownCancel(int id) {
        // Removing the stop time is what stops the loop: the next pending COUNTDOWN message finds
        // no entry in countDown and returns.
        countDownStopTimeMap.remove(id);
        // 考虑到对象复用，需要取出对象并在原map中删除之后将取出对象回收，才可以重新使用Msg，否则无法重新获得Msg
        Message tickMsg = countDownCBMsgOnTickMap.remove(id);
        Message finishMsg = countDownCBMsgOnFinishMap.remove(id);
        if (tickMsg != null) tickMsg.recycle();
        if (finishMsg != null) finishMsg.recycle();
    }

    /* 以下是行为处理函数 */
    // 倒计时
    private synchronized void countDown(int id, int interval) {
        // A null here means countDownCancel ran between ticks, so this pending tick is simply
        // dropped.
        Long stopTime = countDownStopTimeMap.get(id);
        if (stopTime == null) {
            return;
        }
        long remainingTime = stopTime - SystemClock.elapsedRealtime();
        if (remainingTime <= 0) {
            // Copies of the stored templates are sent, so the originals stay in the maps and can
            // be reused on every tick until cancellation recycles them.
            Message msg = Message.obtain(countDownCBMsgOnFinishMap.get(id));
            handler.sendMessage(msg); // 倒计时回调也放在事件中心，保证回调时线程安全
            countDownCancel(id);
        } else {
            Message msg = Message.obtain(countDownCBMsgOnTickMap.get(id));
            // The tick's arg2 is overwritten with the remaining milliseconds, and its handler
            // receives that value in arg2.
            msg.arg2 = (int) remainingTime;
            handler.sendMessage(msg); // 倒计时回调也放在事件中心，保证回调时线程安全
            // 使用最小值，比较精准且不用等余数到0
            sendMsgDelayed(COUNTDOWN, id, interval, null, Math.min(remainingTime, interval));
        }
    }


    // 具体执行函数
    private void handleInit(int what, int arg1, int arg2, Bundle data) {
        switch (what) {
            case INIT_SUCCESS:
                SDKInstance.getInstance().initSuccess();
                break;
            case CHECK_UPDATE:
                // Without a queue in the Bundle, the list passed is null.
                SDKInstance.getInstance().checkUpdate(data.getIntegerArrayList(MSG_QUEUE));
                break;
        }
    }

    private void handleView(int what, int arg1, int arg2, Bundle data) {
        switch (what) {
            case DISMISS_CURRENT_DIALOG:
                SDKInstance.getInstance().dismissCurrentDialog();
                break;
            case SHOW_FIND_PASSWORD_VIEW_2: // 展示找回密码dialog2
                SDKInstance.getInstance().showFindPassWordView2(data);
                break;
        }
    }

    private void handleLogin(int what, int arg1, int arg2, Bundle data) {
        switch (what) {
            case LOGIN_START:
                SDKInstance.getInstance().loginStart();
                break;
            case REAL_NAME_AUTH_ON_ENTER_GAME:
                SDKInstance.getInstance().realNameAuthOnEnterGame(
                        data.getIntegerArrayList(MSG_QUEUE));
                break;
            case LOGIN_SPEED:
                SDKInstance.getInstance().loginSpeed(data);
                break;
            case LOGIN_SUCCESS:
                SDKInstance.getInstance().loginSuccess();
                break;
            case SHOW_ACCOUNT_INFO:
                SDKInstance.getInstance().showAccountInfo(
                        data.getIntegerArrayList(MSG_QUEUE));
                break;
            case CHECK_IF_AGREEMENT_UPDATED:
                SDKInstance.getInstance().checkIfAgreementUpdated(
                        data.getIntegerArrayList(MSG_QUEUE));
                break;
            case ONLY_BIND_PHONE:
                SDKInstance.getInstance().bindPhoneStart(data.getIntegerArrayList(MSG_QUEUE));
                break;
            case LOAD_BILLBOARD_AFTER_LOGIN:
                SDKInstance.getInstance().loadBillboardAfterLogin(data.getIntegerArrayList(MSG_QUEUE));
                break;
            case CHECK_BILLBOARD_TO_SHOW:
                SDKInstance.getInstance().checkBillboardToShow(data.getIntegerArrayList(MSG_QUEUE));
                break;
            case VERIFY_VIP:
                SDKInstance.getInstance().tryVerifyVip(data.getIntegerArrayList(MSG_QUEUE));
            default:

                break;
        }
    }

    private void handleExit(int what, int arg1, int arg2, Bundle data) {
        switch (what) {
            case SYSTEM_EXIT:
                System.exit(0);
            default:

                break;
        }
    }

    private void handleEventLoop(int what, int arg1, int arg2, Bundle data) {
        switch (what) {
            case EVENT_LOOP_PLAY_TIME_INCREASE: //记录游戏时间
                SDKInstance.getInstance().playTimeIncrease();
                break;
            case EVENT_LOOP_DATE_CHANGED://检测节假日
                SDKInstance.getInstance().checkHoliday();
                break;
        }
    }

    private void handleLog(int what, int arg1, int arg2, Bundle data) {
        switch (what) {
            case LOG_ANTI_ADDICTION_TIME:
                // Pairs with sendMsg(what, String), which stores the text under KEY_MSG; that text
                // is reported as the antiAddictionTime event.
                SDKInstance.getInstance().reportCommonEvent(Constant.COMMON_EVENT_ANTI_ADDICTION_TIME, data.getString(KEY_MSG));
                break;
        }
    }

    // 处理视图的刷新，交由当前对话框处理
    private void handleDialogRefresh(final int what, final int arg1, final int arg2, final Bundle data) {
        // Refresh events target whichever dialog is current when the main thread runs them. If
        // none is shown, the event is logged and dropped.
        BaseDialogFragment dialog = SDKInstance.getInstance().getCurrentDialog();
        if (dialog != null) {
            dialog.handleRefreshView(what, arg1, arg2, data);
        } else {
            Log.e(TAG, "handleDialogRefresh: CurrentDialog is null");
        }
    }
}
