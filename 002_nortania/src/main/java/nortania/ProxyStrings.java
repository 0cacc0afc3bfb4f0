/*
 * Supplies the fixed title text through a static accessor.
 */
package nortania;

public final class ProxyStrings {
	public static String getTitle() {
		return "Proxy";
	}
}
