/*
 * Anti-addiction play time: a logged-in minor's 10 s ticks, the time-left overlay, the minute
 * reports and where ticking stops, then the rules checkPlayTime rests on (thresholds on ordinary
 * days and holidays, closed hours, the new standard, the demo time of unverified players, day
 * change). The local time the code reads is set through the default time zone.
 */
package com.welbedex.sdk.module;

import static com.welbedex.sdk.module.MinorsLimitModule.REAL_NAME_VERIFY_TYPE_NEW_STANDARD;
import static com.welbedex.sdk.module.MinorsLimitModule.REAL_NAME_VERIFY_TYPE_STANDARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenor.AppHarness;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbedex.sdk.R;
import com.welbedex.sdk.data.local.RecordSP;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.usdk.plugin.CXUUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Each test reads and changes the shared backend's settings and counts its recorded requests, and
 * drives the activity, its controller and the main looper through members inherited from
 * AppHarness; local hours come from clock(), which swaps the JVM default zone.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest extends AppHarness {

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Path of the event reports; reports() counts only bodies posted here after the count taken in
     * tenThirty().
     */
    private static final String EVENTS = "app/sdk/v1/common-event-2-v1";
    /**
     * Read when each test instance is built, before tenThirty() calls clock(), so restoreZone()
     * puts back the zone the run started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /** Reports sent by earlier tests to the shared stand-in. */
    private int earlier;

    @Before
    public void tenThirty() {
        // The backend outlives a single test, so its record already holds earlier tests' reports;
        // later counts start from here.
        earlier = backend.requests(EVENTS).size();
        // 10:30 local time lies inside both the standard hours (8 up to 22) and outside the new
        // standard's 20 to 22 window, which the tests rely on when they do not pass an hour.
        clock(10, false);
        backend.settings.timeLimit = true;
    }

    @After
    public void restoreZone() {
        // Without this, the fixed GMT offset set by clock() would leak into later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void minorPlaysInTenSecondTicksWhileStartedAndLoggedIn() {
        // Makes the login flow show the real-name dialog that loginAsMinor fills in with a
        // ten-year-old's ID.
        backend.settings.realNamePopup = true;
        launch();
        loginAsMinor();
        // An ordinary day gives a minor 90 minutes, and nothing has been played yet.
        assertEquals("今日剩余游戏时间：01:30", overlay(activity));

        // Six 10 s ticks make 60_000 ms; 90 min less 1 min shows 01:29, and the first full minute
        // sends one online report.
        for (int i = 0; i < 6; i++) advance(10_000);
        assertEquals(MINUTE, today());
        assertEquals("今日剩余游戏时间：01:29", overlay(activity));
        assertEquals(1, reports("online"));

        // While stopped the ticks stop: the extra 10 s leave today's total at one minute.
        controller.pause().stop();
        assertNull(overlay(activity));
        advance(10_000);
        assertEquals(MINUTE, today());

        controller.restart().resume();
        // 5400 s less 70 s is 88 min 50 s, shown as 01:28, so the overlay drops seconds rather
        // than rounding up.
        advance(10_000);
        assertEquals(MINUTE + 10_000, today());
        assertEquals("今日剩余游戏时间：01:28", overlay(activity));

        // Logging out ends recording and removes the overlay, so the next 10 s are not counted.
        CXUUser.getInstance().logout(activity);
        idle();
        assertEquals(1, logouts);
        assertNull(overlay(activity));
        advance(10_000);
        assertEquals(MINUTE + 10_000, today());
    }

    @Test
    public void ordinaryDayTipsAfterAnHourAndEndsAfterAnHourAndAHalf() {
        launch();
        MinorsLimitModule module = SDKInstance.getInstance().getMinorsLimitModule();
        module.updateUserRealNameInfo(minor(true));
        // Today's day of month is stored with the time, so the module keeps the 60 minutes instead
        // of resetting them.
        store(HOUR, dayOfMonth());
        module.startRecordPlayTime();
        assertEquals("今日剩余游戏时间：00:30", overlay(activity));
        assertNull(tip(activity));

        // The first tick takes the total past one hour, which brings up the one-hour tip.
        advance(10_000);
        assertEquals(string(R.string.cx_time_limit_b), tip(activity));
        assertEquals("今日剩余游戏时间：00:29", overlay(activity));

        module.stopRecordPlayTime();
        // 90 minutes stored means the next tick passes the ordinary-day limit.
        store(90 * MINUTE, dayOfMonth());
        module.startRecordPlayTime();
        assertEquals(string(R.string.cx_time_limit_b), tip(activity));
        advance(10_000);
        assertEquals(string(R.string.cx_time_limit_c), tip(activity));
        // Exactly one report, whose content names the 1.5-hour limit.
        assertEquals(1, reports("antiAddictionTime", "非节假日游戏时长超过1.5小时"));
    }

    @Test
    public void dayChangeResetsTheDayAndAHolidayAllowsThreeHours() {
        launch();
        MinorsLimitModule module = SDKInstance.getInstance().getMinorsLimitModule();
        module.updateUserRealNameInfo(minor(true));
        // Holiday queries already sent, so the next assertion counts only the one caused by the
        // day change.
        int checks = backend.requests("app/sdk/v1/is-holidays-or-festivals").size();

        // Stored under another day: the day starts at zero and the holiday is asked again.
        store(80 * MINUTE, dayOfMonth() % 28 + 1);
        module.startRecordPlayTime();
        idle();
        assertEquals(0, today());
        assertEquals("今日剩余游戏时间：01:30", overlay(activity));
        assertEquals(checks + 1, backend.requests("app/sdk/v1/is-holidays-or-festivals").size());

        // Midnight passes while playing, into a holiday.
        advance(10_000);
        // Moves local time to 10:30 on the next or the previous day while recording keeps running.
        clock(10, true);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; the date is built without zero padding, the
        // form the backend's holiday set is matched against.
        backend.settings.holidays.add(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
                + now.get(Calendar.DAY_OF_MONTH));
        // This tick sees the new date: the day's total restarts with only this tick's 10 s, and
        // the stored day of month is updated.
        advance(10_000);
        assertEquals(10_000, today());
        assertEquals(dayOfMonth(), RecordSP.getInt(activity, RecordSP.KEY_TODAY_OF_MONTH));
        advance(10_000);
        // A holiday allows 180 minutes; less 20 s played that is 179 min 40 s, shown as 02:59.
        assertEquals("今日剩余游戏时间：02:59", overlay(activity));

        module.stopRecordPlayTime();
        // Two hours on a holiday is below the three-hour limit, so no tip appears until the next
        // tick.
        store(2 * HOUR, dayOfMonth());
        module.startRecordPlayTime();
        assertNull(tip(activity));
        advance(10_000);
        assertEquals(string(R.string.cx_time_limit_d), tip(activity));

        module.stopRecordPlayTime();
        // Three hours stored, so one tick passes the holiday limit and sends one report naming it.
        store(3 * HOUR, dayOfMonth());
        module.startRecordPlayTime();
        advance(10_000);
        assertEquals(string(R.string.cx_time_limit_e), tip(activity));
        assertEquals(1, reports("antiAddictionTime", "节假日游戏时长超过3小时"));
    }

    @Test
    public void hoursAndVerifyTypesDecideWhoMayPlay() {
        launch();
        // Content of the report sent when play falls in the closed hours.
        String closed = "22点到次日8点不能体验游戏";

        Activity page = page();
        MinorsLimitModule standard = module(REAL_NAME_VERIFY_TYPE_STANDARD, true, true);
        // Hours 8 and 21 both lie in the open range; the closed range starts at 22 and ends before
        // 8.
        standard.checkPlayTime(page, 8);
        standard.checkPlayTime(page, 21);
        assertNull(tip(page));
        assertEquals("今日剩余游戏时间：01:30", overlay(page));
        standard.checkPlayTime(page, 22);
        assertEquals(string(R.string.cx_time_limit_a), tip(page));
        // A new page, so the tip shown at 22 cannot satisfy the check for 7.
        Activity early = page();
        module(REAL_NAME_VERIFY_TYPE_STANDARD, true, true).checkPlayTime(early, 7);
        assertEquals(string(R.string.cx_time_limit_a), tip(early));
        assertNull(overlay(early));
        // One report each for the checks at 22 and at 7.
        assertEquals(2, reports("antiAddictionTime", closed));

        // The new standard: only 20:00 to 22:00, one hour a day.
        Activity evening = page();
        MinorsLimitModule newStandard = module(REAL_NAME_VERIFY_TYPE_NEW_STANDARD, true, true);
        // 20 and 21 are open under the new standard; its daily allowance shows as 01:00.
        newStandard.checkPlayTime(evening, 20);
        newStandard.checkPlayTime(evening, 21);
        assertNull(tip(evening));
        assertEquals("今日剩余游戏时间：01:00", overlay(evening));
        newStandard.checkPlayTime(evening, 22);
        String text = string(R.string.cx_time_limit_new_standard);
        assertEquals(text, tip(evening));
        Activity afternoon = page();
        module(REAL_NAME_VERIFY_TYPE_NEW_STANDARD, true, true).checkPlayTime(afternoon, 19);
        assertEquals(text, tip(afternoon));
        // ... and in those hours, past one hour of the day.
        clock(20, false);
        store(HOUR + 10_000, dayOfMonth());
        Activity spent = page();
        module(REAL_NAME_VERIFY_TYPE_NEW_STANDARD, true, true).loadPlayTime();
        assertEquals(text, tip(spent));
        clock(10, false);
        // Reports from the checks at 22 and 19 and from the load with an hour spent.
        assertEquals(3, reports("antiAddictionTime", text));

        // Not a minor, or no time limit: nothing at night.
        Activity night = page();
        // Verified but not a minor: the night hour brings no tip.
        module(REAL_NAME_VERIFY_TYPE_STANDARD, true, false).checkPlayTime(night, 23);
        // module() reads this setting when it builds the init answer, so it must change before the
        // next call.
        backend.settings.timeLimit = false;
        module(REAL_NAME_VERIFY_TYPE_STANDARD, true, true).checkPlayTime(night, 23);
        assertNull(tip(night));
        assertNull(overlay(night));

        // An unverified player of the standard flow must verify after an hour of play in all.
        backend.settings.realNamePopup = true;
        // The total play time key, not today's, is what decides when an unverified player must
        // verify.
        RecordSP.putLong(activity, RecordSP.KEY_PLAY_TIME, HOUR + 10_000);
        Activity trial = page();
        module(REAL_NAME_VERIFY_TYPE_STANDARD, false, false).loadPlayTime();
        idle();
        DialogFragment verify = (DialogFragment) trial.getFragmentManager().findFragmentByTag("RealNameVerify_1Dialog");
        assertEquals(string(R.string.cx_real_name_verify_tip_2),
                ((TextView) verify.getDialog().findViewById(R.id.top_tip)).getText().toString());
        // The verify dialog cannot be dismissed, so play cannot go on without verifying.
        assertFalse(verify.isCancelable());
        Activity trial4 = page();
        module(REAL_NAME_VERIFY_TYPE_NEW_STANDARD, false, false).loadPlayTime();
        idle();
        // The same total under the new standard brings no verify dialog.
        assertNull(trial4.getFragmentManager().findFragmentByTag("RealNameVerify_1Dialog"));
    }

    /** Sign-up, then the real-name dialog at game entry with a ten-year-old's ID, then the minor warning. */
    private void loginAsMinor() {
        login();
        click(find("SignUpDialog"), R.id.speedSignUp);
        click(find("SpeedSignUpDialog"), R.id.enter_game);
        click(find("BackupInfoDialog"), R.id.close);
        DialogFragment verify = find("RealNameVerify_1Dialog");
        ((EditText) view(verify, R.id.user_real_name)).setText("李小明");
        ((EditText) view(verify, R.id.id_card_number)).setText(idOfAge(10));
        click(verify, R.id.next_step);
        click(find("RealNameVerify_3Dialog"), R.id.back2game);
        // The game's login callback arrives only after the last dialog closes.
        await(() -> !logins.isEmpty(), "login success");
    }

    private static String idOfAge(int years) {
        // Six fixed digits, the birth date exactly years ago as yyyyMMdd, and three sequence
        // digits make the first 17 characters.
        String body = "110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        // Weighted digit sum mod 11 indexes the check character: 0 gives '1', 1 gives '0', 2 gives
        // 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Sets the zone so that the code reads hour:30, today or on a neighbouring day. */
    private static void clock(int hour, boolean otherDay) {
        long day = 24 * HOUR;
        // Instant.now() mod one day is the time since UTC midnight; at 03:00 UTC hour 10 gives
        // +7:30, and at 15:00 UTC it gives -4:30, both putting local time at 10:30.
        long offset = hour * HOUR + 30 * MINUTE - Instant.now().toEpochMilli() % day;
        // Shifting by a day keeps 10:30 but changes the local date: -4:30 becomes +19:30, which is
        // 10:30 of the next day.
        if (otherDay) offset += offset < 0 ? day : -day;
        long minutes = Math.abs(offset) / MINUTE;
        // The offset is given as a custom GMT id, which takes hours and minutes only, so the
        // seconds of the offset are dropped.
        TimeZone.setDefault(TimeZone.getTimeZone(
                String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", minutes / 60, minutes % 60)));
    }

    private static Bundle minor(boolean minor) {
        Bundle info = new Bundle();
        // Both flags take the same value; module() overrides the verified one afterwards.
        info.putBoolean(MinorsLimitModule.KEY_IS_VERIFIED, minor);
        info.putBoolean(MinorsLimitModule.KEY_IS_MINOR, minor);
        return info;
    }

    /** A module as init and login leave it, under the backend's present settings. */
    private MinorsLimitModule module(int verifyType, boolean verified, boolean minor) {
        MinorsLimitModule module = new MinorsLimitModule(activity);
        // Gson parses this lenient JSON with unquoted keys; popup_time carries the verify type the
        // module is to use.
        module.init(new Gson().fromJson("{code:200,data:{game_real_name_settings:{popup:" + backend.settings.realNamePopup
                + ",popup_time:" + verifyType + "},game_anti_addiction_settings:{time_limit:"
                + backend.settings.timeLimit + "}}}", InitResult.class));
        Bundle info = minor(minor);
        info.putBoolean(MinorsLimitModule.KEY_IS_VERIFIED, verified);
        module.updateUserRealNameInfo(info);
        // Lets the main looper run any work that updating the real-name info posts.
        idle();
        return module;
    }

    /** A fresh activity made the SDK's current one, so that each case has its own dialogs. */
    private static Activity page() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInstance sdk = SDKInstance.getInstance();
        // Only the new page stays current, so tips and dialogs from one case land on that case's
        // page.
        sdk.removeCurrentActivity(sdk.getCurrentActivity());
        sdk.addCurrentActivity(page);
        return page;
    }

    private void store(long playedToday, int dayOfMonth) {
        RecordSP.putLong(activity, RecordSP.KEY_PLAY_TIME_TODAY, playedToday);
        // The stored day of month must match today's or the module resets today's total on start.
        RecordSP.putInt(activity, RecordSP.KEY_TODAY_OF_MONTH, dayOfMonth);
    }

    private long today() {
        return RecordSP.getLong(activity, RecordSP.KEY_PLAY_TIME_TODAY);
    }

    private static int dayOfMonth() {
        // Calendar.DATE is the day of month in the default zone, so it follows clock().
        return Calendar.getInstance().get(Calendar.DATE);
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private static String tip(Activity page) {
        idle();
        DialogFragment tip = (DialogFragment) page.getFragmentManager().findFragmentByTag("TipDialog");
        // A dialog that was dismissed but is still in the fragment manager counts as no tip.
        return tip == null || !tip.getDialog().isShowing() ? null
                : ((TextView) tip.getDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The text of the time-left overlay on the page's window, or null. */
    private static String overlay(Activity page) {
        idle();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Matching on context ignores overlays of other pages, and the attach check skips
            // views already removed.
            if (v instanceof TextView && v.getContext() == page && v.isAttachedToWindow()) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    private int reports(String event) {
        return reports(event, null);
    }

    private int reports(String event, String content) {
        idle();
        int n = 0;
        for (JsonObject r : backend.requests(EVENTS).subList(earlier, backend.requests(EVENTS).size())) {
            if (event.equals(r.get("event").getAsString())
                    && (content == null || r.has("content") && content.equals(r.get("content").getAsString()))) {
                n++;
            }
        }
        return n;
    }
}
