/*
 * Receives the added, deleted and changed block counts after a diff is applied.
 */
package nortania;

public interface CountListener
{
    void onCounts(int added, int deleted, int changed);
}
