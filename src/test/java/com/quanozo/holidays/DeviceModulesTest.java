/*
 * Robolectric tests for the device-facing calls of NativeModule: picking a contact, uploading a
 * chosen picture, downloading and offering an app update, reading the location and saving an
 * image. Each test starts from a fresh WeexPageActivity built in setUp, grants its permissions
 * through the shadow application, and drives the flow by clicking dialogs, taking the next started
 * Intent with Support.next and feeding results back through onActivityResult. Module answers
 * collect in answers; asynchronous ones are awaited with Support.await, and network flows use the
 * local ApiServer.
 */
package com.quanozo.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.appcompat.app.AlertDialog;

import app.imageupload.ImageUploader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.holidays.module.update.HorizontalProgressBarWithNumber;
import com.quanozo.holidays.module.weex.WeexPageActivity;
import com.quanozo.holidays.module.weex.wxmodule.NativeModule;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceModulesTest {
    /**
     * The page whose started intents and results the tests inspect; rebuilt before every test.
     */
    private WeexPageActivity page;
    /**
     * Every value the module hands to its callback, in order.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Support is reset first, then the page is built and taken through setup with the url
        // extra page/A.
        Support.reset();
        page = Robolectric.buildActivity(WeexPageActivity.class, new Intent().putExtra("url", "page/A")).setup().get();
    }

    private static void grant(String... permissions) {
        // Granting through the shadow application lets permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The contacts provider of a device where contact 2 has no number. */
    public static class Contacts extends ContentProvider {
        /**
         * Phone queries get one number row unless the first selection argument is "2", so contact
         * 2 has no number; null args still get the row. Any other query returns one contact whose
         * _ID is the URI's last segment.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (args == null || !"2".equals(args[0])) phones.addRow(new Object[]{"13800000000"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID});
            contacts.addRow(new Object[]{"张三", uri.getLastPathSegment()});
            return contacts;
        }

        /**
         * Only query is used here; the other members exist because ContentProvider requires them.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void getContactAnswersWithTheChosenContact() {
        grant(Manifest.permission.READ_CONTACTS);
        // Registers the fake provider under the contacts authority so the module's queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        new NativeModule().getContact(answers::add);
        Intent pick = Support.next(page);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick yields no answer at all.
        page.onActivityResult(18, Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());
        // The expected text is compared as one string, so the key order phone then name matters.
        page.onActivityResult(18, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals("{\"phone\":\"13800000000\",\"name\":\"张三\"}", answers.get(0));
        // Contact 2 has no number row, so phone is answered as an empty string, not left out.
        page.onActivityResult(18, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
        assertEquals("{\"phone\":\"\",\"name\":\"张三\"}", answers.get(1));
    }

    @Test
    public void uploadImageSendsTheChosenPicture() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = File.createTempFile("photo", ".png");
        // Three known bytes let the upload be checked byte for byte on the server.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        try (ApiServer server = ApiServer.start()) {
            ImageUploader.INSTANCE.setUploadUrl(server.baseUrl + "check/upload");
            new NativeModule().uploadImage(answers::add);
            // uploadImage first shows a chooser dialog; its gallery button leads to the pick
            // Intent.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_gallery).performClick();
            Intent pick = Support.next(page);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            page.onActivityResult(276, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            Support.await(() -> !answers.isEmpty());
            // The answer holds the URL where the server stored the file, built from its uploads
            // path and the original name.
            assertEquals("{\"url\":\"" + server.baseUrl + "uploads/" + picture.getName() + "\"}", answers.get(0));
            assertTrue(server.requests.contains("POST /check/upload 200"));
            assertTrue(Arrays.equals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(server.uploadDir, picture.getName()).toPath())));

            // A missing file is answered at once, with a toast and an empty url, with no wait.
            page.onActivityResult(276, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/missing.png"))));
            assertEquals("图片文件不存在", ShadowToast.getTextOfLatestToast());
            assertEquals("{\"url\":\"\"}", answers.get(1));
            // A result with no data also answers an empty url.
            page.onActivityResult(276, Activity.RESULT_OK, new Intent());
            assertEquals("{\"url\":\"\"}", answers.get(2));
        }
    }

    @Test
    public void showUpdateDownloadsTheApkAndOffersItForInstall() throws Exception {
        try (ApiServer server = ApiServer.start()) {
            // With status 0 the offer dialog is not cancelable; the later call without status
            // gives a cancelable one.
            new NativeModule().showUpdate("{\"url\":\"" + server.baseUrl + "files/app.apk\",\"version\":\"1.2.0\",\"status\":0}");
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(offer).isCancelable());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs queued main-thread work so the progress dialog appears.
            Support.idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.findViewById(R.id.progressBar) instanceof HorizontalProgressBarWithNumber);
            assertFalse(shadowOf(progress).isCancelable());
            Intent[] install = new Intent[1];
            // Polls until an activity is started; the one-element array carries the Intent out of
            // the lambda.
            Support.await(() -> (install[0] = Support.next(page)) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The installed file must equal the source file the server serves for app.apk.
            assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/api/files/app.apk").toPath()),
                    Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));
            // Once done, the progress dialog is dismissed and notification 7 reports the finish.
            assertFalse(progress.isShowing());
            Notification done = shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
            assertEquals(page.getString(R.string.apk_down_finish), done.extras.getString(Notification.EXTRA_TITLE));

            // An apk the server lacks ends in the download-failed toast.
            new NativeModule().showUpdate("{\"url\":\"" + server.baseUrl + "files/none.apk\"}");
            AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(optional).isCancelable());
            optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Support.idle();
            Support.await(() -> page.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void getLocationAnswersWithTheLocationMap() throws Exception {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        new NativeModule().getLocation(answers::add);
        // The location arrives later as JSON text; only its keys are checked, not their values.
        Support.await(() -> !answers.isEmpty());
        JSONObject location = JSON.parseObject((String) answers.get(0));
        assertTrue(location.keySet().containsAll(List.of("latitude", "longitude", "address", "street", "errorCode", "detail")));
    }

    @Test
    public void saveImageSavesTheLoadedImage() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (ApiServer server = ApiServer.start()) {
            // Each save is awaited before the next starts, so answers keep call order.
            new NativeModule().saveImage(server.baseUrl + "files/start.png", answers::add);
            Support.await(() -> !answers.isEmpty());
            new NativeModule().saveImage(server.baseUrl + "files/none.png", answers::add);
            Support.await(() -> answers.size() == 2);
        }
        // A failed load answers status as the string "false".
        assertEquals("{\"status\":\"false\"}", answers.get(1));
        JSONObject answer = JSON.parseObject((String) answers.get(0));
        assertEquals("true", answer.getString("status"));
        // A successful save answers "true" with a path to a non-empty file.
        assertTrue(new File(answer.getString("path")).length() > 0);
    }
}
