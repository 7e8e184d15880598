/*
 * End-to-end Robolectric tests of app startup against the stub API server: the registrations with
 * the Weex engine, the splash screen's requests, storing the downloaded bundle, and the hand-off
 * to MainActivity. AppStart.launch runs a full launch and returns the server together with the
 * splash and main activities, and each test closes the server itself. One test launches twice to
 * show that a stored current bundle skips the download. Two splash-only tests cover a server that
 * does not answer and a splash started into an existing task.
 */
package com.quanozo.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.common.keys.PrefKeys;
import app.common.util.SharedPrefs;
import app.config.ApiConfig;
import app.config.RequestHeaders;

import com.quanozo.holidays.module.launcher.SplashActivity;
import com.quanozo.holidays.module.weex.components.TRuleComponent;
import com.quanozo.holidays.module.weex.update.BackInterrupterData;
import com.quanozo.holidays.module.weex.wxmodule.BackDialogModule;
import com.taobao.weex.WXSDKEngine;

import host.AppStart;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRunsTheThreeRequestsAndTheBundleIntoMain() throws Exception {
        // These registrations are checked before any launch in this test, so the modules, the
        // tRule component, the image adapter and the app id must already be in place.
        assertTrue(WXSDKEngine.modules.keySet().containsAll(Arrays.asList("LogModule", "NavigatorModule", "ViewModule",
                "NativeModule", "DialogModule", "StorageModule", "BackDialogModule")));
        assertEquals(BackDialogModule.class, WXSDKEngine.modules.get("BackDialogModule"));
        assertEquals(TRuleComponent.class, WXSDKEngine.components.get("tRule"));
        assertNotNull(WXSDKEngine.config.imgAdapter);
        assertEquals("official_1.0.0_10000", RequestHeaders.appId);

        AppStart.Launch launch = AppStart.launch();
        // All four requests must have succeeded: the update check, the quit button, the start
        // image and the bundle zip.
        assertTrue(launch.server.requests.containsAll(Arrays.asList("GET /update/check-update 200",
                "GET /home/get-quit-button 200", "GET /home/get-start 200", "GET /bundle/bundle_js.zip 200")));
        // The stored Weex version moves from the default 1 to 2 once the bundle is saved, and the
        // splash image URL is built from the server's base URL.
        assertEquals(2, SharedPrefs.get(launch.main, PrefKeys.KEY_WEEX_VERSION, 1));
        assertEquals(launch.server.baseUrl + "files/start.png", SharedPrefs.get(launch.main, PrefKeys.KEY_SPLASH_IMG_URL, ""));
        assertTrue(BackInterrupterData.backInterrupter.getButtons().has("phone"));
        // The generated udid must be exactly 36 characters long.
        assertEquals(36, RequestHeaders.udid.length());
        assertTrue(launch.splash.isFinishing());
        assertEquals("main/Main", launch.main.bundleUrl);
        // The main page has rendered into its container, and its progress bar is hidden
        // afterwards.
        assertTrue(launch.main.getContainer().getChildCount() > 0);
        assertEquals(View.INVISIBLE, launch.main.progressBar.getVisibility());
        launch.server.close();
    }

    @Test
    public void aSecondLaunchWithTheCurrentBundleEntersMain() throws Exception {
        // The first launch stores the current bundle, so the second makes no /bundle/ request and
        // still opens main/Main.
        AppStart.launch().server.close();
        AppStart.Launch again = AppStart.launch();
        assertFalse(again.server.requests.stream().anyMatch(request -> request.contains("/bundle/")));
        assertEquals("main/Main", again.main.bundleUrl);
        again.server.close();
    }

    @Test
    public void splashMovesOnWhenTheServerIsDown() throws Exception {
        // The base URL points at a local port that the test treats as down; the splash must still
        // finish and hand off to Main, and the stored version stays at its default 1.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Support.await(() -> splash.isFinishing());
        Intent next = Support.next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main/Main", next.getStringExtra("url"));
        assertEquals(1, SharedPrefs.get(splash, PrefKeys.KEY_WEEX_VERSION, 1));
    }

    @Test
    public void splashRelaunchedOnAnExistingTaskCloses() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT makes the splash finish during create alone, and it
        // starts no activity.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).create().get();
        assertTrue(splash.isFinishing());
        assertNull(Support.next(splash));
    }
}
