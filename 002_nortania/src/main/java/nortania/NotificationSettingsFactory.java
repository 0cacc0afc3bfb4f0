/*
 * Supplies empty NotificationSettings for the deserializer, which then fills them through
 * load(SettingsReader).
 */
package nortania;

final class NotificationSettingsFactory implements ObjectCreator
{
	@Override
	public Storable create()
	{
		return new NotificationSettings();
	}
}
