/*
 * The login and account flows run from app start (CXUApplication, MainActivity, backend stand-in),
 * the game calling DradeNorAndroidSDK.login and the player's part played in the SDK's dialogs:
 * quick sign-up with its account backup, phone sign-up, the login form with its stored accounts,
 * automatic login after a restart, forgotten password and logout; then the rules they rest on
 * (quick sign-up limit, refusals, the last-login-type choice, revoked tokens).
 */
package com.dradenor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenor.sdk.ISDK;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbedex.sdk.R;
import com.welbedex.sdk.data.local.CXDatabase;
import com.welbedex.sdk.data.local.RecordSP;
import com.welbedex.sdk.data.model.UserEntity;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.module.UserModule;
import com.welbedex.sdk.utils.DateUtil;
import com.welbedex.sdk.utils.PhoneUtil;
import com.welbedex.usdk.CXUApplication;
import com.welbedex.usdk.plugin.CXUUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoginAndAccountTest extends AppHarness {

    private static final String V1 = "app/sdk/v1/";
    /**
     * The permission requested when the backup image is saved; the test passes it back in the
     * permission result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void quickSignUpBacksUpTheAccountAndLogsIn() throws Exception {
        // A device that lets the app read its phone state, in a process that has read no ids yet.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Fixed device identifiers, so the register request's imei, imsi and androidid fields can
        // be compared with exact values below.
        TelephonyManager phone = app().getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("867530912345678");
        shadowOf(phone).setSubscriberId("460011234567890");
        // Sets the Android id that the register request is expected to carry.
        Settings.System.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        // PhoneUtil keeps these ids in static fields, which outlive a single test. Setting them to
        // null forces a fresh read of the values set above.
        for (String cached : new String[]{"AndroidId", "Imei", "Imsi"}) {
            Field field = PhoneUtil.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(null, null);
        }
        launch();
        login();
        // The quick sign-up path: the speed button on the sign-up dialog, then enter on the quick
        // sign-up dialog, which leads to the backup dialog.
        click(find("SignUpDialog"), R.id.speedSignUp);
        click(find("SpeedSignUpDialog"), R.id.enter_game);
        DialogFragment backup = find("BackupInfoDialog");
        // "账号 cx… 密码 …": the account and password that the backend made.
        String[] shownText = ((TextView) view(backup, R.id.message)).getText().toString().split("\\s+");
        assertEquals(backend.passwordOf(shownText[1]), shownText[3]);

        // Whatever the SDK writes to MediaStore image row 1 is captured in this stream, so the
        // saved image can be checked to be non-empty.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(app().getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        click(backup, R.id.save);
        // Save first asks for storage permission with request code 1002. The test grants it and
        // delivers the permission result itself.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1002, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The login callback is awaited before the checks on what the save left behind.
        await(() -> !logins.isEmpty(), "login success");

        assertTrue(gallery.size() > 0);
        assertTrue(toasted("保存成功"));
        // After the save, the backup dialog is gone.
        assertNull(shown("BackupInfoDialog"));
        assertTrue(logins.get(0).isSuccess());
        // The account shown in the backup message is the logged-in user id with "cx" in front.
        assertEquals(shownText[1], "cx" + logins.get(0).getUserId());
        assertEquals(200, post(V1 + "user-info", "token", logins.get(0).getToken()).get("code").getAsInt());
        assertTrue(results.contains(4));

        // The request carries the common device fields.
        JsonObject sent = last(V1 + "register");
        // The body of the last register request must carry the common device fields with the exact
        // values set above.
        assertFalse(sent.get("uuid").getAsString().isEmpty());
        assertEquals(activity.getPackageName(), sent.get("gamepkgname").getAsString());
        assertEquals(Build.VERSION.RELEASE, sent.get("osversion").getAsString());
        assertEquals(Build.MODEL, sent.get("devicemodel").getAsString());
        assertEquals("android-native", sent.get("sdk_type").getAsString());
        assertEquals("867530912345678", sent.get("imei").getAsString());
        assertEquals("460011234567890", sent.get("imsi").getAsString());
        assertEquals("a1b2c3d4e5f6", sent.get("androidid").getAsString());
        // The session token never goes to the device log.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains(logins.get(0).getToken()));
        }
        // These fields only have to be present; their values depend on the test environment.
        for (String key : new String[]{"game_key", "gamepkgversion", "gamebuildversion", "os", "sdkversion",
                "screensize", "netstate", "devicemanufacturer", "cpuabi"}) {
            assertTrue(key, sent.has(key));
        }
    }

    @Test
    public void quickSignUpAllowsFiveAnHourAndARefusedBackupClosesTheDialog() {
        // The agreement is shown but checked by default, so it does not block the clicks below.
        backend.settings.agreementShow = true;
        backend.settings.agreementDefaultChecked = true;
        launch();
        // Baseline count, so that only register requests made by this test are counted.
        int registers = backend.requests(V1 + "register").size();
        // The rule reads the wall clock, so the test gives it the data: five sign-ups in the last hour.
        long now = System.currentTimeMillis();
        // Five stamps between 10 and 50 minutes old are all inside the hour. The limit is reached,
        // so the click is refused with a toast and no request is sent.
        RecordSP.putStringSet(app(), RecordSP.KEY_REGISTER_TIMES, minutesAgo(now, 50, 40, 30, 20, 10));
        login();
        click(find("SignUpDialog"), R.id.speedSignUp);
        DialogFragment speed = find("SpeedSignUpDialog");
        click(speed, R.id.enter_game);
        assertTrue(toasted("操作频繁，请稍后再试"));
        assertEquals(registers, backend.requests(V1 + "register").size());
        // The enter button stays enabled after the refusal, so the same dialog can be clicked
        // again.
        assertTrue(view(speed, R.id.enter_game).isEnabled());

        // Only four in the last hour: the fifth goes through.
        RecordSP.putStringSet(app(), RecordSP.KEY_REGISTER_TIMES, minutesAgo(now, 61, 40, 30, 20, 10));
        click(speed, R.id.enter_game);
        DialogFragment backup = find("BackupInfoDialog");
        assertEquals(registers + 1, backend.requests(V1 + "register").size());

        click(backup, R.id.save);
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Denying storage still ends the backup step: login completes, the dialog closes and no
        // save toast appears.
        activity.onRequestPermissionsResult(1002, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> !logins.isEmpty(), "login success after the refusal");
        assertNull(shown("BackupInfoDialog"));
        assertFalse(toasted("保存成功"));
    }

    @Test
    public void phoneSignUpWithSmsCodeLogsIn() {
        launch();
        login();
        DialogFragment signUp = find("SignUpDialog");
        String phone = "19907070001";
        ((EditText) view(signUp, R.id.username)).setText(phone);
        // Sending the code disables the button and shows a countdown in seconds, such as "59s".
        // Advancing the clock 60 seconds runs the countdown out, and the button becomes enabled
        // with the resend label.
        click(signUp, R.id.sendCode);
        Button send = view(signUp, R.id.sendCode);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+s"));
        advance(60_000);
        assertEquals("重发", send.getText().toString());
        assertTrue(send.isEnabled());

        ((EditText) view(signUp, R.id.password)).setText(backend.lastCode(phone));
        click(signUp, R.id.register);
        // Closing the backup dialog without saving is enough for login to go ahead.
        click(find("BackupInfoDialog"), R.id.close);
        await(() -> !logins.isEmpty(), "login success");
        assertNotNull(backend.passwordOf(phone));
        // The phone number and the cx-prefixed user id name the same backend account, which the
        // equal stored passwords show.
        assertEquals(backend.passwordOf(phone), backend.passwordOf("cx" + logins.get(0).getUserId()));
        assertTrue(results.contains(4));
    }

    @Test
    public void phoneSignUpRefusesMissingOrWrongInputAndMakesNoAccount() {
        launch();
        login();
        DialogFragment signUp = find("SignUpDialog");
        EditText phone = view(signUp, R.id.username);
        EditText code = view(signUp, R.id.password);
        Button register = view(signUp, R.id.register);
        Button send = view(signUp, R.id.sendCode);
        ((CheckBox) view(signUp, R.id.agreement_cb)).setChecked(true);
        String number = "19907070002";
        // Each row holds a phone, a code and the expected toast: an empty phone, a ten-digit
        // number the form cannot recognise, and an empty code.
        String[][] refusals = {
                {"", "123456", "请输入您的手机号码"},
                {"1380013800", "123456", "无法识别该手机号码"},
                {number, "", "请输入您的验证码"}};
        int registers = backend.requests(V1 + "register").size();
        for (String[] refusal : refusals) {
            phone.setText(refusal[0]);
            code.setText(refusal[1]);
            click(signUp, R.id.register);
            assertTrue(refusal[2], toasted(refusal[2]));
            // The test waits for the register button to be enabled again before the next try.
            await(register::isEnabled, "register enabled after a refusal");
        }
        // None of the refused attempts reached the register endpoint.
        assertEquals(registers, backend.requests(V1 + "register").size());

        phone.setText("");
        click(signUp, R.id.sendCode);
        // An empty phone makes the send-code request refuse, and the button becomes enabled again.
        await(send::isEnabled, "send-code enabled after a refused phone");
        phone.setText(number);
        click(signUp, R.id.sendCode);
        String issued = backend.lastCode(number);
        // A wrong code is built as the issued code plus one, wrapped to six digits. For example,
        // 123456 becomes 123457 and 999999 becomes 000000.
        code.setText(String.format("%06d", (Integer.parseInt(issued) + 1) % 1000000));
        click(signUp, R.id.register);
        assertTrue(toasted("验证码错误"));
        // The wrong code leaves no account for the number and no login callback, and the sign-up
        // dialog stays open.
        assertNull(backend.passwordOf(number));
        assertTrue(logins.isEmpty());
        assertNotNull(shown("SignUpDialog"));
    }

    @Test
    public void loginFormLogsInWithAStoredAccountPickedFromTheList() {
        launch();
        String account = quickSignUp();
        // After a quick sign-up and a logout, login opens the form with the stored account.
        CXUUser.getInstance().logout(activity);
        login();
        DialogFragment form = find("LoginDialog");
        EditText username = view(form, R.id.username);
        EditText password = view(form, R.id.password);
        // Both fields are cleared first, so clicking the row is what fills them.
        username.setText("");
        password.setText("");
        click(form, R.id.arrow);
        // Row 0 is the account just signed up, which is the only one stored.
        storedAccountsRow(0).performClick();
        assertEquals(account, username.getText().toString());
        assertEquals(backend.passwordOf(account), password.getText().toString());
        ((CheckBox) view(form, R.id.eye)).setChecked(true);
        // Ticking the eye box switches the password field to visible text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());

        click(form, R.id.login);
        // A second login callback arrives, for the same user id as the sign-up, and the login
        // request names the account.
        await(() -> logins.size() == 2, "form login");
        assertEquals(logins.get(0).getUserId(), logins.get(1).getUserId());
        assertEquals(account, last(V1 + "login").get("account").getAsString());
        assertNull(shown("LoginDialog"));
    }

    @Test
    public void loginFormRefusesAndShowsTheFormAgainAndDeletesStoredAccounts() {
        backend.settings.agreementShow = true;
        backend.settings.agreementDefaultChecked = true;
        launch();
        String account = quickSignUp();
        CXUUser.getInstance().logout(activity);
        login();
        DialogFragment form = find("LoginDialog");
        EditText username = view(form, R.id.username);
        EditText password = view(form, R.id.password);
        CheckBox agreement = view(form, R.id.agreement_cb);
        int requests = backend.requests(V1 + "login").size();

        // Three local refusals in order: the agreement unticked, an empty password, then an empty
        // account. None of them reaches the login endpoint.
        agreement.setChecked(false);
        click(form, R.id.login);
        assertTrue(toasted("请先勾选同意用户协议与隐私政策"));
        agreement.setChecked(true);
        password.setText("");
        click(form, R.id.login);
        assertTrue(toasted("请输入您的密码"));
        username.setText("");
        click(form, R.id.login);
        assertTrue(toasted("请输入您的账号"));
        assertEquals(requests, backend.requests(V1 + "login").size());

        // The backend refuses the wrong password. A new LoginDialog instance replaces the old one,
        // result 5 is the last result heard, and no login callback is added.
        username.setText(account);
        password.setText("not-the-password");
        click(form, R.id.login);
        DialogFragment again = find("LoginDialog");
        assertNotSame(form, again);
        assertTrue(toasted("账号或密码错误"));
        assertEquals(5, (int) results.get(results.size() - 1));
        assertEquals(1, logins.size());
        // The refused request still reports that the agreement was accepted.
        assertTrue(last(V1 + "login").get("agree_agreement").getAsBoolean());

        click(again, R.id.arrow);
        // The row's delete button removes the account from the database. With no stored accounts
        // left, the arrow is hidden.
        storedAccountsRow(0).findViewById(R.id.delete).performClick();
        await(() -> storedUsers().isEmpty(), "the account deleted from storage");
        assertEquals(View.GONE, view(again, R.id.arrow).getVisibility());
    }

    @Test
    public void automaticLoginByTokenAfterARestart() throws Exception {
        launch();
        String account = quickSignUp();
        // The uuid is kept so the check below can show that the token login after the restart
        // reuses it.
        String uuid = last(V1 + "register").get("uuid").getAsString();
        ISDK.ILoginResult first = logins.get(0);
        // A second launch after restart(); the stored account and token must still be there.
        restart();
        launch();
        // Giving the account a VIP code leads to the GoToVerifyVipDialog that is dismissed below.
        backend.settings.vipQrCodes.put(account, "vip-qr");
        // The date is read before login so the final check still passes if the day changes during
        // the test.
        String today = DateUtil.getCurrentDate();
        login();
        DialogFragment quick = find("SpeedLoginDialog");
        assertEquals("欢迎登录，" + account, ((TextView) view(quick, R.id.message)).getText().toString());
        // The first stored user holds the account and its password.
        UserEntity stored = SDKInstance.getInstance().getUserModule().getUsers().get(0);
        assertEquals(account, stored.getUsername());
        assertEquals(backend.passwordOf(account), stored.getPassword());
        // The player leaves the game and comes back while the banner shows.
        controller.pause().stop();
        controller.restart().resume();

        // Three seconds on the clock let the banner run out, so the token login starts.
        advance(3000);
        // The VIP step of the chain stores its day through NetData before the login completes.
        click(find("GoToVerifyVipDialog"), R.id.cancel);
        await(() -> logins.size() == 1, "automatic login");
        assertNull(shown("LoginDialog"));
        assertEquals(first.getUserId(), logins.get(0).getUserId());
        idle();
        assertEquals(1, logins.size());
        assertEquals(1, backend.requests(V1 + "cx-token-login").size());
        JsonObject sent = last(V1 + "cx-token-login");
        // The token login sends the token from the first session and the uuid from the first
        // register request.
        assertEquals(first.getToken(), sent.get("token").getAsString());
        assertEquals(uuid, sent.get("uuid").getAsString());

        // The stored day is read with decryption. The raw stored string must differ from it, so
        // the day is not kept as plain text.
        String day = RecordSP.getStringWithDecrypt(app(), RecordSP.KEY_SHOW_VERIFY_VIP_DATE);
        assertTrue(day, day.equals(today) || day.equals(DateUtil.getCurrentDate()));
        assertNotEquals(day, RecordSP.getString(app(), RecordSP.KEY_SHOW_VERIFY_VIP_DATE));
    }

    @Test
    public void switchingAccountOrARevokedTokenEndsOnTheLoginForm() throws IOException {
        launch();
        String account = quickSignUp();
        login();
        // Switching account from the banner opens the form. It also stops the pending token login,
        // shown by no new request after 3 seconds, and the game hears one logout.
        click(find("SpeedLoginDialog"), R.id.switchAccount);
        DialogFragment form = find("LoginDialog");
        int tokenLogins = backend.requests(V1 + "cx-token-login").size();
        advance(3000);
        assertEquals(tokenLogins, backend.requests(V1 + "cx-token-login").size());
        assertEquals(1, logouts);

        ((EditText) view(form, R.id.username)).setText(account);
        ((EditText) view(form, R.id.password)).setText(backend.passwordOf(account));
        click(form, R.id.login);
        await(() -> logins.size() == 2, "form login");
        post(V1 + "logout", "token", logins.get(1).getToken());
        login();
        find("SpeedLoginDialog");
        int heard = results.size();
        // When the banner's token login runs with the revoked token, the player ends on the form
        // with the expired-login toast and result 5. No new login callback is heard.
        advance(3000);
        find("LoginDialog");
        assertTrue(toasted("登录已失效，请重新登录"));
        assertTrue(results.subList(heard, results.size()).contains(5));
        assertEquals(2, logins.size());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws IOException {
        String phone = "19907070003";
        post(V1 + "phonevcode", "phone", phone);
        post(V1 + "register", "register_type", "2", "phone", phone, "vcode", backend.lastCode(phone));
        String oldPassword = backend.passwordOf(phone);
        launch();
        login();
        // The flow goes from sign-up back to the form, then into the two-step password reset.
        click(find("SignUpDialog"), R.id.back2login);
        click(find("LoginDialog"), R.id.findPassword);
        DialogFragment first = find("ForgotPassword2_1Dialog");
        ((EditText) view(first, R.id.phone)).setText(phone);
        click(first, R.id.sendCode);
        ((EditText) view(first, R.id.code)).setText(backend.lastCode(phone));
        click(first, R.id.next);

        DialogFragment second = find("ForgotPassword2_2Dialog");
        ((EditText) view(second, R.id.password1)).setText("newpass1");
        ((EditText) view(second, R.id.password2)).setText("newpass2");
        // Mismatched passwords are refused locally, and no reset request is sent.
        int resets = backend.requests(V1 + "reset-password").size();
        click(second, R.id.login);
        assertTrue(toasted("两次输入的密码不一致"));
        assertEquals(resets, backend.requests(V1 + "reset-password").size());
        ((EditText) view(second, R.id.password2)).setText("newpass1");
        click(second, R.id.login);
        await(() -> !logins.isEmpty(), "login after the reset");

        assertTrue(toasted("密码重置成功"));
        // After the reset the phone's account is logged in and stored with the new password, and
        // the old password no longer logs in.
        assertEquals(backend.passwordOf(phone), backend.passwordOf("cx" + logins.get(0).getUserId()));
        await(() -> !storedUsers().isEmpty(), "the account stored");
        assertEquals(phone, storedUsers().get(0).getUsername());
        assertEquals("newpass1", storedUsers().get(0).getPassword());
        assertNotEquals(200, post(V1 + "login", "account", phone, "password", oldPassword).get("code").getAsInt());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLoginShowsTheFormWhichCanBeBackedOutOf() throws IOException {
        launch();
        quickSignUp();
        String token = logins.get(0).getToken();
        CXUUser.getInstance().logout(activity);
        idle();
        // Logout produces one logout callback and result 8. It sends the session's token to the
        // logout endpoint, and user-info then answers that token with 401.
        assertEquals(1, logouts);
        assertTrue(results.contains(8));
        assertEquals(token, last(V1 + "logout").get("token").getAsString());
        assertEquals(401, post(V1 + "user-info", "token", token).get("code").getAsInt());
        // The stored account is kept but marked logged out, so the next login shows the form and
        // not the banner.
        await(() -> storedUsers().get(0).isLogout(), "the account marked logged out");

        login();
        DialogFragment form = find("LoginDialog");
        assertNull(shown("SpeedLoginDialog"));
        // Backing out of the form closes it, and the game hears result 5.
        form.getDialog().onBackPressed();
        idle();
        assertNull(shown("LoginDialog"));
        assertEquals(5, (int) results.get(results.size() - 1));
    }

    @Test
    public void lastLoginTypeChoosesBetweenPhoneSignUpAndLoginForm() {
        launch();
        // Last login type 0 and the phone-code type open the sign-up dialog; the phone-password
        // type opens the form. Each pass also checks that the other dialog is not shown.
        int[] types = {0, UserModule.LOGIN_TYPE_PHONE_VCODE, UserModule.LOGIN_TYPE_PHONE_PASSWORD};
        String[] dialogs = {"SignUpDialog", "SignUpDialog", "LoginDialog"};
        for (int i = 0; i < types.length; i++) {
            RecordSP.putInt(app(), RecordSP.KEY_LAST_LOGIN_TYPE, types[i]);
            SDKInstance.getInstance().getUserModule().showLogin();
            idle();
            assertNotNull("type " + types[i], shown(dialogs[i]));
            assertNull("type " + types[i], shown(dialogs[i].equals("LoginDialog") ? "SignUpDialog" : "LoginDialog"));
        }
    }


    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * All user rows in the local database, read fresh on each call.
     */
    private static List<UserEntity> storedUsers() {
        return CXDatabase.getInstance(app()).getDaoSession().getUserEntityDao().loadAll();
    }

    /** A row of the stored-accounts drop-down that the login form's arrow opened. */
    private static View storedAccountsRow(int index) {
        // idle first, so the popup opened by the arrow click exists before its list is read.
        idle();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        return list.getChildAt(index);
    }

    /**
     * Turns minutes-ago values into millisecond stamps stored as strings. For example, now =
     * 3,600,000 and 10 minutes gives "3000000". Equal values collapse into one entry in the set.
     */
    private static Set<String> minutesAgo(long now, int... minutes) {
        Set<String> stamps = new HashSet<>();
        for (int m : minutes) {
            stamps.add(String.valueOf(now - m * 60_000L));
        }
        return stamps;
    }

    private static JsonObject last(String path) {
        List<JsonObject> sent = backend.requests(path);
        return sent.get(sent.size() - 1);
    }

    /** Posts to the stand-in as another device of the player would. */
    private static JsonObject post(String path, String... keysAndValues) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        // getInputStream throws IOException on HTTP error statuses, so the code that callers check
        // is the one in the JSON body.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject();
    }

    /** Whether a toast with this text was shown, plain (showToast) or centred (CustomToast). */
    private static boolean toasted(String text) {
        // Centred toasts carry a TextView as their view and are matched on its text. If none
        // matches, the check falls back to ShadowToast for plain toasts.
        for (Toast t : shadowOf(app()).getShownToasts()) {
            if (t.getView() instanceof TextView && text.contentEquals(((TextView) t.getView()).getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }
}
