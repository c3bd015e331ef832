/*
 * Base of the app tests and the start example: runs the app in Robolectric from the manifest
 * (CXUApplication first, then MainActivity) against the backend stand-in, records what the game
 * hears, and gives a fresh process to each test by clearing the program's singletons afterwards.
 */
package com.dradenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.dradenor.sdk.DradeNorAndroidSDK;
import com.dradenor.sdk.ISDK;
import com.dradenor.sdk.dto.DefaultLoginParameter;
import com.welbedex.sdk.internal.EventCenter;
import com.welbedex.standin.Settings;
import com.welbedex.standin.VendorBackend;
import com.welbedex.usdk.ICXGameUSDKListener;
import com.welbedex.usdk.CXUApplication;
import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.ShareResult;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

public abstract class AppHarness {

    /** One stand-in per JVM: ServiceGenerator reads its address once, when it loads. */
    protected static VendorBackend backend;
    /** Test code alone makes the billing stand-in answer paid: set it in a test; false before each. */
    protected static volatile boolean paying;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** What the game hears: its ISDK callbacks and the channel listener's onResult codes. */
    protected final List<Boolean> inits = new ArrayList<>();
    protected final List<ISDK.ILoginResult> logins = new ArrayList<>();
    protected final List<ISDK.IPayResult> pays = new ArrayList<>();
    protected final List<Integer> results = new ArrayList<>();
    protected int logouts;

    protected final ISDK.ILoginCallback loginCallback = logins::add;
    protected final ISDK.IPayCallback payCallback = new ISDK.IPayCallback() {
        @Override
        public void onOrder() {
        }

        @Override
        public void onPayResult(ISDK.IPayResult result) {
            pays.add(result);
        }
    };

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = new VendorBackend() {
                @Override
                protected boolean isPaid(String orderId) {
                    return paying;
                }
            };
            System.setProperty("welbedex.api.baseUrl", backend.baseUrl());
            // Robolectric is the Android host here: Retrofit, as on a device, then answers on the
            // main thread.
            System.setProperty("java.vm.name", "Dalvik");
        }
        paying = false;
        backend.forgetRequests();
        Settings fresh = new Settings();
        for (Field f : Settings.class.getFields()) {
            if (!Modifier.isFinal(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                f.set(backend.settings, f.get(fresh));
            }
        }
    }

    /** Launches MainActivity as Android would and waits until the game's init callback came. */
    protected MainActivity launch() {
        DradeNorAndroidSDK.getInstance().init(inits::add);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ICXGameUSDKListener game = DradeNorAndroidSDK.getInstance().initUSdkListener();
        WelbeDexUSDK.getInstance().setUSDKListener(new ICXGameUSDKListener() {
            public void onResult(int tag, String message) { results.add(tag); game.onResult(tag, message); }
            public void onInitSuccess() { game.onInitSuccess(); }
            public void onInitFail(String message) { game.onInitFail(message); }
            public void onLoginResult(String userName) { game.onLoginResult(userName); }
            public void onLogout() { logouts++; game.onLogout(); }
            public void onAuthResult(AuthResult result) { game.onAuthResult(result); }
            public void onPayResult(PayResult result) { game.onPayResult(result); }
            public void onShareResult(ShareResult result) { game.onShareResult(result); }
        });
        await(() -> !inits.isEmpty(), "the game's init callback");
        return activity;
    }

    /** A new process on the same storage: the program's singletons go, CXUApplication starts again. */
    protected void restart() throws Exception {
        endProcess();
        CXUApplication app = new CXUApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        inits.clear();
        logins.clear();
    }

    /** The game asks for login. */
    protected void login() {
        DradeNorAndroidSDK.getInstance().login(new DefaultLoginParameter(), loginCallback);
        idle();
    }

    /** Quick sign-up from the first login screen, as a player does; returns the new account. */
    protected String quickSignUp() {
        login();
        click(find("SignUpDialog"), com.welbedex.sdk.R.id.speedSignUp);
        click(find("SpeedSignUpDialog"), com.welbedex.sdk.R.id.enter_game);
        DialogFragment backup = find("BackupInfoDialog");
        click(backup, com.welbedex.sdk.R.id.close);
        await(() -> !logins.isEmpty(), "login success");
        return lastAccount();
    }

    protected String lastAccount() {
        return "cx" + logins.get(logins.size() - 1).getUserId();
    }

    /** Runs what is due on the main thread until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending network answers and event-thread messages arrive. */
    protected static void idle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on (delayed messages on every looper become due). */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /** The dialog shown under the tag, waiting for it to come up. */
    @SuppressWarnings("unchecked")
    protected <T extends DialogFragment> T find(String tag) {
        await(() -> shown(tag) != null, "dialog " + tag);
        return (T) shown(tag);
    }

    protected DialogFragment shown(String tag) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    protected static <V extends View> V view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    protected static void click(DialogFragment dialog, int id) {
        View v = view(dialog, id);
        v.performClick();
        idle();
    }

    /** A new process: the program's singletons and event thread are gone, its storage stays. */
    @After
    public void endProcess() throws Exception {
        Field handler = EventCenter.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Object h = handler.get(null);
        if (h != null) {
            ((android.os.Handler) h).getLooper().quitSafely();
        }
        handler.set(null, null);
        Path classes = Paths.get("target", "classes");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(p).toString();
                if (!name.endsWith(".class") || !(name.startsWith("com/welbedex/") || name.startsWith("com/dradenor/"))) {
                    continue;
                }
                Class<?> c = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'),
                        false, AppHarness.class.getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (f.getType() == c || f.getType() == android.content.SharedPreferences.class)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }
}
