/*
 * Persists, in an XML file, which notifications were read and which must not be published again,
 * keyed by each notification's key. load reads the file through a registry that also includes the
 * column-settings types and falls back to empty settings when the file is missing or unreadable.
 * save writes the file under a 'UiConfig' root. The Storable save/load pair maps the two key sets
 * to named collections.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miratra.sync.gui.ColumnSettings;
import org.jetbrains.annotations.NotNull;

public final class NotificationSettings implements Storable
{
	private static final LeveledLog LOG = Logging.getLogger( "sc.settings" );

	/**
	 * Sets of notification keys, so marking the same notification twice has no further effect.
	 */
	private final Set readNotifications = new HashSet();
	private final Set dontPublishNotifications = new HashSet();

	@NotNull
	public static NotificationSettings load( @NotNull File file, @NotNull Set usedColumns )
	{
		final NotificationSettings result;
		try
		{
			final XmlDocument content = XmlSerializer.readFile( file );
			result = ( NotificationSettings ) XmlSerializer.deserialize( content, createSerializer(), DefaultErrorListener.getInstance() );
		}
		catch ( ConfigException | ConfigException3 e )
		{
			// An unreadable or invalid file is reported and replaced by empty settings, so earlier
			// read and suppressed marks are lost.
			FileErrorHandler.handleReadError( e, file, LOG, usedColumns );
			return new NotificationSettings();
		}
		catch ( FileNotFoundException e )
		{
			FileErrorHandler.reportMissingFile( e, file, LOG );
			return new NotificationSettings();
		}
		if ( result == null )
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		return result;
	}

	public void dontPublish( @NotNull Notification notification )
	{
		dontPublishNotifications.add( notification.getKey() );
	}

	public boolean shouldPublish( @NotNull Notification notification )
	{
		return !dontPublishNotifications.contains( notification.getKey() );
	}

	public void markRead( @NotNull Notification notification )
	{
		readNotifications.add( notification.getKey() );
	}

	public boolean isRead( @NotNull Notification notification )
	{
		return readNotifications.contains( notification.getKey() );
	}

	public void save( @NotNull File file ) throws IOException
	{
		try
		{
			final XmlDocument content = XmlSerializer.serialize( this, "UiConfig", createSerializer() );
			XmlSerializer.writeFile( content, file, "UTF-8" );
		}
		catch ( ConfigException e )
		{
			// Serialisation errors with this fixed registry are treated as programming errors.
			// IOException still propagates to the caller.
			throw new BugException( e );
		}
	}

	@NotNull
	private static FileNameMapper createSerializer()
	{
		final ObjectRegistry result = new ObjectRegistry();
		result.registerAll( ColumnSettings.createRegistry() );
		// Maps the 'NotificationSettings' element to this class. NotificationSettingsFactory
		// creates the instance during deserialisation.
		result.registerWithClass( "NotificationSettings", NotificationSettings.class, new NotificationSettingsFactory() );
		if ( result == null )
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		return result;
	}

	private static Collection sortedList( Set set )
	{
		final List list = new ArrayList( set );
		// Sorting keeps the file order stable regardless of HashSet iteration. The keys must be
		// mutually Comparable, or sort throws ClassCastException.
		Collections.sort( list );
		return list;
	}

	@Override
	public void save( @NotNull SettingsWriter writer ) throws ConfigException
	{
		writer.setCollection( "readNotifications", sortedList( readNotifications ) );
		writer.setCollection( "dontPublishNotifications", sortedList( dontPublishNotifications ) );
	}

	@Override
	public void load( @NotNull SettingsReader reader ) throws ConfigException
	{
		// The collections are read into the existing final sets instead of replacing them.
		reader.getCollection( "readNotifications", readNotifications );
		reader.getCollection( "dontPublishNotifications", dontPublishNotifications );
	}
}
