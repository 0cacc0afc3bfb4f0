/*
 * Lets the user choose either two directories or a saved profile for a new directory compare, and
 * turns that choice into a project. createContent builds the radio buttons, the path fields, the
 * history menu and the profile list, and registers this dialog as the validation action for them,
 * which run carries out control by control. onAction copies the current choice into plain fields,
 * and getResult reads only those fields, so getResult gives a meaningful answer only after
 * onAction has run. The open-in-new-window options are built only when the constructor that takes
 * a session state is used.
 */
package nortania;

import java.io.File;
import java.util.List;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A dialog for creating a directory compare.
 */
final class DirectoryCompareDialog extends BaseDialog implements EditorListener, EditorAction
{
	/**
	 * Passed to FileUtils.isSameFile when the two chosen directories are compared.
	 */
	private static final LeveledLog preferenceKey=Logging.getLogger("nortania.directory");

	private final Profiles profileStore;
	/**
	 * Null when the dialog is built without a session state; otherwise it tells whether a non-null
	 * parent was given. A non-null value makes createContent build the options page.
	 */
	private final Boolean fromProfile;
	private final History pathSource;
	/**
	 * The parent's current project, used to prefill both path fields; when it is null the fields
	 * start empty.
	 */
	private final Project initialResult;
	private final ShellProvider resources;

	private SettingsScope profileList;
	private OpenInSettingsPage ignoreOptions;
	private RadioButton useDirectoriesRadio;
	FileDropField leftDirectory;
	FileDropField rightDirectory;
	RadioButton useProfileRadio;
	private HistoryMenuBuilder browseHelper;

	/**
	 * Written by onAction: the selected profile, or null when directories mode was active.
	 */
	private Project selectedResult;
	/**
	 * Holds the options page's open-in-new-window choice at the time of the last onAction, and
	 * false when there is no options page.
	 */
	private boolean filterEnabled;
	private java.io.File leftDirectoryFile;
	private java.io.File rightDirectoryFile;

