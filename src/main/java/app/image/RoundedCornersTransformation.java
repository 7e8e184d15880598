/*
 * Glide bitmap transformation that center-crops an image to the requested size, then redraws it
 * with rounded corners on a pooled or newly created bitmap of the same size.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Because this is static, each constructor call resets the pixel corner radius used by every
     * instance and by roundCorners.
     */
    public static float radius;

    public RoundedCornersTransformation(Context context) {
        // The default radius is 6 dp.
        this(context, 6);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        // Uses the system display density, not the context's: 6 dp at density 2.0 gives 12 px.
        radius = (float) dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    public static Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        Bitmap bitmap;
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A null from the pool is replaced by a newly created bitmap of the source's size.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap = result;
        } else {
            bitmap = result;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight());
        float f = radius;
        // The same radius is used on both axes, over the whole bitmap.
        canvas.drawRoundRect(rectF, f, f, paint);
        return result;
    }

    /**
     * The class name and the radius go into the cache key.
     */
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
