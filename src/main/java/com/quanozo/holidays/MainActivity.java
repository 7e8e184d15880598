/*
 * Home screen that reuses the Weex page activity with full-screen settings, no back button and a
 * fixed title. Other code opens it through the companion's startMain, which passes the page path
 * as the url extra. Back presses exit only when two arrive within two seconds; the first one shows
 * a toast.
 */
package com.quanozo.holidays;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quanozo.holidays.module.weex.WeexPageActivity;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 程序主界面
 *
 */
public final class MainActivity extends WeexPageActivity {
    public long lastBackPressTime;


    public static final class Companion {
        public Companion() {
            super();
        }

        public final void startMain(Context ctx) {
            // Anko puts each Pair into the Intent extras, so the started activity receives url set
            // to main/Main.
            AnkoInternals.internalStartActivity(ctx, MainActivity.class, new Pair[]{TuplesKt.to("url", "main/Main") });
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final MainActivity.Companion companion = new MainActivity.Companion(null);



    @Override
    public void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("首页");
    }

    @Override
    public void onBackPressed() {
        long currentBackPressTime = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the toast; for example,
        // presses at 10000 and 11500 ms differ by 1500, which is within 2000, so the second press
        // exits.
        if(currentBackPressTime - this.lastBackPressTime <= (long)2000) {
            super.onBackPressed();
            finish();
        } else {
            String exitStr = "再按一次退出" + this.getResources().getString(R.string.app_name);
            Toast e = Toast.makeText(this, exitStr, Toast.LENGTH_SHORT);
            e.show();
            this.lastBackPressTime = currentBackPressTime;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setShowBackButton(false);
        // Android requires window features to be requested before content is added, so these calls
        // run ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setFullScreen(true);
        super.onCreate(savedInstanceState);
    }
}
