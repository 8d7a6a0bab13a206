/*
 * Creates one handler on first use, capturing whatever default handler was installed at that
 * moment. Every uncaught exception is logged through ErrorReporter and then passed to that
 * captured handler.
 */
package util;

import reporting.ErrorReporter;

/**
 * Reports an uncaught exception, then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * The previous handler is read on the first call only, so the first call must come before this
     * instance is installed as the default.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ErrorReporter.report(throwable);
        // With no earlier handler the exception is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
