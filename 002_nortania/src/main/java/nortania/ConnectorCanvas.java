/*
 * Paints the band between two compared panes, joining each block's left line range to its right
 * line range with a curved filled shape, two outlines and clickable fold buttons. setDiffs stores
 * the blocks, clears the old hit areas and repaints at once. paintConnectors draws every block and
 * records a ChangeMarker for each button it paints. findHitArea maps a mouse point to the first
 * marker that contains it. fireClick passes that marker's items and pending flag to every
 * registered PairAction.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.miratra.sync.gui.GuiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectorCanvas extends Canvas
{
	private static final LeveledLog LOG = Logging.getLogger( "sc.compare.connector" );
	/**
	 * ChangeMarker per painted button, in paint order; setDiffs empties it, paintConnectors
	 * appends to it, and findHitArea scans it from first to last.
	 */
	private final List hitAreas = new ArrayList();
	private final List clickListeners = new ArrayList();
	private final ColorScheme colors;
	private final int lineWidth;
	/**
	 * Package-visible; holds the blocks last passed to setDiffs.
	 */
	Collection diffs;

	public ConnectorCanvas( ColorScheme colorScheme, Composite parent )
	{
		super( parent, SWT.DOUBLE_BUFFERED );
		colors = colorScheme;
		// DPI factor; it scales the button stroke width, the fold column width and the glyph size.
		lineWidth = GuiUtils.getDpiFactor( this );
		MouseHandler listener = new MouseHandler( this );
		addListener( SWT.Paint, listener );
		addListener( SWT.MouseMove, listener );
		addListener( SWT.MouseEnter, listener );
		addListener( SWT.MouseExit, listener );
		addListener( SWT.MouseDown, listener );
		addListener( SWT.MouseUp, listener );
	}

	public void setDiffs( Collection diffs )
	{
		this.diffs = diffs;
		// Markers from the old blocks are dropped before the repaint, and update() makes that
		// repaint happen now instead of on a later paint cycle.
		hitAreas.clear();
		redraw();
		update();
	}

	public void addClickListener( PairAction clickListener )
	{
		clickListeners.add( clickListener );
	}

	/**
	 * Returns the first marker whose rectangle contains the point, or null when no button is under
	 * it.
	 */
	final ChangeMarker findHitArea( int x, int y )
	{
		for( ChangeMarker marker : (List<ChangeMarker>)hitAreas )
		{
			if( marker.contains( x, y ) )
			{
				return marker;
			}
		}
		return null;
	}

	final void paintConnectors( int width, @NotNull GC gc, Collection diffs )
	{
		// Nothing is drawn for a null or empty collection.
		if( diffs == null || diffs.isEmpty() )
		{
			return;
		}
		gc.setAntialias( SWT.ON );
		int foldNumLeft = 0;
		int foldNumRight = 0;
		for( ColoredBlock b : (Collection<ColoredBlock>)diffs )
		{
			// Each side reserves as many fold columns as the largest countSides() of any block.
			foldNumLeft = Math.max( foldNumLeft, b.fromRange.countSides() );
			foldNumRight = Math.max( foldNumRight, b.toRange.countSides() );
		}
		// Example: lineWidth 2, foldNumLeft 2, foldNumRight 1 and width 200 give foldWidth 20,
		// foldStartLeft 40, foldEndRight 180 and midX 110.
		int foldWidth = 10 * lineWidth;
		int foldStartLeft = foldWidth * foldNumLeft;
		int foldEndRight = width - foldWidth * foldNumRight;
		int midX = ( foldStartLeft + foldEndRight ) / 2;
		for( ColoredBlock b : (Collection<ColoredBlock>)diffs )
		{
			// Draw fill
			gc.setBackground( b.fromColor );
			gc.setLineWidth( 1 );
			// Line values are used directly as y coordinates; the Excl values add one so that the
			// fill also covers the end line.
			int fromStart = b.fromRange.startLine;
			int fromEnd = b.fromRange.endLine;
			int fromEndExcl = b.fromRange.endLine + 1;
			int toStart = b.toRange.startLine;
			int toEnd = b.toRange.endLine;
			int toEndExcl = b.toRange.endLine + 1;
			// The top edge runs flat across the left folds, curves from fromStart to toStart with
			// both control points at midX, and runs past the right edge to width + 1; the bottom
			// edge returns the same way. Each Path holds a native resource, so it is disposed
			// right after use.
			Path path = new Path( gc.getDevice() );
			path.moveTo( 0, fromStart );
			path.lineTo( foldStartLeft, fromStart );
			path.cubicTo( midX, fromStart, midX, toStart, foldEndRight, toStart );
			path.lineTo( width + 1, toStart );
			path.lineTo( width + 1, toEndExcl );
			path.lineTo( foldEndRight, toEndExcl );
			path.cubicTo( midX, toEndExcl, midX, fromEndExcl, foldStartLeft, fromEndExcl );
			path.lineTo( 0, fromEndExcl );
			path.close();
			gc.fillPath( path );
			path.dispose();

			// Draw lines
			int alpha = gc.getAlpha();
			// The outlines are drawn at half alpha in toColor along the start and end lines, and
			// the previous alpha is restored before the buttons are drawn.
			gc.setAlpha( 128 );
			gc.setForeground( b.toColor );
			path = new Path( gc.getDevice() );
			path.moveTo( 0, fromStart );
			path.lineTo( foldStartLeft, fromStart );
			path.cubicTo( midX, fromStart, midX, toStart, foldEndRight, toStart );
			path.lineTo( width, toStart );
			gc.drawPath( path );
			path.dispose();
			path = new Path( gc.getDevice() );
			path.moveTo( 0, fromEnd );
			path.lineTo( foldStartLeft, fromEnd );
			path.cubicTo( midX, fromEnd, midX, toEnd, foldEndRight, toEnd );
			path.lineTo( width, toEnd );
			gc.drawPath( path );
			path.dispose();

			// Draw buttons
			gc.setAlpha( alpha );
			gc.setLineWidth( lineWidth );
			// A side gets buttons only when its range spans more than one pixel; when both flags
			// are set, each button on that side also gets a conflict bar.
			int left = fromEnd - fromStart;
			if( left > 1 )
			{
				boolean paintConflict = b.fromRange.leftSet && b.fromRange.rightSet;
				if( b.fromRange.leftSet )
				{
					// On the left, leftSet puts an arrow button in the outer column at x 0;
					// rightSet puts a cross in the innermost left column, at foldWidth *
					// (foldNumLeft - 1).
					Rectangle rect1 = new Rectangle( 0, fromStart, foldWidth, left );
					paintButton( gc, rect1, b.toColor, Boolean.FALSE, false, paintConflict );
					hitAreas.add( new ChangeMarker( rect1, b, true, false ) );
				}
				if( b.fromRange.rightSet )
				{
					Rectangle rect2 = new Rectangle( foldWidth * ( foldNumLeft - 1 ), fromStart, foldWidth, left );
					paintButton( gc, rect2, b.toColor, null, false, paintConflict );
					hitAreas.add( new ChangeMarker( rect2, b, true, true ) );
				}
			}
			int right = toEnd - toStart;
			if( right > 1 )
			{
				boolean paintConflict = b.toRange.leftSet && b.toRange.rightSet;
				if( b.toRange.leftSet )
				{
					// The right side mirrors this: leftSet puts an arrow in the outermost column
					// at width - foldWidth, and rightSet puts a cross in the column starting at
					// foldEndRight.
					Rectangle rect1 = new Rectangle( width - foldWidth, toStart, foldWidth, right );
					paintButton( gc, rect1, b.toColor, Boolean.TRUE, paintConflict, false );
					hitAreas.add( new ChangeMarker( rect1, b, false, false ) );
				}
				if( b.toRange.rightSet )
				{
					Rectangle rect2 = new Rectangle( foldEndRight, toStart, foldWidth, right );
					paintButton( gc, rect2, b.toColor, null, paintConflict, false );
					hitAreas.add( new ChangeMarker( rect2, b, false, true ) );
				}
			}
		}
	}

	/**
	 * fillLeft takes precedence over fillRight, so at most one 1-pixel bar in lineColor is drawn,
	 * either at the left edge or just past the right edge. The glyph is centred, drawn in
	 * getAddedColor, and is a cross when toRight is null, an arrow otherwise.
	 */
	private void paintButton( GC gc, Rectangle bounds, Color lineColor, @Nullable Boolean toRight, boolean fillLeft,
			boolean fillRight )
	{
		if( fillLeft )
		{
			gc.setBackground( lineColor );
			gc.fillRectangle( bounds.x, bounds.y, 1, bounds.height );
		}
		else if( fillRight )
		{
			gc.setBackground( lineColor );
			gc.fillRectangle( bounds.x + bounds.width, bounds.y, 1, bounds.height );
		}
		gc.setForeground( colors.getAddedColor() );
		int x = bounds.x + bounds.width / 2;
		int y = bounds.y + bounds.height / 2;
		if( toRight == null )
		{
			drawCross( gc, x, y, lineWidth );
		}
		else
		{
			drawArrow( gc, x, y, toRight.booleanValue(), lineWidth );
		}
	}

	/**
	 * Every listener receives the marker's left item, right item and pending flag, in the order
	 * the listeners were added.
	 */
	void fireClick( ChangeMarker marker )
	{
		LOG.info( "clicked [" + marker.toString() + "] button" );
		for( PairAction action : (List<PairAction>)clickListeners )
		{
			action.accept( marker.getLeftItem(), marker.getRightItem(), marker.isPending() );
		}
	}

	/**
	 * Two diagonals through the centre, each reaching 3 * lineWidth2 from it in x and in y.
	 */
	private static void drawCross( GC gc, int x, int y, int lineWidth2 )
	{
		int x1 = x - 3 * lineWidth2;
		int x2 = x + 3 * lineWidth2;
		int y1 = y - 3 * lineWidth2;
		int y2 = y + 3 * lineWidth2;
		gc.drawLine( x1, y1, x2, y2 );
		gc.drawLine( x1, y2, x2, y1 );
	}

	private static void drawArrow( GC gc, int x, int y, boolean toRight, int lineWidth2 )
	{
		// Draws two chevrons side by side. With lineWidth2 1 and x 10 they span x 7 to 10 and x 10
		// to 13, and reach 3 pixels above and below y.
		int regularWidth = 3 * lineWidth2;
		int regularHeight = 3 * lineWidth2;
		int headWidth = 3 * lineWidth2;
		int regularDelta = ( regularWidth + headWidth ) / 2;
		int regularStart = x - regularDelta;
		int regularEnd = x + regularDelta;
		int headStart = regularStart + headWidth;
		int headEnd = regularEnd - headWidth;
		int top = y - regularHeight;
		int bottom = y + regularHeight;
		drawArrowLine( gc, regularStart, headEnd, top, y, bottom, toRight );
		drawArrowLine( gc, headStart, regularEnd, top, y, bottom, toRight );
	}

	private static void drawArrowLine( GC gc, int start, int middle, int top, int y, int bottom, boolean toRight )
	{
		// With toRight true each chevron's apex is at the smaller x; otherwise it is at the larger
		// x.
		if( toRight )
		{
			gc.drawPolyline( new int[] { middle, top, start, y, middle, bottom } );
		}
		else
		{
			gc.drawPolyline( new int[] { start, top, middle, y, start, bottom } );
		}
	}
}
