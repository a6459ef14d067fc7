/*
 * When a broadcast arrives, dumps the device logcat to a file and opens a send chooser that
 * attaches the file. The injected push logger's dump goes in as the message text. The file lives
 * under the files root in a "log" folder, and each run overwrites it. Its content URI comes from
 * the app's FileProvider. An IOException while writing or reading only shows a toast. Both streams
 * are closed in the finally block.
 */
package eu.ralravik.RalraVik_cz.utils.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import dagger.hilt.android.AndroidEntryPoint;

import eu.ralravik.RalraVik_cz.push.PushLoggerFactory;
import eu.ralravik.RalraVik_cz.utils.FileUtils;
import eu.ralravik.RalraVik_cz.utils.SharedToast;
import eu.ralravik.javalib.push.logger.PushLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.inject.Inject;

@AndroidEntryPoint(BroadcastReceiver.class)
public class DebugSendIntentReceiver extends Hilt_DebugSendIntentReceiver {

    private static final String EMAIL = "debug@mail.example";
    private static final String TYPE_MESSAGE_EMAIL = "message/rfc822";

    @Inject
    PushLogger pushLogger;

    /**
     * The push log is read when this is called, so the mail text matches the moment of sending.
     */
    private String getContentText() {
        final StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("Push log: ").append("\n\n");
        textBuilder.append(PushLoggerFactory.dump(pushLogger));
        return textBuilder.toString();
    }

    private void sendMail(Context context) {
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;

        try {
            final File outputDirectory = new File(FileUtils.getFilesRootDirectory() + "/log");
            // The return value is ignored, so a directory that already exists is fine. Any real
            // failure shows up as an IOException when the stream is opened.
            outputDirectory.mkdirs();
            final File output = new File(outputDirectory, "eu.ralravik.RalraVik_cz_plus.logcat");
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output)));

            // The "-d" flag makes logcat print its current buffer and exit, so the read loop below
            // reaches end of stream instead of blocking.
            final Process process = Runtime.getRuntime().exec("logcat -v time -d");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            // Closing here flushes the buffered text before the file is shared. The second close
            // in the finally block then has no effect on a BufferedWriter.
            bufferedWriter.close();


            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {EMAIL});
            intent.setType(TYPE_MESSAGE_EMAIL);
            intent.putExtra(Intent.EXTRA_SUBJECT, "LOGCAT from eu.ralravik.RalraVik_cz_plus");

            // The authority must match a provider declared as the package name plus
            // ".fileprovider", or getUriForFile throws IllegalArgumentException, which this catch
            // does not handle.
            intent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    output));
            // The receiver's context is not an activity, so starting an activity from it needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, getContentText());
            context.startActivity(intent);
        } catch (IOException ex) {
            SharedToast.showText("Error while saving debug!", Toast.LENGTH_LONG);
        } finally {
            try {
                if(bufferedReader != null) {
                    bufferedReader.close();
                }

                if(bufferedWriter != null) {
                    bufferedWriter.close();

                }
            } catch (IOException ex) {
                // do nothing
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets the Hilt-generated base inject pushLogger before sendMail reads
        // it.
        super.onReceive(context, intent);
        sendMail(context);
    }

}
