/*
 * Both methods synchronize on the logger, and getEvents returns a copy that callers can iterate
 * while others log.
 */
package eu.ralravik.javalib.push.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's log of push events.
 */
public class PushLogger {

    private final List<String> events = new ArrayList<>();

    public synchronized void log(String event) {
        events.add(event);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
