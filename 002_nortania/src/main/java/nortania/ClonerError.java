/*
 * Unchecked Error that carries cloning failures out of methods that cannot throw ConfigException.
 */
package nortania;

public class ClonerError extends Error {

    public static void throwError(final String message) {
        throw new ClonerError(message);
    }

    public ClonerError(final String message) {
        super(message);
    }

    public ClonerError(final Throwable obj) {
        super(obj);
    }

}
