/*
 * Persists a single download id in a private SharedPreferences file so that it survives process
 * restarts; each save replaces the previous id.
 */
package eu.ralravik.RalraVik_cz.service.apkSelfUpdate;

import android.content.Context;
import android.content.SharedPreferences;

import eu.ralravik.javalib.service.apkSelfUpdate.DownloadInfoStorage;

public class DownloadInfoStorageImpl implements DownloadInfoStorage {

    private static final String KEY_DOWNLOAD_ID = "download_id";

    private final SharedPreferences preferences;

    public DownloadInfoStorageImpl(Context context) {
        preferences = context.getSharedPreferences("apk_update", Context.MODE_PRIVATE);
    }

    @Override
    public void saveDownloadId(long downloadId) {
        // apply() writes to disk in the background, but a following loadDownloadId in the same
        // process already sees the new value.
        preferences.edit().putLong(KEY_DOWNLOAD_ID, downloadId).apply();
    }

    @Override
    public long loadDownloadId() {
        return preferences.getLong(KEY_DOWNLOAD_ID, -1L);
    }
}
