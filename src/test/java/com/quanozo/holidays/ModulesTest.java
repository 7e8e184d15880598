/*
 * Robolectric tests for the Weex modules: LogModule's level mapping, NavigatorModule's page
 * opening and results, ViewModule's loading dialog and title, StorageModule's data and token
 * handling, and NativeModule's hand-offs to the clipboard, SMS, dialer, another app and a call
 * dialog. Each test gets a fresh WeexPageActivity from setUp and reads effects through Robolectric
 * shadows: started intents via Support.next, the latest dialog and toast, logs and the page's
 * result.
 */
package com.quanozo.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.config.RequestHeaders;
import app.json.GsonProvider;

import com.quanozo.holidays.module.web.WebActivity;
import com.quanozo.holidays.module.weex.WeexPageActivity;
import com.quanozo.holidays.module.weex.update.BackInterrupterData;
import com.quanozo.holidays.module.weex.wxmodule.LogModule;
import com.quanozo.holidays.module.weex.wxmodule.NativeModule;
import com.quanozo.holidays.module.weex.wxmodule.NavigatorModule;
import com.quanozo.holidays.module.weex.wxmodule.StorageModule;
import com.quanozo.holidays.module.weex.wxmodule.ViewModule;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Built fresh for each test; module effects are read from it.
     */
    private WeexPageActivity page;

    @Before
    public void setUp() throws Exception {
        Support.reset();
        page = Robolectric.buildActivity(WeexPageActivity.class, new Intent().putExtra("url", "page/A")).setup().get();
    }

    @Test
    public void logModuleWritesAtTheLevelAsked() {
        LogModule log = new LogModule();
        // Levels 1 to 7 are each logged once, so the entries show the mapping per level.
        for (int level = 1; level <= 7; level++) {
            log.log("m" + level, level);
        }
        log.log("plain");
        // Each entry becomes its priority number followed by the message, so level and text are
        // compared together.
        List<String> entries = ShadowLog.getLogsForTag("LogModule").stream().map(e -> e.type + e.msg).collect(Collectors.toList());
        // Expected mapping: 1 debug, 2 verbose, 3 info, 4 error, 5 warn, 6 info with a space
        // appended, 7 info, and no level info.
        assertEquals(List.of(Log.DEBUG + "m1", Log.VERBOSE + "m2", Log.INFO + "m3", Log.ERROR + "m4", Log.WARN + "m5",
                Log.INFO + "m6 ", Log.INFO + "m7", Log.INFO + "plain"), entries);
    }

    @Test
    public void navigatorOpensPopsAndSetsResults() {
        NavigatorModule navigator = new NavigatorModule();
        // index is expected to open main/Main.
        navigator.openNative("index", null);
        assertEquals("main/Main", Support.next(page).getStringExtra("url"));
        navigator.openNative("WebView", "{\"url\":\"http://x.test/\"}");
        Intent web = Support.next(page);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://x.test/", web.getStringExtra("url"));
        // extras is a JSON string inside JSON and arrives unescaped; weex pages also get req_code
        // 1.
        navigator.openNative("weex", "{\"url\":\"page/B\",\"extras\":\"{\\\"a\\\":2}\"}");
        Intent weex = Support.next(page);
        assertEquals(WeexPageActivity.class.getName(), weex.getComponent().getClassName());
        assertEquals("{\"a\":2}", weex.getStringExtra("extras"));
        assertEquals(1, weex.getIntExtra("req_code", 0));
        // Without extras, openWeex and openNative weex both send an empty string rather than null.
        navigator.openWeex("page/C");
        assertEquals("", Support.next(page).getStringExtra("extras"));
        navigator.openNative("weex", "{\"url\":\"page/D\"}");
        assertEquals("", Support.next(page).getStringExtra("extras"));
        // None of these three starts an Intent; the latest toast comes from the empty name.
        navigator.openNative("WebView", null);
        navigator.openNative("weex", null);
        navigator.openNative("", null);
        assertEquals("openNative 方法调用方式出错，name不要为空", ShadowToast.getTextOfLatestToast());
        assertNull(Support.next(page));

        // setResult puts the key in result_key and sets the given result code on the page.
        navigator.setResult("picked", "{\"id\":1}", Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("picked", shadowOf(page).getResultIntent().getStringExtra("result_key"));
        navigator.pop();
        assertTrue(page.isFinishing());
    }

    @Test
    public void viewModuleShowsLoadingAndTitles() {
        ViewModule view = new ViewModule();
        view.showLoading(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("数据加载中...", ((TextView) loading.findViewById(R.id.dialog_msg)).getText().toString());
        // closeLoading hides the same dialog object showLoading showed.
        view.closeLoading();
        assertFalse(loading.isShowing());
        view.setTitle("订单");
        assertEquals("订单", page.getTitle().toString());
        // A null title falls back to the app name.
        view.setTitle(null);
        assertEquals(page.getString(R.string.app_name), page.getTitle().toString());
    }

    @Test
    public void storageModuleKeepsDataAndTheToken() {
        StorageModule storage = new StorageModule();
        List<Object> answers = new ArrayList<>();
        // Values round-trip by key; after removal the default "none" is answered.
        storage.saveData("city", "杭州");
        storage.getData("city", "none", answers::add);
        storage.removeData("city");
        storage.getData("city", "none", answers::add);
        assertEquals(List.of("杭州", "none"), answers);

        // Saving under token also sets the access token used in request headers.
        storage.saveData("token", "t-1");
        assertEquals("t-1", RequestHeaders.INSTANCE.buildHeaders().get("X-ACCESS-TOKEN"));
        // With the static token blanked, reading token from storage is expected to restore it.
        RequestHeaders.accessToken = "";
        storage.getData("token", "", answers::add);
        assertEquals("t-1", RequestHeaders.accessToken);
    }

    @Test
    public void nativeModuleHandsOnToTheSystem() {
        NativeModule module = new NativeModule();
        module.copyToClipboard("copied");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // sendSMS starts SENDTO with an sms: URI and the text in sms_body.
        module.sendSMS("10086", "hello");
        Intent sms = Support.next(page);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:10086", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        // call asks for confirmation first; only the positive button, once the looper runs, starts
        // the dialer with a tel: URI.
        module.call("10010");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        Intent dial = Support.next(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10010", dial.getDataString());

        // Without the target package installed, openClient shows a toast and starts nothing.
        module.openClient("wx");
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(Support.next(page));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once the package is on the shadow package manager, the same call launches its launcher
        // activity.
        shadowOf(page.getPackageManager()).installPackage(wechat);
        module.openClient("wx");
        assertEquals("com.tencent.mm.ui.LauncherUI", Support.next(page).getComponent().getClassName());
    }

    @Test
    public void callDialogShowsTheQuitButtonEntry() {
        // Static back-interrupter data holding only a phone entry under buttons.
        BackInterrupterData.backInterrupter = GsonProvider.getGson().fromJson(
                "{\"buttons\":{\"phone\":{\"title\":\"联系客服\",\"content\":\"4000\",\"buttons\":{\"cancel\":\"\",\"call\":\"\"}}}}",
                BackInterrupterData.class);
        // The none call comes first, so the latest dialog is the one built from the phone entry,
        // whose title it shows.
        new NativeModule().callDialog("4000", "none", "page");
        new NativeModule().callDialog("4000", "phone", "page");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("联系客服", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The right button dials the number passed in.
        dialog.findViewById(R.id.btnRight).performClick();
        assertEquals("tel:4000", Support.next(page).getDataString());
    }
}
