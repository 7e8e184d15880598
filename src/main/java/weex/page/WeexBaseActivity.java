/*
 * Hosts a Weex page inside an Android activity. It binds a container and a progress bar, keeps one
 * WXSDKInstance, and resolves the bundle name from the launch intent to a remote, debug-server or
 * local file URL. It then renders that bundle, passing the extras, request headers and API host as
 * options. Render callbacks swap the rendered root view into the container and hide the progress
 * bar, and lifecycle callbacks are forwarded to the instance. Activity results and EventBus
 * TypeEvents reach the page as global events, and back presses consult static interrupter state,
 * set through Launcher, to show a confirm dialog instead of closing.
 */
package weex.page;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import core.app.base.ui.BaseActivity;
import app.common.keys.PrefKeys;
import app.common.event.BaseEvent;
import app.common.event.TypeEvent;
import app.config.RequestHeaders;
import app.imageupload.ConfirmDialog;
import app.download.BundleDownloader;
import app.common.util.SharedPrefs;
import app.common.log.Logger;
import app.json.GsonProvider;

import com.quanozo.holidays.R;
import com.quanozo.holidays.module.weex.WeexDialogActivity;
import com.quanozo.holidays.module.weex.WeexPageActivity;
import com.quanozo.holidays.module.weex.update.BackInterrupterData;
import com.quanozo.holidays.module.weex.update.BackItemData;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own IWXRenderListener, so the instance made in createInstance reports view creation,
 * render success, refresh and errors straight back to this activity.
 */
@SuppressLint("Registered")
public class WeexBaseActivity extends BaseActivity implements IWXRenderListener {

    /**
     * Shared entry point for callers; the DefaultConstructorMarker constructor ignores its
     * argument and just delegates, so null is passed here.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Static helpers that start Weex screens and read or change the back-press interrupter state
     * shared by every page in the process.
     */
    public static final class Launcher {

        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final void setDebugMode(boolean isDebug) {
            WeexBaseActivity.setDebugMode(isDebug);
        }

