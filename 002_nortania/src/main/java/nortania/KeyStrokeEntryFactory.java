/*
 * Creates empty KeyStrokeEntry objects that load then fills.
 */
package nortania;

final class KeyStrokeEntryFactory implements ObjectCreator {
	
	@Override
	public Storable create() {
		return new KeyStrokeEntry();
	}
}
