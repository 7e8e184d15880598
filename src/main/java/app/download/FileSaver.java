/*
 * Copies an input stream into a file, replacing any existing content, and returns that file once
 * both streams are closed. Both the output and the caller's input stream are closed, whether the
 * copy succeeds or fails.
 */
package app.download;

import app.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class FileSaver {

	public static final File saveFile(InputStream $receiver, File dest) throws IOException, IllegalAccessException, InvocationTargetException {
		Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
		Intrinsics.checkParameterIsNotNull(dest, "dest");
		Logger.log("DownClient.saveFile() called with: dest = [" + dest.getAbsolutePath() + "]");
		// Both streams are closed afterwards; a failure while closing is attached to the first failure
		Throwable inputError = null;
		try {
			FileOutputStream os = new FileOutputStream(dest);
			Throwable outputError = null;

			try {
				// The copy goes in chunks of up to 1 MiB until read returns -1, so an empty stream
				// leaves an empty file.
				byte[] buf = new byte[1048576];

				for (int len = $receiver.read(buf); len != -1; len = $receiver.read(buf)) {
					os.write(buf, 0, len);
				}

				os.flush();
			} catch (Throwable e) {
				outputError = e;
				throw e;
			} finally {
				CloseableKt.closeFinally(os, outputError);
			}

			// dest is returned only after the output stream has been closed and its data flushed.
			return dest;
		} catch (Throwable e) {
			inputError = e;
			throw e;
		} finally {
			CloseableKt.closeFinally($receiver, inputError);
		}
	}
}
