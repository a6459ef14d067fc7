package eu.ralravik.javalib.service.apkSelfUpdate;

public interface DownloadInfoStorage {
    /**
     * DownloadInfoStorageImpl keeps it in preferences, so it survives a restart.
     */
    void saveDownloadId(long downloadId);

    /** -1 when there is none. */
    long loadDownloadId();
}
