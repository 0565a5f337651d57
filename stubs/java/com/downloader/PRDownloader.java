// Stand-in for PRDownloader (com.downloader, not served by any registry here): a real HTTP
// download to dir/name on a background thread, with progress, cancel and error, and every
// callback on the main looper.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PRDownloader {
    static final Set<DownloadRequest> RUNNING = new CopyOnWriteArraySet<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, new File(dirPath, fileName));
    }

    public static void cancelAll() {
        for (DownloadRequest request : RUNNING) {
            request.cancel();
        }
    }

    public static class DownloadRequestBuilder {
        final String url;
        final File file;

        DownloadRequestBuilder(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    public static class DownloadRequest implements Runnable {
        private final DownloadRequestBuilder target;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean cancelled;
        private Runnable onStart = () -> { }, onPause = () -> { }, onCancel = () -> { };
        private OnProgressListener onProgress = progress -> { };
        private OnDownloadListener listener;

        DownloadRequest(DownloadRequestBuilder target) {
            this.target = target;
        }

        public DownloadRequest setOnStartOrResumeListener(Runnable listener) {
            onStart = listener;
            return this;
        }

        /**
         * This stub never calls the pause listener, since it offers no pause; PRDownloader can
         * pause and resume a download and calls this listener when it pauses.
         */
        public DownloadRequest setOnPauseListener(Runnable listener) {
            onPause = listener;
            return this;
        }

        public DownloadRequest setOnCancelListener(Runnable listener) {
            onCancel = listener;
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            onProgress = listener;
            return this;
        }

        public int start(OnDownloadListener listener) {
            this.listener = listener;
            RUNNING.add(this);
            new Thread(this, "PRDownloader").start();
            return target.file.getPath().hashCode();
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            main.post(onStart);
            File part = new File(target.file.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target.url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                target.file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress(done, total > 0 ? total : done);
                        main.post(() -> onProgress.onProgress(progress));
                    }
                }
                if (cancelled) {
                    part.delete();
                    main.post(onCancel);
                } else if (part.renameTo(target.file)) {
                    main.post(listener::onDownloadComplete);
                } else {
                    throw new java.io.IOException("cannot write " + target.file);
                }
            } catch (Exception e) {
                part.delete();
                Error error = new Error();
                main.post(() -> listener.onError(error));
            } finally {
                RUNNING.remove(this);
            }
        }
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }
}
