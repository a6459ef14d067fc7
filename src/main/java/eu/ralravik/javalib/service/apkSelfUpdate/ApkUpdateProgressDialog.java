/*
 * Show, hide and set progress; ApkUpdateProgressDialogImpl shows a 0–100 bar.
 */
package eu.ralravik.javalib.service.apkSelfUpdate;

public interface ApkUpdateProgressDialog {
    void show();

    void hide();

    void setProgress(int progress);
}
