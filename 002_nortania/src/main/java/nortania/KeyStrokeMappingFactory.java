/*
 * Creates empty KeyStrokeMapping objects that load then fills.
 */
package nortania;

final class KeyStrokeMappingFactory implements ObjectCreator {
	
	@Override
	public Storable create() {
		return new KeyStrokeMapping();
	}
}
