/*
 * Implements a Canceller that reports cancellation once the wall clock passes startTime plus
 * SyntaxModel.PARSE_TIMEOUT_MS, with the deadline fixed at construction.
 */
package nortania;

import prettify.parser.Canceller;

class TimeoutCanceller implements Canceller {
    final SyntaxModel owner;
    final long startTime;
    private final long deadline;

    TimeoutCanceller(SyntaxModel owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.deadline = startTime + SyntaxModel.PARSE_TIMEOUT_MS;
    }

    @Override
    public boolean isCancelled() {
        // The comparison is strictly greater than, so the deadline millisecond itself still counts
        // as in time.
        return System.currentTimeMillis() > deadline;
    }
}
