/*
 * Base for a search field with a pattern history. Text edits reach FindObjectListener, which
 * notifies the panel's value listeners and requests the coalescing FindObjectDelayedRunner (delay
 * 200), which calls the subclass's search(true). The current FindObjectConfiguration is shared
 * with two history actions and with the context menu; each action listens for changes to recheck
 * whether it may run. setConfiguration and the actions' run methods notify listeners, and
 * buildMenu rebuilds the popup from the history each time it opens.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.MenuHolder;
import com.miratra.sync.gui.ValueListener;
import org.eclipse.swt.widgets.Shell;

public abstract class FindObjectPanel {
	private final List listeners;
	private final SearchStateModel listModel;
	private final FindObjectMenuBuilder configurator;

	final SearchFieldBase container;
	/**
	 * Holds the action that adds the pattern to history.
	 */
	private final RemovePatternAction addAction;
	/**
	 * Holds the action that removes the pattern from history.
	 */
	private final AddPatternAction removeAction;
	private final RegexToggleAction autoCloseHandler;
	final CoalescingTask searchTimer;

	private ActionBase menuAction;
	FindObjectConfiguration configuration;
	private boolean active;

	protected FindObjectPanel( SearchFieldBase searchField, FindObjectMenuBuilder configurator ) {
		// The listener list must exist before the actions below are built, because their
		// constructors register with addChangeListener.
		listeners = new ArrayList();
		listModel = new SearchStateModel();
		active = true;

		if ( searchField == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		this.container = searchField;
		this.configurator = configurator;
		// Created before the field listener is added, since FindObjectListener uses searchTimer on
		// every edit.
		searchTimer = new FindObjectDelayedRunner( this, 200, true );
		searchField.addChangeListener( new FindObjectListener( this ) );
		addAction = new RemovePatternAction( this, searchField );
		removeAction = new AddPatternAction( this, searchField );
		autoCloseHandler = new RegexToggleAction( this );
		Shell shell = searchField.getControl().getShell();
		MenuHolder contextMenu = new MenuHolder( shell, new FindObjectContextMenu( this ) );
		searchField.setMenu( contextMenu.getMenu() );
	}

	public final void search() {
		search( false );
	}

	public abstract void search( boolean event );

	public final String getPattern() {
		return container.getSearchText();
	}

	final void setPattern( String pattern ) {
		container.setText( pattern );
		// Uses runNow on the timer, unlike typed edits, which go through request.
		searchTimer.runNow();
	}

	protected final boolean isAutoCloseEnabled() {
		return autoCloseHandler.isRegexEnabled();
	}

	public final FindObjectConfiguration getConfiguration() {
		return configuration;
	}

	public final void clear() {
		container.focus();
		// Sets the text only when some is present, then runs the timer either way.
		if ( container.getSearchText() != null ) {
			container.setText( (String) null );
		}
		searchTimer.runNow();
	}

	final void addChangeListener( ValueListener listener ) {
		listeners.add( listener );
	}

	final void notifyListeners() {
		fireListeners();
	}

	public final void setActive( boolean activeState ) {
		// Repeated calls with the same state do nothing.
		if ( active == activeState ) {
			return;
		} else {
			active = activeState;
			applyActive();
			return;
		}
	}

	protected abstract boolean isSearching();

	/**
	 * Null is accepted: both history actions then disable themselves and the menu omits the
	 * history and the add and remove entries.
	 */
	public final void setConfiguration( FindObjectConfiguration valueInput ) {
		configuration = valueInput;
		container.setText( (String) null );
		fireListeners();
	}

	protected final void setItems( List items ) {
		listModel.setItems( items );
	}

	private void applyActive() {
		container.setEnabled( active );
		if ( menuAction != null )
			menuAction.updateEnabled();
	}

	/**
	 * Passes the current configuration, possibly null, to each listener in registration order.
	 */
	final void fireListeners() {
		Iterator iterator = listeners.iterator();
		do {
			if ( !iterator.hasNext() )
				break;
			ValueListener listener = (ValueListener) iterator.next();
			listener.accept( configuration );
		} while ( true );
	}

	/**
	 * Menu order: one NamedAction per history entry (most recent first), the regex toggle, then,
	 * when a configuration exists, the add and remove actions, then any items from configurator.
	 */
	void buildMenu( MenuBuilder holder ) {
		if ( configuration != null ) {
			for ( Iterator iterator = configuration.getHistory().iterator(); iterator.hasNext(); ) {
				String key = (String) iterator.next();
				NamedAction patternAction = new NamedAction( this, key );
				holder.addItem( patternAction );
			}

		}
		holder.updateSeparator();
		holder.addItem( autoCloseHandler );
		if ( configuration != null ) {
			holder.updateSeparator();
			holder.addItem( addAction );
			holder.addItem( removeAction );
		}
		if ( configurator != null ) {
			configurator.buildMenu( holder );
		}
	}

}
