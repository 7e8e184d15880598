/*
 * Rewrites every outgoing request with a fixed JSON content type, an "android" user agent and a
 * cache directive, then passes it on and returns the response unchanged. It is added after the
 * request modifier, so its headers replace any headers of the same name that the modifier set.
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

public final class CommonHeaderInterceptor implements Interceptor {
    public static final CommonHeaderInterceptor INSTANCE;

    static {
        INSTANCE = new CommonHeaderInterceptor();
    }

    @Override
    public final Response intercept(Interceptor.Chain it) throws IOException {
        Request.Builder newBuilder = it.request().newBuilder();
        newBuilder.header("Content-Type", "application/json");
        newBuilder.header("User-Agent", "android");
        Object[] objArr = new Object[]{Integer.valueOf(10), Integer.valueOf(0)};
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Locale locale = Locale.CHINA;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.CHINA");
        // With the arguments 10 and 0 this yields "max-age=10, no-cache, max-stale=0". header()
        // then replaces any earlier Cache-Control value.
        String format = String.format(locale, "max-age=%d, no-cache, max-stale=%d", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
        newBuilder.header("Cache-Control", format);
        Response proceed = it.proceed(newBuilder.build());
        if (proceed.code() == 200) {
            proceed.header("Set-Cookie");
        }
        return proceed;
    }
}
