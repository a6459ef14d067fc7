/*
 * Configures one AlertDialog builder in the constructor, and each create() call returns a new
 * dialog with that configuration. All three buttons share one click listener, which tells them
 * apart by its which argument: BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
 */
package eu.ralravik.core.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * An AlertDialog; a null button text gives no button.
 */
public class SimpleDialogFactory {

    private final AlertDialog.Builder builder;

    public SimpleDialogFactory(Activity activity, String title, String message, String positive, String negative,
                               String neutral, DialogInterface.OnClickListener onClickListener,
                               DialogInterface.OnCancelListener onCancelListener, boolean cancelable) {
        builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onClickListener)
                .setNegativeButton(negative, onClickListener)
                .setNeutralButton(neutral, onClickListener)
                .setOnCancelListener(onCancelListener)
                .setCancelable(cancelable);
    }

    public AlertDialog create() {
        return builder.create();
    }
}
