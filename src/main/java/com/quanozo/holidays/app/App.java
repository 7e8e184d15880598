/*
 * Application entry point that stores itself in a static field on process start, then sets up
 * request headers, Tencent statistics and the Weex engine, in that order. Channel and token go
 * into the shared RequestHeaders singleton. The companion and getInstance both read the same
 * static instance, which stays null until onCreate runs.
 */
package com.quanozo.holidays.app;

import android.app.Application;
import android.content.Context;

import app.common.log.Logger;
import app.common.util.ActivityTracker;
import app.common.util.ChannelUtils;
import app.common.util.SharedPrefs;
import app.config.RequestHeaders;
import app.image.WeexImageAdapter;

import com.quanozo.holidays.module.weex.components.TRuleComponent;
import com.quanozo.holidays.module.weex.wxmodule.BackDialogModule;
import com.quanozo.holidays.module.weex.wxmodule.DialogModule;
import com.quanozo.holidays.module.weex.wxmodule.LogModule;
import com.quanozo.holidays.module.weex.wxmodule.NativeModule;
import com.quanozo.holidays.module.weex.wxmodule.NavigatorModule;
import com.quanozo.holidays.module.weex.wxmodule.StorageModule;
import com.quanozo.holidays.module.weex.wxmodule.ViewModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * APP入口类
 *
 */
public final class App extends Application {
    public static App instance;

    public static final App getInstance() {
        return instance;
    }

    public final String getChannelVersion() {
        // Reads the InstallChannel manifest meta-data and appends a fixed version suffix; a
        // channel of abc yields abc_1.0.0_10000.
        String channel = ChannelUtils.getMetaString(this, "InstallChannel");
        return channel + "_1.0.0_10000";
    }

    public final void initChannelAndToken() {
        RequestHeaders.INSTANCE.setAppId(getChannelVersion());
        // The stored token defaults to an empty string when none is saved, and the result is
        // converted to a String for the header.
        RequestHeaders.INSTANCE.setAccessToken(SharedPrefs.get(this, "token", "").toString());
    }

    public final void initTencentStat() {
        StatConfig.setDebugEnable(false);
        // 基础统计API
        StatisticsDataAPI.instance(this);
        // 自动埋点
        StatService.registerActivityLifecycleCallbacks(this);
    }

    public final void initWeex() {
        // The engine is initialized before any modules or components are registered against it.
        InitConfig config = new InitConfig.Builder().setImgAdapter(new WeexImageAdapter()).build();
        WXSDKEngine.initialize(this, config);
        // All registrations share one try block, so a WXException from one skips every
        // registration after it; the error is only logged.
        try {
            WXSDKEngine.registerModule("LogModule", LogModule.class);
            WXSDKEngine.registerModule("NavigatorModule", NavigatorModule.class);
            WXSDKEngine.registerModule("ViewModule", ViewModule.class);
            WXSDKEngine.registerModule("NativeModule", NativeModule.class);
            WXSDKEngine.registerModule("DialogModule", DialogModule.class);
            WXSDKEngine.registerModule("StorageModule", StorageModule.class);
            WXSDKEngine.registerModule("BackDialogModule", BackDialogModule.class);
            WXSDKEngine.registerComponent("tRule", TRuleComponent.class);
        } catch (WXException we) {
            Logger.error("App", "initWeex: " + we.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logger.log(2, "jinduoduo");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before the init steps, so code reached from them can use
        // getInstance or the companion and get this Application.
        instance = this;
        ActivityTracker.INSTANCE.register(this);
        initChannelAndToken();
        initTencentStat();
        initWeex();
    }

    public static final class Companion {
        public Companion() {
            super();
        }

        public final App getApp() {
            App app = App.getInstance();
            return app;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
    public static final App.Companion companion = new App.Companion(null);
}
