package app.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * @desc : Glide加载图片的封装类
 */
public class ImageLoader {

    /**
     * 加载网络图片
     */
    public static void loadImage(Context context, ImageView imageView,
                                 String url, int placeHolderResId) {
        // Loads as a bitmap, with the placeholder also used on error and no crop.
        Glide.with(context).asBitmap().load(url).apply(ImageLoader.defaultOptions(context, placeHolderResId)).into(imageView);
    }

    /**
     * 封装图片加载参数
     */
    public static RequestOptions buildOptions(Context context, int placeHolderResId,
                                           int cropType, int diskCacheStrategyType, int tintColor,
                                           boolean dontAnimate) {
        // The same resource is set for the error image and for the placeholder.
        RequestOptions options = new RequestOptions()
                .error(placeHolderResId)
                .placeholder(placeHolderResId);
        // Crop types other than 1 and 2, including 0, apply no transform.
        if (cropType == 1) {//圆形圆图
            options = options.transform(new CircleCropTransformation(context));
        } else if (cropType == 2) {//圆角图
            options = options.transform(new RoundedCornersTransformation(context));
        }

        // Type 1 sets the boolean option rather than a disk cache strategy; 0 and values above 5
        // keep the default.
        if (diskCacheStrategyType == 1) {
            options = options.useAnimationPool(true);
        } else if (diskCacheStrategyType == 2) {
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else if (diskCacheStrategyType == 3) {
            options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        } else if (diskCacheStrategyType == 4) {
            options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
        } else if (diskCacheStrategyType == 5) {
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // 0 means no tint; opaque colors are negative ints and count as well.
        if (tintColor != 0) {
            options = options.placeholder(new ColorDrawable(tintColor));
        }
        if (dontAnimate) {
            options = options.dontAnimate();
        }

        return options;
    }

    /**
     * 默认图片加载参数 不圆角
     */
    public static RequestOptions defaultOptions(Context context,
                                             int placeHolderResId) {
        // No crop, default caching, no tint and animation kept.
        return ImageLoader.buildOptions(context, placeHolderResId, 0, 0, 0, false);
    }
}
