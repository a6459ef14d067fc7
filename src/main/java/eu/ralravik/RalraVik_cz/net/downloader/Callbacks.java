/*
 * Callback holder for one download; every hook does nothing by default, so callers override only
 * the ones they need.
 */
package eu.ralravik.RalraVik_cz.net.downloader;

import android.net.Uri;

/**
 * What a download reports; FileDownloader calls these from its own thread.
 */
public class Callbacks {

    /**
     * Package-private so FileDownloader can set it: load() stores the requested address here, and
     * moving callbacks onto a running download copies the address from the old object.
     */
    String url;
    private boolean visibleInDownloadUI;

    public String getUrl() {
        return url;
    }

    public void setVisibleInDownloadUI(boolean visibleInDownloadUI) {
        this.visibleInDownloadUI = visibleInDownloadUI;
    }

    public void onStart(DownloadInfo downloadInfo) {
    }

    public void onProgressChange(int progressValue) {
    }

    public void onFinished(Uri uri) {
    }

    public void onFail() {
    }

    public static class DownloadInfo {
        public final long downloadId;

        DownloadInfo(long downloadId) {
            this.downloadId = downloadId;
        }
    }
}
