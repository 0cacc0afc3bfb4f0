/*
 * One way to diff a segment; callers check canHandle before calling diff.
 */
package nortania;

import java.util.List;

interface DiffStrategy {
    boolean canHandle(DiffSegment segment);

    List diff(DiffSegment segment) throws ComparisonException;
}
