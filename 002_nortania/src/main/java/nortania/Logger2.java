package nortania;

public interface Logger2 {

    /** Logs an error with the given throwable. */
    public void error(String message, Throwable t);

    /** Logs a fatal error with the given throwable. */
    public void fatal(String message, Throwable t);
}
