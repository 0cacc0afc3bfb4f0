/*
 * Object creator that returns a fresh CheckPointStore on each create call.
 */
package nortania;

final class SyncPanelFactory implements ObjectCreator {
	@Override
	public Storable create() {
		return new CheckPointStore();
	}
}
