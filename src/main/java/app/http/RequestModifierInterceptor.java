/*
 * Lets callers rewrite each request through a function. The function receives a builder copied
 * from the current request and returns the builder to send.
 */
package app.http;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class RequestModifierInterceptor implements Interceptor {
    public final Function1<? super Request.Builder, ? extends Request.Builder> modifier;

    public RequestModifierInterceptor(Function1<? super Request.Builder, ? extends Request.Builder> modifier) {
        this.modifier = modifier;
    }

    @Override
    public final Response intercept(Interceptor.Chain it) throws IOException {
        Request request;
        // With no modifier, the request passes through unchanged. Otherwise the returned builder,
        // which need not be the one passed in, is built and sent.
        if (modifier == null) {
            request = it.request();
        } else {
            Request.Builder newBuilder = it.request().newBuilder();
            Intrinsics.checkExpressionValueIsNotNull(newBuilder, "it.request().newBuilder()");
            request = this.modifier.invoke(newBuilder).build();
        }
        return it.proceed(request);
    }
}
