/*
 * Robolectric tests of the runtime permission flow, where requests go through AndPermission's
 * PermissionActivity. The tests act as the user in two ways: they build that activity from the
 * intent that was started and give it a denial, or they press the positive button on the rationale
 * or settings dialog. Results collect in calls, through the grant and deny callbacks or through a
 * module's result callback. The last test drives ContextPermissionAdapter and the request-package
 * requester directly, including the install check and a round trip through settings.
 */
package com.quanozo.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.permission.PermissionRequester;
import app.permission.context.ContextPermissionAdapter;

import com.quanozo.holidays.module.weex.WeexPageActivity;
import com.quanozo.holidays.module.weex.wxmodule.NativeModule;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * The Weex page built in setUp; it is the context that asks for permissions and that observes
     * the activities started.
     */
    private WeexPageActivity page;
    /**
     * Results in the order they arrive; JUnit makes a new test instance for each test, so the list
     * starts empty every time.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Support.reset();
        page = Robolectric.buildActivity(WeexPageActivity.class, new Intent().putExtra("url", "page/A")).setup().get();
    }

    private void request(String permission) {
        // Only the denied and granted callbacks are given: the first records "denied" and the
        // second "granted".
        PermissionRequester.requestPermissions(page, new String[]{permission}, null, null,
                () -> record("denied"), () -> record("granted"));
    }

    /**
     * Returns Unit.INSTANCE so the method can serve as a Kotlin () -> Unit callback.
     */
    private Unit record(String call) {
        calls.add(call);
        return Unit.INSTANCE;
    }

    /** The request goes through AndPermission's PermissionActivity, where the user says no. */
    private void userDenies(String permission) {
        // The request has to be the next activity started, and it has to target
        // PermissionActivity.
        Intent request = Support.next(page);
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    private static String positive(String expectedStart) {
        // Reads the latest alert's message, checks its start, presses the positive button, then
        // idles the main looper so the work triggered by the click runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message is the assertion text, so a mismatch prints the full dialog text.
        assertTrue(message, message.startsWith(expectedStart));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        return message;
    }

    @Test
    public void grantedPermissionRunsTheGrantCallback() {
        // With camera already granted, only the grant callback runs once the looper is idled; no
        // dialog needs an answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA);
        Support.idle();
        assertEquals(List.of("granted"), calls);
    }

    @Test
    public void rationaleFirstThenADenialAnswersTheCaller() throws Exception {
        // Rationale is forced for storage, so saveImage first shows the rationale dialog;
        // accepting it passes the request on to PermissionActivity.
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        new NativeModule().saveImage("http://127.0.0.1:9/x.png", calls::add);
        positive("为保证功能的正常使用，请允许应用访问您的权限：");
        userDenies(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The answer comes back asynchronously; after a denial, the module's callback receives the
        // JSON status "false".
        Support.await(() -> !calls.isEmpty());
        assertEquals(List.of("{\"status\":\"false\"}"), calls);
    }

    @Test
    public void alwaysDeniedPermissionOffersTheSettings() throws Exception {
        // READ_CONTACTS has no rationale flag, so a denial leads to the settings dialog; accepting
        // it starts PermissionActivity again, and neither callback runs.
        request(Manifest.permission.READ_CONTACTS);
        userDenies(Manifest.permission.READ_CONTACTS);
        Support.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        positive("因缺少相应的权限，下一步的功能无法使用，请去设置中授权权限");
        assertEquals(PermissionActivity.class.getName(), Support.next(page).getComponent().getClassName());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void installPermissionIsCheckedAndRequested() throws Exception {
        ContextPermissionAdapter adapter = new ContextPermissionAdapter(page);
        // The target SDK is asserted as 23 and installs start out allowed; setting app op 66 to
        // MODE_ERRORED for this uid and package turns the check false.
        assertEquals(23, adapter.getTargetSdkVersion());
        assertTrue(adapter.isInstallAllowed());
        shadowOf(page.getSystemService(AppOpsManager.class)).setMode(66, Process.myUid(), page.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(adapter.isInstallAllowed());

        // Written out in full because the other PermissionRequester is imported; this one takes
        // the adapter and reports through its listener field.
        app.permission.request.PermissionRequester requester = new app.permission.request.PermissionRequester(adapter);
        requester.listener = () -> calls.add("result");
        // start leads to PermissionActivity, which opens a screen for result; sending RESULT_OK
        // back for that intent makes the listener fire once.
        requester.start();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, Support.next(page)).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Support.await(() -> !calls.isEmpty());
        assertEquals(List.of("result"), calls);

        // Started from the application context, the intent must carry FLAG_ACTIVITY_NEW_TASK,
        // because Android refuses activity starts from a non-activity context without it.
        new ContextPermissionAdapter(RuntimeEnvironment.getApplication()).startIntent(new Intent("open"));
        assertTrue((Support.next(page).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // From the page, the request code passes through unchanged.
        adapter.startIntentForResult(new Intent("pick"), 3);
        assertEquals(3, shadowOf(page).getNextStartedActivityForResult().requestCode);
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(adapter.shouldShowRationale(Manifest.permission.CAMERA));
        assertEquals(page, adapter.getContext());
    }
}
