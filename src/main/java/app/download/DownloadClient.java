/*
 * Downloads one URL to a file through Retrofit and RxJava, then hands the saved File to an
 * Observer on the Android main thread. The setters write static fields, so the URL, client and
 * destination are shared by every caller and must be set before download runs; each setter returns
 * the instance so calls can be chained. download builds a Retrofit service and streams the body on
 * an IO thread, and DownloadMapper writes it to disk through FileSaver.
 */
package app.download;

import app.http.HttpClientFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 下载Client，传统的Client, 可保存文件到指定文件，支持下载进度监听
 */
public final class DownloadClient {
	/**
	 * Configuration goes through this instance, though the values it sets live in static fields.
	 */
	public static final DownloadClient instance = new DownloadClient();

	public static String downloadUrl;

	public final DownloadClient setDownloadUrl(String url) {
		Intrinsics.checkParameterIsNotNull(url, "url");
		DownloadClient.downloadUrl = url;
		return this;
	}

	public static OkHttpClient httpClient;

	public final DownloadClient setHttpClient(OkHttpClient client) {
		Intrinsics.checkParameterIsNotNull(client, "client");
		DownloadClient.httpClient = client;
		return this;
	}

	/**
	 * Handed to HttpClientFactory only when a default client is built; ignored once httpClient is
	 * set.
	 */
	public static Function3<? super Long, ? super Long, ? super Boolean, Unit> progressCallback;

	public static File destFile;

	public final DownloadClient setDestFile(File dest) {
		Intrinsics.checkParameterIsNotNull(dest, "dest");
		DownloadClient.destFile = dest;
		return this;
	}

	public final void download(Observer<File> observer) {
		Intrinsics.checkParameterIsNotNull(observer, "observer");

		Retrofit.Builder builder = new Retrofit.Builder();
		// Retrofit requires a base URL, but downloadFile takes a full address through @Url, which
		// replaces it for the request.
		builder.baseUrl("https://www.google.com/");
		// A client given to setHttpClient wins; otherwise a new client is built on each call from
		// HttpClientFactory with progressCallback.
		builder.client(httpClient != null ? httpClient : HttpClientFactory.createClientWithProgress$default(HttpClientFactory.INSTANCE, null, 0L, progressCallback, 3, null));
		builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

		DownloadService service = builder.build().create(DownloadService.class);
		// The request is subscribed and disposed on IO threads, so cancelling never blocks the
		// main thread; the file write in map also runs on IO, and only the resulting File or error
		// is delivered on the main thread.
		service.downloadFile(downloadUrl)
		  .subscribeOn(Schedulers.io())
		  .unsubscribeOn(Schedulers.io())
		  .observeOn(Schedulers.io())
		  .map(new DownloadMapper(destFile))
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(observer);
	}

	/**
	 * Writes the response body to the destFile that was set when download was called.
	 */
	public static final class DownloadMapper implements Function<ResponseBody, File> {
		/**
		 * Holds the destFile read when download was called, so a later setDestFile does not
		 * redirect a download already running.
		 */
		public final File file;

		public DownloadMapper(File file) {
			this.file = file;
		}

		@Override
		public File apply(ResponseBody it) throws IOException, IllegalAccessException, InvocationTargetException {
			Intrinsics.checkParameterIsNotNull(it, "it");
			InputStream inputStream = it.byteStream();
			Intrinsics.checkExpressionValueIsNotNull(inputStream, "it.byteStream()");
			// With no destination, the thrown exception reaches the observer's onError, because
			// map forwards exceptions from apply.
			if (file != null) {
				return FileSaver.saveFile(inputStream, file);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("dest");
			}
			return null;
		}
	}
}
