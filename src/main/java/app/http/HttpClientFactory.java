/*
 * Builds OkHttp clients for different uses from one shared base builder. That builder sets equal
 * connect, read and write timeouts, the SSL socket factory and trust manager, and retry on
 * connection failure. Each variant then adds its own interceptors, which run in the order they are
 * added, so a later interceptor can overwrite headers set by an earlier one. The static $default
 * methods fill in any omitted arguments, using 30000 ms as the default timeout.
 */
package app.http;

import app.download.ProgressInterceptor;
import app.download.ProgressListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class HttpClientFactory {
    public static final HttpClientFactory INSTANCE;

    static {
        INSTANCE = new HttpClientFactory();
    }

    // Default-argument bridge: each set bit of i marks an omitted argument
    public static OkHttpClient createClient$default(HttpClientFactory httpClientFactory, long j, File file, Function1 function1, int i, Object obj) {
        // Bit 1 is the timeout, bit 2 the cache directory and bit 4 the modifier. Mask 7, as used
        // by HttpRequest, gives 30000 ms, no cache and no modifier.
        if ((i & 1) != 0) {
            j = 30000;
        }
        if ((i & 2) != 0) {
            file = null;
        }
        if ((i & 4) != 0) {
            function1 = null;
        }
        return httpClientFactory.createClient(j, file, function1);
    }

    public final OkHttpClient createClient(long j, File file, Function1<? super Request.Builder, ? extends Request.Builder> function1) {
        OkHttpClient.Builder newBuilder = newBuilder(j);
        // This overrides the true value set by newBuilder, so clients from this method do not
        // retry a failed connection.
        newBuilder.retryOnConnectionFailure(false);
        // The modifier runs before CommonHeaderInterceptor, so any Content-Type, User-Agent or
        // Cache-Control it sets is replaced by the fixed values.
        newBuilder.addInterceptor(new RequestModifierInterceptor(function1));
        newBuilder.addInterceptor(CommonHeaderInterceptor.INSTANCE);
        if (file != null) {
            // 10485760 bytes is a 10 MiB cache in the given directory. Without a directory,
            // responses are not cached.
            newBuilder.cache(new Cache(file, 10485760));
        }
        OkHttpClient build = newBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "okHttpBuilder.build()");
        return build;
    }

    public static OkHttpClient createClientWithProgress$default(HttpClientFactory httpClientFactory, Function1 function1, long j, Function3 function3, int i, Object obj) {
        // Here the bits follow parameter order: 1 is the modifier, 2 the timeout and 4 the
        // progress callback.
        if ((i & 1) != 0) {
            function1 = null;
        }
        if ((i & 2) != 0) {
            j = 30000;
        }
        if ((i & 4) != 0) {
            function3 = null;
        }
        return httpClientFactory.createClientWithProgress(function1, j, function3);
    }

    public final OkHttpClient createClientWithProgress(Function1<? super Request.Builder, ? extends Request.Builder> function1, long j, Function3<? super Long, ? super Long, ? super Boolean, Unit> function3) {
        OkHttpClient.Builder newBuilder = newBuilder(j);
        // Progress is reported first, before the modifier and the zero-age cache header are
        // applied. A null callback yields an adapter that ignores updates.
        newBuilder.addInterceptor(new ProgressInterceptor(new ProgressListenerAdapter(function3)));
        newBuilder.addInterceptor(new RequestModifierInterceptor(function1));
        newBuilder.addInterceptor(OfflineCacheInterceptor.INSTANCE);
        OkHttpClient build = newBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "createDefaultBuilder(tim\u2026RS))\n            .build()");
        return build;
    }

    public static OkHttpClient createClientWithInterceptor$default(HttpClientFactory httpClientFactory, long j, Function1 function1, int i, Object obj) {
        // Mask 3, as used by HttpRequest.upload, defaults to 30000 ms and no modifier, leaving
        // only the pass-through interceptor.
        if ((i & 1) != 0) {
            j = 30000;
        }
        if ((i & 2) != 0) {
            function1 = null;
        }
        return httpClientFactory.createClientWithInterceptor(j, function1);
    }

    public final OkHttpClient createClientWithInterceptor(long j, Function1<? super Request.Builder, ? extends Request.Builder> function1) {
        OkHttpClient.Builder newBuilder = newBuilder(j);
        newBuilder.addInterceptor(new RequestModifierInterceptor(function1));
        OkHttpClient build = newBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "createDefaultBuilder(tim\u2026   }\n            .build()");
        return build;
    }

    public static OkHttpClient createClientWithListener$default(HttpClientFactory httpClientFactory, ProgressListener progressListener, int i, Object obj) {
        if ((i & 1) != 0) {
            progressListener = null;
        }
        return httpClientFactory.createClientWithListener(progressListener);
    }

    public final OkHttpClient createClientWithListener(ProgressListener progressListener) {
        // The timeout is fixed at 30000 ms. The listener is given to ProgressInterceptor as
        // passed, including null.
        OkHttpClient.Builder newBuilder = newBuilder(30000);
        newBuilder.addInterceptor(new ProgressInterceptor(progressListener));
        OkHttpClient build = newBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "createDefaultBuilder(TIM\u2026er))\n            .build()");
        return build;
    }

    public final OkHttpClient.Builder newBuilder(long j) {
        // Mask 7 defaults all three SslSupport arguments, so every client gets the same default
        // socket factory and trust manager pair.
        SslSupport.Factory factory = SslSupport.Companion.create$default(SslSupport.DEFAULT, null, null, null, 7, null);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The same value, in milliseconds, bounds connecting, reading and writing separately. For
        // example, 30000 allows 30 seconds for each.
        builder.connectTimeout(j, TimeUnit.MILLISECONDS);
        builder.readTimeout(j, TimeUnit.MILLISECONDS);
        builder.writeTimeout(j, TimeUnit.MILLISECONDS);
        builder.sslSocketFactory(factory.socketFactory(), factory.trustManager());
        builder.retryOnConnectionFailure(true);
        Intrinsics.checkExpressionValueIsNotNull(builder, "OkHttpClient.Builder()\n \u2026OnConnectionFailure(true)");
        return builder;
    }
}
