/*
 * Payment as the game reaches it: DradeNorAndroidSDK.pay through CXUPay, CXPay and PayModule to the
 * backend stand-in's pre-order, PaymentActivity on its page, the check when the page is left, the
 * game's pay callback, and the rules the flow rests on (price x ratio, rate limit, real-name before
 * and after pay, backend refusals, the report retry chain, the page's URL routing).
 */
package com.dradenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Parcel;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dradenor.sdk.DradeNorAndroidSDK;
import com.dradenor.sdk.ISDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbedex.sdk.R;
import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.local.RecordSP;
import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.module.MinorsLimitModule;
import com.welbedex.sdk.ui.pay.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppHarness {

    /**
     * The pre-order, order-query and user-info endpoints whose recorded requests the tests count
     * and read.
     */
    private static final String PAY_INFO = "app/sdk/v1/pay/pay-info";
    private static final String QUERY = "app/sdk/v1/pay/query";
    private static final String USER_INFO = "app/sdk/v1/user-info";



    /** A product at a price, ordered under the game's order id "game-order-1". */
    static class Product implements ISDK.IPayParameter {
        private final int price;
        Product(int price) { this.price = price; }
        public String getProductId() { return "gem_60"; }
        public String getProductName() { return "60宝石"; }
        public String getProductDesc() { return "60颗宝石"; }
        public int getProductPrice() { return price; }
        /**
         * Each call builds a new GameExample.Role, so the order carries role r-1 on server s1.
         */
        public ISDK.IRoleInfo getRoleInfo() { return new GameExample.Role(); }
        public String getOrderId() { return "game-order-1"; }
        public String getNotifyUrl() { return ""; }
        public String getExtendsParam1() { return "ext-1"; }
        public String getExtendsParam2() { return "ext-2"; }
    }

    private void pay(int price) {
        DradeNorAndroidSDK.getInstance().pay(new Product(price), payCallback);
    }

    /** The payment page the SDK asked for, handed over as Android does: the intent through a parcel. */
    private Intent pageIntent() {
        // The pre-order is asynchronous, so the test waits until a page has been started for a
        // result.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, "the payment page");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.REQUEST_CODE, started.requestCode);
        // Round-tripping the intent through a Parcel makes the Order extra go through its
        // parcelled form.
        Parcel parcel = Parcel.obtain();
        started.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras class loader is set to Order's class loader so the Parcelable extra can be
        // read back.
        delivered.setExtrasClassLoader(Order.class.getClassLoader());
        return delivered;
    }

    private static ActivityController<PaymentActivity> open(Intent intent) {
        // setup runs create, start and resume on the page with this intent.
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup();
    }

    private ActivityController<PaymentActivity> page() {
        return open(pageIntent());
    }

    private static void leave(ActivityController<PaymentActivity> page) {
        // The page is taken all the way to destroyed, and idle then runs the work this posts, such
        // as the order query.
        page.pause().stop().destroy();
        idle();
    }

    private static String orderIdOf(PaymentActivity page) {
        String url = shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl();
        // Returns everything after "order_id=" in the web view's last URL. For example,
        // ".../page/pay?order_id=42" gives "42"; a later parameter would be included too.
        return url.substring(url.indexOf("order_id=") + "order_id=".length());
    }

    private static int logged(String what) {
        int n = 0;
        // Counts the lines under the report handler's tag whose message equals the given text
        // exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CXThirdReportHandler")) {
            if (item.msg.equals(what)) n++;
        }
        return n;
    }

    private int queries() {
        return backend.requests(QUERY).size();
    }

    @Test
    public void payOpensTheOrderPageAndTheGameHearsUnpaidWhenItIsLeft() throws Exception {
        launch();
        String account = quickSignUp();
        pay(6);
        ActivityController<PaymentActivity> controller = page();
        PaymentActivity page = controller.get();

        // The first pre-order body carries the signed-up account, the price as a string and the
        // game's order id.
        JsonObject preOrder = backend.requests(PAY_INFO).get(0);
        assertEquals(account, preOrder.get("game_account").getAsString());
        assertEquals("6", preOrder.get("product_price").getAsString());
        assertEquals("game-order-1", preOrder.get("cp_order_id").getAsString());
        String orderId = orderIdOf(page);
        assertEquals(backend.baseUrl() + "page/pay?order_id=" + orderId,
                shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl());
        assertEquals(1, logged("handlePurchaseBegin"));
        // Gson serialises the page's private order field, which must match field by field. The
        // role values are strings, the price is a number, and the backend's order id is at the
        // end.
        Field field = PaymentActivity.class.getDeclaredField("order");
        field.setAccessible(true);
        assertEquals("{\"roleId\":\"r-1\",\"roleName\":\"旅人\",\"roleLevel\":\"12\",\"serverId\":\"s1\","
                        + "\"serverName\":\"一区\",\"roleVip\":\"2\",\"productId\":\"gem_60\",\"productName\":\"60宝石\","
                        + "\"price\":6,\"cpOrderId\":\"game-order-1\",\"extendsParam1\":\"ext-1\","
                        + "\"extendsParam2\":\"ext-2\",\"orderId\":\"" + orderId + "\"}",
                new Gson().toJson(field.get(page)));

        // The back button finishes the page. Leaving it sends one query for this order, and the
        // game hears state 0 with its own order id, result 11 and not 10.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        leave(controller);
        await(() -> !pays.isEmpty(), "the pay result");
        assertEquals(1, queries());
        assertEquals(orderId, backend.requests(QUERY).get(0).get("order_id").getAsString());
        assertEquals(0, pays.get(0).getState());
        assertEquals("game-order-1", pays.get(0).getOrderId());
        assertTrue(results.contains(11));
        assertFalse(results.contains(10));
    }

    @Test
    public void priceIsUnitPriceTimesTheRatioAndThirtyOrdersAMinuteIsTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets CXU_PAY_RATIO in the app's meta-data; the restart and second launch let the SDK
        // read it. A price of 6 then goes out as 60.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CXU_PAY_RATIO", "10");
        restart();
        launch();
        quickSignUp();

        pay(6);
        await(() -> backend.requests(PAY_INFO).size() == 1, "the pre-order");
        assertEquals("60", backend.requests(PAY_INFO).get(0).get("product_price").getAsString());

        // The limit counts the purchase times it keeps (the code reads the device's clock, so the
        // times are given relative to now): the 30th within a minute goes, the 31st does not, and
        // once the oldest of the last 30 is a minute old the next goes again.
        keepPurchaseTimes(29, 50_000);
        pay(6);
        await(() -> backend.requests(PAY_INFO).size() == 2, "the 30th pre-order of the minute");
        // This is the 31st pay within the minute, so it is refused with the rate toast and sends
        // no pre-order.
        pay(6);
        idle();
        assertEquals("操作频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.requests(PAY_INFO).size());
        // Thirty stamps with the oldest 61 seconds ago: the oldest of the last 30 is older than a
        // minute, so the next pay goes through.
        keepPurchaseTimes(30, 61_000);
        pay(6);
        await(() -> backend.requests(PAY_INFO).size() == 3, "the pre-order after the minute");
    }

    /**
     * The stamps are consecutive milliseconds starting at the oldest. For example, count 3, 50,000
     * ago and now = 100,000 gives 50000, 50001 and 50002. The set replaces whatever was stored
     * before.
     */
    private void keepPurchaseTimes(int count, long oldestAgo) {
        Set<String> times = new HashSet<>();
        long oldest = System.currentTimeMillis() - oldestAgo;
        for (int i = 0; i < count; i++) times.add(String.valueOf(oldest + i));
        RecordSP.putStringSet(activity, RecordSP.KEY_PAYMENT_TIMES, times);
    }

    @Test
    public void realNameBeforePayAtTheThresholdAndBackendRefusalsStopThePreOrder() {
        backend.settings.realNamePopup = true;
        backend.settings.realNamePopupTime = MinorsLimitModule.REAL_NAME_VERIFY_TYPE_BEFORE_PAY;
        backend.settings.rechargeThreshold = 100;
        launch();
        quickSignUp();

        // 99 is below the threshold of 100, so the pre-order goes out with no real-name dialog.
        // pageIntent takes the started page, so the final check that no page was started holds.
        pay(99);
        await(() -> backend.requests(PAY_INFO).size() == 1, "the pre-order below the threshold");
        assertNull(shown("RealNameVerify_1Dialog"));
        pageIntent();
        // At 100 the real-name dialog opens with the before-pay tip, and no second pre-order is
        // sent.
        pay(100);
        assertEquals(R.string.cx_real_name_verify_tip_3, find("RealNameVerify_1Dialog").getArguments().getInt("KEY_TIP"));
        assertEquals(1, backend.requests(PAY_INFO).size());

        // With the charge-limit toast code, the backend's message is shown as a toast.
        backend.settings.payRefusalCode = Constant.ResponseCode_Charge_Limit_Toast;
        backend.settings.payRefusalMessage = "未成年人单笔充值不得超过50元";
        pay(6);
        await(() -> "未成年人单笔充值不得超过50元".equals(ShadowToast.getTextOfLatestToast()), "the 2012 toast");
        // With the dialog code, the message is shown in a TipDialog and no page is started.
        backend.settings.payRefusalCode = Constant.ResponseCode_Charge_Limit_Dialog;
        backend.settings.payRefusalMessage = "未成年人暂不支持充值";
        pay(6);
        assertEquals("未成年人暂不支持充值", ((TextView) view(find("TipDialog"), R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void standardRealNameTypeAsksBeforeAnyPay() {
        backend.settings.realNamePopup = true;
        backend.settings.realNamePopupTime = MinorsLimitModule.REAL_NAME_VERIFY_TYPE_STANDARD;
        backend.settings.rechargeThreshold = 100;
        launch();
        login();
        click(find("SignUpDialog"), R.id.speedSignUp);
        click(find("SpeedSignUpDialog"), R.id.enter_game);
        click(find("BackupInfoDialog"), R.id.close);
        // This type asks on entering the game too; the player puts it off.
        click(find("RealNameVerify_1Dialog"), R.id.close);
        await(() -> !logins.isEmpty(), "login success");

        // Under the standard type even a price of 1, below the threshold, brings up the real-name
        // dialog, and no pre-order is sent.
        pay(1);
        assertEquals(R.string.cx_real_name_verify_tip_3, find("RealNameVerify_1Dialog").getArguments().getInt("KEY_TIP"));
        idle();
        assertEquals(0, backend.requests(PAY_INFO).size());
    }

    @Test
    public void aPaidOrderReachesTheGameItsFinishIsReportedOnceAndTheRealNameAfterPayRuleRuns() {
        // With the harness's paying flag set, the checks below come back as paid (state 1).
        paying = true;
        backend.settings.realNamePopup = true;
        backend.settings.realNamePopupTime = MinorsLimitModule.REAL_NAME_VERIFY_TYPE_AFTER_PAY;
        backend.settings.rechargeThreshold = 10;
        launch();
        quickSignUp();

        // The page is recreated (its first instance destroyed), then left with the back key: two
        // checks of one order, one finish report. 6 is below 10 and so is the paid total.
        pay(6);
        ActivityController<PaymentActivity> page = page();
        page.recreate();
        await(() -> pays.size() == 1, "the first check");
        page.get().onBackPressed();
        leave(page);
        // The two checks come with two user-info reads, and both results report the game's order
        // id as paid.
        await(() -> pays.size() == 2 && backend.requests(USER_INFO).size() == 2, "the second check");
        assertEquals(2, queries());
        assertEquals(1, pays.get(0).getState());
        assertEquals(1, pays.get(1).getState());
        assertEquals("game-order-1", pays.get(1).getOrderId());
        // A paid order never produces result 11, unlike the unpaid case.
        assertFalse(results.contains(11));
        assertEquals(1, logged("handlePurchaseFinish"));
        idle();
        // The paid total of 6 is below 10, so no real-name dialog appears.
        assertNull(shown("RealNameVerify_1Dialog"));

        // A second order, left by destroying the page: its own finish report, and the paid total
        // (12) has now reached the threshold.
        pay(6);
        leave(page());
        DialogFragment verify = find("RealNameVerify_1Dialog");
        // The after-pay tip appears in a dialog that cannot be cancelled, and the finish report is
        // counted once per order.
        assertEquals(R.string.cx_real_name_verify_tip_4, verify.getArguments().getInt("KEY_TIP"));
        assertFalse(verify.getArguments().getBoolean("KEY_CANCELABLE"));
        assertEquals(3, pays.size());
        assertEquals(2, logged("handlePurchaseFinish"));
    }

    @Test
    public void anUnknownStateIsAskedAgainFourTimesAndAPaymentFoundOnTheWayIsReportedOnce() {
        launch();
        quickSignUp();
        pay(6);
        leave(page());
        await(() -> pays.size() == 1, "the check when the page closed");
        // Retries come 10, 20, 30 and 40 seconds apart, and each advance brings one more query, to
        // five in all. Two more minutes bring no further queries.
        for (int tries = 2; tries <= 5; tries++) {
            advance(10_000L * (tries - 1));
            int expected = tries;
            await(() -> queries() == expected, "try " + tries);
        }
        advance(120_000);
        assertEquals(5, queries());

        // A second order fails its first check the same way. Then paying is turned on, and the
        // retry 10 seconds later finds the order paid.
        pay(6);
        leave(page());
        await(() -> pays.size() == 2, "the second order's check");
        assertEquals(6, queries());
        paying = true;
        advance(10_000);
        // That retry reports the finish once. The chain then stops at seven queries, and the game
        // hears no extra pay result.
        await(() -> logged("handlePurchaseFinish") == 1, "the finish report of the retry");
        advance(120_000);
        assertEquals(7, queries());
        assertEquals(1, logged("handlePurchaseFinish"));
        assertEquals(2, pays.size());
    }

    @Test
    public void thePageRoutesItsUrlsAndAsksOnceWhenItCloses() {
        launch();
        quickSignUp();
        pay(6);
        Intent intent = pageIntent();

        ActivityController<PaymentActivity> first = open(intent);
        WebView web = first.get().findViewById(R.id.content_web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An https link stays in the web view. The ftp and app-scheme links are taken over by the
        // page instead.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.example.com/cashier"));
        assertTrue(client.shouldOverrideUrlLoading(web, "ftp://pay.example.com/cashier"));
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        // An app-scheme link is sent out as ACTION_VIEW on its URL.
        Intent outside = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", outside.getDataString());
        // From here on, only activities that resolve can be started. The weixin link finds no
        // client, so it shows a toast and the page stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("未检测到微信客户端，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(first.get().isFinishing());
        // The game's pay link with the order id finishes the page, and leaving it runs one query.
        assertTrue(client.shouldOverrideUrlLoading(web, "cxdradenor://pay?state=0&order_id=" + orderIdOf(first.get())));
        assertTrue(first.get().isFinishing());
        leave(first);
        await(() -> queries() == 1, "the check when the game's link closed the page");

        ActivityController<PaymentActivity> second = open(intent);
        web = second.get().findViewById(R.id.content_web);
        // The close link finishes the page too, and its check reaches the game as the second pay
        // result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cx://close-web-view"));
        assertTrue(second.get().isFinishing());
        leave(second);
        await(() -> pays.size() == 2, "the check when the close link closed the page");
        assertEquals(2, queries());

        // The game's link without a state closes the page all the same.
        ActivityController<PaymentActivity> third = open(intent);
        web = third.get().findViewById(R.id.content_web);
        // The third check reaches the game as the third pay result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cxdradenor://pay?order_id=" + orderIdOf(third.get())));
        assertTrue(third.get().isFinishing());
        leave(third);
        await(() -> pays.size() == 3, "the check when the stateless link closed the page");
    }
}
