/*
 * Holds one process-wide ExceptionHandler. Only the first non-null handler given to init is kept,
 * later calls are ignored, and getInstance returns null until then.
 */
package com.lanletia.utils.version;

public class ExceptionHandlerHelper {
    private static ExceptionHandler instance;

    public static void init(ExceptionHandler handler) {
        if (instance == null) {
            synchronized (ExceptionHandlerHelper.class) {
                if (instance == null) {
                    instance = handler;
                }
            }
        }
    }

    public static ExceptionHandler getInstance() {
        return instance;
    }
}
