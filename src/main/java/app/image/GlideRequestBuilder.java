/*
 * Typed Glide request builder; GlideRequestManager.as constructs each one with the manager's glide
 * instance and context.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Overrides only narrow return types so chains keep GlideRequestBuilder; any behavior comes from
 * the base class RequestBuilder.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * apply and the Object and String load overloads discard the base return value and return
     * this, so the chain stays on this same builder.
     */
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        super.apply(options);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> load(Object obj) {
        super.load(obj);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> load(String str) {
        super.load(str);
        return this;
    }

    /**
     * Unlike the other load overloads, this one returns the base result cast, so it need not be
     * this instance.
     */
    public GlideRequestBuilder<TranscodeType> load(byte[] model) {
        return (GlideRequestBuilder) super.load(model);
    }
}
