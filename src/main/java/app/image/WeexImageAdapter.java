/*
 * Loads Weex image URLs into an ImageView with Glide, using the application instance as context.
 * URLs starting with "http" load directly, and a case-insensitive ".gif" ending selects animated
 * GIF loading. Any other string is treated as inline Base64 data.
 */
package app.image;

import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanozo.holidays.app.App;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import app.common.log.Logger;
import kotlin.text.StringsKt;

public final class WeexImageAdapter implements IWXImgLoaderAdapter {

  @Override
  public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
    Logger.debug("ImageAdapter", "url = " + url);
    if (url == null || view == null) {
      return;
    } else if (!url.startsWith("http")) {
      // 处理base64 图片
      int i = 0;
      int length = url.length();
      while (true) {
        // Finds the first comma; with none, i becomes -1, so substring(0) below decodes the whole
        // string.
        if (i >= length) {
          i = -1;
          break;
        }

        if ((url.charAt(i) == ',' ? 1 : 0) != 0) {
          break;
        }

        i++;
      }

      // For "data:image/png;base64,XYZ" only "XYZ" is decoded; the header before the first comma
      // is dropped.
      String base64 = url.substring(i + 1);
      // A payload that is not Base64 leaves the view as it is.
      try {
        Glide.with(App.getInstance()).load(Base64.decode(base64, Base64.NO_WRAP)).into(view);
      } catch (IllegalArgumentException ignored) {
      }
    } else if (StringsKt.endsWith(url, ".gif", true)) {
      Glide.with(App.getInstance()).asGif().load(url).into(view);
    } else {
      Glide.with(App.getInstance()).load(url).into(view);
    }
  }
}
