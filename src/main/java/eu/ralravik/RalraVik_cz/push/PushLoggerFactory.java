/*
 * Hilt module in the singleton component, so every injection point receives the same PushLogger.
 * dump() joins a snapshot of its events and gives an empty string when there are none.
 */
package eu.ralravik.RalraVik_cz.push;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import eu.ralravik.javalib.push.logger.PushLogger;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public class PushLoggerFactory {

    @Provides
    @Singleton
    static PushLogger create() {
        return new PushLogger();
    }

    /** The push log as text, one event a line. */
    public static String dump(PushLogger pushLogger) {
        return String.join("\n", pushLogger.getEvents());
    }
}
