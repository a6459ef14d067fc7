/*
 * Application entry point. On creation it stores itself in a static field for app-wide context
 * lookups, initialises Translate and the debug-mode receiver with itself, then builds an
 * ApkUpdateService from preference storage, a downloader and a config listener, and subscribes it.
 */
package eu.ralravik.RalraVik_cz;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.HiltAndroidApp;

import eu.ralravik.RalraVik_cz.net.downloader.FileDownloader;
import eu.ralravik.RalraVik_cz.service.apkSelfUpdate.ApkUpdateService;
import eu.ralravik.RalraVik_cz.service.apkSelfUpdate.DownloadInfoStorageImpl;
import eu.ralravik.RalraVik_cz.service.apkSelfUpdate.UpdateConfigListener;
import eu.ralravik.RalraVik_cz.utils.debug.mode.DebugModeBroadcastReceiver;
import eu.ralravik.core.translate.Translate;

@HiltAndroidApp(Application.class)
public class App extends Hilt_App {

    private static App instance;

    private ApkUpdateService apkUpdateService;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // This is set before super.onCreate(), so getInstance() and getContext() work for
        // everything that follows. Before this runs, getContext() throws a NullPointerException.
        instance = this;
        super.onCreate();
        Translate.INSTANCE.init(this);
        DebugModeBroadcastReceiver.register(this);
        apkUpdateService = new ApkUpdateService(
                new DownloadInfoStorageImpl(this),
                new FileDownloader(this),
                new UpdateConfigListener(this));
        apkUpdateService.subscribe();
    }
}
