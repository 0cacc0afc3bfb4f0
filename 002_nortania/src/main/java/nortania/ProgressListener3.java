/*
 * Message listener that also receives progress as current and total counts; NONE ignores both.
 */
package nortania;

public interface ProgressListener3 extends MessageListener {
    public static final ProgressListener3 NONE = new NullProgressListener();

    void progress(long current, long total);
}
