/*
 * Named work run with a cancel token; it may stop by throwing CancelledException4.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface TaskSource {

    public String getName();

    public void execute( @NotNull CancelToken cancelToken ) throws CancelledException4;

}
