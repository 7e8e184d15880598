/*
 * Receives the bytes read so far, the body's length, and whether the body has ended.
 */
package app.download;

public interface ProgressListener {
	void onProgress(long loaded, long total, boolean done);
}
