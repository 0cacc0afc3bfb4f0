/*
 * A text view whose rows belong to ChangeNode values, with navigation between those nodes. It
 * shares a RowIndex that maps nodes to row ranges; only nodes whose start and end rows are equal
 * pass isVisible. Navigation skips nodes whose color reports canScrollDown() as true.
 * getCursorNode and getNextNode both start from the node of the caret row. selectNode turns a node
 * into a caret offset and reveals that range.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NavigableTreeView extends SyntaxTextView implements NavigableView
{
	private final RowIndex rowIndex;

	protected NavigableTreeView( @NotNull Composite parent, @NotNull ColorProvider colorProvider,
			@NotNull SmartEditSettings settings, @NotNull RowIndex rowIndex, @NotNull ColorScheme colorScheme,
			@NotNull ColorCache textureCache )
	{
		super( parent, colorProvider, settings, colorScheme, textureCache );
		this.rowIndex = rowIndex;
		// Registers this view as the index's model; RowIndex.rebuild reads rows and line offsets
		// from it.
		rowIndex.setModel( this );
		// Clicks on the overview bar select the clicked node and focus this view.
		getOverviewBar().addItemListener( new NodeSelectionListener( this ) );
	}

	@Override
	public final boolean canGoToPrevious()
	{
		ChangeNode cursorNode = getCursorNode();
		if( cursorNode == null )
		{
			return false;
		}
		// Moving is not possible with no cursor node, or when the cursor node has a zero row span
		// and the caret is on the last line.
		if( rowIndex.isVisible( cursorNode ) && getCaretLine() == getSize() - 1 )
		{
			return false;
		}
		return true;
	}

	@Override
	public final boolean canGoToNext()
	{
		return getNextNode() != null;
	}

	@Override
	public final void goToCursorNode()
	{
		selectNode( getCursorNode() );
		focus();
	}

	@Override
	public final void goToNextNode()
	{
		selectNode( getNextNode() );
		focus();
	}

	@NotNull
	public RowIndex getRowIndex()
	{
		return rowIndex;
	}

	/**
	 * Returns the first node after the given one whose color reports canScrollDown() false, or
	 * null when there is none.
	 */
	public final ChangeNode nextUnhidden( @NotNull ChangeNode changeNode )
	{
		for( ChangeNode next = changeNode.getNext(); next != null; next = next.getNext() )
		{
			if( !next.getColor().canScrollDown() )
			{
				return next;
			}
		}
		return null;
	}

	public final ChangeNode getNodeAtCursor()
	{
		return findNodeAtRow( getCaretLine() );
	}

	/**
	 * Returns the row's own node unless its color can scroll down. In that case a row that starts
	 * a group yields the zero-span previous node, and a row that ends a group yields the zero-span
	 * next node; otherwise the result is null.
	 */
	public ChangeNode findNodeAtRow( int row )
	{
		RowNode rowNode = (RowNode)getRow( row );
		if( rowNode == null )
		{
			return null;
		}
		ChangeNode changeNode = (ChangeNode)rowNode.getValue();
		if( !changeNode.getColor().canScrollDown() )
		{
			return changeNode;
		}
		if( rowNode.startsGroup( this, row ) )
		{
			ChangeNode next = rowIndex.findPrevious( changeNode );
			if( next != null )
			{
				return next;
			}
		}
		if( rowNode.endsGroup( this, row ) )
		{
			ChangeNode next = rowIndex.findNext( changeNode );
			if( next != null )
			{
				return next;
			}
		}
		return null;
	}

	/**
	 * Does nothing for null or unindexed nodes. A start row past the text puts the caret at the
	 * end. Without a span group the range from the start line to the end line, or to the end of
	 * the text, is revealed. With a span group the caret goes to the first span, for example at
	 * line offset 120 plus span start 7, giving 127.
	 */
	public final void selectNode( @Nullable ChangeNode cursorNode )
	{
		if( cursorNode == null )
		{
			return;
		}
		Integer startRow = rowIndex.getStartRow( cursorNode );
		if( startRow == null )
		{
			return;
		}
		int start = startRow;
		int end = rowIndex.getEndRow( cursorNode );
		int size = getSize();
		int offset;
		List<Span2> changeNodeWithSpan;
		if( start < size )
		{
			offset = getLineOffset2( start );
			changeNodeWithSpan = rowIndex.getGroup( start );
		}
		else
		{
			offset = getCharCount();
			changeNodeWithSpan = null;
		}
		if( changeNodeWithSpan == null || changeNodeWithSpan.isEmpty() )
		{
			revealRange( offset, end >= size ? getCharCount() : getLineOffset2( end ) );
			setCaretOffset( offset );
		}
		else
		{
			Span2 span = changeNodeWithSpan.get( 0 );
			int positionOffset = span.getStart() + offset;
			revealRange( positionOffset, positionOffset );
			setCaretOffset( positionOffset );
		}
	}

	/**
	 * Takes the node at the vertical centre of the client area. When the pixel just above the
	 * centre lies on another line owned by a different node, it returns the zero-span node before
	 * the centre node, if there is one.
	 */
	public final ChangeNode getMiddleNode()
	{
		Rectangle clientArea = getClientArea();
		int midY = clientArea.height / 2;
		Integer lineAtMid = getLineAtPixel( midY, true );
		if( lineAtMid == null )
		{
			return null;
		}
		RowNode row = (RowNode)getRow( lineAtMid );
		if( row == null )
		{
			return null;
		}
		ChangeNode proposedMiddle = (ChangeNode)row.getValue();
		if( midY == 0 )
		{
			return proposedMiddle;
		}
		ChangeNode beforeMiddleNode = rowIndex.findPrevious( proposedMiddle );
		if( beforeMiddleNode == null )
		{
			return proposedMiddle;
		}
		Integer lineBeforeMid = getLineAtPixel( midY - 1, true );
		if( lineBeforeMid == null )
		{
			return proposedMiddle;
		}
		if( lineBeforeMid.intValue() == lineAtMid.intValue() )
		{
			return proposedMiddle;
		}
		RowNode rowBeforeMid = (RowNode)getRow( lineBeforeMid );
		ChangeNode beforeMid = (ChangeNode)rowBeforeMid.getValue();
		if( beforeMid == proposedMiddle )
		{
			return proposedMiddle;
		}
		return beforeMiddleNode;
	}

	public ChangeNode getCursorNode()
	{
		RowNode rowNode = (RowNode)getRow( getCaretLine() );
		if( rowNode == null )
		{
			return null;
		}
		return nextUnhidden( (ChangeNode)rowNode.getValue() );
	}

	/**
	 * Walks backwards from the caret node's predecessor. A zero-span predecessor yields null on
	 * row 0, and is stepped past when the row above belongs to another node. Then nodes whose
	 * color can scroll down are skipped.
	 */
	public ChangeNode getNextNode()
	{
		int caretLine = getCaretLine();
		RowNode rowNode = (RowNode)getRow( caretLine );
		if( rowNode == null )
		{
			return null;
		}
		ChangeNode cursorNode = (ChangeNode)rowNode.getValue();
		ChangeNode previous = cursorNode.getPrevious();
		if( rowIndex.isVisible( previous ) )
		{
			if( caretLine == 0 )
			{
				return null;
			}
			if( ( (RowNode)getRow( caretLine - 1 ) ).getValue() != cursorNode )
			{
				previous = previous.getPrevious();
			}
		}
		while( previous != null && previous.getColor().canScrollDown() )
		{
			previous = previous.getPrevious();
		}
		return previous;
	}
}
