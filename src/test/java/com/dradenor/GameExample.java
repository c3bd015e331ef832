/*
 * The start: runs the app as Android would (CXUApplication, then MainActivity) against the backend
 * stand-in, and plays the Unity game's part through DradeNorAndroidSDK, printing every callback the
 * game gets. Run with: mvn -B test -Dtest=GameExample
 */
package com.dradenor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradenor.sdk.DradeNorAndroidSDK;
import com.dradenor.sdk.ISDK;
import com.welbedex.sdk.ui.pay.PaymentActivity;
import com.welbedex.usdk.internal.PluginFactory;
import com.welbedex.usdk.plugin.ISplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives one run through the game's side of the SDK and prints what the game hears, with no
 * assertions. After launch it prints the init result, asks the splash plugin whether the game may
 * be entered, signs up quickly and prints the login result, sends three role reports, then pays
 * and prints the outcome. Role and Product return fixed values, and Product hands the same Role to
 * the pay call. Each step waits with await or idle before it reads the collected callbacks,
 * because the SDK answers asynchronously.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample extends AppHarness {

    @Test
    public void play() {
        launch();
        System.out.println("[game] onInit: " + inits.get(0));

        // The channel launcher's part: ask the splash plugin before the game is entered.
        ISplash splash = (ISplash) PluginFactory.getInstance().initPlugin(activity, ISplash.PLUGIN_TYPE);
        // The privacy answer is read before the wait, so it shows the state from the moment the
        // gate is first asked.
        boolean agreed = splash.isAgreePrivacyPolicy();
        // canEnterGame may turn true only later, so await polls it instead of reading it once; the
        // print below reads it again.
        await(splash::canEnterGame, "the splash gate");
        System.out.println("[splash] isAgreePrivacyPolicy=" + agreed + " canEnterGame=" + splash.canEnterGame());

        String account = quickSignUp();
        ISDK.ILoginResult login = logins.get(0);
        System.out.println("[game] onAuthResult: success=" + login.isSuccess() + " uid=" + login.getUserId()
                + " token=" + login.getToken() + " (account " + account + ")");

        ISDK.IRoleInfo role = new Role();
        // Report types 1, 2 and 3 are each sent once with the same role, and with null as the
        // third argument.
        for (int type = 1; type <= 3; type++) {
            DradeNorAndroidSDK.getInstance().reportRoleInfo(type, role, null);
        }
        idle();
        System.out.println("[game] role reports sent: "
                + backend.requests("app/sdk/v1/role-change-event-report").size());

        DradeNorAndroidSDK.getInstance().pay(new Product(role), payCallback);
        idle();
        // If pay opened a payment page, its intent is handed to a real PaymentActivity. That
        // activity is set up and then left with the back key, so the flow can go on to its result.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("[game] payment page opened: " + started.getComponent().getClassName());
            Robolectric.buildActivity(PaymentActivity.class, started).setup().get().onBackPressed();
        }
        // The pay result arrives only after the page is left, so the print waits for its first
        // entry.
        await(() -> !pays.isEmpty(), "the pay result");
        System.out.println("[game] onPayResult: state=" + pays.get(0).getState() + " orderId=" + pays.get(0).getOrderId());
    }

    static class Role implements ISDK.IRoleInfo {
        public String getRoleID() { return "r-1"; }
        public int getRoleLevel() { return 12; }
        public String getRoleName() { return "旅人"; }
        public int getRoleVIP() { return 2; }
        public int getRolePower() { return 300; }
        public int getRoleGold() { return 50; }
        public int getRoleDiamond() { return 5; }
        public String getServerID() { return "s1"; }
        public String getServerName() { return "一区"; }
    }

    static class Product implements ISDK.IPayParameter {
        private final ISDK.IRoleInfo role;
        Product(ISDK.IRoleInfo role) { this.role = role; }
        public String getProductId() { return "gem_60"; }
        public String getProductName() { return "60宝石"; }
        public String getProductDesc() { return "60宝石"; }
        public int getProductPrice() { return 6; }
        public ISDK.IRoleInfo getRoleInfo() { return role; }
        public String getOrderId() { return "game-order-1"; }
        public String getNotifyUrl() { return ""; }
        public String getExtendsParam1() { return ""; }
        public String getExtendsParam2() { return ""; }
    }
}
