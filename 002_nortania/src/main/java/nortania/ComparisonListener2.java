/*
 * Receives diff lists from a CompareBlockBuilder job, with or without a map of per-line mappings.
 */
package nortania;

import java.util.List;
import java.util.Map;

public interface ComparisonListener2
{
    void publish(List diffs, CompareBlockBuilder job);

    void publish(List diffs, Map blocks, CompareBlockBuilder job);
}
