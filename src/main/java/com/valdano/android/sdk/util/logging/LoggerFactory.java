/*
 * Caches one Logger per class in a concurrent map, so repeated lookups return the same instance.
 */
package com.valdano.android.sdk.util.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoggerFactory {
    private static final Map<Class, Logger> loggers = new ConcurrentHashMap<Class, Logger>();

    /**
     * Double-checked lookup: the lock on Logger.class is taken only on a miss. The second get
     * inside it stops two threads from each creating a logger for the same class.
     */
    public static Logger getLogger(Class clazz) {
        Logger logger = loggers.get(clazz);
        if (logger == null) {
            synchronized (Logger.class) {
                logger = loggers.get(clazz);
                if (logger == null) {
                    logger = new Logger(clazz);
                    loggers.put(clazz, logger);
                }
            }
        }

        return logger;
    }
}
