/*
 * Robolectric tests for the HTTP layer: request building and result delivery through HttpRequest,
 * the headers and progress reports of HttpClientFactory clients, the Gson result converter,
 * SimpleObserver's routing, file downloads and bundle checks. Asynchronous tests record callback
 * output in events through observer() and poll with Support.await until "finish" or an end result
 * appears. Several classes keep static state (HttpRequest.fileParts and okHttpClient,
 * DownloadClient.httpClient and progressCallback, RxJavaPlugins hooks), which tests set before use
 * and in part reset afterwards.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.download.BundleDownloader;
import app.download.DownloadCallback;
import app.download.DownloadClient;
import app.json.GsonConverterFactory;

import com.alibaba.fastjson.JSON;
import com.quanozo.holidays.Support;
import com.stone.retrofit2_gson_convert.Result;

import host.ApiServer;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.reflect.TypeToken;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Callback output for the current test; JUnit makes a new instance per test method, so it
     * starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Appends each item, then "error " plus the failure text, then "finish", so a test can wait
     * for "finish" and read the order of events.
     */
    private <T> SimpleObserver<T> observer() {
        SimpleObserver<T> observer = new SimpleObserver<T>(item -> {
            events.add(item);
            return Unit.INSTANCE;
        });
        observer.setOnError(item -> {
            events.add("error " + item);
            return Unit.INSTANCE;
        }).setOnFinish(() -> {
            events.add("finish");
            return Unit.INSTANCE;
        });
        return observer;
    }

    @Test
    public void getAnswersTheResultWithItsDataAsJsonText() throws Exception {
        try (ApiServer server = ApiServer.start()) {
            // The response's data object is expected back as raw JSON text, which fastjson parses
            // to reach a field.
            HttpRequest.INSTANCE.url(server.baseUrl + "home/get-start").headers(Map.of("X-APP-ID", "a")).get(observer());
            Support.await(() -> events.contains("finish"));
            Result<?> result = (Result<?>) events.get(0);
            assertEquals(200, result.getCode());
            assertEquals("4000000000", JSON.parseObject((String) result.getData()).getString("company_phone"));

            events.clear();
            // An unknown path is expected to give an error with no message, still followed by
            // "finish".
            HttpRequest.INSTANCE.url(server.baseUrl + "nothing").get(observer());
            Support.await(() -> events.contains("finish"));
            assertEquals(List.of("error null", "finish"), events);
        }
        // With an empty part array, upload is expected to throw at once with a message naming
        // filePart.
        HttpRequest.fileParts = new MultipartBody.Part[0];
        try {
            HttpRequest.INSTANCE.upload(observer());
            fail();
        } catch (Throwable expected) {
            assertTrue(expected.getMessage().contains("filePart"));
        }
    }

    @Test
    public void uploadSendsThePartsWithTheHeaders() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The only queued reply; its data object should reach the observer as JSON text.
            server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"img_url\":\"u\"}}"));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
            HttpRequest.INSTANCE.url(server.url("/check/upload").toString()).headers(Map.of("X-UDID", "d")).files(new MultipartBody.Part[]{part}).upload(observer());
            Support.await(() -> events.contains("finish"));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("d", request.getHeader("X-UDID"));
            // The part's Content-Disposition carries the file name, so finding it in the raw body
            // shows the part was sent.
            assertTrue(request.getBody().readUtf8().contains("filename=\"a.png\""));
            assertEquals("{\"img_url\":\"u\"}", ((Result<?>) events.get(0)).getData());
        }
        // Clears the static client so the next test does not reuse the one built here.
        HttpRequest.okHttpClient = null;
    }

    @Test
    public void interceptorsSetTheirHeadersAfterTheModifier() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Replies go out in queue order, one per call below: "abc" to the common client,
            // "abcdef" to the progress client, the empty one to the interceptor client.
            server.enqueue(new MockResponse().setBody("abc"));
            server.enqueue(new MockResponse().setBody("abcdef"));
            server.enqueue(new MockResponse());
            // The modifier sets X-Mod and a User-Agent, yet the request arrives with User-Agent
            // "android", so the client's own headers are applied after the modifier and win, while
            // X-Mod survives.
            OkHttpClient common = HttpClientFactory.INSTANCE.createClient(1000, null,
                    builder -> builder.header("X-Mod", "1").header("User-Agent", "other"));
            assertFalse(common.retryOnConnectionFailure());
            assertEquals(1000, common.connectTimeoutMillis());
            common.newCall(new Request.Builder().url(server.url("/")).build()).execute().close();
            RecordedRequest first = server.takeRequest();
            assertEquals("1", first.getHeader("X-Mod"));
            assertEquals("android", first.getHeader("User-Agent"));
            assertEquals("application/json", first.getHeader("Content-Type"));
            // Content-Type and Cache-Control are added by the client although the request set
            // neither.
            assertEquals("max-age=10, no-cache, max-stale=0", first.getHeader("Cache-Control"));

            List<String> progress = new ArrayList<>();
            // This modifier's Cache-Control "x" is likewise replaced, here by max-age=0.
            OkHttpClient withProgress = HttpClientFactory.createClientWithProgress$default(HttpClientFactory.INSTANCE,
                    builder -> ((Request.Builder) builder).header("Cache-Control", "x"), 0L, (loaded, total, done) -> {
                        // The body "abcdef" is 6 bytes, so the last report reads 6/6 with done
                        // true.
                        progress.add(loaded + "/" + total + " " + done);
                        return Unit.INSTANCE;
                    }, 2, null);
            assertTrue(withProgress.retryOnConnectionFailure());
            assertEquals(30000, withProgress.readTimeoutMillis());
            assertEquals("abcdef", withProgress.newCall(new Request.Builder().url(server.url("/")).build()).execute().body().string());
            assertEquals("max-age=0, no-cache, max-stale=0", server.takeRequest().getHeader("Cache-Control"));
            assertEquals("6/6 true", progress.get(progress.size() - 1));

            // A Cache-Control set on the request itself reaches the server unchanged, unlike the
            // values given through a modifier above.
            HttpClientFactory.createClientWithInterceptor$default(HttpClientFactory.INSTANCE, 0L, null, 3, null)
                    .newCall(new Request.Builder().url(server.url("/")).header("Cache-Control", "mine").build()).execute().close();
            assertEquals("mine", server.takeRequest().getHeader("Cache-Control"));
        }
        assertTrue(SslSupport.Companion.create$default(SslSupport.DEFAULT, null, null, null, 7, null).trustManager().getAcceptedIssuers().length > 0);
    }

    @Test
    public void resultConverterKeepsStringRules() throws Exception {
        // The anonymous TypeToken subclass keeps the generic argument String, which selects the
        // converter's string rules.
        Type type = new TypeToken<Result<String>>() {}.getType();
        GsonConverterFactory factory = GsonConverterFactory.create();
        Result<?> object = convert(factory, type, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"a\":[1]}}");
        assertEquals("{\"a\":[1]}", object.getData());
        // Null data becomes "", and the message field fills msg when msg is absent.
        Result<?> empty = convert(factory, type, "{\"code\":500,\"message\":\"busy\",\"data\":null}");
        assertEquals("busy", empty.getMsg());
        assertEquals("", empty.getData());
        // Scalars become their text: true gives "true", 12 gives "12".
        assertEquals("true", convert(factory, type, "{\"code\":200,\"msg\":\"\",\"data\":true}").getData());
        assertEquals("12", convert(factory, type, "{\"code\":200,\"msg\":\"\",\"data\":12}").getData());
        // Writing a Result with null data emits "" for data, mirroring the reading rule.
        assertEquals("{\"code\":1,\"msg\":\"m\",\"data\":\"\"}", bodyOf(factory, type));
    }

    private static String bodyOf(GsonConverterFactory factory, Type type) throws Exception {
        @SuppressWarnings("unchecked")
        retrofit2.Converter<Result<String>, RequestBody> converter = (retrofit2.Converter<Result<String>, RequestBody>) factory.requestBodyConverter(type, null, null, null);
        // The body is written to an in-memory buffer and read back as UTF-8 to compare JSON text.
        okio.Buffer buffer = new okio.Buffer();
        converter.convert(new Result<>(1, "m", null)).writeTo(buffer);
        return buffer.readUtf8();
    }

    private static Result<?> convert(GsonConverterFactory factory, Type type, String json) throws Exception {
        // Wraps the text as an application/json body and runs it through the response converter
        // for the given type.
        return (Result<?>) factory.responseBodyConverter(type, null, null).convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void simpleObserverRoutesFailuresAndHoldsOneSubscription() {
        SimpleObserver<String> observer = new SimpleObserver<String>(item -> {
            throw new IllegalStateException(item);
        });
        List<Object> starts = new ArrayList<>();
        // Records what the start listener receives; only the first Disposable is expected.
        observer.startListener = holder -> {
            starts.add(holder.get());
            return Unit.INSTANCE;
        };
        observer.setOnError(item -> {
            events.add("error " + item);
            return Unit.INSTANCE;
        });
        Disposable first = Disposables.empty();
        Disposable second = Disposables.empty();
        List<Throwable> violations = new ArrayList<>();
        // The refused second subscription is reported to RxJavaPlugins; a handler installed first
        // collects the report in a list instead of the default handler.
        RxJavaPlugins.setErrorHandler(violations::add);
        observer.onSubscribe(first);
        // The second subscription is expected to be disposed, with no call to the start listener.
        observer.onSubscribe(second);
        // Resets the global hooks at once so later tests run with defaults.
        RxJavaPlugins.reset();
        assertEquals(List.of(first), starts);
        assertTrue(second.isDisposed());
        assertTrue(violations.get(0) instanceof ProtocolViolationException);
        observer.onNext("bad");
        observer.onError(new RuntimeException());
        // The IllegalStateException thrown from onNext reaches the error callback as "bad"; a
        // RuntimeException without message gives "error null".
        assertEquals(List.of("error bad", "error null"), events);
    }

    @Test
    public void downloadClientSavesTheBodyWithProgress() throws Exception {
        File dest = File.createTempFile("download", ".apk");
        List<Boolean> done = new ArrayList<>();
        try (ApiServer server = ApiServer.start()) {
            // With no static client the download builds its own; the static callback records each
            // done flag.
            DownloadClient.httpClient = null;
            DownloadClient.progressCallback = (loaded, total, finished) -> {
                done.add(finished);
                return Unit.INSTANCE;
            };
            DownloadClient.instance.setDownloadUrl(server.baseUrl + "files/app.apk").setDestFile(dest).download(observer());
            // Changing the destination after the download started must not redirect it: next is
            // never created and the first event is the original dest.
            File next = new File(dest.getPath() + ".next");
            DownloadClient.instance.setDestFile(next);
            Support.await(() -> events.contains("finish"));
            assertFalse(next.exists());
        }
        assertEquals(dest, events.get(0));
        // The server's file starts with this text, so a match shows the body was saved to dest.
        assertTrue(Files.readString(dest.toPath()).startsWith("placeholder APK"));
        assertTrue(done.contains(true));
        // Clears the static callback so it does not reach later tests.
        DownloadClient.progressCallback = null;
    }

    private List<String> runBundle(ApiServer server, String md5, int jsCount) throws Exception {
        List<String> calls = new ArrayList<>();
        // Downloads the server's bundle zip with the given digest and expected js file count,
        // recording each callback name in order.
        new BundleDownloader(RuntimeEnvironment.getApplication(), server.baseUrl + "bundle/bundle_js.zip", md5, jsCount, "bundle", 0, null)
                .start(new DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        calls.add("success");
                    }

                    @Override
                    public void onProgress(int percentage) {
                        calls.add("progress");
                    }

                    @Override
                    public void onFailure() {
                        calls.add("failure");
                    }
                });
        // Waits for either end result; progress calls may come before it.
        Support.await(() -> calls.contains("success") || calls.contains("failure"));
        return calls;
    }

    @Test
    public void bundleDownloaderChecksMd5AndJsCountWithOneRetryEach() throws Exception {
        try (ApiServer server = ApiServer.start()) {
            String md5 = ApiServer.md5(server.bundleZip);
            List<String> ok = runBundle(server, md5, server.bundleJsCount);
            assertEquals("success", ok.get(ok.size() - 1));
            assertTrue(ok.contains("progress"));
            // After success the zip is extracted in the weex folder and the zip itself is kept
            // there.
            File weexDir = BundleDownloader.Companion.getWeexDir(RuntimeEnvironment.getApplication());
            assertTrue(new File(weexDir, "main/Main.js").isFile());
            assertTrue(new File(weexDir, "bundle.zip").isFile());

            // Clearing the log makes each request count below cover one run.
            server.requests.clear();
            // The test expects an upper-cased digest to mismatch, so the comparison is
            // case-sensitive: the download is tried twice, then fails and the zip is deleted.
            List<String> corrupt = runBundle(server, md5.toUpperCase(), server.bundleJsCount);
            assertEquals("failure", corrupt.get(corrupt.size() - 1));
            assertEquals(2, server.requests.size());
            assertFalse(new File(weexDir, "bundle.zip").exists());

            server.requests.clear();
            // A js count one too high also fails, but the server sees a single request.
            List<String> miscounted = runBundle(server, md5, server.bundleJsCount + 1);
            assertEquals("failure", miscounted.get(miscounted.size() - 1));
            assertEquals(1, server.requests.size());
        }
    }
}
