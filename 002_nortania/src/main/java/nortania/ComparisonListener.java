/*
 * Callbacks the comparison runner makes on the SWT thread around each queued job.
 */
package nortania;

public interface ComparisonListener
{
    boolean isRunning();
    
    void showDemoReminder();
    
    void finish();
}
