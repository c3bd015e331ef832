/*
 * The shell's smaller features, run from app start: init refused, the update dialog during init,
 * the exit dialog, the agreement page, the splash gate and the fallback user plugin.
 */
package com.dradenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradenor.sdk.DradeNorAndroidSDK;
import com.dradenor.sdk.dto.DefaultLoginParameter;
import com.welbedex.sdk.R;
import com.welbedex.sdk.SDKCallback;
import com.welbedex.sdk.WelbeDexInnerSDKOrigin;
import com.welbedex.sdk.internal.SDKObserver;
import com.welbedex.sdk.ui.components.WebActivity;
import com.welbedex.sdk.utils.MiitHelper;
import com.welbedex.standin.Settings;
import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.impl.CXSplash;
import com.welbedex.usdk.internal.PluginFactory;
import com.welbedex.usdk.plugin.CXUUser;
import com.welbedex.usdk.plugin.ISplash;
import com.welbedex.usdk.plugin.IUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exercises the SDK shell from app start through the update check, exit dialog, agreement page,
 * splash gate and plugin fallback, finding dialogs by fragment tag and reading the backend's
 * recorded requests. Most tests change backend.settings or the installed package before starting,
 * since the init flow reads them. start() builds MainActivity without waiting, for cases where
 * init stays blocked or never reports; launch() is used where init must finish. Reflection swaps
 * SDKObserver's callback, MiitHelper's ready flag and PluginFactory's class table, each changed on
 * a shared singleton or static.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppHarness {

    /**
     * Download URL that every build() offers; the forced-update test expects the view intent to
     * carry it unchanged.
     */
    private static final String DOWNLOAD = "https://dl.vendor.example/dradenor-56.apk";

    @Test
    public void refusedInitTellsTheGameFalse() {
        // A game key different from the app's makes the backend refuse init, and the game must be
        // told false exactly once.
        backend.settings.gameKey = "another-game";
        launch();
        assertEquals(Arrays.asList(false), inits);
    }

    @Test
    public void forcedUpdateOnlyOffersTheDownload() {
        // start() is used instead of launch() because a forced update keeps init from finishing.
        backend.settings.latestBuild = build("com.weltano.pxlm.hykb", 56, true);
        start();
        DialogFragment update = find("UpdateDialog");
        assertEquals("发现新版本", ((TextView) view(update, R.id.message)).getText().toString());
        // A forced update hides the close button, and a back press must leave the dialog showing.
        assertEquals(View.GONE, view(update, R.id.close).getVisibility());
        update.getDialog().onBackPressed();
        idle();
        assertNotNull(shown("UpdateDialog"));

        // The download button opens the URL in a view intent but keeps the dialog up, and init
        // still reports nothing.
        click(update, R.id.ok_btn);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(DOWNLOAD, download.getDataString());
        assertNotNull(shown("UpdateDialog"));
        assertTrue(inits.isEmpty());
    }

    @Test
    public void optionalUpdateClosedLetsInitFinish() {
        // With force false the close button is shown, and init waits until the dialog is closed.
        backend.settings.latestBuild = build("com.weltano.pxlm.hykb", 56, false);
        start();
        DialogFragment update = find("UpdateDialog");
        assertTrue(inits.isEmpty());
        click(update, R.id.close);
        // Init reports true only after the close click.
        await(() -> !inits.isEmpty(), "init after the update dialog");
        assertEquals(Arrays.asList(true), inits);
    }

    @Test
    public void offeredBuildAlreadyInstalledShowsNothing() {
        // An installed package matching the offered build's package name and version code, with a
        // release-time meta-data entry built from the same number as build()'s releaseTime.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.weltano.pxlm.hykb2";
        installed.versionCode = 56;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.metaData = new Bundle();
        installed.applicationInfo.metaData.putString("com.welbedex.usdk.releaseTime", "r1800000000000");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        backend.settings.latestBuild = build(installed.packageName, 56, true);
        // Counting before launch lets the later assertion see only launch's own request: the check
        // is still sent, but nothing is shown.
        int checks = backend.requests("update/check").size();
        launch();
        assertEquals(Arrays.asList(true), inits);
        assertNull(shown("UpdateDialog"));
        assertEquals(checks + 1, backend.requests("update/check").size());
    }

    @Test
    public void offeredBuildOlderThanTheInstalledOneShowsNothingEvenWithoutMetaData() {
        // Version 57 is newer than the offered 56; with no meta-data at all, the version code
        // alone must suppress the dialog.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.weltano.pxlm.hykb2";
        installed.versionCode = 57;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        backend.settings.latestBuild = build(installed.packageName, 56, true);
        launch();
        assertEquals(Arrays.asList(true), inits);
        assertNull(shown("UpdateDialog"));
    }

    @Test
    public void anAppWithoutMetaDataStartsWithNoGameKeyAndAsksNoUpdate() throws Exception {
        // Clears the app's own meta-data in Robolectric's package manager, and restart() makes the
        // SDK read it again, so no app key is found.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = null;
        restart();
        assertNull(WelbeDexUSDK.getInstance().getAppKey());
        start();
        // Init is still requested once, but with no key the update check is skipped and no init
        // result reaches the game.
        assertEquals(1, backend.requests("app/sdk/v1/init").size());
        assertEquals(0, backend.requests("update/check").size());
        assertTrue(inits.isEmpty());
    }

    @Test
    public void exitDialogCancelStaysAndConfirmEnds() throws Exception {
        launch();
        // The proxy is installed before the first exit so every onExit code is recorded.
        List<Integer> exits = exitCodes();
        CXUUser.getInstance().exit(activity);
        // Cancel dismisses the dialog and reports code 1; the back press below also reports 1, and
        // neither finishes the activity.
        click(find("ExitDialog"), R.id.cancel);
        assertNull(shown("ExitDialog"));
        CXUUser.getInstance().exit(activity);
        find("ExitDialog").getDialog().onBackPressed();
        idle();
        assertNull(shown("ExitDialog"));
        assertEquals(Arrays.asList(1, 1), exits);
        assertFalse(activity.isFinishing());

        CXUUser.getInstance().exit(activity);
        // Confirming appends 0; the proxy in exitCodes swallows this success callback so the test
        // process keeps running.
        click(find("ExitDialog"), R.id.positive);
        assertEquals(Arrays.asList(1, 1, 0), exits);
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        // The agreement URL carries a query parameter, and the page must load it exactly as set.
        backend.settings.agreementShow = true;
        backend.settings.agreementHtmlUrl = backend.baseUrl() + "page/agreement?v=2";
        launch();
        login();
        DialogFragment signUp = find("SignUpDialog");
        // login() leaves the sign-up dialog showing, and the link in its label starts WebActivity.
        WebActivity page = openLink(view(signUp, R.id.agreement_label));
        assertEquals("用户协议与隐私政策", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        assertEquals(backend.settings.agreementHtmlUrl,
                shadowOf((WebView) page.findViewById(R.id.content_wb)).getLastLoadedUrl());
        // The page's back button must finish the activity.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());

        // Switching back to the login dialog gives a second label whose link must open the same
        // page.
        click(signUp, R.id.back2login);
        page = openLink(view(find("LoginDialog"), R.id.agreement_label));
        assertEquals("用户协议与隐私政策", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void splashGateOpensOnceTheDeviceIdsAreInAtTheLatestAfterOneAndAHalfSeconds() throws Exception {
        launch();
        // After launch the factory builds CXSplash, and both its privacy check and its entry check
        // pass.
        ISplash splash = (ISplash) PluginFactory.getInstance().initPlugin(activity, ISplash.PLUGIN_TYPE);
        assertEquals(CXSplash.class, splash.getClass());
        assertTrue(splash.isSupportMethod("isAgreePrivacyPolicy") && splash.isSupportMethod("canEnterGame"));
        assertTrue(splash.isAgreePrivacyPolicy());
        assertTrue(splash.canEnterGame());

        Field finished = MiitHelper.class.getDeclaredField("initFinish");
        finished.setAccessible(true);
        // Setting the static flag to false by reflection closes the gate until its wall-clock wait
        // expires.
        finished.set(null, false);
        try {
            assertFalse(splash.canEnterGame());
            // The gate reads the wall clock: 1.5 s after the first ask it opens anyway.
            Thread.sleep(1_600);
            assertTrue(splash.canEnterGame());
        } finally {
            // Restored in finally, so a failed assertion cannot leave the static flag false.
            finished.set(null, true);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tableWithoutUserPluginFallsBackToTheDefaultUser() throws Exception {
        Field table = PluginFactory.class.getDeclaredField("pluginClasses");
        table.setAccessible(true);
        // The table is copied before the user plugin's entry is removed, so the singleton's
        // original map is not altered; the copy replaces it, and start() then falls back to the
        // default user.
        Map<String, String> plugins = new HashMap<>((Map<String, String>) table.get(PluginFactory.getInstance()));
        plugins.remove(String.valueOf(IUser.PLUGIN_TYPE));
        table.set(PluginFactory.getInstance(), plugins);
        start();

        DradeNorAndroidSDK.getInstance().login(new DefaultLoginParameter(), loginCallback);
        // The fallback user answers login and exit only with toasts, and it returns a fixed map
        // with two entries.
        assertEquals("调用[登录]接口成功，这个默认的实现，还需要经过打包工具来打出最终的渠道包", ShadowToast.getTextOfLatestToast());
        CXUUser.getInstance().exit(activity);
        assertEquals("调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包", ShadowToast.getTextOfLatestToast());
        Map<String, String> expected = new HashMap<>();
        expected.put("default_key1", "default_value1");
        expected.put("default_key2", "default_value2");
        assertEquals(expected, CXUUser.getInstance().getGameDiyParam());
    }

    /** Builds MainActivity as launch does, without waiting for init. */
    private void start() {
        // Every init result is appended to inits, so an empty list means init never reported.
        DradeNorAndroidSDK.getInstance().init(inits::add);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Settings for the offered build; only package name, version code and force vary between
     * tests, and the release time, URL and tip stay fixed.
     */
    private static Settings.Build build(String packageName, int versionCode, boolean force) {
        Settings.Build b = new Settings.Build();
        b.packageName = packageName;
        b.versionCode = versionCode;
        b.releaseTime = 1800000000000L;
        b.url = DOWNLOAD;
        b.updateTip = "发现新版本";
        b.force = force;
        return b;
    }

    /** The exit codes the SDK reports; a confirmed exit stops here instead of ending the JVM. */
    private static List<Integer> exitCodes() throws Exception {
        // Wraps the current callback in a proxy that records each onExit code and forwards every
        // other call.
        Field field = SDKObserver.class.getDeclaredField("sdkCallback");
        field.setAccessible(true);
        SDKCallback adapter = (SDKCallback) field.get(SDKObserver.getInstance());
        List<Integer> codes = new ArrayList<>();
        field.set(SDKObserver.getInstance(), Proxy.newProxyInstance(SDKCallback.class.getClassLoader(),
                new Class<?>[]{SDKCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onExit")) {
                        codes.add((Integer) args[0]);
                        // A success code is recorded but not forwarded, which keeps a confirmed
                        // exit from ending the process.
                        if ((Integer) args[0] == WelbeDexInnerSDKOrigin.RESULT_SUCCESS) return null;
                    }
                    return method.invoke(adapter, args);
                }));
        return codes;
    }

    /** Taps the agreement link in a dialog's label and builds the page it starts. */
    private WebActivity openLink(TextView label) {
        Spanned text = (Spanned) label.getText();
        // Clicks the first ClickableSpan in the label; a label without one fails with an index
        // error.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(label);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Building WebActivity from the captured intent gives it the same extras the SDK set.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }
}
