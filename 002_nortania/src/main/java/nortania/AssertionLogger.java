/*
 * Forwards error and fatal reports to the assertions category logger, which it fetches from
 * Logging again on each call, so a provider change takes effect.
 */
package nortania;

public class AssertionLogger implements Logger2 {

	@Override
	public void error(String message, Throwable t) {
        getLogger().error(message, t);
    }

    @Override
    public void fatal(String message, Throwable t) {
        getLogger().fatal(message, t);
    }

    public final LeveledLog getLogger() {
        return Logging.getLogger("assertions");
    }
}