        /**
         * Puts url, extras and reqCode into the intent under the keys loadWeex reads later; ctx,
         * url and extras must be non-null or checkParameterIsNotNull throws.
         */
        public final void open(Context ctx, String url, String extras, int reqCode) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intrinsics.checkParameterIsNotNull(extras, "extras");
            Intent intent = new Intent(ctx, WeexPageActivity.class);
            intent.putExtra("extras", extras);
            intent.putExtra("url", url);
            intent.putExtra("req_code", reqCode);
            // Only an Activity can receive a result, so only then is startActivityForResult used;
            // the opened page compares returned codes with its own req_code in onActivityResult.
            if (ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, reqCode);
            } else {
                ctx.startActivity(intent);
            }
            Logger.error("startActivity open: " + ctx);
        }

        /**
         * Same flow as open, but the intent targets WeexDialogActivity.
         */
        public final void openDialog(Context ctx, String url, String extras, int reqCode) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intrinsics.checkParameterIsNotNull(extras, "extras");
            Intent intent = new Intent(ctx, WeexDialogActivity.class);
            intent.putExtra("extras", extras);
            intent.putExtra("url", url);
            intent.putExtra("req_code", reqCode);
            if (ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, reqCode);
            } else {
                ctx.startActivity(intent);
            }
            Logger.error("startActivity openDialog: " + ctx);
        }

        public final int getInterrupterState() {
            return WeexBaseActivity.getInterrupterState();
        }

        public final String getBackPressedType() {
            return WeexBaseActivity.getBackPressedType();
        }

        public final void setInterrupterState(int state) {
            WeexBaseActivity.setInterrupterState(state);
        }

        public final void setBackPressedType(String value) {
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            WeexBaseActivity.setBackPressedType(value);
        }

        /**
         * Disarms the interrupter so the next back press falls through to the normal handling in
         * onBackPressed.
         */
        public final void reset() {
            setInterrupterState(0);
            setBackPressedType("");
        }

        /**
         * Only i == 1 arms the interrupter with the given type; any other value, for example 0 or
         * 2, clears both fields exactly as reset does.
         */
        public final void openBackDialog(int i, String type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Logger.verbose("WeexBaseActivity.openBackDialog() : isInterrupterBackPressed = [" + getInterrupterState() + "], backPressedType = [" + getBackPressedType() + "]");
            if (i == 1) {
                setInterrupterState(i);
                setBackPressedType(type);
                return;
            }
            setInterrupterState(0);
            setBackPressedType("");
        }
    }

    /**
     * Read by loadWeex to send bundle names without an http prefix to a development server;
     * static, so it affects every instance at once.
     */
    public static boolean debugMode = false;

    public static final void setDebugMode(boolean z) {
        debugMode = z;
    }

    /**
     * Default kept when the intent carries no req_code; results with any other request code are
     * ignored in onActivityResult.
     */
    public int requestCode = 1;
    /**
     * True unless the extras set isRegisterEventBus to false; gates registration in parseExtras,
     * unregistration in onDestroy and handling in onEventMainThread.
     */
    public boolean registerEventBus = true;
    /**
     * Parsed from the extras JSON; any non-zero value makes onBackPressed swallow the press when
     * no interrupter applies. Stays 0 when the key is missing or the JSON fails to parse.
     */
    public int activityBackType;
    public ConfirmDialog backDialog;
    public FrameLayout container;
    /**
     * Name or URL passed to loadWeex before any debug or local rewriting, reused when a -2 result
     * asks for the page to be rendered again.
     */
    public String bundleUrl = "";
    public ProgressBar progressBar;
    /**
     * Static, so one value is shared by all open pages; 1 means back presses are intercepted by
     * onBackPressed.
     */
    public static int interrupterState = 0;

    public static final void setInterrupterState(int i) {
        interrupterState = i;
    }

    public static final int getInterrupterState() {
        return interrupterState;
    }

    /**
     * Key into the BackInterrupterData button map; an empty value or unknown disables interception
     * even while the state is 1.
     */
    public static String backPressedType = "";

    public static final void setBackPressedType(String str) {
        backPressedType = str;
    }

    public static final String getBackPressedType() {
        return backPressedType;
    }

    public WXSDKInstance weexInstance;

    /**
     * Detaches the listener before destroying so the discarded instance cannot call back into this
     * activity; weexInstance is null afterwards.
     */
    public final void destroyInstance() {
        WXSDKInstance wXSDKInstance = this.weexInstance;
        if (wXSDKInstance != null) {
            wXSDKInstance.registerRenderListener(null);
        }
        WXSDKInstance wXSDKInstance2 = this.weexInstance;
        if (wXSDKInstance2 != null) {
            wXSDKInstance2.destroy();
        }
        this.weexInstance = null;
    }

    /**
     * Tears down any previous instance first, so at most one instance is held and registered as
     * listener at a time.
     */
    public final void createInstance() {
        destroyInstance();
        WXSDKInstance wXSDKInstance = new WXSDKInstance(this);
        this.weexInstance = wXSDKInstance;
        if (wXSDKInstance != null) {
            wXSDKInstance.registerRenderListener(this);
        }
    }

    /**
     * Must run after setContentView; the container has to be assigned before
     * setupLayoutTransition, which throws if it is still unset.
     */
    public void initViews() {
        View findViewById = findViewById(R.id.container);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.container)");
        this.container = (FrameLayout) findViewById;
        setupLayoutTransition();
        View findViewById2 = findViewById(R.id.progress);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.progress)");
        ProgressBar progressBar = (ProgressBar) findViewById2;
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            createInstance();
            WXSDKInstance wXSDKInstance = this.weexInstance;
            if (wXSDKInstance != null) {
                wXSDKInstance.onActivityCreate();
            }
            // An empty name makes loadWeex fall back to the url extra of the intent.
            loadWeex("");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
        throw null;
    }

    /**
     * Resolves the bundle location and starts an asynchronous render; a non-empty str overrides
     * the intent url. A null final URL only shows a toast and renders nothing.
     */
    public final void loadWeex(String str) {
        CharSequence charSequence;
        boolean z;
        try {
            // Runs first so the EventBus registration choice is settled before the page can emit
            // anything.
            parseExtras();
            Map hashMap = new HashMap();
            Intent intent = getIntent();
            if (intent != null) {
                // Keeps the current request code when the extra is absent.
                this.requestCode = intent.getIntExtra("req_code", this.requestCode);
                if (TextUtils.isEmpty(str)) {
                    str = intent.getStringExtra("url");
                }
                String stringExtra = intent.getStringExtra("extras");
                if (stringExtra == null) {
                    charSequence = null;
                } else {
                    charSequence = stringExtra;
                }
                if (charSequence != null && charSequence.length() != 0) {
                    z = false;
                } else {
                    z = true;
                }
                // optInt yields 0 when activityBackType is missing; malformed JSON is swallowed
                // and leaves the previous value in place.
                if (!z) {
                    try {
                        this.activityBackType = new JSONObject(stringExtra).optInt("activityBackType");
                    } catch (JSONException ignored) {
                    }
                    Logger.debug("loadWeex: activityBackType :" + this.activityBackType);
                }
                // The raw extras string, null included, goes to the page as the extras option.
                hashMap.put("extras", stringExtra);
            }
            if (str == null) {
                Toast makeText = Toast.makeText(this, "ERROR::the js bundle url is null", Toast.LENGTH_SHORT);
                makeText.show();
                Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(…         show()\n        }");
                return;
            }
            this.bundleUrl = str;
            String str2 = str;
            // Debug example: the name home becomes a dev-server URL ending in /dist/home.js, with
            // the host taken from the weex_ip preference; names already starting with http are
            // left alone.
            if (debugMode && !StringsKt.startsWith(str, "http", false)) {
                str2 = "http://" + SharedPrefs.getString(this, "weex_ip", "10.101.101.76") + ":8083/dist/" + str + ".js";
            }
            // Headers are serialised to one JSON string so the page receives them as a single
            // option.
            hashMap.put("appHeaders", JSON.toJSONString(RequestHeaders.INSTANCE.buildHeaders()));
            String string = SharedPrefs.getString(this, PrefKeys.KEY_API, "http://api.example/").toString();
            String str3 = string;
            // Guarantees a trailing slash, so a stored value ending in /api becomes /api/ and
            // pages can append paths directly.
            if (!StringsKt.endsWith(str3, "/", false)) {
                str3 = string + "/";
            }
            hashMap.put("host", str3);
            // Bundle names without a scheme are resolved to a local file
            int i = 1;
            if (StringsKt.startsWith(str2, "http://", false) || StringsKt.startsWith(str2, "https://", false)) {
                i = 0;
            }
            if (i != 0) {
                File file = new File(BundleDownloader.Companion.getWeexDir(this).getAbsolutePath() + File.separator + str2 + ".js");
                if (file.exists()) {
                    str2 = file.toURI().toString();
                } else {
                    str2 = "file://local/" + str2 + ".js";
                }
            }
            WXSDKInstance wXSDKInstance = this.weexInstance;
            if (wXSDKInstance != null) {
                // APPEND_ASYNC renders in the background; the outcome arrives later through
                // onViewCreated and onRenderSuccess, or through onException.
                wXSDKInstance.renderByUrl("WeexBaseActivity", str2, hashMap, "test json init data", WXRenderStrategy.APPEND_ASYNC);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append("::::::::");
            sb.append(hashCode());
            Logger.info(sb.toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the page from scratch with a fresh instance, a new RenderContainer and component
     * tracking, then loads the given URL. initViews must have run first, or the unset progress bar
     * or container throws.
     */
    public final void initRender(String str) {
        Intrinsics.checkParameterIsNotNull(str, "jsUrl");
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            createInstance();
            RenderContainer renderContainer = new RenderContainer(this);
            WXSDKInstance wXSDKInstance = this.weexInstance;
            if (wXSDKInstance != null) {
                wXSDKInstance.setRenderContainer(renderContainer);
            }
            WXSDKInstance wXSDKInstance2 = this.weexInstance;
            if (wXSDKInstance2 != null) {
                wXSDKInstance2.setTrackComponent(true);
            }
            FrameLayout frameLayout = this.container;
            if (frameLayout != null) {
                // The render container is added before loading; onViewCreated later clears the
                // container and adds the rendered root view.
                frameLayout.addView(renderContainer);
                loadWeex(str);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mContainer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
        throw null;
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when initViews has not
     * yet bound the container.
     */
    public final FrameLayout getContainer() {
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContainer");
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResult: ");
        sb.append(this);
        Logger.error(sb.toString());
        Logger.debug("WeexBaseActivity.onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
        // RESULT_OK for this page's own request code hands result_parmas to the page as a global
        // event named by result_key; either value may be null.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                String str = null;
                String stringExtra = intent == null ? null : intent.getStringExtra("result_key");
                if (intent != null) {
                    str = intent.getStringExtra("result_parmas");
                }
                Logger.info("onActivityResult: " + JSON.toJSONString(str));
                WXSDKInstance wXSDKInstance = this.weexInstance;
                if (wXSDKInstance != null) {
                    wXSDKInstance.fireGlobalEventCallback(stringExtra, MapsKt.mapOf(TuplesKt.to("params", str)));
                }
            }
        } else if (resultCode == -2 && requestCode == this.requestCode) {
            initRender(this.bundleUrl);
        }
    }

    /**
     * Animates size changes of the container's children over 800 ms; the container must already be
     * bound.
     */
    public final void setupLayoutTransition() {
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.setDuration(800L);
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.setLayoutTransition(layoutTransition);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContainer");
            throw null;
        }
    }

    @Override
    public void onBackPressed() {
        // Interception needs all three conditions: state 1, a non-empty type, and a type other
        // than unknown.
        if (interrupterState == 1 && !backPressedType.isEmpty() && !Intrinsics.areEqual(backPressedType, "unknown")) {
            BackInterrupterData backInterrupterData = BackInterrupterData.Companion.getInstance();
            if (backInterrupterData != null) {
                JsonObject buttonMap = backInterrupterData.getButtons();
                // String.valueOf turns a missing map or button entry into the text null, which the
                // next check treats as no entry.
                String item = String.valueOf(buttonMap == null ? null : buttonMap.get(backPressedType));
                if (item.length() > 0 && !item.equals("null")) {
                    BackItemData backItemData = GsonProvider.getGson().fromJson(item, BackItemData.class);
                    // phone yields click type 2 with cancel on the left and call on the right; any
                    // other type yields 1 with quit on the left and cancel on the right. A missing
                    // buttons object throws NullPointerException.
                    if (Intrinsics.areEqual(backPressedType, "phone")) {
                        backItemData.setClickType(2);
                        BackItemData.ButtonsCall buttons = backItemData.getButtons();
                        if (buttons == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        backItemData.setBtnLeftUrl(buttons.getCancel());
                        BackItemData.ButtonsCall buttons2 = backItemData.getButtons();
                        if (buttons2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        backItemData.setBtnRightUrl(buttons2.getCall());
                    } else {
                        backItemData.setClickType(1);
                        BackItemData.ButtonsCall buttons3 = backItemData.getButtons();
                        if (buttons3 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        backItemData.setBtnLeftUrl(buttons3.getQuit());
                        BackItemData.ButtonsCall buttons4 = backItemData.getButtons();
                        if (buttons4 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        backItemData.setBtnRightUrl(buttons4.getCancel());
                    }
                    // The dialog is created once per activity and reused on later presses.
                    if (this.backDialog == null) {
                        this.backDialog = new ConfirmDialog();
                    }
                    // can_back overrides the click type chosen above with 3.
                    if (backItemData.getCan_back()) {
                        backItemData.setClickType(3);
                    }
                    ConfirmDialog confirmDialog2 = this.backDialog;
                    if (confirmDialog2 != null) {
                        confirmDialog2.show2(backItemData.getIcon(), backItemData.getTitle(), backItemData.getContent(), backItemData.getBtnLeftUrl(), backItemData.getBtnRightUrl(), backItemData.getClickType());
                    }
                    return;
                }
            }
            // Still returns here: with the interrupter armed but no matching data, the press is
            // consumed and the activity stays open.
            return;
        }
        // Without interception, only activityBackType 0 lets the default handling close the
        // activity; any other value ignores the press.
        if (this.activityBackType == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is added
        // before the content view is set.
        if (StringsKt.startsWith("https", "http", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_weex_page);
        initViews();
    }

    @Override
    public void onDestroy() {
        // A failure while forwarding the destroy is logged rather than thrown, so unregistering
        // from EventBus still happens.
        super.onDestroy();
        try {
            WXSDKInstance wXSDKInstance = this.weexInstance;
            if (wXSDKInstance != null) {
                if (wXSDKInstance != null) {
                    wXSDKInstance.onActivityDestroy();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } catch (Exception e) {
            Logger.error("WeexPageActivity", "onDestroy: mInstance.onActivityDestroy();");
            e.printStackTrace();
        }
        // Mirrors parseExtras, which registers only while the flag is true.
        if (this.registerEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public final void onEventMainThread(BaseEvent event) {
        // Ignored while registration is off; only TypeEvent is forwarded, as a global event named
        // event carrying its type under eventType.
        if (event != null && this.registerEventBus) {
            if (event instanceof TypeEvent) {
                WXSDKInstance wXSDKInstance = this.weexInstance;
                if (wXSDKInstance != null) {
                    wXSDKInstance.fireGlobalEventCallback("event", MapsKt.mapOf(TuplesKt.to("eventType", ((TypeEvent) event).getType())));
                }
            }
        }
    }

    @Override
    public void onException(WXSDKInstance wXSDKInstance, String str, String str2) {
        // Hides the progress bar on a render error; nothing else is shown to the user here.
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            throw null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Like onResume and onStop, forwards the lifecycle event to the instance and logs any
        // exception instead of rethrowing it.
        try {
            WXSDKInstance wXSDKInstance = this.weexInstance;
            if (wXSDKInstance != null) {
                if (wXSDKInstance != null) {
                    wXSDKInstance.onActivityPause();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } catch (Exception e) {
            Logger.error("WeexPageActivity", "onPause: mInstance.onActivityPause();");
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wXSDKInstance, int i, int i2) {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            throw null;
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wXSDKInstance, int i, int i2) {
        // First render success makes the bar INVISIBLE, keeping its space, while refresh success
        // and errors use GONE and remove it from layout.
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            WXSDKInstance wXSDKInstance = this.weexInstance;
            if (wXSDKInstance != null) {
                if (wXSDKInstance != null) {
                    wXSDKInstance.onActivityResume();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } catch (Exception e) {
            Logger.error("WeexPageActivity", "onResume: mInstance.onActivityResume();");
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            WXSDKInstance wXSDKInstance = this.weexInstance;
            if (wXSDKInstance != null) {
                if (wXSDKInstance != null) {
                    wXSDKInstance.onActivityStop();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } catch (Exception e) {
            Logger.error("WeexPageActivity", "onStop: mInstance.onActivityStop();");
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance wXSDKInstance, View view) {
        // Replaces whatever the container holds, including a RenderContainer added by initRender,
        // with the rendered root view.
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            FrameLayout frameLayout2 = this.container;
            if (frameLayout2 != null) {
                frameLayout2.addView(view);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mContainer");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContainer");
            throw null;
        }
    }

    /**
     * Reads isRegisterEventBus from the extras JSON; empty extras, a missing key or a parse
     * failure keeps the current flag.
     */
    public final void parseExtras() {
        String str;
        CharSequence charSequence;
        Intent intent = getIntent();
        if (intent == null) {
            str = null;
        } else {
            str = intent.getStringExtra("extras");
        }
        if (TextUtils.isEmpty(str)) {
            charSequence = null;
        } else {
            charSequence = str;
        }
        if (!(charSequence == null || charSequence.length() == 0)) {
            try {
                com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(str);
                if (parseObject.containsKey("isRegisterEventBus")) {
                    Boolean bool = parseObject.getBoolean("isRegisterEventBus");
                    Intrinsics.checkExpressionValueIsNotNull(bool, "jsonObject.getBoolean(\"isRegisterEventBus\")");
                    this.registerEventBus = bool.booleanValue();
                }
            } catch (Exception ignored) {
            }
        }
        // Unregistering first means repeated calls, one per loadWeex, still leave exactly one
        // registration.
        if (this.registerEventBus) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only changes the flag: events are ignored at once when it is false, but registration itself
     * changes only on the next parseExtras or on onDestroy.
     */
    public final void setRegisterEventBus(boolean z) {
        this.registerEventBus = z;
    }

    // Rethrows any throwable unchanged, including checked ones, without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
