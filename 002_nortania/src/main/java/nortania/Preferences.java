/*
 * Holds the general settings (text, merge, directory-compare, update, proxy, date-format and list
 * settings, the history size, the stack-trace choice and a machine id) and moves them to and from
 * an XML file. The static load parses the file with the registry from buildDescriptor, which
 * gathers the tags of every nested settings type, and falls back to a fresh instance on any
 * failure. Most nested settings are created lazily by their getters, so fields loaded as null turn
 * into defaults on first use. The same object also answers the Toggleable interface for the
 * stack-trace choice.
 */
package nortania;

import com.miratra.common.gui.Bounds;
import com.miratra.sync.gui.ColumnSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;
import java.util.Set;

public final class Preferences implements Storable, Toggleable
{
	private static final LeveledLog logger = Logging.getLogger(
	  "nortania.settings"
	);
	/**
	 * Stored under the key "list32" and created through ListSettingsFactory for the tag "L".
	 */
	private LicensePolicy listSettings;
	private TextSettings globalTextSettings;
	private MergeSettings defaultTextView;
	private DirectorySettings directoryCompare;
	private UpdateSettings updateCheck;
	private ProxySettings proxySettings;
	private ProxyPassword proxyPassword;
	private DateFormatSettings dateFormat;
	/**
	 * The default of 10 survives a file without a maxHistoryEntries key, because load passes the
	 * current value as the default.
	 */
	private int maxHistoryEntries = /*VALUE*/ 10;
	/**
	 * Three states: null until the user decides, then true or false; isStacktraceChoiceUnset tests
	 * for null, and isSendStacktraces treats null as false.
	 */
	private Boolean sendStacktraces;
	/**
	 * Stays null until getMachineId or getText first asks for it.
	 */
	private String machineId;
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	public static Preferences load( final File file, final Set savePaths )
	{
		// A parse or conversion failure quarantines the file via IoErrors with savePaths and a
		// missing file is only logged; in both cases a default instance is returned.
		try
		{
			final XmlDocument contents;
			contents = XmlSerializer.readFile( file );

			return (Preferences)XmlSerializer.deserialize( contents, buildDescriptor(),
			  DefaultErrorListener.getInstance()
			);
		}
		catch( final ConfigException e1 )
		{
			IoErrors.quarantineCorruptFile( e1, file, logger, savePaths );
		}
		catch( final ConfigException3 e1 )
		{
			IoErrors.quarantineCorruptFile( e1, file, logger, savePaths );
		}
		catch( final FileNotFoundException e )
		{
			IoErrors.logMissingFile( e, file, logger );
		}
		return new Preferences();
	}
	
	public static FileNameMapper buildDescriptor()
	{
		final ObjectRegistry registry;
		registry = new ObjectRegistry();
		registry.registerWithClass( /*NAME*/ "Preferences", Preferences.class, new PreferencesFactory() );
		registry.registerWithClass( /*NAME*/ "Bounds", Bounds.class, new BoundsFactory() );
		registry.registerWithClass( /*NAME*/ "L", LicensePolicy.class, new ListSettingsFactory() );
		// Each settings type adds its own registry entries, so its nested elements in the file can
		// be rebuilt.
		registry.registerAll( TextSettings.createRegistry() );
		registry.registerAll( MergeSettings.createDescriptor() );
		registry.registerAll( UpdateSettings.createDescriptor() );
		registry.registerAll( ProxySettings.createDescriptor() );
		registry.registerAll( DateFormatSettings.createFactory() );
		registry.registerAll( DirectorySettings.createDescriptor() );
		registry.registerAll( ColumnSettings.createRegistry() );
		registry.registerDummy( /*TAG*/ "ScTextSettings" );
		registry.registerDummy( /*TAG*/ "FileCompareSettings" );
		registry.registerDummy( /*TAG*/ "FileMergeSettings" );
		registry.registerDummy( /*TAG*/ "WindowBounds" );
		registry.registerWithClass( /*NAME*/ "ProxyPasswordAdapter", ProxyPassword.class, new ProxyPasswordFactory() );
		return registry;
	}
	
	private Preferences()
	{
	}

	@Override
	public boolean isSendStacktraces()
	{
		return Boolean.TRUE.equals( sendStacktraces );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		// Autoboxes to a non-null Boolean, so isStacktraceChoiceUnset returns false from then on.
		sendStacktraces = enabled;
	}

	@Override
	public boolean isEnabled()
	{
		return isSendStacktraces();
	}

	@Override
	public String getText()
	{
		// Returns the machine id, creating it if needed.
		return getMachineId();
	}

	@Override
	public String getMachineId()
	{
		// A random long passed through Math.abs, reduced modulo 0xFFFFFFFF and printed in hex. It
		// is created once and then reused, and it reaches the file only when save runs after this.
		if( machineId == null )
			machineId = Long.toHexString( Math.abs( new Random().nextLong() ) % 0xFFFFFFFFL );
		return machineId;
	}

	public TextSettings getGlobalTextSettings()
	{
		if( globalTextSettings == null )
			globalTextSettings = new TextSettings();
		
		return globalTextSettings;
	}
	
	public MergeSettings getDefaultTextView()
	{
		if( defaultTextView == null )
			defaultTextView = new MergeSettings();
		
		return defaultTextView;
	}
	
	public int getMaxHistoryEntries()
	{
		return maxHistoryEntries;
	}
	
