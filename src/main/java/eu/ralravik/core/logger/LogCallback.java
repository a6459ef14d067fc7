/*
 * Receives a LogManager and writes its messages through it.
 */
package eu.ralravik.core.logger;

public interface LogCallback {
    void onEnabled(LogManager manager);
}
