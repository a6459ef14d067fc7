/*
 * Each load() takes a fresh id, files its Callbacks under that id in a concurrent map and streams
 * the response on a new thread, reporting start, percentage, finish or failure. The map is shared
 * by that thread and by callers. addCallbackToActiveDownloadIfExists() swaps the callbacks of a
 * running id, and the thread looks them up again for each report, so a swap takes effect
 * mid-download. An id leaves the map when its download finishes or fails.
 */
package eu.ralravik.RalraVik_cz.net.downloader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads over HTTP on a background thread into &lt;folder&gt;/&lt;fileName&gt; of the app's files directory
 * (internal) or of its external files directory.
 */
public class FileDownloader {

    /**
     * Static and atomic, so concurrent loads on any instance get distinct, increasing ids.
     * Counting starts from the clock reading in milliseconds when the class is loaded.
     */
    private static final AtomicLong lastDownloadId = new AtomicLong(System.currentTimeMillis());

    private final Context context;
    private final Map<Long, Callbacks> activeDownloads = new ConcurrentHashMap<>();

    public FileDownloader(Context context) {
        this.context = context;
    }

    public void load(String url, String fileName, String folder, Callbacks callbacks, boolean internal) {
        final long downloadId = lastDownloadId.incrementAndGet();
        final File file = new File(new File(internal ? context.getFilesDir() : context.getExternalFilesDir(null), folder), fileName);
        callbacks.url = url;
        activeDownloads.put(downloadId, callbacks);
        // Runs on the caller's thread before the worker starts, so the id reaches the caller
        // before any progress report.
        callbacks.onStart(new Callbacks.DownloadInfo(downloadId));
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Only 2xx passes. For example, 404 / 100 = 4, so the thrown IOException sends it
                // to onFail.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                file.getParentFile().mkdirs();
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    int progress = -1;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                        done += read;
                        // For example, 8192 of 20000 bytes gives 40 by integer division, and a
                        // report is made only when the value changes. With an unknown length,
                        // percent stays −1, equal to the start value, so nothing is reported.
                        int percent = length > 0 ? (int) (done * 100 / length) : -1;
                        if (percent != progress) {
                            progress = percent;
                            activeDownloads.get(downloadId).onProgressChange(progress);
                        }
                    }
                }
                activeDownloads.remove(downloadId).onFinished(Uri.fromFile(file));
            } catch (IOException e) {
                activeDownloads.remove(downloadId).onFail();
            }
        }).start();
    }

    /** Where the download is still running, its further calls go to these callbacks. */
    public boolean addCallbackToActiveDownloadIfExists(long downloadId, String fileName, String folder,
                                                       Callbacks callbacks, boolean internal) {
        Callbacks active = activeDownloads.get(downloadId);
        if (active == null) {
            return false;
        }
        callbacks.url = active.url;
        activeDownloads.put(downloadId, callbacks);
        return true;
    }

    /** A download that no running download of this process has, was stopped with the app: it counts as paused. */
    public boolean removeIfPaused(long downloadId) {
        // −1, the no-id value from DownloadInfoStorage, never counts as paused. Any other id
        // missing from the map does, including one that finished or failed in this process.
        return downloadId != -1L && !activeDownloads.containsKey(downloadId);
    }
}
