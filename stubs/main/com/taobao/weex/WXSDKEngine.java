/*
 * Stand-in for the Weex engine (com.taobao.weex), the JavaScript renderer that runs the app's
 * pages; it is not served by any registry and is not rebuilt here. It only lets the app's own
 * code run: no JavaScript is run.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the configuration and what is registered. */
public class WXSDKEngine {
    public static InitConfig config;
    public static final Map<String, Class<?>> modules = new LinkedHashMap<>();
    public static final Map<String, Class<?>> components = new LinkedHashMap<>();

    /**
     * This stub only stores the config; real Weex also starts its JavaScript engine here.
     */
    public static void initialize(Application app, InitConfig initConfig) {
        config = initConfig;
    }

    public static boolean registerModule(String name, Class<?> moduleClass) throws WXException {
        return register(modules, name, moduleClass);
    }

    public static boolean registerComponent(String name, Class<?> componentClass) throws WXException {
        return register(components, name, componentClass);
    }

    private static boolean register(Map<String, Class<?>> registry, String name, Class<?> type) throws WXException {
        if (name == null || type == null) {
            throw new WXException("register: name and class are required");
        }
        registry.put(name, type);
        return true;
    }
}
