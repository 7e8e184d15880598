/*
 * Holds one process-wide default H5 title in a static field, read and replaced through the shared
 * instance.
 */
package app.webview;

/**
 * @description  : h5标题
 */

public final class TitleConfig {
    public static final TitleConfig instance = new TitleConfig();
    public static String defaultTitle = "在Splash中通过WebConfig来配置默认标题";


    public final String getDefaultTitle() {
        return TitleConfig.defaultTitle;
    }
    public final void setDefaultTitle(String title) {
        TitleConfig.defaultTitle = title;
    }
}
