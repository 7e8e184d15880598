/*
 * Narrows the return type of Glide's RequestOptions builder calls so option chains stay typed as
 * GlideOptions. Each override calls the same RequestOptions method and casts its result, except
 * lock, which returns this. GlideRequestManager.setRequestOptions wraps any other RequestOptions
 * in a new GlideOptions through apply, so the options the manager stores are of this type.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Each cast holds only while the base method returns this object or a copy of the same runtime
     * class; a base result of any other class would fail with ClassCastException.
     */
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideOptions override(int overrideWidth, int overrideHeight) {
        return (GlideOptions) super.override(overrideWidth, overrideHeight);
    }

    public final GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    public final GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    /**
     * The value type T is tied to the Option's type parameter, so a mismatched value is rejected
     * at compile time.
     */
    public final <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    public final GlideOptions decode(Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    public final GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * Merges the other options into this chain; the argument may be any BaseRequestOptions, not
     * only GlideOptions.
     */
    public final GlideOptions apply(BaseRequestOptions<?> other) {
        return (GlideOptions) super.apply(other);
    }

    public final GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    public final GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    /**
     * Takes a single Bitmap transformation, the type that CircleCropTransformation and
     * RoundedCornersTransformation extend.
     */
    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    public final GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideOptions) super.useAnimationPool(useAnimationPool);
    }

    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    public final GlideOptions onlyRetrieveFromCache(boolean retain) {
        return (GlideOptions) super.onlyRetrieveFromCache(retain);
    }

    public final GlideOptions error(int errorId) {
        return (GlideOptions) super.error(errorId);
    }

    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    /**
     * lock() returns this, not the result of super, so the call always gives back this instance.
     */
    public final GlideOptions lock() {
        super.lock();
        return this;
    }

    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    /**
     * This is Glide's own circle crop, separate from CircleCropTransformation in this package.
     */
    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }
}
