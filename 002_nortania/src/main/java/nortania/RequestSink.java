/*
 * Accepts a handler to be called back later with a ShellProvider.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface RequestSink {

    void submit( @NotNull ResultHandler2 handler );

}
