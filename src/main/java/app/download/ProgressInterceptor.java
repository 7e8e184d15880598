/*
 * OkHttp interceptor that forwards the request unchanged. It swaps the response body for a
 * ProgressResponseBody, so reading the body reports progress to the listener, while newBuilder
 * keeps the status and headers.
 */
package app.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressInterceptor implements Interceptor {
	public final ProgressListener listener;

	public ProgressInterceptor(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Intrinsics.checkParameterIsNotNull(chain, "chain");
		// proceed runs first; the wrapper only counts bytes the caller reads afterwards.
		Response originalResponse = chain.proceed(chain.request());
		Response.Builder newBuilder = originalResponse.newBuilder();
		newBuilder.body(new ProgressResponseBody(originalResponse.body(), listener));
		Response response = newBuilder.build();
		Intrinsics.checkExpressionValueIsNotNull(response, "originalResponse.newBuil…\n                .build()");
		return response;
	}
}
