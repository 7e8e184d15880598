package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.d.a.l;
import c.d.a.r.h_2;
import c.d.a.r.m;

public class GlideRequestManager extends l {
    public GlideRequestManager(c.d.a.e_2 glide, h_2 lifecycle, m requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    /**
     * These casts assume the base methods create builders through a(Class) below, which is what
     * makes them GlideRequestBuilder.
     */
    public GlideRequestBuilder<Bitmap> c() {
        return (GlideRequestBuilder) super.c();
    }

    public GlideRequestBuilder<Drawable> d() {
        return (GlideRequestBuilder) super.d();
    }

    public GlideRequestBuilder<c.d.a.q.p.g.c_2> e() {
        return (GlideRequestBuilder) super.e();
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // Every typed builder is made here, passing the glide instance and context stored in the
        // base fields a and b.
        return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    public GlideRequestBuilder<Drawable> a(String str) {
        return (GlideRequestBuilder) super.a(str);
    }

    public GlideRequestBuilder<Drawable> a(byte[] model) {
        return (GlideRequestBuilder) super.a(model);
    }

    /**
     * Options that are not GlideOptions get copied into a new GlideOptions first, so stored
     * options are always of that type.
     */
    public void a(c.d.a.u.e_2 options) {
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().a(options));
        }
    }
}
