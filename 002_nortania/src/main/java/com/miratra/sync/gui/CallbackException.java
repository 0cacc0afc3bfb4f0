package com.miratra.sync.gui;

/**
 * Wraps an exception thrown by a callable run in a native callback.
 */
final class CallbackException extends RuntimeException {
    CallbackException(Exception cause) {
        super(cause);
    }
}
