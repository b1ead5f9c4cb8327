package com.lanlelio.android.util.report;

import android.util.Log;

/**
 * Reports an exception the older screens caught while reading an answer (DATA) or talking to the
 * server (NET): {@code ErrorReporter.create(ErrorType.DATA, e).report()} logs it with its kind.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public enum ErrorType {
        DATA, NET
    }

    private final ErrorType type;
    private final Exception exception;

    private ErrorReporter(ErrorType type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public static ErrorReporter create(ErrorType type, Exception exception) {
        return new ErrorReporter(type, exception);
    }

    public void report() {
        Log.e(TAG, type + " error", exception);
    }
}
