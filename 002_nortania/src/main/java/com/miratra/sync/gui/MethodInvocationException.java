package com.miratra.sync.gui;

/**
 * Wraps a failure of a reflective method call.
 */
final class MethodInvocationException extends RuntimeException {
    MethodInvocationException(Exception cause) {
        super(cause);
    }
}
