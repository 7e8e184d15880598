package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import c.d.a.q.p.c.u;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends c.d.a.q.p.c.e_2 {
    /**
     * The radius is static, so every new instance overwrites it for all instances, including
     * transforms already in use.
     */
    public static float radius;

    public RoundedCornersTransformation(Context context) {
        this(context, 6);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        // Uses system display density, not the given context, so 6dp at density 3 gives 18px.
        radius = (float) dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public Bitmap a(c.d.a.q.n.z.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, u.a(pool, toTransform, outWidth, outHeight));
    }

    public static Bitmap roundCorners(c.d.a.q.n.z.e_2 pool, Bitmap source) {
        Bitmap bitmap;
        // A null source gives a null result, so the base-class transform result is passed on
        // unchanged.
        if (source == null) {
            return null;
        }
        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // When the pool has no bitmap of that size and config, a new one is allocated.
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
        canvas.drawRoundRect(rectF, f, f, paint);
        return result;
    }

    /**
     * Nothing goes into the cache key, so any two instances, even with different radii, share the
     * same key.
     */
    public void a(MessageDigest messageDigest) {
    }
}
