/*
 * Callback that receives the ShellProvider when a submitted request runs.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface ResultHandler2 {

    void onResult( @NotNull ShellProvider context );

}
