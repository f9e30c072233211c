/*
 * An exception that carries an integer code in a public field, plus an optional message and never
 * a cause.
 */
package com.raltetec.android.namecard.maker.util.exception;

public final class CodedException extends Exception {
    public final int code;

    public CodedException(int code) {
        this(code, null);
    }

    public CodedException(int code, String message) {
        super(message, null);
        this.code = code;
    }

    public CodedException(int code, String message, byte marker) {
        this(code, message);
    }
}
