/*
 * Adapts an Android ProgressDialog to ApkUpdateProgressDialog as a horizontal bar with maximum
 * 100, so setProgress expects a percentage from 0 to 100.
 */
package eu.ralravik.RalraVik_cz.service.apkSelfUpdate;

import android.app.Activity;
import android.app.ProgressDialog;

import eu.ralravik.javalib.service.apkSelfUpdate.ApkUpdateProgressDialog;

public class ApkUpdateProgressDialogImpl implements ApkUpdateProgressDialog {

    private final ProgressDialog dialog;

    public ApkUpdateProgressDialogImpl(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void hide() {
        // hide() keeps the dialog rather than dismissing it, so a later show() displays the same
        // bar again.
        dialog.hide();
    }

    @Override
    public void setProgress(int progress) {
        dialog.setProgress(progress);
    }
}
