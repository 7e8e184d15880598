/*
 * Collects the ANDROID_ID setting and a brand/model/device string, the inputs UdidHelper hashes
 * into the device id.
 */
package base.utils.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's identifiers that the device id is derived from.
 */
public final class DeviceInfo {
    public final String androidId;
    public final String hardware;

    public DeviceInfo(String androidId, String hardware) {
        this.androidId = androidId;
        this.hardware = hardware;
    }

    public static DeviceInfo get(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes the text "null" through String.valueOf, so the hash input is
        // never null.
        return new DeviceInfo(String.valueOf(androidId), Build.BRAND + "/" + Build.MODEL + "/" + Build.DEVICE);
    }
}
