/*
 * Glide bitmap transformation that center-crops an image to the requested size, then draws it as
 * an anti-aliased circle on a square pooled bitmap, with an optional ring drawn by borderPaint.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {
    public Paint borderPaint;
    public float borderWidth;

    /**
     * The context is unused; borderPaint stays null and borderWidth stays 0 unless they are set
     * afterwards, so by default no ring is drawn.
     */
    public CircleCropTransformation(Context context) {
    }

    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    public final Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        float f = 2.0f;
        // The square's side is the shorter edge less half the border width, truncated: a 200x300
        // source with borderWidth 4 gives 198.
        int size = (int) (((float) Math.min(source.getWidth(), source.getHeight())) - (this.borderWidth / f));
        // The offsets center the square, so that example crops from (200-198)/2 = 1 and
        // (300-198)/2 = 51.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = ((float) size) / f;
        canvas.drawCircle(r, r, r, paint);
        if (this.borderPaint != null) {
            // The ring's radius is inset by half the border width.
            canvas.drawCircle(r, r, r - (this.borderWidth / f), this.borderPaint);
        }
        return result;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
