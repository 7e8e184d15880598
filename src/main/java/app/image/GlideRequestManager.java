package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    /**
     * These casts assume the base methods create builders through as(Class) below, which is what
     * makes them GlideRequestBuilder.
     */
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder) super.asGif();
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder is made here, passing the glide instance and context stored in the
        // base fields glide and context.
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    public GlideRequestBuilder<Drawable> load(String str) {
        return (GlideRequestBuilder) super.load(str);
    }

    public GlideRequestBuilder<Drawable> load(byte[] model) {
        return (GlideRequestBuilder) super.load(model);
    }

    /**
     * Options that are not GlideOptions get copied into a new GlideOptions first, so stored
     * options are always of that type.
     */
    public void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }
}
