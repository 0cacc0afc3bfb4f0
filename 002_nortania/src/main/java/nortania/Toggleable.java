package nortania;

/**
 * The user's choice whether crash reports may be sent with their stack traces, and the
 * anonymous machine id sent with them. {@link #isEnabled()} reports the same choice.
 */
public interface Toggleable extends TextSource
{
    boolean isSendStacktraces();

    void setEnabled(boolean enabled);

    String getMachineId();
}
