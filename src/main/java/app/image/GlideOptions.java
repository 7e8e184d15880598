package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.d.a.q.h_2;
import c.d.a.q.l;
import c.d.a.q.n.i_2;
import c.d.a.q.p.c.j;

/**
 * Each override calls the base option and casts the result back to GlideOptions, so chained calls
 * keep the subtype. The casts hold only while the base returns this or a clone of this.
 */
public final class GlideOptions extends c.d.a.u.e_2 implements Cloneable {
    public final GlideOptions a() {
        return (GlideOptions) super.a();
    }

    public final GlideOptions a(float sizeMultiplier) {
        return (GlideOptions) super.a(sizeMultiplier);
    }

    public final GlideOptions a(int overrideWidth, int overrideHeight) {
        return (GlideOptions) super.a(overrideWidth, overrideHeight);
    }

    public final GlideOptions a(int resourceId) {
        return (GlideOptions) super.a(resourceId);
    }

    public final GlideOptions a(Drawable drawable) {
        return (GlideOptions) super.a(drawable);
    }

    public final <T> GlideOptions a(h_2<T> option, T value) {
        return (GlideOptions) super.a(option, value);
    }

    public final GlideOptions a(Class<?> clazz) {
        return (GlideOptions) super.a(clazz);
    }

    public final GlideOptions a(c.d.a.i_2 priority) {
        return (GlideOptions) super.a(priority);
    }

    public final GlideOptions a(c.d.a.u.e_2 other) {
        return (GlideOptions) super.a(other);
    }

    public final GlideOptions a(c.d.a.q.g_2 key) {
        return (GlideOptions) super.a(key);
    }

    public final GlideOptions a(i_2 diskCacheStrategy) {
        return (GlideOptions) super.a(diskCacheStrategy);
    }

    public final GlideOptions a(j strategy) {
        return (GlideOptions) super.a(strategy);
    }

    public final GlideOptions a(l<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    public final GlideOptions a(boolean useAnimationPool) {
        return (GlideOptions) super.a(useAnimationPool);
    }

    public final GlideOptions b() {
        return (GlideOptions) super.b();
    }

    public final GlideOptions b(boolean retain) {
        return (GlideOptions) super.b(retain);
    }

    public final GlideOptions c(int errorId) {
        return (GlideOptions) super.c(errorId);
    }

    /**
     * The clone keeps the GlideOptions type, which lets callers copy and then change the copy
     * without touching the original.
     */
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    /**
     * E() returns this, not the result of super, so the call always gives back this instance.
     */
    public final GlideOptions E() {
        super.E();
        return this;
    }

    public final GlideOptions G() {
        return (GlideOptions) super.G();
    }

    public final GlideOptions H() {
        return (GlideOptions) super.H();
    }

    public final GlideOptions I() {
        return (GlideOptions) super.I();
    }
}
