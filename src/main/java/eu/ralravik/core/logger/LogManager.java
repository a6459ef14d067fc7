/*
 * Writes one message; Kocka sends it to the Android log.
 */
package eu.ralravik.core.logger;

public interface LogManager {
    void log(String message);
}