	public ProxySettings getProxySettings()
	{
		if( proxySettings == null )
			proxySettings = new ProxySettings();
		
		return proxySettings;
	}

	public ProxyPassword getProxyPassword()
	{
		if( proxyPassword == null )
			proxyPassword = new ProxyPassword();

		return proxyPassword;
	}

	public DateFormatSettings getDateFormat()
	{
		if( dateFormat == null )
			dateFormat = new DateFormatSettings();
		
		return dateFormat;
	}

	public LicensePolicy getListSettings()
	{
		if( listSettings == null )
			listSettings = new LicensePolicy();

		return listSettings;
	}
	
	public DirectorySettings getDirectoryCompare()
	{
		if( directoryCompare == null )
			directoryCompare = new DirectorySettings();
		
		return directoryCompare;
	}

	public UpdateSettings getUpdateCheck()
	{
		if( updateCheck == null )
			updateCheck = new UpdateSettings();

		return updateCheck;
	}

	public void save( final File file )
	  throws IOException
	{
		// The root element is named "FileCompare-Settings"; a ConfigException is rethrown as
		// BugException, while write failures propagate as IOException.
		try
		{
			final XmlDocument root;
			root = XmlSerializer.serialize( this, /*NAME*/ "FileCompare-Settings", buildDescriptor() );

			XmlSerializer.writeFile( root, file, "UTF-8" );
		}
		catch( final ConfigException e )
		{
			throw new BugException( e );
		}
	}

	public Toggleable asSettings()
	{
		return this;
	}

	public boolean isStacktraceChoiceUnset()
	{
		return sendStacktraces == null;
	}

	@Override
	public void save( final SettingsWriter output )
	  throws ConfigException
	{
		if( output == null )
			throw new IllegalArgumentException( "Argument 'output' for @NotNull parameter of Preferences.save must not be null" );

		final SettingsWriter output1 = output;
		// Text settings and the default text view go through their getters, so they are always
		// written, and created first if needed; the other nested settings are written straight
		// from their fields and may be null.
		output1.setStorable(
		  /*KEY*/ "globalTextComponent",
		  getGlobalTextSettings()
		);
		output1.setStorable(
		  /*KEY*/ "defaultTextView",
		  getDefaultTextView()
		);
		output1.setStorable(
		  /*KEY*/ "directoryCompare",
		  directoryCompare
		);
		output1.setStorable(
		  /*KEY*/ "list32",
		  listSettings
		);
		// Written as is, so it is null unless getMachineId or getText has run.
		output1.setString(
		  /*KEY*/ "machineId",
		  machineId
		);
		output1.setStorable(
		  /*KEY*/ "updateCheck",
		  updateCheck
		);
		output1.setStorable(
		  /*KEY*/ "proxySettings",
		  proxySettings
		);
		output1.setStorable(
		  /*KEY*/ "proxyPassword",
		  proxyPassword
		);
		output1.setStorable(
		  /*KEY*/ "dateFormat",
		  dateFormat
		);
		output1.setInteger(
		  /*KEY*/ "maxHistoryEntries",
		  maxHistoryEntries
		);
		output1.setBoolean(
		  /*KEY*/ "sendStacktraces2",
		  sendStacktraces
		);
	}

	@Override
	public void load( final SettingsReader input )
	  throws ConfigException
	{
		if( input == null )
			throw new IllegalArgumentException( "Argument 'input' for @NotNull parameter of Preferences.load must not be null" );

		final SettingsReader input1 = input;
		// Nested settings read with a null default go back to null when their key is missing, and
		// their getters then supply fresh defaults; machineId, maxHistoryEntries and
		// sendStacktraces instead keep their current values.
		globalTextSettings = (TextSettings)input1.getStorable(
		  /*KEY*/ "globalTextComponent",
		  /*DEFAULT*/ null
		);
		defaultTextView = (MergeSettings)input1.getStorable(
		  /*KEY*/ "defaultTextView",
		  /*DEFAULT*/ null
		);
		directoryCompare = (DirectorySettings)input1.getStorable(
		  /*KEY*/ "directoryCompare",
		  /*DEFAULT*/ null
		);
		listSettings = (LicensePolicy)input1.getStorable(
		  /*KEY*/ "list32",
		  /*DEFAULT*/ null
		);
		machineId = input1.getString(
		  /*KEY*/ "machineId",
		  /*DEFAULT*/ machineId
		);
		updateCheck = (UpdateSettings)input1.getStorable(
		  /*KEY*/ "updateCheck",
		  /*DEFAULT*/ null
		);
		proxySettings = (ProxySettings)input1.getStorable(
		  /*KEY*/ "proxySettings",
		  /*DEFAULT*/ null
		);
		proxyPassword = (ProxyPassword)input1.getStorable(
		  /*KEY*/ "proxyPassword",
		  /*DEFAULT*/ null
		);
		dateFormat = (DateFormatSettings)input1.getStorable(
		  /*KEY*/ "dateFormat",
		  /*DEFAULT*/ null
		);
		maxHistoryEntries = input1.getInteger(
		  /*KEY*/ "maxHistoryEntries",
		  maxHistoryEntries
		);
		sendStacktraces = input1.getBoolean(
		  /*KEY*/ "sendStacktraces2",
		  sendStacktraces
		);
	}

	// Lets PreferencesFactory reach the private constructor.
	Preferences( final PreferencesFactory factory )
	{
		this();
	}
}
