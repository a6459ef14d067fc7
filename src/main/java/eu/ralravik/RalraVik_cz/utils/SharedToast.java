package eu.ralravik.RalraVik_cz.utils;

import android.widget.Toast;

import eu.ralravik.RalraVik_cz.App;

/**
 * One toast for the app: a new text replaces the one shown.
 */
public class SharedToast {

    private static Toast toast;

    public static void showText(String text, int duration) {
        if (toast != null) {
            // Cancelling first stops toasts from queueing up. Toast needs a thread with a Looper.
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), text, duration);
        toast.show();
    }
}
