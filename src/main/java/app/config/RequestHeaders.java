/*
 * Builds the header map sent to the API server from static values set through the singleton's
 * setters, plus device build fields. The access token comes from the setter when it is non-empty;
 * otherwise it is read from the "token" preference of the activity the tracker currently reports.
 */
package app.config;

import android.app.Activity;
import android.os.Build;

import app.common.util.ActivityTracker;
import app.common.util.SharedPrefs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of request to the api server
 */
public final class RequestHeaders {
    public static final RequestHeaders INSTANCE = new RequestHeaders();

    public static String appId;

    public static String accessToken;

    public static String udid;

    static {
        appId = "";
        udid = "";
        accessToken = "";
    }

    public final void setAppId(String appId) {
        RequestHeaders.appId = appId;
    }

    /**
     * 一般情况下不需要设置，为空时从当前Activity读取token标识
     */
    public final void setAccessToken(String accessToken) {
        RequestHeaders.accessToken = accessToken;
    }

    public final void setUdid(String udid) {
        RequestHeaders.udid = udid;
    }

    /**
     * LinkedHashMap keeps the headers in insertion order. accessToken must not be null, because
     * its length is read first.
     */
    public final Map<String, String> buildHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        String token;
        if (accessToken.length() == 0) {
            Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
            // With no tracked activity, the ternary yields null and String.valueOf turns it into
            // the four-letter text "null", which then becomes the header value.
            token = String.valueOf(activity != null ? SharedPrefs.getString(activity, "token", "") : null);
        } else {
            token = accessToken;
        }

        headers.put("X-ACCESS-TOKEN", token);
        headers.put("X-UDID", udid);
        headers.put("X-APP-ID", appId);
        headers.put("X-BRAND", Build.BRAND);
        headers.put("X-MODEL", Build.MODEL);
        headers.put("X-PRODUCT", Build.PRODUCT);
        return headers;
    }
}
