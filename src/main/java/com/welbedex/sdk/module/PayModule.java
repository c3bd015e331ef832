/*
 * Runs the purchase flow and a later purchase-finish report. purchase applies a local rate limit
 * and a real-name check, then asks the server for an order. On code 200 it posts a PurchaseBegin
 * event, stores its JSON encrypted under "df7d1" and under "98db1:" plus the order id, and opens
 * PaymentActivity for infoType 2. checkPaymentToServer maps the server state to an SDKObserver
 * result and passes every state to thirdReportPaySuccess. That method sends PurchaseFinish once
 * per order id, retries unknown states with growing delays and deletes the stored entry when done.
 * init must run first because it creates the retry handler.
 */
package com.welbedex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welbedex.sdk.data.local.RecordSP;
import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.PaymentCheckParams;
import com.welbedex.sdk.data.remote.req.PaymentParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.data.remote.res.PaymentCheckResult;
import com.welbedex.sdk.data.remote.res.PreOrderResult;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.internal.SDKObserver;
import com.welbedex.sdk.third_report.CXThirdReportHandler;
import com.welbedex.sdk.third_report.base.ReportType;
import com.welbedex.sdk.third_report.base.data.ReportDataPurchase;
import com.welbedex.sdk.ui.pay.PaymentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayModule {
    private boolean age;
    private boolean shouldLimit;
    /**
     * Retry ceiling: once tryCount reaches it, thirdReportPaySuccess stops and removes the stored
     * entry.
     */
    private final int MAX_TRY_COUNT = 5;
    /**
     * Static, so it is shared by all PayModule instances for the life of the process. Only the key
     * matters; an order id found here is never reported again.
     */
    private static ConcurrentHashMap<String,Boolean> thirdReportedOrderId = new ConcurrentHashMap<>();
    /**
     * Created in init on the main looper. Retries in thirdReportPaySuccess post to it, so init
     * must have run first.
     */
    private Handler thirdReportHandler;
    /**
     * Server payment states as read from getState. RESULT_UNKNOWN is also used locally for a reply
     * other than 200 or a network failure.
     */
    private static final int RESULT_UNKNOWN = 0;
    private static final int RESULT_FAILURE = 1;
    private static final int RESULT_SUCCESS = 2;

    public PayModule() {
    }

    public void init(InitResult initResult){
        // Created before tryReportLast runs, so any retry that the call chain schedules finds a
        // handler.
        thirdReportHandler = new Handler(Looper.getMainLooper());
        age = initResult.getAge();
        shouldLimit = initResult.shouldLimitCharge();
        Context context = SDKInstance.getInstance().getAppContext();
        tryReportLast(context);
    }

    public boolean isAge() {
        return age;
    }

    public void purchase(Activity activity, Order order){
        // Checks run in this order: rate limit, then the real-name requirement for this price,
        // then the server request. isPurchaseLimited records the attempt whichever way it answers.
        if(isPurchaseLimited(activity)){
            SDKInstance.getInstance().showToast("操作频繁，请稍后再试");
            return;
        }
        if(SDKInstance.getInstance().shouldRealNameAuthBeforePurchase(order.getPrice())){
            SDKInstance.getInstance().realNameAuthBeforePay();
            return;
        }
        preOrderToServer(activity, order);
    }

    private void preOrderToServer(final Activity activity, final Order order) {
        PaymentParams param = new PaymentParams(activity);
        param.setProductName(order.getProductName());
        param.setProductId(order.getProductId());
        param.setPrice(String.valueOf(order.getPrice()));
        param.setCpOrderId(order.getCpOrderId());
        param.setExtendsParam1(order.getExtendsParam1());
        param.setExtendsParam2(order.getExtendsParam2());
        param.setDebugMode(false);
        param.setRoleId(order.getRoleId());
        param.setRoleName(order.getRoleName());
        param.setRoleLevel(order.getRoleLevel());
        param.setServerId(order.getServerId());
        param.setServerName(order.getServerName());
        param.setRoleVip(order.getRoleVip());
        ActionCenter.toGetPayInfo(param, new ActionCenter.ResultCallback<PreOrderResult>() {
            @Override
            public void onSuccess(PreOrderResult result) {
                final int code = result.getCode();
                int infoType = result.getInfoType();
                if (code == 200) {
                    order.setOrderId(result.getOrderId());
                    Message message = new Message();
                    // what is set to the PurchaseBegin ordinal so the handler can dispatch on it.
                    // The same object is later reloaded from storage and turned into
                    // PurchaseFinish.
                    message.what = ReportType.MainType.PurchaseBegin.ordinal();
                    ReportDataPurchase purchase = new ReportDataPurchase();
                    purchase.setOrderId(result.getOrderId());
                    // preOrderMs is the time that tryReportLast later checks against its one-hour
                    // window.
                    purchase.setPreOrderMs(System.currentTimeMillis());
                    purchase.setHandlerType(CXThirdReportHandler.getInstance().handlerType());
                    purchase.mainType = ReportType.MainType.PurchaseBegin;
                    purchase.subType = ReportType.SubType.PurchaseBegin;
                    purchase.setProductName(order.getProductName());
                    purchase.setProductId(order.getProductId());
                    purchase.setPrice(order.getPrice());
                    purchase.setProductNum(1);

                    message.obj = purchase;
                    CXThirdReportHandler.getInstance().sendMessage(message);
                    // Runs before the new order is written below, so it re-checks the previous
                    // stored order, not this one.
                    tryReportLast(activity);
                    Gson gson = new Gson();
                    String reportJsonStr = gson.toJson(purchase);
                    // The fixed key always holds the newest order. The per-order key is what
                    // thirdReportPaySuccess reads and later removes.
                    RecordSP.putStringWithEncrypt(activity,"df7d1",reportJsonStr);
                    RecordSP.putStringWithEncrypt(activity,"98db1:" + result.getOrderId(),reportJsonStr);
                    // Only infoType 2 acts: it opens PaymentActivity with the result content as
                    // the URL. Every other value is only logged.
                    switch (infoType) {
                        case 0:
                            Log.e("GetPayInfo", "PAY_TYPE_HTML");
                            break;
                        case 1:
                            Log.e("GetPayInfo", "PAY_TYPE_SDK");
                            break;
                        case 2:
                            Log.d("PAY_TYPE_URL", "onSuccess: " + result.getContent());
                            webPayStart(activity, order, result.getContent());
                            break;
                        case 3:
                            Log.e("GetPayInfo", "PAY_TYPE_IAP");
                            break;
                        case 4:
                            Log.e("GetPayInfo", "PAY_TYPE_QR_CODE");
                            break;
                        case 5:
                            Log.e("GetPayInfo", "PAY_TYPE_APP");
                            break;
                        default:
                            Log.e("GetPayInfo", "未知infoType: " + infoType);
                            break;
                    }
                } else if (code == 2012){
                    SDKInstance.getInstance().showToast(result.getMessage());
                } else if(code == 2011){
                    CommonModule.showTipDialog(result.getMessage(), 0);
                } else {
                    SDKInstance.getInstance().showToast("系统错误");
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void webPayStart(Activity activity, Order order, String webUrl) {
        PaymentActivity.startForResult(activity, order, webUrl, SDKInstance.getInstance().getAppKey(activity));
    }

    /**
     * A server code other than 200, or a failed request, is treated as RESULT_UNKNOWN. That
     * reports -1 to the observer and starts the background re-check chain.
     */
    public void checkPaymentToServer(final Order order) {
        Context context = SDKInstance.getInstance().getAppContext();
        PaymentCheckParams param = new PaymentCheckParams(context);
        param.setOrderId(order.getOrderId());
        ActionCenter.toCheckPayment(param, new ActionCenter.ResultCallback<PaymentCheckResult>() {
            @Override
            public void onSuccess(PaymentCheckResult result) {
                int code = result.getCode();
                if(code == 200){
                    int state = result.getState();
                    processPayResult(state, order);
                } else{
                    String message = result.getMessage();
                    SDKInstance.getInstance().showToast(message);
                    processPayResult(RESULT_UNKNOWN, order);
                }
            }

            @Override
            public void onFailure(String message) {
                SDKInstance.getInstance().showToast("网络错误");
                processPayResult(RESULT_UNKNOWN, order);
            }
        });
    }

    private void processPayResult(int state, Order order){
        // Starts the report chain with tryCount 1. If the state stays unknown, re-checks run after
        // 10 s, 20 s, 30 s and 40 s with counts 2 to 5, and count 5 stops the chain.
        thirdReportPaySuccess(order.getOrderId(),state,1);
        // Observer codes are -1 for unknown, 2 for failure and 0 for success. Any other state
        // gives no callback. Only success triggers the real-name check after payment.
        switch (state) {
            case RESULT_UNKNOWN:
                SDKObserver.getInstance().onPurchase(-1, order);
                break;
            case RESULT_FAILURE:
                SDKObserver.getInstance().onPurchase(2, order);
                break;
            case RESULT_SUCCESS:
                SDKObserver.getInstance().onPurchase(0, order);
                SDKInstance.getInstance().checkRealNameAuthAfterPay(order.getPrice());
                break;
        }
    }

    /**
     * A null or empty id ends the chain without touching storage.
     */
    private void checkPaymentToServerForReport(final String orderId, final int tryCount) {
        if(orderId == null || orderId.isEmpty()){
            return;
        }
        try{
            Context context = SDKInstance.getInstance().getAppContext();
            PaymentCheckParams param = new PaymentCheckParams(context);
            param.setOrderId(orderId);
            ActionCenter.toCheckPayment(param, new ActionCenter.ResultCallback<PaymentCheckResult>() {
                @Override
                public void onSuccess(PaymentCheckResult result) {
                    // The state is passed on whatever the reply code is. A network failure counts
                    // as unknown, so it is retried.
                    thirdReportPaySuccess(orderId, result.getState(), tryCount);
                }

                @Override
                public void onFailure(String message) {
                    thirdReportPaySuccess(orderId, RESULT_UNKNOWN, tryCount);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the newest stored order and continues only if its per-order entry still exists,
     * meaning it has not been finished or removed. Within one hour of preOrderMs it asks the
     * server again; after that it deletes the per-order entry.
     */
    private void tryReportLast(Context context){
        Gson gson = new Gson();
        String lastProductReport = RecordSP.getStringWithDecrypt(context,"df7d1");
        if(!lastProductReport.isEmpty()){
            ReportDataPurchase tempPurchase = gson.fromJson(lastProductReport,ReportDataPurchase.class);
            String productReport = RecordSP.getStringWithDecrypt(context,"98db1:" + tempPurchase.getOrderId());
            if(!productReport.isEmpty()){
                ReportDataPurchase purchase = gson.fromJson(lastProductReport,ReportDataPurchase.class);
                // 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
                long max = 1 * 60 * 60 * 1000;
                if(System.currentTimeMillis() - purchase.getPreOrderMs() < max){
                    checkPaymentToServerForReport(purchase.getOrderId(), MAX_TRY_COUNT);
                }else{
                    RecordSP.remove(context,"98db1:" + tempPurchase.getOrderId());
                }
            }
        }
    }

    private void thirdReportPaySuccess(final String orderId, final int result, int tryCount){
        Context context = SDKInstance.getInstance().getAppContext();
        // Checked first: reaching MAX_TRY_COUNT, or an id already reported, removes the stored
        // per-order entry and stops.
        if (tryCount >= MAX_TRY_COUNT || thirdReportedOrderId.containsKey(orderId)){
            RecordSP.remove(context,"98db1:" + orderId);
            return;
        }

        if (result == RESULT_SUCCESS) {
            // Marked before sending, so a second call for the same order, such as a pending retry,
            // stops at the check above. The mark lives only in memory; removing the stored entry
            // below is what lasts across restarts.
            thirdReportedOrderId.put(orderId, false);
            Message message = new Message();
            message.what = ReportType.MainType.PurchaseFinish.ordinal();
            Gson gson = new Gson();
            // Rebuilt from the stored PurchaseBegin JSON, so the finish event keeps the original
            // order id, product, price and preOrderMs.
            String reportJson = RecordSP.getStringWithDecrypt(context,"98db1:" + orderId);
            ReportDataPurchase purchase = gson.fromJson(reportJson,ReportDataPurchase.class);
            purchase.mainType = ReportType.MainType.PurchaseFinish;
            purchase.subType = ReportType.SubType.PurchaseFinish;
            message.obj = purchase;
            CXThirdReportHandler.getInstance().sendMessage(message);
            // A copy is also sent as a custom log event unless handlerType is "turn-off".
            if(!"turn-off".equals(CXThirdReportHandler.getInstance().handlerType())){
                SendLogParams params = new SendLogParams(context);
                params.setEvent_type("thirdReport");
                params.setEvent_source("finishorder");
                params.setEvent_ext(gson.toJson(purchase));
                SDKInstance.getInstance().reportCustomEvent(params);
            }
            RecordSP.remove(context,"98db1:" + orderId);
        } else if (result == RESULT_UNKNOWN) {
            // The delay is 10 s times the current count: 10 s, 20 s, 30 s and 40 s for counts 1 to
            // 4.
            thirdReportHandler.postDelayed(() -> checkPaymentToServerForReport(orderId, tryCount + 1),
                    (10 * 1000L) * tryCount);
        }
    }

    /**
     * Keeps a stored set of purchase timestamps in milliseconds, as strings. Below 30 entries, the
     * attempt is added and allowed. At 30 or more, the newest 30 are kept after sorting, the
     * oldest is dropped and now is added. The call is blocked if that oldest was under 60 s ago,
     * so 30 attempts within a minute block the next one. Example: attempts at 0 s to 29 s and a
     * 31st at 45 s gives 45000 < 60000, so it is blocked but still stored.
     */
    private boolean isPurchaseLimited(Context context){
        Set<String> purchaseTimes = RecordSP.getStringSet(context, "37aKD1");
        if(purchaseTimes == null){
            purchaseTimes = new HashSet<>();
        }
        if(purchaseTimes.size() < 30){
            purchaseTimes.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(context, "37aKD1", purchaseTimes);
            return false;
        } else{
            List<String> list = new ArrayList<>(purchaseTimes);
            // String sorting matches numeric order here because the current-millisecond values all
            // have the same number of digits. Two calls in the same millisecond merge into one set
            // entry.
            Collections.sort(list);
            int size = list.size();
            if (size > 30) {
                list = list.subList(size - 30, size);
            }
            long first = Long.parseLong(list.get(0));
            long now = System.currentTimeMillis();
            list.add(String.valueOf(now));
            list.remove(0);
            Set<String> newSet = new HashSet<>(list);
            RecordSP.putStringSet(context, "37aKD1", newSet);
            if(now - first < 60 * 1000){
                return true;
            } else{
                return false;
            }
        }
    }
}