	/**
	 * Creates the dialog
	 * @param profileStore The profile store
	 * @param pathSource The settings for path history
	 * @param settings The settings store
	 * @param resources The UI options
	 */
	public DirectoryCompareDialog(final Profiles profileStore,final History pathSource,final com.miratra.sync.gui.WindowStateSource settings,final ShellProvider resources)
	{
		// Passes null for fromProfile and initialResult, so no options page is built and the paths
		// start empty.
		this(profileStore,null,pathSource,null,settings,resources);
		if (profileStore==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));
		if (pathSource==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",1));
		if (settings==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",2));
		if (resources==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",3));
	}

	/**
	 * Creates the dialog
	 * @param profileStore The profile store
	 * @param parent The parent state to extract current paths from if the dialog is opened from a session state
	 * @param pathSource The settings for path history
	 * @param settings The settings store
	 * @param resources The options
	 */
	public DirectoryCompareDialog(final Profiles profileStore,final SessionState parent,final History pathSource,final com.miratra.sync.gui.WindowStateSource settings,final ShellProvider resources)
	{
		// A non-null parent turns on the options page and supplies its current project for
		// prefilling the paths.
		this(profileStore,parent!=null,pathSource,parent!=null?parent.getCurrentProject():null,settings,resources);
		if (profileStore==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));
		if (pathSource==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",2));
		if (settings==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",3));
		if (resources==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",4));
	}

	private DirectoryCompareDialog(final Profiles profileStore,final Boolean fromProfile,final History pathSource,final Project initialResult,final com.miratra.sync.gui.WindowStateSource settings,final ShellProvider resources)
	{
		super(SWT.DIALOG_TRIM|SWT.RESIZE,"New Directory Compare","Select the directories or profile to compare.",resources);
		if (profileStore==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));
		if (pathSource==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",2));
		if (settings==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",4));
		if (resources==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",5));
		this.profileStore=profileStore;
		this.fromProfile=fromProfile;
		this.pathSource=pathSource;
		this.initialResult=initialResult;
		this.resources=resources;
		setTitle(ProfileStrings.directoryCompareTitle());
		getLogger().setName(ProfileStrings.compareLabel());
		loadSettings("newDirectoryCompare",settings);
	}

	public void onEditorChanged(final EditorBase editor)
	{
		if (editor==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		// Both radio buttons report here through the listeners added in createContent, so
		// switching mode re-derives whether the directory fields are enabled.
		updateEnabledState();
	}
	
	@Override protected Control createContent(final Composite parent)
	{
		if (parent==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		final Composite map=WidgetFactory.createPanel(parent);

		final ButtonConfigurer configurer=new ButtonConfigurer();

		/*
		 * Use directories.
		 */
		useDirectoriesRadio=new RadioButton(ProfileStrings.directoryCompareName(),configurer,map);
		// Directories mode is the default; loadProfiles selects it again when no profile exists or
		// none was used recently.
		useDirectoriesRadio.select();
		
		/*
		 * Open profile.
		 */
		useProfileRadio=new RadioButton(ProfileStrings.openProfileLabel(),configurer,map);
		
		useDirectoriesRadio.addListener(this);
		useProfileRadio.addListener(this);
		
		/*
		 * Left directory.
		 */
		leftDirectory=FileDropField.create(ProfileStrings.leftLabel(),true,"Select the left directory to compare.",resources,map);

		/*
		 * Right directory.
		 */
		rightDirectory=FileDropField.create(ProfileStrings.rightLabel(),true,"Select the right directory to compare.",resources,map);

		/*
		 * History.
		 */
		browseHelper=new DirectoryPathSync(this,false,true,getShell());
		// The second flag is true only when no initial project prefills the paths.
		browseHelper.populate(pathSource,initialResult==null);

		/*
		 * Set file paths.
		 */
		if (initialResult!=null)
		{
			leftDirectory.setFile(initialResult.getLeft());
			rightDirectory.setFile(initialResult.getRight());
		}
	
		/*
		 * Set options.
		 */
		ignoreOptions=fromProfile!=null?new OpenInSettingsPage(fromProfile):null;

		// This must come after both path fields and browseHelper exist, because updateEnabledState
		// touches all three.
		updateEnabledState();
		registerControls(hasChildShells());
		
		/*
		 * History.
		 */
		final Button historyButton=(Button)browseHelper.getMenu().transform(map);
		
		/*
		 * List of profiles.
		 */
		profileList=new SettingsScope(true,map);
		profileList.setLabelProvider(new ProfileLabelProvider());
		profileList.init();
		profileList.configure();
		profileList.setSizeHint(6,350);
		profileList.setLogger(getLogger());

		// One listener serves as both the list's producer and its focus listener, so either event
		// moves the dialog into profile mode.
		final ProfileFocusListener focusListener=new ProfileFocusListener(this);
		profileList.setProducer(focusListener);
		profileList.addFocusListener(focusListener);
		
		/*
		 * Options to be shown if opened from a session state.
		 */
		final Control group=ignoreOptions!=null?ignoreOptions.createControl(map):null;
		
		// Called after the profile list exists, because it fills the list and may disable the list
		// and the profile radio.
		loadProfiles();
		
		useDirectoriesRadio.accept(layoutSession);
		leftDirectory.accept(layoutSession);
		rightDirectory.accept(layoutSession);
		useProfileRadio.accept(layoutSession);

		if (ignoreOptions!=null)
			ignoreOptions.setChangeListener(layoutSession);

		layoutSession.addButton(historyButton);

		// Builds six columns and nine rows. Controls go in the even rows 0 to 8, and the odd rows
		// between them stay empty as spacing.
		final TableGridLayout layout=TableGridLayout.create(map);
		layout.addGlueColumnSized();
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedColumnSized2();
		layout.addFixedColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.addRowSizedByCharHeight();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFillRow();

		layout.placeWrapper(useDirectoriesRadio,0,0,1,4);
		layout.placeControl(historyButton,0,3,1,3,true,false,true,true);
		layout.placePanel(leftDirectory.getPathEditor(),2,1);
		layout.placeControl(leftDirectory.getBrowseButton(),2,5);
		layout.placePanel(rightDirectory.getPathEditor(),4,1);
		layout.placeControl(rightDirectory.getBrowseButton(),4,5);
		layout.placeWrapper(useProfileRadio,6,0,1,6);
		layout.placeControl(profileList.getControl(),8,1,1,5);
		if (group!=null)
		{
			// The options group gets another spacer row, then the fixed row that addFixedRow
			// returns, below the profile list.
			layout.addRowSizedByCharHeight();
			layout.placeControl(group,layout.addFixedRow(),0,1,6);
		}

		return map;
	}

	/**
	 * @see nortania.EditorAction#run(nortania.EditorBase)
	 */
	public void run(final EditorBase editor) throws AbortException
	{
		if (editor==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		// The match is by identity against each registered control. useDirectoriesRadio has no
		// branch, so validating it always succeeds.
		if (editor==leftDirectory.getPathEditor())
		{
			/*
			 * Get left file.
			 */
			getDirectory(leftDirectory,"left");
		}
		else if (editor==rightDirectory.getPathEditor())
		{
			/*
			 * Get right file.
			 */
			final File right=getDirectory(rightDirectory,"right");
			// Right is checked first, so when both fields are invalid the message names the right
			// directory. Both must be existing directories before they are tested for being the
			// same.
			final File left=getDirectory(leftDirectory,"left");
			if (FileUtils.isSameFile(left,right,preferenceKey))
			{
				throw new AbortException("Please select two different directories.");
			}
		}
		else if (editor==useProfileRadio)
		{
			/*
			 * Get profile.
			 */
			if (useProfileRadio.isSelected())
			{
				if (getSelectedProfile()==null)
				{
					throw new AbortException("Please select the profile to open.");
				}
			}
		}
	}
	
	/**
	 * @see nortania.BaseDialog#focusFirstControl()
	 */
	@Override protected void focusFirstControl()
	{
		// In profile mode with a selection already present, the selected profile is opened instead
		// of focusing the first control.
		if (profileList.hasSelection() && useProfileRadio.isSelected())
		{
			profileList.openSelected();
			return;
		}
		super.focusFirstControl();
	}
	
	@SuppressWarnings("synthetic-access") @Override protected void onAction()
	{
		// These values are captured before the confirmation check, so they reflect the latest
		// press even when the dialog is then rejected.
		selectedResult=getSelectedProfile();
		leftDirectoryFile=leftDirectory.hasFile()?leftDirectory.getFile():null;
		rightDirectoryFile=rightDirectory.hasFile()?rightDirectory.getFile():null;
		filterEnabled=ignoreOptions!=null&&ignoreOptions.isOpenInNewWindow();

		if (!isConfirmed())
		{
			/*
			 * The dialog has been rejected.
			 */
			return;
		}

		if (selectedResult!=null)
		{
			// RefreshRunnable lets the confirmation reload this dialog's profile list. A false
			// return skips super.onAction.
			if (!SessionState.confirmOpen(selectedResult,getContext(),profileStore,new RefreshRunnable(this)))
			{
				/*
				 * Opening cancelled.
				 */
				return;
			}
		}
		super.onAction();
	}

	public boolean isFilterEnabled()
	{
		return filterEnabled;
	}

	/**
	 * Gets the result value to create the compare with.
	 * @param context Access to global options
	 * @return The profile to create the compare from
	 */
	public Project getResult(final AppContainer context)
	{
		if (context==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		/*
		 * A profile was selected. Return it.
		 */
		if (selectedResult!=null)
			return selectedResult;

		final Profiles store=context.getSessionContext().getProfiles();
		// For directories, the project comes from the session's profile store and not from
		// profileStore, keyed by the captured pair and using the default directory-compare
		// settings. Either file is null if its field was empty at onAction.
		final Project profile=store.getOrCreateProject(leftDirectoryFile,rightDirectoryFile,context.getSessionContext().getComparisonSettings().getDirectoryCompare().getDefaultProfileSettings());

		return profile;
	}
	
	private void registerControls(final EditorActionRunner registry)
	{
		// All four controls are validated through run on this dialog.
		registry.runAction(leftDirectory.getPathEditor(),this);
		registry.runAction(rightDirectory.getPathEditor(),this);
		registry.runAction(useDirectoriesRadio,this);
		registry.runAction(useProfileRadio,this);
	}
	
	/**
	 * Gets the selected profile.
	 * @return The selected profile or <code>null</code> if no profile is selected
	 */
	private Project getSelectedProfile()
	{
		// The list's selection counts only while the profile radio is selected; otherwise the
		// result is null.
		return useProfileRadio.isSelected()?(Project)profileList.getSelection():null;
	}

	/**
	 * Loads the profiles.
	 */
	final void loadProfiles()
	{
		/*
		 * Fill profile list.
		 */
		final List<Project> profiles=profileStore.getProjects();
		profileList.setItems(profiles);
		// With profiles present, the most recently used one is preselected in the list. With none,
		// the profile radio and the list are disabled and directories mode is forced.
		if (profiles.size()>0)
		{
			useProfileRadio.setEnabled2(true);
			profileList.setEnabled(true);
			
			final Project profile=profileStore.getLastRecentlyUsedProject();
			if (profile!=null)
			{
				profileList.setSelection(profile);
			}
			else
			{
				useDirectoriesRadio.select();
			}
		}
		else
		{
			useDirectoriesRadio.select();
			useProfileRadio.setEnabled2(false);
			profileList.setEnabled(false);
		}
	}

	/**
	 * Gets the directory of the specified edit control.
	 * @param control The control holding the directory path
	 * @param type The type displayed to the user
	 * @return The directory
	 * @throws AbortException If no directory is selected or it is not a directory
	 */
	private File getDirectory(final FileDropField control,final String type) throws AbortException
	{
		final File file=control.getFile();
		// A missing file and a path that is not a directory give the same message; for example,
		// type "left" gives "Please select the left directory."
		if (file==null || !file.isDirectory())
		{
			throw new AbortException("Please select the "+type+" directory.");
		}
		return file;
	}
	
	/**
	 * Updates enabled state of fields.
	 */
	private void updateEnabledState()
	{
		// The path fields and the history menu follow the directories radio, so they are disabled
		// in profile mode.
		final boolean enabled=useDirectoriesRadio.isSelected();
		leftDirectory.setEnabled(enabled);
		rightDirectory.setEnabled(enabled);
		browseHelper.setEnabled(enabled);
	}
}
