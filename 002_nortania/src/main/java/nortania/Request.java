/*
 * RequestKey carrying a path and a shell; ActionRunner builds it with a null path.
 */
package nortania;

public final class Request implements RequestKey {
	private final String path;
	private final ShellProvider context;

	public Request(String path, ShellProvider context) {
		this.path = path;
		this.context = context;
	}
}
