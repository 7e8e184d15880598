/*
 * Receives the outcome of a bundle download: success, percentage progress or failure.
 */
package app.download;

/**
 * JSBundle下载回调
 */
public interface DownloadCallback {
    void onSuccess();

    void onProgress(int percentage);

    void onFailure();
}
