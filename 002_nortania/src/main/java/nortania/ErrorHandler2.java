/*
 * Maps an I/O failure to a result handler, or to null when none applies.
 */
package nortania;

import java.io.IOException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ErrorHandler2
{
   @Nullable ResultHandler2 onError(@NotNull IOException e);
}
