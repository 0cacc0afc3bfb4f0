/*
 * Object creator that returns a fresh EncodingSettings on each create call.
 */
package nortania;

final class EncodingPanelFactory implements ObjectCreator {
	@Override
	public Storable create() {
		return new EncodingSettings();
	}
}
