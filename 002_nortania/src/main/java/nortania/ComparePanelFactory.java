/*
 * Object creator that returns a fresh CompareOptions on each create call.
 */
package nortania;

final class ComparePanelFactory implements ObjectCreator {
	@Override
	public Storable create() {
		return new CompareOptions();
	}
}
