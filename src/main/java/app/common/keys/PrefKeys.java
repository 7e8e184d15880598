/*
 * Derives storage key strings through StorageKeys.of once, when the class is initialized, and
 * keeps four of them as public constants; the results of the other calls are discarded.
 */
package app.common.keys;

import core.storage.StorageKeys;

public class PrefKeys {
    public static final String KEY_API;
    public static final String KEY_SPLASH_IMG_URL;
    public static final String KEY_WEEX_DEBUG;
    public static final String KEY_WEEX_VERSION;

    static {
        // These calls run in this order on the first access to any of the constants, and each
        // result not assigned here is dropped.
        StorageKeys.of("token");
        StorageKeys.of("uid");
        StorageKeys.of("phone");
        StorageKeys.of("moxieuid");
        StorageKeys.of("is_enable_feedback_feature");
        StorageKeys.of("loading_tips");
        KEY_API = StorageKeys.of("api");
        StorageKeys.of("Guide_Version_Code");
        StorageKeys.of("splash_adconfig_duration");
        StorageKeys.of("splash_adconfig_imgsrc");
        StorageKeys.of("splash_adconfig_reurl");
        StorageKeys.of("U_LNG");
        StorageKeys.of("U_LAT");
        StorageKeys.of("U_ADDRESS");
        StorageKeys.of("wechat_config");
        StorageKeys.of("app_navigation");
        StorageKeys.of("repayment_product_type");
        KEY_WEEX_VERSION = StorageKeys.of("key_weex_version_local");
        KEY_WEEX_DEBUG = StorageKeys.of("key_weex_debug");
        KEY_SPLASH_IMG_URL = StorageKeys.of("splash_img_url");
    }
}
