/*
 * Supplies blank FindObjectConfiguration instances for the registry that createDefinition sets up.
 */
package nortania;

final class FindObjectConfigurationFactory implements ObjectCreator {
	@Override
	public Storable create() {
		return (Storable) new FindObjectConfiguration();
	}

}
