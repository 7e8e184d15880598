/*
 * Sends GET and multipart upload requests through ApiService, using configuration held in static
 * fields. Callers chain url, headers, client and files to set that state, then call get or upload.
 * Both build a fresh Retrofit service and subscribe the given observer with work on a background
 * thread and delivery on the main thread. Because the fields are static, values set for one
 * request remain for the next unless they are overwritten.
 */
package app.http;

import com.stone.retrofit2_gson_convert.Result;

import app.json.GsonConverterFactory;

import io.reactivex.Observer;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.Arrays;
import java.util.Map;

public final class HttpRequest {
    public static String baseUrl;
    public static OkHttpClient okHttpClient;
    public static Map<String, String> headers;
    public static Map<String, String> params;
    public static MultipartBody.Part[] fileParts;
    public static final HttpRequest INSTANCE = new HttpRequest();

    public final HttpRequest url(String str) {
        Intrinsics.checkParameterIsNotNull(str, "url");

        baseUrl = str;

        return this;
    }

    public final HttpRequest client(OkHttpClient okHttpClient) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "client");

        HttpRequest.okHttpClient = okHttpClient;

        return this;
    }

    public final HttpRequest headers(Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(map, "headers");

        headers = map;

        return this;
    }

    public final HttpRequest files(MultipartBody.Part[] partArr) {
        Intrinsics.checkParameterIsNotNull(partArr, "file");

        fileParts = partArr;

        return this;
    }

    public final ApiService createService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires a base URL, but every ApiService method takes an absolute @Url that
        // overrides it.
        builder.baseUrl("https://www.google.com/");
        OkHttpClient client = okHttpClient;
        // Without a configured client, mask 7 yields the factory default: 30000 ms timeouts, no
        // cache and no modifier.
        builder.client(client == null ? HttpClientFactory.createClient$default(HttpClientFactory.INSTANCE, 0L, null, null, 7, null) : client);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        ApiService create = builder.build().create(ApiService.class);
        Intrinsics.checkExpressionValueIsNotNull(create, "Retrofit.Builder().baseU\u2026ate(QService::class.java)");
        return create;
    }

    public final void get(Observer<Result<String>> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        ApiService createService = createService();
        String str = baseUrl;
        // Both get and upload throw if url was never called.
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("url");
            throw null;
        }
        Map<String, String> headerMap = headers;
        Map<String, String> map = params;
        if (map == null) {
            // A null params map becomes an empty map, so the request carries no query string.
            map = MapsKt.emptyMap();
        }
        RxExtensions.applySchedulers(createService.getRequest(str, headerMap, map)).subscribe(observer);
    }

    public final void upload(Observer<Result<String>> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        // This check runs before any client or service is built, so an empty upload fails
        // synchronously and nothing reaches the observer.
        if (fileParts == null || (fileParts.length == 0)) {
            throw HttpRequest.<RuntimeException>rethrow(new Throwable("QHttps: the filePart can't be nullOrEmpty when request upload"));
        }
        // This replaces the shared client, and that client stays set, so later get calls also use
        // it unless client is called again.
        client(HttpClientFactory.createClientWithInterceptor$default(HttpClientFactory.INSTANCE, 0L, null, 3, null));
        ApiService createService = createService();
        String str = baseUrl;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("url");
            throw null;
        }
        Map<String, String> headerMap = headers;
        MultipartBody.Part[] partArr = fileParts;
        RxExtensions.applySchedulers(createService.uploadFiles(str, headerMap, (MultipartBody.Part[]) Arrays.copyOf(partArr, partArr.length))).subscribe(observer);
    }

    // Throws a checked Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
