package app.share;

import android.app.Activity;

/**
 * 分享
 */
public final class ShareHelper {
    /**
     * Shared instance; the class keeps no state of its own.
     */
    public static final ShareHelper INSTANCE = new ShareHelper();

    /**
     * @param act      当前activity
     * @param title    标题
     * @param link     分享链接
     * @param desc     描述
     * @param imgUrl   图片地址
     */
    public final void share(Activity act, String title, String link, String desc, String imgUrl) {
        // 目前不做任何处理
    }
}
