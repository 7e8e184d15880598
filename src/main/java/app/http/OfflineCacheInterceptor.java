/*
 * Sets a "max-age=0, no-cache, max-stale=0" Cache-Control header on every request before passing
 * it on, replacing any value an earlier interceptor set. Because both numbers are zero and
 * no-cache is present, cached responses must be revalidated with the server.
 */
package app.http;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public final class OfflineCacheInterceptor implements Interceptor {
    public static final OfflineCacheInterceptor INSTANCE;

    static {
        INSTANCE = new OfflineCacheInterceptor();
    }

    @Override
    public final Response intercept(Interceptor.Chain it) throws IOException {
        Request.Builder newBuilder = it.request().newBuilder();
        Object[] objArr = new Object[2];
        int i = 0;
        objArr[0] = Integer.valueOf(i);
        objArr[1] = Integer.valueOf(i);
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String str = "max-age=%d, no-cache, max-stale=%d";
        Locale locale = Locale.CHINA;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.CHINA");
        // Both placeholders take 0 here, whereas CommonHeaderInterceptor uses 10 for max-age.
        String format = String.format(locale, str, Arrays.copyOf(objArr, 2));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
        newBuilder.header("Cache-Control", format);
        return it.proceed(newBuilder.build());
    }
}
