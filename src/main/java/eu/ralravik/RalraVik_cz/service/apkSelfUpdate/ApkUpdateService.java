/*
 * Runs the app's self-update from an update URL delivered by the update-config listener. If a
 * download is already active, the service reattaches to it and shows progress. Otherwise it queues
 * a dialog on an EventListActivity that offers the update. Accepting the dialog downloads the APK
 * into the app's files directory under installation/app.apk, unless the file there already matches
 * the version parsed from the URL. Download callbacks move the progress dialog on the main thread
 * and reset the persisted download id to -1 when the download ends. On success they queue the
 * installer intent. subscribe() must be called before any update URL reaches showDialog, and
 * recycleAndUnsubscribe() detaches the listener and closes both dialogs.
 */
package eu.ralravik.RalraVik_cz.service.apkSelfUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import eu.ralravik.RalraVik_cz.App;
import eu.ralravik.RalraVik_cz.Common;
import eu.ralravik.RalraVik_cz.EventListActivity;
import eu.ralravik.RalraVik_cz.LsFragmentActivity;
import eu.ralravik.RalraVik_cz.R;
import eu.ralravik.RalraVik_cz.net.downloader.Callbacks;
import eu.ralravik.RalraVik_cz.net.downloader.FileDownloader;
import eu.ralravik.RalraVik_cz.utils.FileUtils;
import eu.ralravik.core.logger.Kocka;
import eu.ralravik.core.logger.Level;
import eu.ralravik.core.logger.LogCallback;
import eu.ralravik.core.logger.LogManager;
import eu.ralravik.core.translate.Translate;
import eu.ralravik.core.ui.dialog.SimpleDialogFactory;
import eu.ralravik.javalib.service.apkSelfUpdate.ApkUpdateProgressDialog;
import eu.ralravik.javalib.service.apkSelfUpdate.DownloadInfoStorage;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApkUpdateService {

    private static final String DATA_TYPE_APK = "application/vnd.android.package-archive";
    private static final String APK_FILE_NAME = "app.apk";
    private static final String INSTALLATION_FOLDER = "installation";
    /**
     * The greedy prefix makes the group capture the digits and dots after the last underscore, up
     * to a trailing ".apk". For example, "…/app_2.10.1.apk" yields "2.10.1". The group can also be
     * empty, as in "app_.apk".
     */
    private static final Pattern APP_VERSION_PATTERN = Pattern.compile(".*_([0-9.]*)\\.apk$");

    /**
     * Holds the last update dialog shown, so a newer URL dismisses it before a replacement is
     * created.
     */
    private AlertDialog apkUpdateDialog;
    /**
     * Stays null until the user accepts the update or a reattached download needs progress shown;
     * each callback null-checks it.
     */
    private ApkUpdateProgressDialog apkUpdateProgressDialog;
    private final FileDownloader fileDownloader;
    private final DownloadInfoStorage downloadInfoStorage;
    private final UpdateConfigListener updateConfigListener;
    /**
     * One callback instance serves both fresh downloads and downloads reattached through
     * appendToActiveDownload.
     */
    private Callbacks fileDownloaderCallback = new Callbacks() {
        // Callbacks may arrive on a downloader thread, so all dialog work is posted to the main
        // looper.
        private Handler callbacksHandler = new Handler(Looper.getMainLooper());
        @Override
        public void onFail() {
            super.onFail();
            unsubscribe();
            callbacksHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (apkUpdateProgressDialog != null) {
                        apkUpdateProgressDialog.hide();
                    }
                }
            });
            // -1 is the "no active download" sentinel that appendToActiveDownload checks.
            downloadInfoStorage.saveDownloadId(-1L);
        }

        @Override
        public void onFinished(Uri uri) {
            super.onFinished(uri);
            Kocka.log(Level.DEBUG, new LogCallback() {
                @Override
                public void onEnabled(LogManager manager) {
                    manager.log("Downloaded new apk file from: " + getUrl());
                }
            });
            unsubscribe();
            callbacksHandler.post(() -> {
                if (apkUpdateProgressDialog != null) {
                    apkUpdateProgressDialog.setProgress(100);
                    apkUpdateProgressDialog.hide();
                }
                // The finished file is installed only if its versionName equals the version taken
                // from the download URL; a mismatched or invalid file is not installed.
                String newAppVersion = getVersionFromUrl(getUrl());
                if (compareVersionWithApkFile(newAppVersion)) {
                    // The installer start is queued as an activity task rather than launched
                    // directly from the callback.
                    LsFragmentActivity.ActivityTaskQueue.addTask(new LsFragmentActivity.ActivityTaskQueue.Task() {
                        @Override
                        public void run(LsFragmentActivity activity) {
                            updateFromDownloadedApk();
                        }
                    });
                }
            });
            downloadInfoStorage.saveDownloadId(-1L);
        }

        @Override
        public void onProgressChange(final int progressValue) {
            super.onProgressChange(progressValue);
            callbacksHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (apkUpdateProgressDialog != null) {
                        apkUpdateProgressDialog.setProgress(progressValue);
                    }
                }
            });
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            super.onStart(downloadInfo);
            // Persists the id so a later showDialog, even from a new service instance, can find
            // and reattach to this download.
            downloadInfoStorage.saveDownloadId(downloadInfo.downloadId);
        }
    };
    private UpdateConfigListener.OnUpdate onUpdate = new UpdateConfigListener.OnUpdate() {
        @Override
        public void onUpdate(String url) {
            showDialog(url);
        }
    };



    public ApkUpdateService(DownloadInfoStorage downloadInfoStorage, FileDownloader fileDownloader, UpdateConfigListener updateConfigListener) {
        this.fileDownloader = fileDownloader;
        fileDownloaderCallback.setVisibleInDownloadUI(true);
        this.downloadInfoStorage = downloadInfoStorage;
        this.updateConfigListener = updateConfigListener;
    }

    /**
     * Returns true only when a stored id exists and the callback could be attached to that
     * download. A paused download is removed and its id cleared, so the caller starts a fresh
     * load.
     */
    private boolean appendToActiveDownload() {
        long activeDownloadId = this.downloadInfoStorage.loadDownloadId();
        if (this.fileDownloader.removeIfPaused(activeDownloadId)) {
            this.downloadInfoStorage.saveDownloadId(-1L);
            return false;
        }
        return activeDownloadId != -1L && this.fileDownloader.addCallbackToActiveDownloadIfExists(
                activeDownloadId,
                APK_FILE_NAME,
                INSTALLATION_FOLDER,
                fileDownloaderCallback,
                true
        );
    }

    /**
     * Checks the file at the fixed APK path before it may be installed. A missing file gives
     * false. An unreadable archive, or one whose package name differs from this app's, is deleted
     * and also gives false. Otherwise the result is whether the expected version matches the
     * archive's versionName.
     */
    private boolean compareVersionWithApkFile(String newAppVersion) {
        boolean isUpdated = false;
        File downloadedApk = getDownloadedApk();
        if (!downloadedApk.exists()) {
            return isUpdated;
        }
        final PackageInfo info = App.getContext()
                .getPackageManager()
                .getPackageArchiveInfo(downloadedApk.getAbsolutePath(), 0);
        if (info == null) {
            Kocka.logToCrashlytics(Level.INFO, new LogCallback() {
                @Override
                public void onEnabled(LogManager manager) {
                    manager.log("Invalid apk info");
                }
            });
            removeApk();
            return false;
        }
        if (!App.getContext().getPackageName().equals(info.packageName)) {
            Kocka.logToCrashlytics(Level.INFO, new LogCallback() {
                @Override
                public void onEnabled(LogManager manager) {
                    manager.log("Unexpected apk package name");
                }
            });
            removeApk();
            return false;
        }
        Kocka.log(Level.DEBUG, new LogCallback() {
            @Override
            public void onEnabled(LogManager manager) {
                manager.log(
                        "DownloadedAPK: VersionCode : " + info.versionCode + ", VersionName : "
                                + info.versionName + ", Expected: " + newAppVersion);
            }
        });
        // A result of 0 means equal versions; for example "2.10.1" against a versionName of
        // "2.10.1" sets isUpdated.
        if (Common.compareVersions(newAppVersion, info.versionName) == 0) {
            isUpdated = true;
        }
        return isUpdated;
    }

    private AlertDialog createApkUpdateDialog(final Activity activity, final String url) {
        AlertDialog apkUpdateDialog = new SimpleDialogFactory(
                activity,
                Translate.INSTANCE.get(R.string.PHP_TRANS_PORTABLE_UNSUPPORTED_VERSION_DIALOG_TITLE),
                Translate.INSTANCE.get(R.string.PHP_TRANS_PORTABLE_UNSUPPORTED_VERSION_DIALOG_MESSAGE),
                Translate.INSTANCE.get(R.string.PHP_TRANS_PORTABLE_UNSUPPORTED_VERSION_DIALOG_UPDATE_BUTTON),
                Translate.INSTANCE.get(R.string.PHP_TRANS_PORTABLE_UNSUPPORTED_VERSION_DIALOG_CANCEL_BUTTON),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The progress dialog must exist before downloadAndInstallApk,
                                // because that method calls show() on it without a null check.
                                apkUpdateProgressDialog = new ApkUpdateProgressDialogImpl(activity);
                                downloadAndInstallApk(url);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                unsubscribe();
                                break;
                            default:
                                break;
                        }
                        // Dismissing here also fires the dismiss listener below, so every button,
                        // including the positive one, ends the listener subscription.
                        dialog.dismiss();
                    }
                },
                null,
                true)
                .create();
        // Back-press cancellation and any dismissal both unsubscribe, so a closed dialog stops
        // further update notifications.
        apkUpdateDialog.setOnCancelListener((o) -> unsubscribe());
        apkUpdateDialog.setOnDismissListener((o) -> unsubscribe());

        return apkUpdateDialog;
    }

    private Intent createInstallationIntent(Context context, File apkFile) {
        Uri fileLocation;

        Intent i = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName = context.getPackageName();
            String authority = packageName + ".fileprovider";
            fileLocation = FileProvider.getUriForFile(context, authority, apkFile);
            // NEW_TASK is required because the intent is started from the application context, not
            // an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions pass a plain file URI and apply FileUtils.makeDirRXForAll to the APK
            // file.
            fileLocation = Uri.fromFile(apkFile);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FileUtils.makeDirRXForAll(apkFile);
        }
        i.setDataAndType(fileLocation, DATA_TYPE_APK);

        return i;
    }

    private void downloadAndInstallApk(String url) {
        String newAppVersion = getVersionFromUrl(url);
        // An already-downloaded file with the matching version is installed directly, with no new
        // download.
        if (compareVersionWithApkFile(newAppVersion)) {
            updateFromDownloadedApk();
        } else {
            apkUpdateProgressDialog.show();
            // Starts a new download only when no active one could be reattached.
            if (!appendToActiveDownload()) {
                this.fileDownloader.load(
                        url,
                        APK_FILE_NAME,
                        INSTALLATION_FOLDER,
                        fileDownloaderCallback,
                        true
                );
            }
        }
    }

    /**
     * Resolves to <filesDir>/installation/app.apk, the same folder and name handed to the
     * downloader.
     */
    private static File getDownloadedApk() {
        return new File(App.getContext().getFilesDir(), INSTALLATION_FOLDER + "/" + APK_FILE_NAME);
    }

    /**
     * Returns the first match's version, or "" when the URL does not end in "_<digits/dots>.apk".
     * An empty version then has to match the archive's versionName in compareVersionWithApkFile.
     */
    private String getVersionFromUrl(String url) {
        Matcher m = APP_VERSION_PATTERN.matcher(url);
        while (m.find()) {
            if (m.groupCount() > 0) {
                return m.group(1);
            }
        }
        return "";
    }

    /**
     * Static so the APK can be removed without a service instance; it logs only when a file
     * existed and was actually deleted.
     */
    public static void removeApk() {
        File downloadedApk = getDownloadedApk();
        if (downloadedApk.exists() && downloadedApk.delete()) {
            Kocka.log(Level.INFO, new LogCallback() {
                @Override
                public void onEnabled(LogManager manager) {
                    manager.log("APK file successfully deleted.");
                }
            });
        }
    }

    /**
     * With a download in progress, the user sees its progress instead of a new offer. A progress
     * dialog is created on demand if none exists yet.
     */
    private void showDialog(final String url) {
        if (appendToActiveDownload()) {
            if (apkUpdateProgressDialog != null) {
                apkUpdateProgressDialog.show();
            } else {
                LsFragmentActivity.ActivityTaskQueue.addTask(new LsFragmentActivity.ActivityTaskQueue.Task() {
                    @Override
                    public void run(LsFragmentActivity activity) {
                        // Both queued tasks act only when run on an EventListActivity; on any
                        // other activity they return without showing anything.
                        if (!(activity instanceof EventListActivity)) {
                            return;
                        }
                        apkUpdateProgressDialog = new ApkUpdateProgressDialogImpl(activity);
                        apkUpdateProgressDialog.show();
                    }
                });
            }
        } else {
            LsFragmentActivity.ActivityTaskQueue.addTask(new LsFragmentActivity.ActivityTaskQueue.Task() {
                @Override
                public void run(LsFragmentActivity activity) {
                    if (!(activity instanceof EventListActivity)) {
                        return;
                    }
                    // 1. dismiss the previous dialog, if any
                    if (apkUpdateDialog != null) {
                        apkUpdateDialog.dismiss();
                    }
                    // 2. Show dialog
                    apkUpdateDialog = createApkUpdateDialog(activity, url);
                    apkUpdateDialog.show();
                    activity.onNewDialog(apkUpdateDialog);
                }
            });
        }
    }

    private void unsubscribe() {
        this.updateConfigListener.unsubscribe();
    }

    private void updateFromDownloadedApk() {
        File f = getDownloadedApk();
        // Does nothing if the file was removed in the meantime, for example by an invalid-archive
        // check.
        if (!f.exists()) {
            return;
        }
        final Context context = App.getInstance().getApplicationContext();
        Intent i = createInstallationIntent(context, f);
        context.startActivity(i);
    }

    /**
     * Unsubscribes first so no new URL triggers a dialog while the existing ones are being closed.
     */
    public void recycleAndUnsubscribe() {
        this.updateConfigListener.unsubscribe();
        if (this.apkUpdateDialog != null && this.apkUpdateDialog.isShowing()) {
            this.apkUpdateDialog.dismiss();
        }
        if (this.apkUpdateProgressDialog != null) {
            this.apkUpdateProgressDialog.hide();
        }
    }

    /**
     * Registers onUpdate, so every URL the listener reports goes through showDialog.
     */
    public void subscribe() {
        this.updateConfigListener.subscribe(onUpdate);
    }
}
