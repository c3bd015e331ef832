/*
 * MainActivity's lifecycle forwarding: each event goes through WelbeDexUSDK to the inner SDK and
 * then to the third-party report handler, in the adapter's order; the back key reaches
 * WelbeDexUSDK and leaves the activity open. A shadow notes what the report handler receives.
 */
package com.dradenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.util.Log;

import com.welbedex.sdk.third_report.base.CXThirdReportHandlerBase;
import com.welbedex.usdk.IActivityCallback;
import com.welbedex.usdk.WelbeDexUSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks that MainActivity passes each lifecycle event on in a fixed order, and that the back key
 * leaves it open. The test replaces WelbeDexUSDK's private mActivityCallback with a proxy. The
 * proxy logs each method name under the WelbeDexUSDK tag and then calls the original adapter. The
 * shadow logs the report handler's calls under its own tag. The log is filtered to three tags and
 * must match the expected sequence exactly. The config instruments the third-report package, so
 * the shadow can take over CXThirdReportHandlerBase's methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LifecycleTest.ShadowReportHandler.class, instrumentedPackages = "com.welbedex.sdk.third_report")
public class LifecycleTest extends AppHarness {

    @Test
    public void lifecycleReachesInnerSdkThenReportHandlerAndBackKeyKeepsTheGame() throws Exception {
        launch();
        // The original adapter is read before the field is overwritten, so the proxy still has it
        // to forward to.
        Field field = WelbeDexUSDK.class.getDeclaredField("mActivityCallback");
        field.setAccessible(true);
        IActivityCallback adapter = (IActivityCallback) field.get(WelbeDexUSDK.getInstance());
        field.set(WelbeDexUSDK.getInstance(), Proxy.newProxyInstance(IActivityCallback.class.getClassLoader(),
                new Class<?>[]{IActivityCallback.class}, (proxy, method, args) -> {
                    // The proxy logs before it forwards, so WelbeDexUSDK's entry comes ahead of
                    // everything the adapter causes to be logged.
                    Log.d("WelbeDexUSDK", method.getName());
                    // The adapter's return value is passed back, so callers see the same result
                    // they would without the proxy.
                    return method.invoke(adapter, args);
                }));
        // Clearing the log drops the launch-time entries, so only the events driven below are
        // compared.
        ShadowLog.clear();

        // The controller's restart also drives onStart after onRestart, which is why onStart is
        // expected as the fourth event.
        controller.pause().stop().restart();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        List<String> expected = new ArrayList<>();
        // Each event is expected three times, in this order: the proxy entry, then
        // MainActivityCallback's entry, then the report handler's entry.
        for (String event : Arrays.asList("onPause", "onStop", "onRestart", "onStart")) {
            expected.addAll(Arrays.asList("WelbeDexUSDK " + event, "MainActivityCallback " + event,
                    "CXThirdReportHandler " + event));
        }
        // The back press is expected to log only the proxy entry, with no inner or handler entry
        // after it.
        expected.add("WelbeDexUSDK onBackPressed");
        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList("WelbeDexUSDK", "MainActivityCallback", "CXThirdReportHandler").contains(item.tag)) {
                // Every ": " is removed, so a message such as "onPause: " compares equal to the
                // proxy's plain "onPause".
                seen.add(item.tag + " " + item.msg.replace(": ", ""));
            }
        }
        assertEquals(expected, seen);
    }

    /** Notes the lifecycle events that reach the third-party report handler. */
    @Implements(CXThirdReportHandlerBase.class)
    public static class ShadowReportHandler {
        @Implementation
        protected void onStart(Activity activity) {
            Log.d("CXThirdReportHandler", "onStart");
        }

        @Implementation
        protected void onRestart(Activity activity) {
            Log.d("CXThirdReportHandler", "onRestart");
        }

        @Implementation
        protected void onPause(Activity activity) {
            Log.d("CXThirdReportHandler", "onPause");
        }

        @Implementation
        protected void onStop(Activity activity) {
            Log.d("CXThirdReportHandler", "onStop");
        }
    }
}
