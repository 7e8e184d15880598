package app.image;

import android.content.Context;

import c.d.a.k;
import c.d.a.l;

/**
 * Overrides only narrow return types so chains keep GlideRequestBuilder; any behavior comes from
 * the base class k.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {
    public GlideRequestBuilder(c.d.a.e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * This override and the one below return this, but the byte[] override casts super's result,
     * so that one assumes the base returns this builder.
     */
    public GlideRequestBuilder<TranscodeType> a(c.d.a.u.e_2 options) {
        super.a(options);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> a(Object obj) {
        super.a(obj);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> a(String str) {
        super.a(str);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> a(byte[] model) {
        return (GlideRequestBuilder) super.a(model);
    }
}
