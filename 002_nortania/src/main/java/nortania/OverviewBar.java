/*
 * A vertical strip that scales item positions onto its pixel height. Each paint maps every item's
 * start and end to pixel rows, colors them, records in rowItems which item owns each row, and
 * finally draws the selection frame. Mouse handling reads rowItems through itemAt, so hit testing
 * follows the last paint.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.sync.gui.QSwt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

public final class OverviewBar extends Composite
{
	final List listeners;
	private int itemCount;
	private int selectionStart;
	private int selectionEnd;
	private Iterable items;
	private ItemColorProvider2 colorProvider;
	/**
	 * Item that owns each pixel row from the last paint, or null; it is rebuilt on every paint.
	 */
	private Object[] rowItems;

	public OverviewBar( Composite parent )
	{
		super( parent, SWT.DOUBLE_BUFFERED );
		listeners = new ArrayList();
		OverviewBarListener handler = new OverviewBarListener( this );
		addListener( SWT.MouseDown, handler );
		addListener( SWT.MouseEnter, handler );
		addListener( SWT.MouseExit, handler );
		addListener( SWT.MouseMove, handler );
		addListener( SWT.Paint, handler );
	}

	public void setItems( int itemCount, Iterable items, ItemColorProvider2 colorProvider )
	{
		this.itemCount = itemCount;
		this.items = items;
		this.colorProvider = colorProvider;
		// Keeps the selection within the new item count; with zero items both values drop to at
		// most -1.
		selectionStart = Math.min( selectionStart, itemCount - 1 );
		selectionEnd = Math.min( selectionEnd, itemCount - 1 );
		redraw();
	}

	public void setSelection( int start, int end )
	{
		// An unchanged selection causes no repaint.
		if( selectionStart == start && selectionEnd == end )
		{
			return;
		}
		selectionStart = start;
		selectionEnd = end;
		redraw();
	}

	public void addItemListener( @NotNull ItemListener listener )
	{
		listeners.add( listener );
	}

	void updateCursor( int y )
	{
		Cursor hand = itemAt( y ) == null ? null : QSwt.getSystemCursor( SWT.CURSOR_HAND );
		setCursor( hand );
	}

	/**
	 * Looks first at the exact row, then alternately 1 to 10 rows below and above, checking below
	 * first, so a click up to 10 pixels away still hits.
	 */
	final Object itemAt( int i )
	{
		Object exact = itemAtExact( i );
		if( exact != null )
		{
			return exact;
		}
		// also accept items a few rows away so that thin markers are easy to hit
		for( int offset = 1; offset <= 10; offset++ )
		{
			Object item1 = itemAtExact( i + offset );
			if( item1 != null )
			{
				return item1;
			}
			Object item2 = itemAtExact( i - offset );
			if( item2 != null )
			{
				return item2;
			}
		}
		return null;
	}

	private Object itemAtExact( int i )
	{
		return rowItems != null && i >= 0 && i < rowItems.length ? rowItems[ i ] : null;
	}

	void paintOverview( Event event )
	{
		// Missing items or provider clears rowItems, so clicks find nothing.
		if( items == null || colorProvider == null )
		{
			items = null;
			colorProvider = null;
			rowItems = null;
			return;
		}
		Point canvasSize = getSize();
		int barHeight = canvasSize.y - 1;
		// Example: a height of 201 gives barHeight 200, and 1000 items give a scale of 0.2; an
		// item from 50 to 60 covers rows floor(10) to ceil(12), so rows 10 and 11.
		double barScale = (double)barHeight / itemCount;
		rowItems = new Object[ barHeight ];
		Color[] rowColors = new Color[ barHeight ];
		Color[] rowForegrounds = new Color[ barHeight ];
		for( Object o : items )
		{
			Color bgColor = colorProvider.getBackground( o );
			if( bgColor == null )
			{
				continue;
			}
			Color fgColor = colorProvider.getForeground( o );
			int from = colorProvider.getStart( o );
			int to = colorProvider.getEnd( o );
			int fromRow;
			int toRow;
			if( from == to )
			{
				// A zero-length item at 50 gets insertion point 10, kept between 1 and barHeight -
				// 1, and covers rows 9 and 10, so it stays visible and inside the bar.
				int insertionPoint = Math.max( 1, (int)( from * barScale ) );
				insertionPoint = Math.min( insertionPoint, barHeight - 1 );
				fromRow = insertionPoint - 1;
				toRow = insertionPoint + 1;
			}
			else
			{
				fromRow = (int)Math.floor( from * barScale );
				toRow = (int)Math.ceil( to * barScale );
			}
			int start = Math.max( 0, fromRow );
			int end = Math.min( toRow, barHeight );
			for( int i = start; i < end; i++ )
			{
				// Where items overlap, the row keeps the first item that claimed it.
				if( rowColors[ i ] == null )
				{
					rowItems[ i ] = o;
					rowColors[ i ] = bgColor;
					rowForegrounds[ i ] = fgColor;
				}
			}
		}
		// On Windows the drawing is shifted down one pixel, and the row whose source index falls
		// before 0 is skipped.
		int offset = Platform.isWindows() ? 1 : 0;
		for( int i = 0; i < barHeight; i++ )
		{
			int j = i - offset;
			if( j < 0 || j >= rowColors.length || j >= rowForegrounds.length )
			{
				continue;
			}
			Color color = rowColors[ j ];
			if( color != null )
			{
				event.gc.setForeground( color );
				event.gc.drawLine( 1, i, canvasSize.x - 3, i );
				event.gc.setForeground( rowForegrounds[ j ] );
				// Foreground is a full line below the row when the next row is uncolored, forming
				// the bottom edge; otherwise it is only one pixel at the right edge.
				if( !hasNextColor( rowColors, i ) )
				{
					event.gc.drawLine( 2, i + 1, canvasSize.x - 2, i + 1 );
				}
				else
				{
					event.gc.drawPoint( canvasSize.x - 2, i + 1 );
				}
			}
		}
		paintSelection( barScale, canvasSize, event.gc, event.display );
	}

	private void paintSelection( double barScale, Point canvasSize, GC gc, Display display )
	{
		// No frame is drawn for an empty selection or a bar shorter than 5 pixels.
		if( selectionStart == selectionEnd || canvasSize.y < 5 )
		{
			return;
		}
		int y = (int)( barScale * selectionStart );
		int selHeight = (int)( barScale * ( selectionEnd + 1 ) ) - y;
		// Example: scale 0.2 and selection 100 to 105 give y 20 and height 1, so the frame is
		// recentred at 18 with height 5.
		if( selHeight < 5 )
		{
			int centerY = ( y + ( y + selHeight ) ) / 2;
			y = RangeUtils.clamp( 0, centerY - 2, canvasSize.y - 5 );
			selHeight = 5;
		}
		// Keeps the frame's bottom within the bar.
		y = Math.min( y, canvasSize.y - selHeight );
		gc.setForeground( display.getSystemColor( SWT.COLOR_WIDGET_NORMAL_SHADOW ) );
		gc.drawRectangle( 0, y, canvasSize.x - 1, selHeight );
	}

	private static boolean hasNextColor( @NotNull Color[] colors, int i )
	{
		return i < ( colors.length - 1 ) && colors[ i + 1 ] != null;
	}
}
