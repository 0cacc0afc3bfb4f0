/*
 * Object creator that returns a fresh FindObjectConfiguration on each create call.
 */
package nortania;

final class SettingsPanelFactory implements ObjectCreator {
	@Override
	public Storable create() {
		return new FindObjectConfiguration();
	}
}
