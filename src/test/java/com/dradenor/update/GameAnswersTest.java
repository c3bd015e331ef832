/*
 * What the game asks and is answered directly: the ISDK flags and server host, the custom
 * parameters from init (and their errors), the game key and the update check data.
 */
package com.dradenor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradenor.AppHarness;
import com.dradenor.sdk.DradeNorAndroidSDK;
import com.dradenor.sdk.ISDK;
import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.exception.CXNotInitException;
import com.welbedex.usdk.exception.CXParamNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks the values the game reads straight from the SDK: custom parameters before and after init,
 * the app key, the ISDK flags and server host, and the version-check data delivered by callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAnswersTest extends AppHarness {

    @Test
    public void gameGetsItsAnswers() throws Exception {
        WelbeDexUSDK usdk = WelbeDexUSDK.getInstance();
        try {
            // A read before launch must throw CXNotInitException; the zone parameter is put into
            // the backend settings afterwards, and init then returns it.
            usdk.getGameDiyParam("zone");
            fail("read before init");
        } catch (CXNotInitException expected) {
        }
        backend.settings.gameDiyParam.put("zone", "一区");
        launch();
        assertEquals("一区", usdk.getGameDiyParam("zone"));
        try {
            usdk.getGameDiyParam("nothing");
            fail("unknown key");
        } catch (CXParamNotFoundException expected) {
        }
        // An empty key returns null instead of throwing CXParamNotFoundException.
        assertNull(usdk.getGameDiyParam(""));
        assertEquals("dradenor", usdk.getAppKey());

        ISDK sdk = DradeNorAndroidSDK.getInstance();
        assertFalse(sdk.IsUseEditorSDK());
        assertTrue(sdk.canPay());
        assertEquals("http://203.0.113.10:30001", sdk.getServerHost());

        // A one-element array holds the callback's result, since the lambda cannot assign a local
        // variable.
        String[] data = new String[1];
        new DradeNorUpdater().getVersionCheckData(json -> data[0] = json);
        assertEquals("{\"channel\":\"hykb\"}", data[0]);
    }
}
