/*
 * Response body that passes length and type through from the wrapped body. It counts the bytes
 * read from its source and calls the listener after every read.
 */
package app.download;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public final class ProgressResponseBody extends ResponseBody {
	public final ResponseBody responseBody;

	public final ProgressListener progressListener;

	public BufferedSource bufferedSource;

	public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
		this.responseBody = responseBody;
		this.progressListener = progressListener;
	}

	@Override
	public long contentLength() {
		ResponseBody body = responseBody;
		// A null body reports length 0; OkHttp reports -1 when the length is unknown, and that
		// value reaches the listener as total.
		return body != null ? body.contentLength() : 0L;
	}

	@Override
	public MediaType contentType() {
		ResponseBody body = responseBody;
		return body != null ? body.contentType() : null;
	}

	@Override
	public BufferedSource source() {
		// The source is wrapped once and cached, so one byte counter runs across repeated calls;
		// with a null body the result is null.
		if (bufferedSource == null) {
			ResponseBody body = responseBody;
			if (body != null) {
				BufferedSource source = body.source();
				Intrinsics.checkExpressionValueIsNotNull(source, "responseBody.source()");
				Source wrapped = this.wrapSource(source);
				bufferedSource = Okio.buffer(wrapped);

			}
		}

		return bufferedSource;
	}


	public final Source wrapSource(Source source) {
		return new ForwardingSource(source) {
			public long totalBytesRead;

			@Override
			public long read(Buffer sink, long byteCount) throws IOException {
				Intrinsics.checkParameterIsNotNull(sink, "sink");
				long bytesRead = super.read(sink, byteCount);
				// Example: reads of 8192 bytes, then 1000, then end of stream give callbacks
				// (8192, total, false), (9192, total, false), (9192, total, true); the final -1
				// adds nothing.
				totalBytesRead += bytesRead != -1 ? bytesRead : 0L;
				ProgressListener listener = ProgressResponseBody.getProgressListener(ProgressResponseBody.this);
				if (listener != null) {
					listener.onProgress(this.totalBytesRead, contentLength(), bytesRead == -1L);
				}
				return bytesRead;
			}
		};
	}

	public static final ProgressListener getProgressListener(ProgressResponseBody body) {
		return body.progressListener;
	}

}
