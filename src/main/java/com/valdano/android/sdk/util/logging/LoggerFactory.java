package com.valdano.android.sdk.util.logging;

public class LoggerFactory {
    private volatile static Logger instance;

    public static Logger getLogger(Class clazz) {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger(clazz);
                }
            }
        }

        return instance;
    }
}
