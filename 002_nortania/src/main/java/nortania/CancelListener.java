/*
 * Cancel token that is also told when its operation has finished.
 */
package nortania;

public interface CancelListener extends CancelToken {
	/**
	 * Shared listener for callers that need no cancel handling.
	 */
	public static final CancelListener NONE = new NullCancelListener();

	void onFinished();
}
