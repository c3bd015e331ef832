/*
 * The checks that UserModule.afterSignInToServer chains through EventCenter after a sign-in:
 * agreement tip, real-name verification, phone binding, billboards and the VIP dialog, each run
 * from the start against the backend stand-in and each ending in the game's login success; then
 * the rules they rest on (real-name checks and memory, verify types, billboard frequency).
 */
package com.dradenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenor.sdk.DradeNorAndroidSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbedex.sdk.R;
import com.welbedex.sdk.data.greendao.BillboardEntityDao;
import com.welbedex.sdk.data.local.BillboardDataSource;
import com.welbedex.sdk.data.local.CXDatabase;
import com.welbedex.sdk.data.local.RecordSP;
import com.welbedex.sdk.data.model.BillboardEntity;
import com.welbedex.sdk.data.remote.req.GetBillboardsParams;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.MinorsLimitModule;
import com.welbedex.standin.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs under Robolectric on top of AppHarness, so each test begins with fresh settings on the same
 * backend and ends with the SDK singletons cleared; storage such as RecordSP and the billboard
 * database persists across restart() within a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginChecksTest extends AppHarness {

    /**
     * Backend paths whose recorded request bodies the tests count or inspect through
     * backend.requests, for example to prove a refused pair was answered from memory without a
     * second request.
     */
    private static final String VERIFY = "app/sdk/v1/real-name-verify";
    private static final String AGREE = "app/sdk/v1/agree-agreement";
    private static final String VIP_INFO = "vip/get/vip-info-sdk";
    /**
     * Toast text the SDK shows when a name or ID number is refused, whether by its own format
     * check or after the backend refuses it.
     */
    private static final String REFUSED = "身份证号码或姓名有误";


    @Test
    public void agreementTipDeclinedTwiceOffersExitAndAgreeingGoesOn() {
        backend.settings.agreementShow = true;
        backend.settings.agreementDefaultChecked = true;
        launch();
        DialogFragment backup = signUpToBackup();
        // Changing the version after sign-up but before the backup panel closes is what makes the
        // after-login check find an agreement update and show the tip.
        backend.settings.agreementVersion = 2; // the backend updates its agreement meanwhile
        click(backup, R.id.close);

        DialogFragment tip = find("AgreementTipDialog");
        assertTrue(text(tip, R.id.message).contains("升级"));
        // The first decline only rewrites the message; the exit dialog must not appear until the
        // second decline.
        click(tip, R.id.cancel);
        assertTrue(text(tip, R.id.message).startsWith("您需要同意本协议"));
        assertNull(shown("ExitDialog"));
        click(tip, R.id.cancel);
        // Cancelling the exit dialog returns to the tip without a login callback, so the player
        // can still agree.
        click(find("ExitDialog"), R.id.cancel);
        assertTrue(logins.isEmpty());
        assertNotNull(shown("AgreementTipDialog"));

        click(tip, R.id.positive);
        loggedIn();
        assertEquals(1, backend.requests(AGREE).size());
        List<JsonObject> agreed = backend.requests(AGREE);
        assertTrue(agreed.get(agreed.size() - 1).get("agree_agreement").getAsBoolean());
    }

    @Test
    public void agreementAndVipChecksThatCannotBeAskedLetTheLoginFinish() {
        backend.settings.agreementShow = true;
        backend.settings.agreementDefaultChecked = true;
        launch();
        DialogFragment backup = signUpToBackup();
        // Making these paths unreachable before the close click means the agreement-update and VIP
        // checks fail; loggedIn() then shows that a failed check is skipped and the chain still
        // reaches the game's login success.
        backend.settings.unreachable.add("app/sdk/v1/is-agreement-update");
        backend.settings.unreachable.add(VIP_INFO);
        click(backup, R.id.close);
        loggedIn();
    }

    @Test
    public void realNameStandardRefusesBadInputVerifiesBindsAPhoneAndWarnsAMinor() {
        backend.settings.realNamePopup = true;
        // With this type the check runs at entry, and the dialog shows the close button and the
        // next-step label; the new-standard test below expects the opposite.
        backend.settings.realNamePopupTime = MinorsLimitModule.REAL_NAME_VERIFY_TYPE_STANDARD;
        backend.settings.realNameShowBindPhone = true;
        backend.settings.showBind = true;
        launch();
        click(signUpToBackup(), R.id.close);

        DialogFragment verify = find("RealNameVerify_1Dialog");
        assertEquals(activity.getString(R.string.cx_real_name_verify_tip_1), text(verify, R.id.top_tip));
        assertEquals(View.VISIBLE, view(verify, R.id.close).getVisibility());
        assertEquals(activity.getString(R.string.cx_next_step), text(verify, R.id.next_step));
        String minor = idNumber(LocalDate.now().minusYears(10));
        // A name in Latin letters fails the local format check, so no verify request is sent and
        // the button stays enabled for another try.
        submit(verify, "Zhang San", minor);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests(VERIFY).size());
        assertTrue(view(verify, R.id.next_step).isEnabled());

        // Only the final check character is changed: '0' becomes '1' and anything else becomes
        // '0', so it always differs from the correct one, the ID fails its checksum and the
        // backend refuses it.
        String wrong = minor.substring(0, 17) + (minor.charAt(17) == '0' ? '1' : '0');
        submit(verify, "张小明", wrong);
        assertEquals(1, backend.requests(VERIFY).size());
        submit(verify, "张小明", wrong); // remembered: not asked again
        assertEquals(1, backend.requests(VERIFY).size());

        // The correct number of a ten-year-old passes, and because bind-phone was enabled the
        // phone form follows before the minor warning.
        submit(verify, "张小明", minor);
        DialogFragment bind = find("RealNameVerify_2Dialog");
        type(bind, R.id.phone, "13911080001");
        click(bind, R.id.send_code);
        type(bind, R.id.code, backend.lastCode("13911080001"));
        click(bind, R.id.verify);
        DialogFragment warn = find("RealNameVerify_3Dialog");
        assertEquals(activity.getString(R.string.cx_underage_warn_1), text(warn, R.id.message_2));
        assertTrue(logins.isEmpty());
        click(warn, R.id.back2game);
        loggedIn();
        // A password now stored for the phone shows that binding created a phone login at the
        // backend.
        assertNotNull(backend.passwordOf("13911080001"));
        assertTrue(SDKInstance.getInstance().getMinorsLimitModule().isHasRealNameCached());
    }

    @Test
    public void realNameNewStandardCannotBeClosedAndWarnsAMinorWithItsOwnText() {
        backend.settings.realNamePopup = true;
        backend.settings.realNamePopupTime = MinorsLimitModule.REAL_NAME_VERIFY_TYPE_NEW_STANDARD;
        launch();
        click(signUpToBackup(), R.id.close);

        DialogFragment verify = find("RealNameVerify_1Dialog");
        assertEquals(activity.getString(R.string.cx_real_name_verify_tip_5), text(verify, R.id.top_tip));
        // Here the dialog has no close button and cannot be cancelled, so the player cannot skip
        // verification.
        assertEquals(View.GONE, view(verify, R.id.close).getVisibility());
        assertFalse(verify.isCancelable());
        assertEquals(activity.getString(R.string.cx_verify_button_tip), text(verify, R.id.next_step));
        submit(verify, "张小明", idNumber(LocalDate.now().minusYears(15)));
        DialogFragment warn = find("RealNameVerify_3Dialog");
        assertEquals(activity.getString(R.string.cx_underage_warn_2), text(warn, R.id.message_2));
        click(warn, R.id.back2game);
        loggedIn();
    }

    @Test
    public void bindPhonePromptFormAndCode() {
        backend.settings.showBind = true;
        launch();
        click(signUpToBackup(), R.id.close);
        click(find("BindPhone3_1Dialog"), R.id.positive);
        DialogFragment form = find("BindPhone3_2Dialog");
        type(form, R.id.phone, "13911080002");
        click(form, R.id.sendCode);
        // Sending the code disables the send button.
        assertFalse(view(form, R.id.sendCode).isEnabled());
        type(form, R.id.code, backend.lastCode("13911080002"));
        click(form, R.id.bindPhone);
        loggedIn();
        assertNotNull(backend.passwordOf("13911080002"));
    }

    @Test
    public void bindPhoneOfAnAccountThatHasOneGetsTheFailDialogAndGoesOn() throws Exception {
        backend.settings.showBind = true;
        launch();
        click(signUpToBackup(), R.id.close);
        click(find("BindPhone3_1Dialog"), R.id.positive);
        DialogFragment form = find("BindPhone3_2Dialog");
        type(form, R.id.phone, "13911080003");
        click(form, R.id.sendCode);
        type(form, R.id.code, backend.lastCode("13911080003"));
        // Binding another phone to the same account over HTTP before the click makes the SDK's
        // bind request fail at the backend.
        bindElsewhere(SDKInstance.getInstance().getCXAccount(), "13911080004");
        click(form, R.id.bindPhone);

        DialogFragment fail = find("BindPhone3_3Dialog");
        // The fail dialog replaces the form; the login callback waits until the fail dialog is
        // dismissed.
        assertNull(shown("BindPhone3_2Dialog"));
        assertTrue(logins.isEmpty());
        click(fail, R.id.cancel);
        loggedIn();
        // No password for the first phone shows that the failed bind created no phone login.
        assertNull(backend.passwordOf("13911080003"));
    }

    @Test
    public void billboardsShowAtLoginAndLaunchAndOnlyOnceStaysShownAcrossLogins() throws Exception {
        backend.settings.billboards.add(billboard(7, "login", "only_once", "#FF5722"));
        launch();
        click(signUpToBackup(), R.id.close);

        DialogFragment board = find("BillboardDialog");
        assertEquals("公告7", text(board, R.id.title));
        GradientDrawable titleBg = (GradientDrawable) view(board, R.id.title).getBackground();
        // The billboard's theme color is painted as the title background.
        assertEquals(Color.parseColor("#FF5722"), titleBg.getColor().getDefaultColor());
        WebView content = view(board, R.id.content_wb);
        assertEquals("<p>内容7</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        assertTrue(logins.isEmpty());
        click(board, R.id.ok_btn);
        loggedIn();

        // Next start: the launch billboard holds init back until it is read; the login one was seen.
        backend.settings.billboards.add(billboard(8, "launched", "always", "#4CAF50"));
        // start() is used instead of launch() because launch() would wait for the init callback,
        // which the launch billboard holds back until it is dismissed.
        restart(false);
        DialogFragment launched = find("BillboardDialog");
        assertEquals("公告8", text(launched, R.id.title));
        assertTrue(inits.isEmpty());
        click(launched, R.id.ok_btn);
        await(() -> !inits.isEmpty(), "init");
        login();
        // The stored account signs in by itself after a delay; advancing the clock 3000 ms makes
        // that delay due.
        find("SpeedLoginDialog");
        advance(3000);
        loggedIn();
        // Billboard 7 is only_once and was seen at the first login, so it does not show again.
        assertNull(shown("BillboardDialog"));
    }

    @Test
    public void vipDialogOpensTheVipPageAndShowsAtMostTwiceADay() throws Exception {
        launch();
        DialogFragment backup = signUpToBackup();
        String account = SDKInstance.getInstance().getCXAccount();
        // Giving the backend a QR code for this account is what makes the VIP dialog show after
        // login.
        backend.settings.vipQrCodes.put(account, "qr");
        click(backup, R.id.close);
        DialogFragment vip = find("GoToVerifyVipDialog");
        assertEquals("VIP专属服务", text(vip, R.id.title));
        assertEquals("立即添加", text(vip, R.id.positive));
        click(vip, R.id.positive);
        loggedIn();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The positive button opens the backend's VIP page in a browser intent instead of an
        // in-app view.
        assertTrue(page.getDataString().startsWith(backend.baseUrl() + "page/vip"));

        restart(true);
        autoLogin();
        click(find("GoToVerifyVipDialog"), R.id.cancel);
        loggedIn();

        restart(true);
        autoLogin();
        loggedIn();
        assertNull(shown("GoToVerifyVipDialog"));
        // Three VIP-info requests against two dialogs show that the info is still fetched at the
        // third login, and the dialog is suppressed by a count kept on the device.
        assertEquals(3, backend.requests(VIP_INFO).size());
    }

    @Test
    public void realNameChecksNameIdNumberRememberedPairsAndTheDailyLimitBeforeTheRequest() {
        launch();
        quickSignUp();
        MinorsLimitModule module = SDKInstance.getInstance().getMinorsLimitModule();
        Application app = RuntimeEnvironment.getApplication();
        // Name: two characters or more, one Chinese; ID: 15 digits, or 17 digits and a digit or X.
        String[][] refused = {{"A", "110101199001011234"}, {"张", "110101199001011234"},
                {"Li Lei", "110101199001011234"}, {"张三", "11010119900101123"},
                {"张三", "1101011990010112345"}, {"张三", "11010119900101123Y"}, {"张三", ""}};
        for (String[] pair : refused) {
            // Resetting first ensures the toast checked comes from this pair and not the previous
            // one.
            ShadowToast.reset();
            verify(module, pair[0], pair[1]);
            assertEquals(pair[0] + pair[1], REFUSED, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, backend.requests(VERIFY).size());
        // Well formed, but no such birth date: the backend refuses them and they are remembered.
        verify(module, "A李", "110101901301123");
        verify(module, "张三", "11010119901301123x");
        assertEquals(2, backend.requests(VERIFY).size());
        verify(module, "A李", "110101901301123");
        assertEquals(2, backend.requests(VERIFY).size());

        // The memory keeps the 20 newest refused pairs.
        Set<String> seeded = new HashSet<>();
        // Seeds 20 entries of the form "<1000+i>|张三<ID>", with IDs ending 110 to 129; the number
        // before the bar orders them, so the entry beginning 1000 (ID ending 110) is the oldest.
        for (int i = 0; i < 20; i++) seeded.add((1000 + i) + "|张三1101019013011" + (10 + i));
        // This overwrites the set, discarding the two pairs refused above.
        RecordSP.putStringSet(app, RecordSP.KEY_INCORRECT_REAL_NAME_INFO, seeded);
        verify(module, "张三", "110101901301110");
        verify(module, "张三", "110101901301129");
        // Both seeded pairs are answered from memory, so the count stays at 2.
        assertEquals(2, backend.requests(VERIFY).size());
        verify(module, "王五", "110101901301199");
        assertEquals(3, backend.requests(VERIFY).size());
        // The new refusal of 王五 keeps the set at 20 by evicting the oldest entry, the ID ending
        // 110.
        assertEquals(20, RecordSP.getStringSet(app, RecordSP.KEY_INCORRECT_REAL_NAME_INFO).size());
        verify(module, "张三", "110101901301110");
        // The evicted pair is asked again, giving a fourth request, while 王五, just stored, is not.
        assertEquals(4, backend.requests(VERIFY).size());
        verify(module, "王五", "110101901301199");
        assertEquals(4, backend.requests(VERIFY).size());

        // 500 verifications within 24 hours are the limit.
        // "now" on the app's clock: the newest verification time it stored.
        long now = Long.parseLong(Collections.max(RecordSP.getStringSet(app, RecordSP.KEY_VERIFY_REAL_NAME_TIMES)));
        // Fills 500 times one second apart from 23 hours ago; the newest, 23 h minus 499 s ago,
        // still falls within 24 hours, so the next verification is blocked locally.
        RecordSP.putStringSet(app, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, timestamps(now - 23 * 3600_000L));
        verify(module, "赵六", "110101901301188");
        assertEquals(4, backend.requests(VERIFY).size());
        // Starting 25 hours back, even the newest stored time is 24 h 51 min 41 s old, so none
        // counts and the request goes out.
        RecordSP.putStringSet(app, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, timestamps(now - 25 * 3600_000L));
        verify(module, "赵六", "110101901301188");
        assertEquals(5, backend.requests(VERIFY).size());
    }

    @Test
    public void realNameIsAskedByVerifyType() {
        // verify type -> at entry, before paying 30 / 100, after paying 30 / 100 (threshold 100)
        boolean[][] unverified = {
                {true, true, true, false, false},
                {false, false, true, false, false},
                {false, false, false, false, true},
                {true, false, false, false, false}};
        // For each verify type, 1 to 4, the matching row gives the expected answer at entry and
        // before or after paying 30 and 100 against the threshold of 100 set in module(): for
        // example type 2 asks only before a 100 payment, and type 3 only after one.
        for (int type = 1; type <= 4; type++) {
            MinorsLimitModule m = module(type, true, false, false);
            boolean[] row = unverified[type - 1];
            assertEquals("type " + type, row[0], m.shouldRealNameAuthOnEnterGame());
            assertEquals("type " + type, row[1], m.shouldRealNameAuthBeforePurchase(30));
            assertEquals("type " + type, row[2], m.shouldRealNameAuthBeforePurchase(100));
            assertEquals("type " + type, row[3], m.shouldRealNameAuthAfterPurchase(30));
            assertEquals("type " + type, row[4], m.shouldRealNameAuthAfterPurchase(100));
            MinorsLimitModule verified = module(type, true, true, false);
            MinorsLimitModule off = module(type, false, false, false);
            // A verified user, or a game with the popup off, is never asked, whatever the type.
            for (MinorsLimitModule none : new MinorsLimitModule[]{verified, off}) {
                assertFalse(none.shouldRealNameAuthOnEnterGame());
                assertFalse(none.shouldRealNameAuthBeforePurchase(100));
                assertFalse(none.shouldRealNameAuthAfterPurchase(100));
            }
        }
        // A threshold reached earlier counts whatever the amount.
        assertTrue(module(MinorsLimitModule.REAL_NAME_VERIFY_TYPE_BEFORE_PAY, true, false, true)
                .shouldRealNameAuthBeforePurchase(30));
        assertTrue(module(MinorsLimitModule.REAL_NAME_VERIFY_TYPE_AFTER_PAY, true, false, true)
                .shouldRealNameAuthAfterPurchase(30));
    }

    @Test
    public void billboardFrequencyFollowsTheStoredRecordsOfEachUser() {
        Application app = RuntimeEnvironment.getApplication();
        BillboardEntityDao dao = CXDatabase.getInstance(app).getDaoSession().getBillboardEntityDao();
        String today = day(0);
        String yesterday = day(-1);
        // Each record belongs to the account identified by its uid and stores the last day the
        // billboard was shown; only billboard 6 has no record.
        dao.insert(record(1, "only_once", "", yesterday));
        dao.insert(record(2, "once_a_day", "", yesterday));
        dao.insert(record(3, "once_a_day", "", today));
        dao.insert(record(4, "always", "", today));
        dao.insert(record(5, "only_once", "100001", today)); // another account's record
        String[] frequencies = {"only_once", "once_a_day", "once_a_day", "always", "only_once", "weekly"};
        for (int i = 0; i < frequencies.length; i++) {
            backend.settings.billboards.add(billboard(i + 1, "launched", frequencies[i], "#3F51B5"));
        }
        // start() is used because the launch billboards hold init until all are dismissed, so
        // three dialogs are clicked through first.
        start();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DialogFragment board = find("BillboardDialog");
            seen.add(text(board, R.id.title));
            click(board, R.id.ok_btn);
        }
        await(() -> !inits.isEmpty(), "init");
        // Billboard 1 was already seen once, 3 was seen today, 2 was last seen yesterday, 4 always
        // shows and 5's record belongs to another account; weekly billboard 6 is not among them.
        assertEquals(List.of("公告2", "公告4", "公告5"), seen);

        // Two loads at once: the pending list holds one load's billboards, not both.
        BillboardDataSource source = BillboardDataSource.getInstance(app);
        GetBillboardsParams params = new GetBillboardsParams(app);
        params.setTiming("launched");
        List<Integer> loaded = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Both loads start before either answers, so their results arrive while the other load
            // is still pending.
            source.loadBillboards("", params, new BillboardDataSource.LoadCallback() {
                public void onSuccess(List<BillboardEntity> billboards) { loaded.add(billboards.size()); }
                public void onFail(String message) { }
            });
        }
        await(() -> loaded.size() == 2, "both loads");
        Set<Integer> ids = new HashSet<>();
        for (BillboardEntity b : source.getBillboardsToShow()) ids.add(b.getId());
        assertTrue(ids.contains(4));
        // Each load reports as many billboards as there are distinct IDs in the pending list,
        // showing that the second answer replaced the first instead of adding to it.
        assertEquals(List.of(ids.size(), ids.size()), loaded);
    }

    // --- helpers ---

    /** Plays the quick sign-up up to the backup-info panel and returns it. */
    private DialogFragment signUpToBackup() {
        // Starts at the first login screen, which shows the sign-up dialog only when no account is
        // stored.
        login();
        click(find("SignUpDialog"), R.id.speedSignUp);
        click(find("SpeedSignUpDialog"), R.id.enter_game);
        return find("BackupInfoDialog");
    }

    /** A new process on the same storage, launched again. */
    private void restart(boolean waitForInit) throws Exception {
        // Clears the singletons and runs CXUApplication again before the activity is rebuilt.
        restart();
        if (waitForInit) {
            launch();
        } else {
            start();
        }
    }

    /** Starts MainActivity as launch() does, without waiting for init (a launch billboard holds it). */
    private void start() {
        // Registers the init callback before building the activity, as launch() does, so init
        // results are recorded.
        DradeNorAndroidSDK.getInstance().init(inits::add);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Waits for the game's login callback and checks that it tells of success. */
    private void loggedIn() {
        await(() -> !logins.isEmpty(), "the game's login callback");
        // Only the newest callback is checked, because earlier sign-ins in the same test may
        // already have added entries.
        assertTrue(logins.get(logins.size() - 1).isSuccess());
    }

    /** The game logs in and the stored account signs in by itself. */
    private void autoLogin() {
        login();
        find("SpeedLoginDialog");
        // The speed-login dialog counts down before signing in; advancing the clock 3000 ms makes
        // that due.
        advance(3000);
    }

    private void submit(DialogFragment verify, String name, String idNumber) {
        type(verify, R.id.user_real_name, name);
        type(verify, R.id.id_card_number, idNumber);
        // The click runs the SDK's check and, if it passes, the request; idle() inside click()
        // lets the answer arrive.
        click(verify, R.id.next_step);
    }

    private static void verify(MinorsLimitModule module, String name, String idNumber) {
        // Calls the module directly, without a dialog; idle() waits for the backend answer and the
        // toast.
        module.verifyRealNameToServer(name, idNumber, false, null);
        idle();
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /** A valid 18-character ID number of someone born on that day. */
    private static String idNumber(LocalDate birth) {
        // Builds region 110101, the birth date as yyyyMMdd and sequence 123, giving the 17 digits
        // that are weighted.
        String body = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        // Each digit is multiplied by its weight and the sum is reduced mod 11 to index the check
        // characters; a remainder of 2, for example, picks 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Another device binds a phone to the account at the backend meanwhile. */
    private static void bindElsewhere(String account, String phone) throws Exception {
        // Requests a code for the phone first, so that lastCode() has one to return for the bind
        // call.
        post("app/sdk/v1/phonevcode", "{\"phone\":\"" + phone + "\"}");
        // Signs with the account's password held by the backend, so the bind succeeds without
        // touching the app's session.
        post("app/sdk/v1/bind-phone", "{\"account\":\"" + account + "\",\"password\":\"" + backend.passwordOf(account)
                + "\",\"phone\":\"" + phone + "\",\"vcode\":\"" + backend.lastCode(phone) + "\"}");
    }

    private static void post(String path, String json) throws Exception {
        // Goes straight to the backend over java.net.http, bypassing the SDK; the response body is
        // discarded and its status is not checked.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + path))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.discarding());
    }

    private static Set<String> timestamps(long from) {
        Set<String> set = new HashSet<>();
        // 500 distinct times one second apart, so they span 499 s from the start time.
        for (int i = 0; i < 500; i++) set.add(String.valueOf(from + i * 1000L));
        return set;
    }

    private static MinorsLimitModule module(int verifyType, boolean popup, boolean verified, boolean reached) {
        // Builds a minimal init answer with a recharge threshold of 100, so amounts of 30 fall
        // below it and 100 reaches it.
        String json = "{\"code\":200,\"data\":{\"game_real_name_settings\":{\"popup\":" + popup
                + ",\"popup_time\":" + verifyType + ",\"recharge_threshold\":100},\"game_anti_addiction_settings\":{}}}";
        MinorsLimitModule m = new MinorsLimitModule(RuntimeEnvironment.getApplication());
        m.init(new Gson().fromJson(json, InitResult.class));
        Bundle info = new Bundle();
        info.putBoolean(MinorsLimitModule.KEY_IS_VERIFIED, verified);
        info.putBoolean(MinorsLimitModule.KEY_REACH_RECHARGE_THRESHOLD, reached);
        // The verified and threshold-reached flags are set as a user's real-name info, as they
        // would be after sign-in.
        m.updateUserRealNameInfo(info);
        return m;
    }

    private static Settings.Billboard billboard(int id, String timing, String frequency, String theme) {
        Settings.Billboard b = new Settings.Billboard();
        b.id = id;
        b.timing = timing;
        b.frequency = frequency;
        // Title and HTML content carry the ID, so a dialog's title shows which billboard it is.
        b.title = "公告" + id;
        b.htmlContent = "<p>内容" + id + "</p>";
        b.theme = theme;
        return b;
    }

    private static BillboardEntity record(int id, String frequency, String uid, String date) {
        // Writes a billboard record whose frequency, uid and date are the parts the frequency test
        // varies.
        return new BillboardEntity(id, "公告" + id, "", "", "", "#3F51B5", 0, frequency, uid, date);
    }

    /** A day as the billboard records store it, e.g. 2025-3-5. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Calendar months start at 0, hence the plus one; there is no zero padding, so this format
        // must match how the app stores dates for the records to be found.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
}
