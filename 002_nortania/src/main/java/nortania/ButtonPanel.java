/*
 * Collects a dialog's button-bar controls into four kind groups on one lazily created composite,
 * then lays them out in a row. Controls are added first. Then createControl or
 * createAlternateControl runs a ButtonGroupLayout subclass over the groups and returns the
 * composite. A group list stays null until a control of that kind arrives, and the layouts skip
 * null groups.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.sync.gui.Transformer;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

public final class ButtonPanel
{
	/**
	 * Parent of the button composite, and the source of the display whose dismissal alignment
	 * picks the order.
	 */
	private final /* @NotNull */ Composite parent;
	/* @Nullable */ Composite buttonComposite;
	/* @Nullable */ List otherControls;
	/* @Nullable */ List affirmationControls;
	/* @Nullable */ List dangerousControls;
	/* @Nullable */ List cancelControls;

	public ButtonPanel( /* @NotNull */ Composite parent )
	{
		assert parent != null : "Argument [parent] may not be null";
		this.parent = parent;
	}

	/* @NotNull */
	public Composite getComposite()
	{
		// Created on first use so every add method shares it. applyLayout reads the field
		// directly, so at least one control must be added before a layout is built.
		if ( buttonComposite == null )
		{
			buttonComposite = WidgetFactory.createPanel( parent );
		}
		assert buttonComposite != null : "Return value [buttonComposite] may not be null";
		return buttonComposite;
	}

	public /* @NotNull */ Button addButton( /* @NotNull */ ActionBase action, /* @NotNull */ ButtonKind kind )
	{
		assert action != null : "Argument [action] may not be null";
		assert kind != null : "Argument [kind] may not be null";
		Button button = ComponentFactory.createButton( action, getComposite() );
		addToGroup( button, kind );
		assert button != null : "Return value [button] may not be null";
		return button;
	}

	public /* @NotNull */ Button addButton( /* @NotNull */ Transformer creator, /* @NotNull */ ButtonKind kind )
	{
		assert creator != null : "Argument [creator] may not be null";
		assert kind != null : "Argument [kind] may not be null";
		Button button = (Button)creator.transform( getComposite() );
		addToGroup( button, kind );
		assert button != null : "Return value [button] may not be null";
		return button;
	}

	/**
	 * Creates a check box, not a push button, and always files it under OTHER; CheckboxDialog uses
	 * it for its option.
	 */
	public /* @NotNull */ Button addButton( /* @NotNull */ String text )
	{
		assert text != null : "Argument [text] may not be null";
		Button button = WidgetFactory.createCheckBox( text, getComposite() );
		addToGroup( (Control)button, ButtonKind.OTHER );
		assert button != null : "Return value [button] may not be null";
		return button;
	}

	public /* @NotNull */ Link addLink( /* @NotNull */ String label )
	{
		assert label != null : "Argument [label] may not be null";
		// A link gets no minimum width in the layout, since only SWT.PUSH buttons get one.
		Link link = new Link( getComposite(), SWT.NONE );
		link.setText( label );
		addToGroup( link, ButtonKind.OTHER );

		assert link != null : "Return value [link] may not be null";
		return link;
	}

	public /* @NotNull */ Control createControl()
	{
		Control control = applyLayout( new ButtonOrderLayout( this ) );
		assert control != null : "Return value [control] may not be null";
		return control;
	}

	public /* @NotNull */ Control createAlternateControl()
	{
		// The alternate order never places dangerous affirmations, so none may have been added.
		Assertions.check( dangerousControls == null );

		Control control = applyLayout( new AlternateButtonOrderLayout( this ) );
		assert control != null : "Return value [control] may not be null";
		return control;
	}

	private void addToGroup( /* @NotNull */ Button button, /* @NotNull */ ButtonKind kind )
	{
		assert button != null : "Argument [button] may not be null";
		assert kind != null : "Argument [kind] may not be null";
		// Checks that the action factory or transformer created the button on this panel's
		// composite.
		Assertions.check( button.getParent() == getComposite() );
		addToGroup( (Control)button, kind );
	}

	private void addToGroup( /* @NotNull */ Control control, /* @NotNull */ ButtonKind kind )
	{
		assert control != null : "Argument [control] may not be null";
		assert kind != null : "Argument [kind] may not be null";
		getGroupList( kind ).add( control );
	}

	/* @NotNull */
	private List getGroupList( ButtonKind kind )
	{
		// Any kind other than the three named ones, OTHER included, goes into otherControls.
		if ( kind == ButtonKind.AFFIRMATION )
		{
			affirmationControls = ensureList( affirmationControls );

			assert affirmationControls != null : "Return value [affirmationControls] may not be null";
			return affirmationControls;
		}
		else if ( kind == ButtonKind.AFFIRMATION_DANGEROUS )
		{
			dangerousControls = ensureList( dangerousControls );

			assert dangerousControls != null : "Return value [dangerousControls] may not be null";
			return dangerousControls;
		}
		else if ( kind == ButtonKind.CANCEL )
		{
			cancelControls = ensureList( cancelControls );

			assert cancelControls != null : "Return value [cancelControls] may not be null";
			return cancelControls;
		}
		otherControls = ensureList( otherControls );

		assert otherControls != null : "Return value [otherControls] may not be null";
		return otherControls;
	}

	/* @NotNull */
	private List ensureList( /* @Nullable */ List list )
	{
		// An existing list is returned unchanged, so the callers' assignment back to the field
		// only matters on the first add.
		if ( list == null )
		{
			list = new ArrayList( 2 );
			assert list != null : "Return value [list] may not be null";
			return list;
		}
		assert list != null : "Return value [list] may not be null";
		return list;
	}

	private /* @NotNull */ Control applyLayout( ButtonGroupLayout layout )
	{
		Composite composite = (Composite)Assertions.checkNotNull( buttonComposite );
		TableGridLayout layout2 = TableGridLayout.create( composite );
		// The group layout adds the columns to this single row. applyTabOrder must follow it so
		// the trailing fill column and the tab list cover every control.
		layout2.addFixedRow();
		layout.layout( layout2 );
		layout.applyTabOrder( layout2 );

		assert composite != null : "Return value [composite] may not be null";
		return composite;
	}

	final boolean isDismissalRight()
	{
		// With SWT.RIGHT, both layouts end the row with the affirmation group.
		int alignment = parent.getDisplay().getDismissalAlignment();
		return alignment == SWT.RIGHT;
	}
}
