/*
 * Downloads a zipped JS bundle into the app's weex directory, checks its MD5, unzips it and checks
 * how many .js files result, then reports to a DownloadCallback. start stores the callback and
 * fixes the file name. downloadZip configures the shared DownloadClient, and on completion
 * DownloadCompleteAction moves verifyAndUnzip onto a background thread through doAsync. Results
 * reach the callback only through handler, which runs on the main looper, so onSuccess, onProgress
 * and onFailure run on the main thread. A failed MD5 check triggers one fresh download and a
 * failed file count triggers one repeat unzip, governed by retryDownload and retryUnzip; a second
 * failure sends the error message.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import core.file.Md5Utils;
import core.file.ZipUtils;
import app.http.HttpClientFactory;
import app.http.SimpleObserver;
import app.common.log.Logger;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class BundleDownloader {

    public final Context context;
    public final String downloadUrl;
    public final String fileMD5;
    /**
     * Number of .js files the whole weex directory must hold after unzipping; checkJsCount
     * compares against it.
     */
    public final int expectedFileCount;
    /**
     * Not final because start appends .zip when it is missing; downloadZip and deleteZip both
     * build the file path from it.
     */
    public String destFileName;
    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever thread posts
     * the message.
     */
    public final Handler handler;

    /**
     * Set by start; handler calls it for every message, and messages only arise after start has
     * stored it.
     */
    public DownloadCallback callback;

    /**
     * 是否重试下载zip包， 默认是
     */
    public boolean retryDownload;
    /**
     * 是否尝试解压， 默认需要， 主要用于再次尝试解压一次
     */
    public boolean retryUnzip;

    public BundleDownloader(Context ctx, String downloadUrl, String fileMD5, int jsFileCount, String destFileName) {
        super();
        this.retryDownload = true;
        this.retryUnzip = true;
        this.context = ctx;
        this.downloadUrl = downloadUrl;
        this.fileMD5 = fileMD5;
        this.expectedFileCount = jsFileCount;
        this.destFileName = destFileName;
        // 48: 完成, 49: 进度, 50: 出错
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                // For code 49, msg.arg1 carries the percentage; returning true marks every
                // message, including unknown codes, as handled.
                switch (msg.what) {
                    case 48:
                        callback.onSuccess();
                        break;
                    case 49:
                        callback.onProgress(msg.arg1);
                        break;
                    case 50:
                        callback.onFailure();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Default-argument constructor: when bit 16 of i is set, the destFileName argument is ignored
     * and "bundle_js.zip" is used instead; the marker is unused.
     */
    public BundleDownloader(Context ctx, String downloadUrl, String fileMD5, int jsFileCount, String destFileName, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(ctx, downloadUrl, fileMD5, jsFileCount, (i & 16) != 0 ? "bundle_js.zip" : destFileName);
    }

    public final void start(DownloadCallback mCallback) {
        this.callback = mCallback;
        // Adds the suffix at most once, e.g. "bundle" becomes "bundle.zip" while "bundle.zip" is
        // kept, so repeated start calls do not double it.
        if (!this.destFileName.endsWith(ZIP_SUFFIX)) {
            this.destFileName += ZIP_SUFFIX;
        }
        downloadZip(this.downloadUrl);
    }

    /**
     * 下载文件
     */
    public final void downloadZip(String url) {
        // DownloadClient.instance is shared, so url, destination and client are set on it before
        // download is called, and a retry reconfigures it the same way.
        DownloadClient instance = DownloadClient.instance;
        instance.setDownloadUrl(url);
        instance.setDestFile(new File(Companion.getWeexDir(this.context), this.destFileName));
        // Builds an HTTP client that feeds byte counts to DownloadProgressListener, which turns
        // them into percentage messages.
        instance.setHttpClient(HttpClientFactory.createClientWithProgress$default(HttpClientFactory.INSTANCE, null, 180000L, new DownloadProgressListener(), 1, null));
        // DownloadCompleteAction remembers url so a failed MD5 check can download the same address
        // again.
        SimpleObserver<File> downloadTask = new SimpleObserver<>(new DownloadCompleteAction(url));
        downloadTask.setOnError(
            new Function1<File, Unit>() {
                @Override
                public Unit invoke(File file) {
                    onError(file);
                    return Unit.INSTANCE;
                }

                public final void onError(File it) {
                    Logger.error("下载文件出错");
                    // Transport errors are not retried; they go straight to onFailure through code
                    // 50.
                    handler.sendEmptyMessage(50);
                }
            }
        );
        downloadTask.setOnFinish(DownloadFinishAction.INSTANCE);
        instance.download(downloadTask);
    }

    /**
     * 下载完成后校验执行的动作
     */
    private final class DownloadCompleteAction implements Function1<File, Unit> {

        private final String url;

        public DownloadCompleteAction(String url) {
            this.url = url;
        }

        @Override
        public Unit invoke(File file) {
            onDownloaded(file);
            return Unit.INSTANCE;
        }

        public final void onDownloaded(File it) {
            Logger.debug("下载完成，开始校验");
            // Hashing and unzipping run off the main thread through doAsync; their results come
            // back only through handler.
            AsyncKt.doAsync(BundleDownloader.this, null, new ValidateAction(it));
        }

        private final class ValidateAction implements Function1<AnkoAsyncContext<BundleDownloader>, Unit> {

            private final File file;

            public ValidateAction(File file) {
                this.file = file;
            }

            @Override
            public Unit invoke(AnkoAsyncContext<BundleDownloader> receiver) {
                runValidation(receiver);
                return Unit.INSTANCE;
            }

            public final void runValidation(AnkoAsyncContext<BundleDownloader> receiver) {
                verifyAndUnzip(file, url);
            }
        }
    }

    private final class DownloadProgressListener implements Function3<Long, Long, Boolean, Unit> {
        /**
         * @param currentLength 已下载字节数
         * @param totalLength   文件总大小
         * @param done          下载是否完成
         */
        public final void onProgressUpdate(long currentLength, long totalLength, boolean done) {
            Logger.debug("UpdateWeexZip.download() called with: bytesRead = [" + currentLength + ']' + ", contentLength = [" + totalLength + ']' + ", done = [" + done + ']');
            // A total of zero or less means the size is unknown; returning here also avoids
            // dividing by zero.
            if (totalLength <= (long) 0) {
                return;
            }

            // Integer percentage, e.g. 512 of 2048 bytes gives 512*100/2048 = 25; any value above
            // 100 is dropped and not sent.
            int progress = (int) (currentLength * 100 / totalLength);
            if (progress <= 100) {
                Message message = handler.obtainMessage();
                message.what = 49;
                message.arg1 = progress;
                handler.sendMessage(message);
            }
        }

        @Override
        public Unit invoke(Long o, Long o2, Boolean o3) {
            onProgressUpdate(o.longValue(), o2.longValue(), o3.booleanValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Shared singleton run when the download observer finishes, on success or error; it only logs.
     */
    private static final class DownloadFinishAction extends Lambda<Unit> implements Function0<Unit> {
        public static final DownloadFinishAction INSTANCE = new DownloadFinishAction();

        public DownloadFinishAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            logFinish();
            return Unit.INSTANCE;
        }

        public final void logFinish() {
            Logger.debug("download: finish");
        }
    }

    /**
     * 校验 MD5， 并解压
     */
    public final void verifyAndUnzip(File zipFile, String url) {
        // On a mismatch the zip is deleted and downloaded once more; a second mismatch sends code
        // 50. The loop below only logs the directory contents.
        if (checkMd5(this.fileMD5, zipFile)) {
            Logger.debug("MD5校验完成，开始解压");
            for (File it : zipFile.getParentFile().listFiles()) {
                Logger.info("isDir = " + it.isDirectory() + ",name = " + it.getName());
            }

            Logger.info(zipFile.getAbsolutePath());
            validateBundle(zipFile);
        } else {
            Logger.error("MD5校验不通过。重新下载");
            deleteZip();
            if (this.retryDownload) {
                this.retryDownload = false; // only retry once
                downloadZip(url);
            } else {
                handler.sendEmptyMessage(50);
            }
        }
    }


    /**
     * 校验解压的 JSBundle 文件是否正确
     */
    public final void validateBundle(File zipFile) {
        // 比如： weex/bundle_js.zip, 校验范围是 weex下的所有文件
        File parentFile = zipFile.getParentFile();
        // Old .js files are removed first so the count after unzipping reflects only this archive;
        // the zip itself never counts because its name ends in .zip.
        deleteJsFiles(parentFile);

        ZipUtils.INSTANCE.unzip(zipFile);

        File parentFile2 = zipFile.getParentFile();

        // Example: expectedFileCount 5 with 4 files found; the first failure clears retryUnzip and
        // repeats delete and unzip, and if 4 remain, code 50 is sent.
        if (checkJsCount(this.expectedFileCount, parentFile2)) {
            Logger.debug("js文件数量校验通过");
            handler.sendEmptyMessage(48);
        } else {
            Logger.error("js文件数量校验不通过");
            if (this.retryUnzip) {
                this.retryUnzip = false; // only retry once
                validateBundle(zipFile);
            } else {
                handler.sendEmptyMessage(50);
            }
        }
    }

    /**
     * 删除下载的 zip 文件
     */
    public final void deleteZip() {
        // Same path downloadZip wrote to, so it relies on the .zip-suffixed destFileName set by
        // start.
        File toDelete = new File(Companion.getWeexDir(this.context), this.destFileName);
        if (toDelete.exists()) {
            toDelete.delete();
        }
    }

    /**
     * 删除解压后的.js文件
     */
    public final void deleteJsFiles(File zipFile) {
        // Recurses into subdirectories; only files whose names end in .js are deleted, and
        // directories are kept.
        for (File it : zipFile.listFiles()) {
            if (it.isDirectory()) {
                deleteJsFiles(it);
            } else {
                String name = it.getName();
                if (name.endsWith(".js")) {
                    it.delete();
                }
            }
        }
    }

    /**
     * Counts .js files in file and all its subdirectories, e.g. two at top level plus three in a
     * subfolder gives 5.
     */
    public final int countJsFiles(File file) {
        int count = 0;
        for (File it : file.listFiles()) {
            Logger.debug("遍历校验 js count：：：" + it.getPath());
            if (it.isDirectory()) {
                count += this.countJsFiles(it);
            } else {
                String name = it.getName();
                if (name.endsWith(".js")) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**
     * Weex 默认下载路径
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the weex folder under the app's internal files directory, creating it with any
         * parents when absent.
         */
        public final File getWeexDir(Context ctx) {
            File fileDir = new File(ctx.getFilesDir(), WEEX_DIR);
            if (fileDir.exists() && fileDir.isDirectory()) {
                return fileDir;
            }
            fileDir.mkdirs();
            return fileDir;
        }
    }

    /**
     * js文件数量校验是否通过
     *
     * @param expectedCount js文件期望数量
     * @param zipFile       zip 所在的目录，在其中进行js文件校验
     */
    public final boolean checkJsCount(int expectedCount, File zipFile) {
        // Requires an exact match, so extra files fail just as missing ones do.
        return countJsFiles(zipFile) == expectedCount;
    }

    /**
     * MD5 是否正确
     */
    public final boolean checkMd5(String expect, File file) {
        // Case-sensitive string comparison of the computed hash with the expected one;
        // Objects.equals gives false when only one side is null.
        return Objects.equals(Md5Utils.getFileMd5(file), expect);
    }

    private static final String ZIP_SUFFIX = ".zip";
    private static final String WEEX_DIR = "weex";
    /**
     * Static holder through which getWeexDir is reached.
     */
    public static final Companion Companion = new Companion();
}
