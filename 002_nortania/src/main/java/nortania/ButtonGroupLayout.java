/*
 * Builds a one-row button bar in a TableGridLayout. Subclasses call addControls per group, with
 * addSpacing or addSeparator between groups, and the caller then runs applyTabOrder once. Each
 * control gets a glue column. Neighbouring controls are divided by a fixed default gap, but the
 * first control after a spacing or separator gets a fill column that pushes the groups apart.
 * Placed controls are collected in order and become the composite's tab list.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

abstract class ButtonGroupLayout
{
	private final LayoutMetrics metrics;
	private final List controls;
	private final Spacing spacing;
	private final int buttonWidth;
	final /* @NotNull */ ButtonPanel owner;
	/**
	 * gapPending means a column precedes the next control. firstGap means that column is the fill
	 * column, and gapSize is its minimum width before DPI scaling.
	 */
	private boolean gapPending;
	private boolean firstGap;
	private int gapSize;
	private boolean hasControls;

	public abstract void layout( /* @NotNull */ TableGridLayout layout );

	protected ButtonGroupLayout( /* @NotNull */ ButtonPanel buttonPanel )
	{
		this.owner = buttonPanel;
		controls = new ArrayList();
		if ( Platform.isMac() )
		{
			buttonWidth = 80;
			spacing = null;
		}
		else
		{
			buttonWidth = 80;
			spacing = null;
		}
		metrics = LayoutMetrics.getDefault();
	}

	protected final void addSpacing()
	{
		gapPending = true;
		firstGap = true;
		// Zero when no control has been placed yet, so a leading gap only stretches.
		gapSize = hasControls ? metrics.getDefaultGap() : 0;
	}

	protected final void addSeparator()
	{
		gapPending = true;
		firstGap = true;
		// 24 before DPI scaling, so 48 at a factor of 2, and 0 when nothing precedes it.
		gapSize = hasControls ? 24 : 0;
	}

	protected final void addControls( /* @Nullable */ List controlList, /* @NotNull */ TableGridLayout layout )
	{
		if ( controlList == null )
		{
			return;
		}
		final int zoom = GuiUtils.getDpiFactor( owner.buttonComposite );

		for ( Iterator iterator = controlList.iterator(); iterator.hasNext(); )
		{
			Control control = (Control)iterator.next();
			controls.add( control );
			// Only the very first control has no pending gap, unless a spacing came before it.
			if ( gapPending )
			{
				if ( firstGap )
				{
					layout.addFillColumn( gapSize * zoom );
					firstGap = false;
				}
				else
				{
					layout.addFixedColumn( metrics.getDefaultGap() );
				}
			}
			// push buttons get a minimum width
			int length = layout.addGlueColumn(
					control instanceof Button && ( control.getStyle() & SWT.PUSH ) != 0 ? buttonWidth
							* zoom : 0, spacing );
			layout.placeControl( control, 0, length );
			hasControls = true;
			gapPending = true;
		}
	}

	public void applyTabOrder( /* @NotNull */ TableGridLayout layout )
	{
		final boolean pendingFill = gapPending;
		final boolean pendingFill0 = firstGap;
		// A spacing or separator with no control after it still gets its fill column here. This
		// pushes the placed controls to one side.
		if ( pendingFill && pendingFill0 )
		{
			layout.addFillColumn( 0 );
		}

		owner.buttonComposite.setTabList( (Control[])controls
				.toArray( new Control[controls.size()] ) );
	}
}
