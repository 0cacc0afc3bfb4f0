/*
 * ConfigException without a message that allows one rethrow: hasRetriesLeft returns true once and
 * then false.
 */
package nortania;

class RetryException extends ConfigException {

    private int remainingAttempts = 2;

    public RetryException() {
        super("");
    }

    public boolean hasRetriesLeft() {
        --remainingAttempts;
        return remainingAttempts > 0;
    }

}
