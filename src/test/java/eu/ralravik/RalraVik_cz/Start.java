/*
 * A developer run rather than a check, and it asserts nothing. It optionally stores an update
 * address from the update.url system property in the update_config preferences, then launches
 * whichever activity the launcher intent names and prints its title. When the latest dialog is an
 * AlertDialog, it also prints that dialog's title, message and two button labels.
 */
package eu.ralravik.RalraVik_cz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app in Robolectric and prints the screen: mvn -B test -Dtest=Start [-Dupdate.url=...] */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("update.url") != null) {
            app.getSharedPreferences("update_config", 0).edit().putString("url", System.getProperty("update.url")).commit();
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved by name from the launcher intent, so the run follows whatever
        // activity the manifest sets as launcher.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen: " + Robolectric.buildActivity(type, launcher).setup().get().getTitle());
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The title view is looked up by the AppCompat id because this is the androidx
            // AlertDialog.
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText()
                    + "\n  " + ((TextView) dialog.findViewById(android.R.id.message)).getText()
                    + "\n  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
    }
}
