/*
 * Builds the accelerator editing page: a multi-select table of AcceleratorEntry rows, an
 * accelerator input field, and Assign, Clear and Reset buttons. saveMappings fills the table by
 * visiting the menu model. The user then edits rows in place through the three actions, and
 * loadMappings copies every row's stroke into a KeyStrokeMapper. createControl must run before any
 * other instance method, because it creates the table and field they use. Subclasses supply
 * setStatus, which receives the conflict warning or null.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AcceleratorSettingsPanel {

	protected abstract void setStatus( @Nullable String string );

	private final MenuModel dialogContext;
	private final ActionLabelProvider labelProvider;
	private final ShellProvider helper;
	
	/**
	 * Maps action id to the stroke that ResetAction restores. It is taken once from the registry
	 * at construction.
	 */
	final Map actionMap;
	SettingsScope table;
	ItemSelectionField acceleratorField;

	public static String getAssignLabel() {
		return "Assign";
	}

	protected AcceleratorSettingsPanel( @NotNull MenuModel dialogContext,
	                                    @NotNull ActionRegistry actionRegistry,
	                                    @NotNull ShellProvider helper ) {
		this.dialogContext = dialogContext;
		this.labelProvider = actionRegistry;
		this.helper = helper;

		this.actionMap = actionRegistry.getActions();
	}

	public String getTitle() {
		return "Accelerators";
	}

	public Control createControl( Composite parent ) {
		final Composite container = WidgetFactory.createPanel( parent );

		table = new SettingsScope( true, container );
		table.setMultiSelect( true );
		table.setSortable( false );
		table.addColumn( new ItemNameFunction( this, "Menu Item" ) );
		table.addColumn( new ItemSubtitleFunction( this, "Accelerator" ) );
		table.addColumn( new ItemDiffFunction( this, "Default" ) );
		table.setColumnWidths( 12, 400 );

		final Control tableControl = table.createControl();

		acceleratorField = new ItemSelectionField( "Accelerator", container );
		table.addRefreshCallback( new RefreshCallback( this ) );

		table.addActionBinding( new SyncRefreshAction( this ), AcceleratorKeys.of( 0, 16777227 ) );

		table.addKeyFunction( new ItemKeyFunction( this, false ) );

		final SubmenuSource submenu = new SubmenuSource( table, acceleratorField );

		final ActionBase assignAction = createAssignAction( submenu );
		final ActionBase clearAction = createClearAction( submenu );
		final ActionBase resetAction = createResetAction( submenu );

		// Syncs the field with the current selection once, before any selection event arrives.
		// Unless exactly one row is selected, the field is cleared and disabled.
		submenu.addRefresher( new SyncRefresher( this, submenu ) );
		updateAccelerator();
		
		final Button assignButton = ComponentFactory.createButton( assignAction, container );
		final Button clearButton = ComponentFactory.createButton( clearAction, container );
		final Button resetButton = ComponentFactory.createButton( resetAction, container );
		
		// Only Clear and Reset are registered for mnemonics; the Assign button is not passed in.
		final MnemonicAssigner mnemonicAssigner = MnemonicAssigner.createRoot();
		mnemonicAssigner.addButton( clearButton );
		mnemonicAssigner.addButton( resetButton );
		mnemonicAssigner.assignMnemonics();

		// Declares nine columns and three rows, and the placement indices below refer to them.
		// Adding or removing a column shifts every placement.
		final TableGridLayout layout = TableGridLayout.create( container );
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedColumnSized();
		layout.addFixedColumn();
		layout.addFixedColumnSized();
		layout.addFixedColumn();
		layout.addFixedColumnSized();
		layout.addFixedColumn();
		layout.addFillRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();
		layout.placeControl( tableControl, 0, 0, 1, 9 );
		layout.placePanel( acceleratorField, 2, 0 );
		layout.placeControl( assignButton, 2, 4 );
		layout.placeControl( clearButton, 2, 6 );
		layout.placeControl( resetButton, 2, 8 );

		return container;
	}

	public void loadMappings( @NotNull KeyStrokeMapper keyStrokes ) {
		// Every row is copied, including rows whose stroke is null, so a cleared row reaches the
		// mapper as an explicit null rather than being skipped.
		Map m = new HashMap();
		List rows = table.getRows();
		for ( Iterator i = rows.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			m.put( entry.getActionId(), entry.getKeyStroke() );
		}
		keyStrokes.setKeyStrokes( m );
	}
	
	public void saveMappings( @NotNull KeyStrokeMapper keyStrokes ) {
		final List rows = new ArrayList();
		// ActionCollector gets the label provider, the empty list and the mapper while visiting
		// the menu model. The list it fills replaces all table rows.
		dialogContext.accept( new ActionCollector( this, labelProvider, rows, keyStrokes ) );
		table.setRows( rows );
	}

	/** Shows a status message if the entered accelerator is already
	 * used by other menu items.
	 */
	void validate( SubmenuSource submenu ) {
		final AcceleratorKeys selectedKeyStroke = acceleratorField.getSelectedItem();
		if ( selectedKeyStroke == null ) {
			setStatus( (String)null );
			return;
		}

		// Status becomes null when the field is empty or no other row uses the stroke, which
		// removes any earlier warning.
		final Set selectedEntries = submenu.getSelectedEntries();
		final List conflictEntries = findConflicts( selectedEntries, selectedKeyStroke );
		final String conflictMessage = conflictEntries.isEmpty() ? (String)null : buildConflictMessage( conflictEntries );
		setStatus( conflictMessage );
		return;
	}

	@NotNull
	private String buildConflictMessage( List conflictEntries ) {
		final StringBuilder sb = new StringBuilder();
		sb.append( "This accelerator is already used for " );
		sb.append( ((AcceleratorEntry)conflictEntries.get( 0 )).getName() );
		if ( conflictEntries.size() > 1 ) {
			sb.append( " and other menu items" );
		}
		sb.append( "." );
		final String conflictMessage = sb.toString();
		return conflictMessage;
	}

	/**
	 * Checks each selected entry against all table rows. At most one conflict is added per
	 * selected entry, namely the first matching row in table order, so the same row can appear
	 * more than once.
	 */
	private List findConflicts( Set entries, AcceleratorKeys selectedKeyStroke ) {
		final List ret = new ArrayList();
		for ( Iterator i = entries.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			final AcceleratorEntry conflictEntry = findConflict( selectedKeyStroke, entry, table.getRows() );
			if ( conflictEntry != null ) {
				ret.add( conflictEntry );
			}
		}
		return ret;
	}

	/**
	 * With one row selected, commonAccelerator simply returns that row's stroke, which may be
	 * null. With zero or several rows the field is cleared and disabled, even if the rows share a
	 * stroke.
	 */
	final void updateAccelerator() {
		final List selectedEntries = table.getSelectedRows();
		if ( selectedEntries.size() == 1 ) {
			acceleratorField.setSelectedItem( commonAccelerator( selectedEntries ) );
			acceleratorField.setEnabled2( true );
		} else {
			acceleratorField.setSelectedItem( (AcceleratorKeys)null );
			acceleratorField.setEnabled2( false );
		}
	}

	private ActionBase createAssignAction( SubmenuSource submenu ) {
		final SelectionPredicate ret = new AssignAction( this, submenu );
		ret.setName( getAssignLabel() );
		submenu.addAction( ret );
		return ret;
	}

	private ActionBase createClearAction( SubmenuSource submenu ) {
		final SelectionPredicate ret = new ClearAction( this, submenu );
		ret.setName( "Clear" );
		submenu.addAction( ret );
		return ret;
	}

	private ActionBase createResetAction( SubmenuSource submenu ) {
		final SelectionPredicate ret = new ResetAction( this, submenu );
		ret.setName( "Reset" );
		submenu.addAction( ret );
		return ret;
	}

	/** Assigns the entered accelerator to the given entries.
	 * If it is already used for other menu items, asks whether
	 * their accelerator should be cleared.
	 */
	void resolveConflicts( @NotNull Set entries ) {
		// The field must hold a stroke when this runs, or checkNotNull fails.
		final AcceleratorKeys ks = (AcceleratorKeys)Assertions.checkNotNull( acceleratorField.getSelectedItem() );
		final Set pending = new HashSet();
		final List conflictEntries = findConflicts( entries, ks );
		if ( conflictEntries.isEmpty() ) {
			// No conflict, so the stroke is assigned at once, and pending ends up holding only the
			// selected entries.
			assignTo( ks, entries, pending );
		} else {
			final String conflictMessage = buildConflictMessage( conflictEntries );
			// Either answer ends in assignTo. ClearOthersAction receives the conflicts, the local
			// pending set, the stroke and the selected entries, in that order.
			ChoiceDialog.create( getTitle(), "Other menu items have this accelerator assigned. Should their accelerator be cleared?", conflictMessage, "Clear Others", "Keep Others", true, false, helper )
					.show( new ClearOthersAction( this, conflictEntries, pending, ks, entries ) );
		}
	}

	/**
	 * Adds each assigned entry to pending, which may already hold cleared conflict rows, then
	 * refreshes pending together with entries.
	 */
	void assignTo( AcceleratorKeys ks, Set entries, Set pending ) {
		for ( Iterator i = entries.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			entry.setKeyStroke( ks );
			pending.add( entry );
		}
		table.refreshRows( pending, entries );
	}

	/**
	 * The identity test skips the selected row itself. Rows with a null stroke never match,
	 * because equals is called on the non-null selected stroke. Returns the first match in row
	 * order, or null.
	 */
	private AcceleratorEntry findConflict( AcceleratorKeys selectedKeyStroke, AcceleratorEntry selectedEntry, Iterable rows ) {
		for ( Iterator i = rows.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			if ( entry != selectedEntry ) {
				if ( selectedKeyStroke.equals( entry.getKeyStroke() ) ) {
					return entry;
				}
			}
		}
		return null;
	}

	/** Find the common keystroke for all selected entries.
	 * null is returned if there is no common one or if that is null as well.
	 */
	private AcceleratorKeys commonAccelerator( List entries ) {
		AcceleratorKeys ret = (AcceleratorKeys)null;
		boolean isFirst = true;
		for ( Iterator i = entries.iterator(); i.hasNext(); ) {
			final AcceleratorEntry entry = (AcceleratorEntry)i.next();
			if ( isFirst ) {
				isFirst = false;
				ret = entry.getKeyStroke();
			} else {
				// Example: strokes [k, k, null] return null at the third entry, [k, k] returns k,
				// and an empty list returns null.
				if ( !Comparisons.equal( entry.getKeyStroke(), ret ) ) {
					return (AcceleratorKeys)null;
				}
			}
		}
		return ret;
	}
}
