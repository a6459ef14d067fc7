package eu.ralravik.RalraVik_cz;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class LsFragmentActivity extends AppCompatActivity {

    /**
     * Dialogs are only ever added here. Each one is dismissed in onDestroy.
     */
    private final List<Dialog> dialogs = new ArrayList<>();

    /** The dialog is dismissed when this activity is destroyed. */
    public void onNewDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending tasks run on every resume, after super.onResume.
        ActivityTaskQueue.onResumed(this);
    }

    @Override
    protected void onPause() {
        // Clearing resumed makes tasks added while paused wait for the next resume instead of
        // running on a paused activity.
        ActivityTaskQueue.resumed = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Tasks run once each on the resumed activity, or wait for the next one to resume. Used on the main thread.
     */
    public static class ActivityTaskQueue {

        private static final List<Task> tasks = new ArrayList<>();
        /**
         * The activity between onResume and onPause, otherwise null.
         */
        private static LsFragmentActivity resumed;

        public static void addTask(Task task) {
            tasks.add(task);
            if (resumed != null) {
                onResumed(resumed);
            }
        }

        private static void onResumed(LsFragmentActivity activity) {
            resumed = activity;
            while (!tasks.isEmpty()) {
                // Each task is removed before it runs. A task it adds runs in this same loop, and
                // no task runs twice.
                tasks.remove(0).run(activity);
            }
        }

        public interface Task {
            void run(LsFragmentActivity activity);
        }
    }
}
