/*
 * Robolectric tests that exercise single app parts away from the launch flow: a Weex ruler
 * component, the Glide image path, a download notifier, a numbered progress bar, request headers,
 * the base activity's title bar and two dialogs. Before each test, setUp clears the app's static
 * state through Support.reset and takes the application context. Each test builds its view, object
 * or activity directly, drives it with synthetic touches, clicks, measure or draw calls, and
 * asserts on public fields and Robolectric shadows. Only the image-adapter test waits on
 * background work; it pumps the main looper with Support.await.
 */
package com.quanozo.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.SizeUtils;
import app.common.event.TypeEvent;
import app.config.RequestHeaders;
import app.common.util.SharedPrefs;
import app.image.CircleCropTransformation;
import app.image.ImageLoader;
import app.image.RoundedCornersTransformation;
import app.image.WeexImageAdapter;
import app.imageupload.LoadingDialog;
import app.imageupload.PhotoSourceDialog;
import app.notification.DownloadNotifier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quanozo.holidays.module.update.HorizontalProgressBarWithNumber;
import com.quanozo.holidays.module.weex.components.TRuleComponent;
import com.quanozo.holidays.module.weex.WeexPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import core.app.base.module.widget.TRule;

import host.ApiServer;

import java.nio.file.Files;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Application context from Robolectric, fetched again before every test; tests that need no
     * activity build their views and objects on it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Static state carries over between tests in one Robolectric run, so it is cleared before
        // anything is built.
        Support.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Sends a DOWN and then a single MOVE at y=10 with the same timestamp and no UP, so the view
     * sees a horizontal displacement of to minus from; the tests only check the value this leaves
     * on the ruler.
     */
    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
    }

    @Test
    public void tRuleComponentSetsTheRulerAndReportsChanges() {
        WXDomObject dom = new WXDomObject();
        TRuleComponent component = new TRuleComponent(new WXSDKInstance(context), dom, null);
        // The range runs from 1000 to 6000, starts at 2000 and has zero space; these setters are
        // all called before initComponentHostView creates the ruler.
        component.setMinValue(1000);
        component.setMaxValue(6000);
        component.setSpace(0);
        component.setDefaultValue(2000);
        TRule ruler = component.initComponentHostView(context);
        // The ruler is laid out to 600x100 and drawn once before any touch; every drag below
        // starts from its centre x=300 or from its left edge.
        ruler.layout(0, 0, 600, 100);
        ruler.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        // A leftward drag of two ticks and one pixel takes the value from the 2000 default to
        // 4000, which is 1000 per tick in this setup.
        drag(ruler, 300, 300 - 2 * ruler.tickWidth - 1);
        assertEquals(4000, ruler.value);
        // No 'change' event is registered on the DOM object yet, so moving the ruler must not log
        // any fireEvent.
        assertFalse(Support.logged("WXComponent", "fireEvent"));
        // Adding the event name to the DOM object is what makes the next move get reported.
        dom.getEvents().add("change");
        // Ten more ticks left from 4000 would reach 14000, but the value stops at the 6000
        // maximum, and the reported event carries that clamped value.
        drag(ruler, 300, 300 - 10 * ruler.tickWidth);
        assertEquals(6000, ruler.value);
        assertTrue(Support.logged("WXComponent", "fireEvent change {value=6000}"));
        // A rightward drag lowers the value: 100 ticks right from 6000 would go far below the
        // range, so it stops at the 1000 minimum.
        drag(ruler, 0, 100 * ruler.tickWidth);
        assertEquals(1000, ruler.value);
    }

    @Test
    public void weexImagesLoadThroughGlideAndItsOkHttpModule() throws Exception {
        // The Glide registry must resolve GlideUrl models with the OkHttp loader, which shows that
        // the OkHttp integration is registered with Glide.
        assertTrue(Glide.get(context).getRegistry().getModelLoaders(new GlideUrl("http://x.test/a.png")).stream()
                .anyMatch(loader -> loader instanceof OkHttpUrlLoader));
        WeexImageAdapter adapter = new WeexImageAdapter();
        ImageView fromData = new ImageView(context);
        ImageView fromUrl = new ImageView(context);
        // The views get fixed 50x50 layout params, so each has a definite target size for the
        // load.
        fromData.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        fromUrl.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        // The PNG that the stub server serves is also inlined as a base64 data URI, so one view
        // loads from the data string and the other over HTTP.
        String png = Base64.encodeToString(Files.readAllBytes(new File("stubs/api/files/start.png").toPath()), Base64.NO_WRAP);
        adapter.setImage("data:image/png;base64," + png, fromData, null, null);
        // try-with-resources closes the stub server when the block ends, so both loads have to
        // finish inside it.
        try (ApiServer server = ApiServer.start()) {
            adapter.setImage(server.baseUrl + "files/start.png", fromUrl, null, null);
            // Loading is asynchronous; await pumps the main looper until both views hold a
            // drawable, or fails after its limit.
            Support.await(() -> fromData.getDrawable() != null && fromUrl.getDrawable() != null);
            // The server's request log proves that the URL image was fetched with a 200.
            assertTrue(server.requests.contains("GET /files/start.png 200"));
        }
        // A null URL and a truncated data URI are passed with no assertion after them; the test
        // only needs these calls not to throw.
        adapter.setImage(null, fromUrl, null, null);
        adapter.setImage("data:image/png;base64,A", fromData, null, null);
    }

    @Test
    public void imageLoaderOptionsAndTransformations() {
        // In this call, 1 selects the circle crop, 2 gives DiskCacheStrategy.NONE, and the nonzero
        // colour becomes a ColorDrawable placeholder, with the resource used as the error image;
        // true turns GIF animation off.
        RequestOptions circle = ImageLoader.buildOptions(context, R.mipmap.splash, 1, 2, 0x00112233, true);
        assertTrue(circle.getTransformations().get(Bitmap.class) instanceof CircleCropTransformation);
        assertEquals(DiskCacheStrategy.NONE, circle.getDiskCacheStrategy());
        assertTrue(circle.getPlaceholderDrawable() instanceof ColorDrawable);
        assertEquals(R.mipmap.splash, circle.getErrorId());
        assertEquals(Boolean.TRUE, circle.getOptions().get(GifOptions.DISABLE_ANIMATION));

        // With 2 the transform is rounded corners, and with colour 0 the resource id becomes the
        // placeholder, so there is no placeholder drawable; false leaves GIF animation on and uses
        // the animation pool.
        RequestOptions rounded = ImageLoader.buildOptions(context, R.mipmap.splash, 2, 1, 0, false);
        assertTrue(rounded.getTransformations().get(Bitmap.class) instanceof RoundedCornersTransformation);
        assertTrue(rounded.getUseAnimationPool());
        assertNull(rounded.getPlaceholderDrawable());
        assertEquals(R.mipmap.splash, rounded.getPlaceholderId());
        assertEquals(Boolean.FALSE, rounded.getOptions().get(GifOptions.DISABLE_ANIMATION));
        // In these calls the third argument alone picks the disk strategy: 3 gives RESOURCE, 4
        // gives DATA and 5 gives ALL.
        assertEquals(DiskCacheStrategy.RESOURCE, ImageLoader.buildOptions(context, 0, 0, 3, 0, false).getDiskCacheStrategy());
        assertEquals(DiskCacheStrategy.DATA, ImageLoader.buildOptions(context, 0, 0, 4, 0, false).getDiskCacheStrategy());
        assertEquals(DiskCacheStrategy.ALL, ImageLoader.buildOptions(context, 0, 0, 5, 0, false).getDiskCacheStrategy());
        // The default options carry no transformation at all.
        assertTrue(ImageLoader.defaultOptions(context, 0).getTransformations().isEmpty());

        // A 200x100 source is cropped to a 100x100 circle, the size of its shorter side, while
        // rounding the corners keeps the full 200 width; BitmapPoolAdapter is Glide's pool that
        // holds no bitmaps, so each result is a new allocation.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap round = new CircleCropTransformation(context).cropCircle(new BitmapPoolAdapter(), wide);
        assertEquals(100, round.getWidth());
        assertEquals(100, round.getHeight());
        assertEquals(200, RoundedCornersTransformation.roundCorners(new BitmapPoolAdapter(), wide).getWidth());
    }

    @Test
    public void downloadNotifierShowsProgressAndTheInstallStep() {
        DownloadNotifier notifier = new DownloadNotifier(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // At 40 the notification under id 7 carries progress 40 and a title made of the
        // apk_have_download string followed by "40%".
        notifier.showProgress$holidays(40);
        Notification progress = shadowOf(manager).getNotification(7);
        assertEquals(40, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(context.getString(R.string.apk_have_download) + "40%", progress.extras.getString(Notification.EXTRA_TITLE));
        Uri apk = Uri.fromFile(new File("/data/update.apk"));
        // The install step replaces the same id-7 notification; its content intent opens the APK
        // URI with the package-archive MIME type.
        notifier.showInstallNotification$holidays(apk);
        Intent install = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent();
        assertEquals(apk, install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // After cancel, the notification manager holds no notifications.
        notifier.cancel();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void progressBarReadsItsAttributesAndMeasures() {
        // The attributes come from a set built in code rather than a layout: text colour,
        // unreached bar height and text visibility.
        HorizontalProgressBarWithNumber bar = new HorizontalProgressBarWithNumber(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress_text_color, "#ff0000")
                .addAttribute(R.attr.progress_unreached_bar_height, "8px")
                .addAttribute(R.attr.progress_text_visibility, "invisible").build());
        // Only the text colour attribute was given, yet the reached bar colour is asserted to be
        // the same red.
        assertEquals(0xffff0000, bar.textColor);
        assertEquals(0xffff0000, bar.reachedBarColor);
        // "8px" parses to 8 pixels, and "invisible" clears showText.
        assertEquals(8, bar.unreachedBarHeight);
        assertFalse(bar.showText);
        // EXACTLY specs are taken as given: the height is 50, and the full 300 width becomes
        // contentWidth because no padding is set.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(50, bar.getMeasuredHeight());
        assertEquals(300, bar.contentWidth);
        // Progress is set to 100 and the bar is drawn once at 300x50.
        bar.setProgress(100);
        bar.draw(new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)));
        // An AT_MOST spec of 4 caps the measured height at 4, while an UNSPECIFIED spec gives at
        // least the 8px unreached bar height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.AT_MOST));
        assertEquals(4, bar.getMeasuredHeight());
        assertTrue(bar.measureHeight(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)) >= 8);
    }

    @Test
    public void headersTakeTheTokenOfTheCurrentScreen() {
        // Before any screen or token exists, the token header holds the literal text "null".
        assertEquals("null", RequestHeaders.INSTANCE.buildHeaders().get("X-ACCESS-TOKEN"));
        WeexPageActivity page = Robolectric.buildActivity(WeexPageActivity.class, new Intent().putExtra("url", "p")).setup().get();
        // Saving a token in the started page's preferences changes the next result, so
        // buildHeaders reads the token on every call.
        SharedPrefs.put(page, "token", "saved");
        assertEquals("saved", RequestHeaders.INSTANCE.buildHeaders().get("X-ACCESS-TOKEN"));
        // A token set directly takes priority over the saved one, and the headers keep this fixed
        // key order.
        RequestHeaders.INSTANCE.setAccessToken("given");
        assertEquals(List.of("X-ACCESS-TOKEN", "X-UDID", "X-APP-ID", "X-BRAND", "X-MODEL", "X-PRODUCT"),
                new ArrayList<>(RequestHeaders.INSTANCE.buildHeaders().keySet()));
        assertEquals("given", RequestHeaders.INSTANCE.buildHeaders().get("X-ACCESS-TOKEN"));
        assertEquals("official_1.0.0_10000", com.quanozo.holidays.app.App.getInstance().getChannelVersion());
    }

    @Test
    public void sizesRoundAndEventsCompareByType() {
        // spToPx rounds the magnitude and keeps the sign: -10 must give the negation of the +10
        // result, which can differ from Math.round of the negative product at a .5 boundary.
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(Math.round(10 * scaled), SizeUtils.spToPx(context, 10));
        assertEquals(-Math.round(10 * scaled), SizeUtils.spToPx(context, -10));
        // Equality and hash code of TypeEvent follow the type string alone.
        assertEquals(new TypeEvent("a"), new TypeEvent("a"));
        assertEquals(new TypeEvent("a").hashCode(), new TypeEvent("a").hashCode());
        assertFalse(new TypeEvent("a").equals(new TypeEvent("b")));
    }

    @Test
    public void baseActivityPutsTheLayoutUnderTheTitleBar() {
        ApiActivity activity = Robolectric.buildActivity(ApiActivity.class).create().get();
        // dlg_loading is used here as ordinary content; its root has to end up inside root_view,
        // below the toolbar.
        activity.setContentView(R.layout.dlg_loading);
        View content = activity.findViewById(R.id.dialog_msg);
        // The content's top margin must equal the theme's actionBarSize, with 0 as the fallback if
        // the attribute is missing.
        int barSize = activity.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.actionBarSize}).getDimensionPixelSize(0, 0);
        assertEquals(barSize, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);
        // The toolbar found through the activity must be the one inside root_view.
        assertEquals(activity.findViewById(R.id.toolbar), activity.findViewById(R.id.root_view).findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        List<String> results = new ArrayList<>();
        // The handlers return Unit to fit the Kotlin function type; one result reaches both of
        // them in registration order, which is why the list reads "a3" then "b4".
        activity.registerResultHandler("a", (request, result, data) -> results.add("a" + request) ? kotlin.Unit.INSTANCE : null);
        activity.registerResultHandler("b", (request, result, data) -> results.add("b" + result) ? kotlin.Unit.INSTANCE : null);
        activity.onActivityResult(3, 4, null);
        assertEquals(List.of("a3", "b4"), results);
        activity.setFullScreen(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The toolbar's navigation button finishes the activity.
        Support.clickNavigation(activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());

        ApiActivity bare = Robolectric.buildActivity(ApiActivity.class).create().get();
        // Hiding the title bar before setContentView leaves no toolbar and no support action bar.
        bare.setTitleBarVisible(false);
        bare.setContentView(R.layout.dlg_loading);
        assertNull(bare.findViewById(R.id.toolbar));
        assertNull(bare.getSupportActionBar());

        // Started with url main/Main, the main screen shows a fixed title string in its toolbar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", "main/Main")).setup().get();
        assertEquals("首页", ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void loadingAndPhotoSourceDialogs() {
        WeexPageActivity page = Robolectric.buildActivity(WeexPageActivity.class, new Intent().putExtra("url", "p")).setup().get();
        // showDialog returns the same LoadingDialog, so calls can be chained; an empty message
        // shows the dlg_loading string in its place.
        LoadingDialog loading = new LoadingDialog(page, "").showDialog().showDialog();
        assertEquals(page.getString(R.string.dlg_loading), loading.messageView.getText().toString());
        assertTrue(loading.dialog.isShowing());
        // The dialog can be cancelled with back but not by a touch outside it.
        assertTrue(shadowOf(loading.dialog).isCancelable());
        assertFalse(shadowOf(loading.dialog).isCancelableOnTouchOutside());
        loading.dismissDialog();
        assertFalse(loading.dialog.isShowing());

        List<String> picked = new ArrayList<>();
        // The listener records which option was chosen.
        PhotoSourceDialog dialog = new PhotoSourceDialog(page, new PhotoSourceDialog.Listener() {
            @Override
            public void onTakePhoto() {
                picked.add("camera");
            }

            @Override
            public void onSelectGallery() {
                picked.add("gallery");
            }
        });
        dialog.show();
        // Clicking take photo calls only onTakePhoto and closes the dialog.
        dialog.findViewById(R.id.btn_take_photo).performClick();
        assertEquals(List.of("camera"), picked);
        assertFalse(dialog.isShowing());
        assertEquals(page.getString(R.string.take_photo), ((TextView) dialog.findViewById(R.id.btn_take_photo)).getText().toString());
        // Clears the log entries this test collected.
        ShadowLog.clear();
    }
}
