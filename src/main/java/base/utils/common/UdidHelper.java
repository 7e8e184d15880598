package base.utils.common;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UdidHelper {
    /**
     * A name-based UUID of the device's identifiers: the same device gives the same id on every
     * launch.
     */
    public static String udid(DeviceInfo info) {
        String identifiers = info.androidId + "|" + info.hardware;
        // A version 3 (MD5) UUID: the same bytes always give the same 36-character id.
        return UUID.nameUUIDFromBytes(identifiers.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
