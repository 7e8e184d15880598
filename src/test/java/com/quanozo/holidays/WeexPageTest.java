/*
 * Runs the Weex page activities under Robolectric and checks what they pass to the stub
 * WXSDKInstance and how they act on back presses, results, events and dialogs. The stub records
 * each renderByUrl call and each global event under its tag, and Support.logged searches for text
 * in those records. The native modules are created directly with new and called without a page
 * reference. The expected state therefore comes from static fields such as
 * WeexBaseActivity.interrupterState and BackInterrupterData.backInterrupter, and setUp calls
 * Support.reset before every test.
 */
package com.quanozo.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.common.keys.PrefKeys;
import app.common.util.SharedPrefs;
import app.download.BundleDownloader;
import app.json.GsonProvider;

import com.quanozo.holidays.module.weex.WeexDialogActivity;
import com.quanozo.holidays.module.weex.WeexPageActivity;
import com.quanozo.holidays.module.weex.update.BackInterrupterData;
import com.quanozo.holidays.module.weex.wxmodule.BackDialogModule;
import com.quanozo.holidays.module.weex.wxmodule.DialogModule;
import com.quanozo.holidays.module.weex.wxmodule.NativeModule;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.ApiServer;
import weex.page.WeexBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {
    /**
     * Quit-dialog data with two entries keyed "phone" and "perfect", each with a title, a content
     * and the keys of its buttons; only "perfect" sets can_back. The test reads the content of
     * "perfect" back from the dialog, and "phone" expects a dial of tel: followed by its content.
     */
    private static final String QUIT_BUTTONS = "{\"buttons\":{"
            + "\"phone\":{\"title\":\"客服\",\"content\":\"4000000000\",\"buttons\":{\"cancel\":\"\",\"call\":\"\"}},"
            + "\"perfect\":{\"title\":\"资料\",\"content\":\"请完善\",\"can_back\":true,\"buttons\":{\"quit\":\"\",\"cancel\":\"\"}}}}";

    @Before
    public void setUp() throws Exception {
        Support.reset();
    }

    /**
     * Every page gets request code 5, so tests can check that requestCode comes from the intent
     * and send results back with that code. setup() takes the activity through create, start and
     * resume before it is returned.
     */
    private static WeexPageActivity page(String url, String extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexPageActivity.class)
                .putExtra("url", url).putExtra("extras", extras).putExtra("req_code", 5);
        return Robolectric.buildActivity(WeexPageActivity.class, intent).setup().get();
    }

    @Test
    public void bundleUrlIsResolvedAndRendered() throws Exception {
        SharedPrefs.put(RuntimeEnvironment.getApplication(), PrefKeys.KEY_API, "http://api.test");
        // No bundle file exists yet, so the stub's renderByUrl finds nothing at the file URL and
        // reports an exception. The test expects the progress bar to be GONE in that case and the
        // extras to be passed through unchanged.
        WeexPageActivity missing = page("page/A", "{\"a\":1}");
        assertTrue(Support.logged("WXSDKInstance", "file://local/page/A.js"));
        assertTrue(Support.logged("WXSDKInstance", "host=http://api.test/"));
        assertTrue(Support.logged("WXSDKInstance", "extras={\"a\":1}"));
        assertTrue(Support.logged("WXSDKInstance", "X-APP-ID"));
        assertEquals(View.GONE, missing.progressBar.getVisibility());
        assertEquals(5, missing.requestCode);

        // Writing a one-byte file at page/A.js under the Weex directory is enough for the stub to
        // render, because it only checks that a file exists. The second page then loads from that
        // file's URI, gets one view added to its container and shows the progress bar as
        // INVISIBLE. Extras that are not JSON still reach the options as raw text.
        File bundle = new File(BundleDownloader.Companion.getWeexDir(missing), "page/A.js");
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), new byte[]{'1'});
        WeexPageActivity downloaded = page("page/A", "not json");
        assertTrue(Support.logged("WXSDKInstance", "extras=not json"));
        assertTrue(Support.logged("WXSDKInstance", bundle.toURI().toString()));
        assertEquals(View.INVISIBLE, downloaded.progressBar.getVisibility());
        assertEquals(1, downloaded.getContainer().getChildCount());

        // An http URL makes the stub fetch on a background thread and post the result to the main
        // looper. Support.await therefore polls until the view arrives instead of asserting right
        // away. try-with-resources stops the server afterwards.
        try (ApiServer server = ApiServer.start()) {
            WeexPageActivity remote = page(server.baseUrl + "files/app.apk", null);
            Support.await(() -> remote.getContainer().getChildCount() == 1);
        }

        // In debug mode, with the weex_ip preference set, the test expects the page to load from
        // port 8083 under /dist/ on that host instead of from the local directory. debugMode is
        // static, so it stays set for the rest of this test.
        WeexBaseActivity.debugMode = true;
        SharedPrefs.put(missing, "weex_ip", "127.0.0.1");
        page("page/B", null);
        assertTrue(Support.logged("WXSDKInstance", "http://127.0.0.1:8083/dist/page/B.js"));
    }

    @Test
    public void mainBackKeyExitsOnASecondPressWithinTwoSeconds() {
        Intent intent = new Intent().putExtra("url", "main/Main");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 2500 ms ago lies outside the two-second window. The first press only shows the toast and
        // leaves the activity running, and the second press, made at once, falls inside the window
        // and finishes it.
        main.lastBackPressTime = System.currentTimeMillis() - 2500;
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backInterceptionShowsTheQuitDialog() throws Exception {
        // Parses the quit data into the static backInterrupter that the back handling reads.
        // openBackDialog(1, "perfect") then arms interception, which the test sees as
        // interrupterState 1.
        BackInterrupterData.backInterrupter = GsonProvider.getGson().fromJson(QUIT_BUTTONS, BackInterrupterData.class);
        WeexPageActivity leave = page("page/A", null);
        new BackDialogModule().openBackDialog(1, "perfect");
        assertEquals(1, WeexBaseActivity.interrupterState);
        leave.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请完善", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The left button of the "perfect" dialog is expected to finish the page and clear
        // interception: the state goes back to 0 and backPressedType to an empty string.
        dialog.findViewById(R.id.btnLeft).performClick();
        assertTrue(leave.isFinishing());
        assertEquals(0, WeexBaseActivity.interrupterState);
        assertEquals("", WeexBaseActivity.backPressedType);

        WeexPageActivity call = page("page/A", null);
        new DialogModule().openBackDialog(1, "phone");
        call.onBackPressed();
        Dialog callDialog = ShadowDialog.getLatestDialog();
        // On the "phone" dialog the right button starts an ACTION_DIAL intent for the content
        // number and leaves the page open. The left button only dismisses the dialog.
        callDialog.findViewById(R.id.btnRight).performClick();
        Intent dial = Support.next(call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
        assertFalse(call.isFinishing());
        callDialog.findViewById(R.id.btnLeft).performClick();
        assertFalse(callDialog.isShowing());

        // "none" is not a key in the quit data, and the test expects a back press then to leave
        // the page open. With state 0, an activityBackType of 1 in the extras is also expected to
        // keep the page on back.
        new BackDialogModule().openBackDialog(1, "none");
        call.onBackPressed();
        assertFalse(call.isFinishing());
        new BackDialogModule().openBackDialog(0, "phone");
        WeexPageActivity kept = page("page/A", "{\"activityBackType\":1}");
        kept.onBackPressed();
        assertFalse(kept.isFinishing());
    }

    @Test
    public void resultsAndTypeEventsReachThePage() {
        WeexPageActivity activity = page("page/A", null);
        Intent data = new Intent().putExtra("result_key", "picked").putExtra("result_parmas", "{\"id\":7}");
        // Request code 5 matches the one set by page(). The result_key extra becomes the global
        // event name, and the result_parmas string is passed under the key "params".
        activity.onActivityResult(5, Activity.RESULT_OK, data);
        assertTrue(Support.logged("WXSDKInstance", "fireGlobalEventCallback picked {params={\"id\":7}}"));
        // Clearing the log means only a new render can satisfy the next check. A result code of -2
        // with no data is expected to call renderByUrl again.
        ShadowLog.clear();
        activity.onActivityResult(5, -2, null);
        assertTrue(Support.logged("WXSDKInstance", "renderByUrl"));

        // NativeModule.sendEvent is expected to fire a global event named "event" with the type
        // under eventType. Pages register with EventBus unless their extras set isRegisterEventBus
        // to false.
        new NativeModule().sendEvent("refresh");
        assertTrue(Support.logged("WXSDKInstance", "fireGlobalEventCallback event {eventType=refresh}"));
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertFalse(EventBus.getDefault().isRegistered(page("page/B", "{\"isRegisterEventBus\":false}")));
    }

    @Test
    public void dialogPageOpensAndDismisses() {
        WeexPageActivity activity = page("page/A", null);
        // openDialog is expected to start WeexDialogActivity and pass on the given request code
        // and extras. DialogModule.dismissDialog leaves the calling page open, while
        // BackDialogModule.dismissDialog finishes the dialog activity that was built from that
        // intent.
        new DialogModule().openDialog("dlg/Ask", "{\"k\":1}", 9);
        Intent intent = Support.next(activity);
        assertEquals(WeexDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9, intent.getIntExtra("req_code", 0));
        assertEquals("{\"k\":1}", intent.getStringExtra("extras"));
        new DialogModule().dismissDialog();
        assertFalse(activity.isFinishing());

        WeexDialogActivity dialog = Robolectric.buildActivity(WeexDialogActivity.class, intent).setup().get();
        assertNull(dialog.getSupportActionBar());
        new BackDialogModule().dismissDialog();
        assertTrue(dialog.isFinishing());
    }
}
