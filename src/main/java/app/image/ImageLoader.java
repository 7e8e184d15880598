package app.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import c.d.a.q.n.i_2;

/**
 * @desc : Glide加载图片的封装类
 */
public class ImageLoader {

    /**
     * 加载网络图片
     */
    public static void loadImage(Context context, ImageView imageView,
                                 String url, int placeHolderResId) {
        // Loads as a bitmap through c(), with the placeholder also used on error and no crop.
        c.d.a.e_2.e(context).c().a(url).a(ImageLoader.defaultOptions(context, placeHolderResId)).a(imageView);
    }

    /**
     * 封装图片加载参数
     */
    public static c.d.a.u.e_2 buildOptions(Context context, int placeHolderResId,
                                           int cropType, int diskCacheStrategyType, int tintColor,
                                           boolean dontAnimate) {
        // The same resource is set for the error image through c and for the placeholder through
        // a.
        c.d.a.u.e_2 options = new c.d.a.u.e_2()
                .c(placeHolderResId)
                .a(placeHolderResId);
        // Crop types other than 1 and 2, including 0, apply no transform.
        if (cropType == 1) {//圆形圆图
            options = options.a(new CircleCropTransformation(context));
        } else if (cropType == 2) {//圆角图
            options = options.a(new RoundedCornersTransformation(context));
        }

        // Type 1 sets the boolean option rather than a disk cache strategy; 0 and values above 5
        // keep the default.
        if (diskCacheStrategyType == 1) {
            options = options.a(true);
        } else if (diskCacheStrategyType == 2) {
            options = options.a(i_2.b);
        } else if (diskCacheStrategyType == 3) {
            options = options.a(i_2.d);
        } else if (diskCacheStrategyType == 4) {
            options = options.a(i_2.c_4);
        } else if (diskCacheStrategyType == 5) {
            options = options.a(i_2.a);
        }
        // Only positive ints count, so colors with the alpha high bit set, such as opaque ones,
        // are negative and skipped.
        if (tintColor > 0) {
            options = options.a(new ColorDrawable(tintColor));
        }
        // b() is applied when dontAnimate is false, which is the default path.
        if (!dontAnimate) {
            options = options.b();
        }

        return options;
    }

    /**
     * 默认图片加载参数 不圆角
     */
    public static c.d.a.u.e_2 defaultOptions(Context context,
                                             int placeHolderResId) {
        // No crop, default caching, no tint and dontAnimate false.
        return ImageLoader.buildOptions(context, placeHolderResId, 0, 0, 0, false);
    }
}
