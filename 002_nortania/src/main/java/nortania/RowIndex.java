/*
 * Indexes the rows of a SyntaxTextView by ChangeNode. rebuild walks the rows once and records each
 * node's start row and exclusive end row, each row's span group, and each Span2's absolute start
 * and end offsets. setModel must be called before rebuild. Nodes with no rows get equal start and
 * end rows, and only such nodes count as visible.
 */
package nortania;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RowIndex
{
	private final Map startRows;
	private final Map endRows;
	private final Map leftPositions;
	private final Map rightPositions;
	private final Map rowGroups;
	private SyntaxTextView model;

	protected RowIndex()
	{
		startRows = new HashMap();
		endRows = new HashMap();
		leftPositions = new HashMap();
		rightPositions = new HashMap();
		rowGroups = new HashMap();
	}

	final void setModel( @NotNull SyntaxTextView model )
	{
		this.model = model;
	}

	public final void rebuild()
	{
		startRows.clear();
		endRows.clear();
		leftPositions.clear();
		rightPositions.clear();
		rowGroups.clear();

		// An empty model leaves every map cleared.
		RowNode rowNode = (RowNode)model.getRow( 0 );
		if( rowNode == null )
		{
			return;
		}

		int row = 0;
		// Nodes are taken in list order, and each one claims consecutive rows while the row value
		// is that node. Example: A on rows 0 to 2 and C on rows 3 to 4, with B between them, give
		// A 0 to 3, B 3 to 3 and C 3 to 5.
		for( ChangeNode changeNode : (Iterable<ChangeNode>)( (ChangeNode)rowNode.getValue() ).getList() )
		{
			startRows.put( changeNode, row );

			for( ; row != model.getSize(); row++ )
			{
				rowNode = (RowNode)model.getRow( row );
				if( rowNode.getValue() != changeNode )
				{
					break;
				}
				List<Span2> rowSpans = rowNode.getChildren();
				if( rowSpans != null )
				{
					rowGroups.put( row, rowSpans );

					// Span offsets are stored as absolute text offsets: the row's line offset plus
					// the span's start or end.
					int lineOffset = model.getLineOffset2( row );
					for( Span2 span : rowSpans )
					{
						leftPositions.put( span, lineOffset + span.getStart() );
						rightPositions.put( span, lineOffset + span.getEnd() );
					}
				}
			}

			// The end row is exclusive; it is the first row that does not belong to this node.
			endRows.put( changeNode, row );
		}
	}

	public final Integer getStartRow( ChangeNode node )
	{
		return (Integer)startRows.get( node );
	}

	public final Integer getEndRow( ChangeNode node )
	{
		return (Integer)endRows.get( node );
	}

	public final Integer getLeftPosition( Span2 span )
	{
		return (Integer)leftPositions.get( span );
	}

	public final Integer getRightPosition( Span2 span )
	{
		return (Integer)rightPositions.get( span );
	}

	public final List getGroup( int row )
	{
		return (List)rowGroups.get( row );
	}

	public final boolean isEmpty()
	{
		Assertions.check( startRows.size() == endRows.size() );
		return startRows.isEmpty();
	}

	/**
	 * Returns 0 for null or unindexed nodes.
	 */
	public final int getSpan( ChangeNode node )
	{
		if( node == null )
		{
			return 0;
		}
		Integer start = (Integer)startRows.get( node );
		Integer end = (Integer)endRows.get( node );
		if( start == null || end == null )
		{
			return 0;
		}
		return end - start;
	}

	public final @Nullable
	ChangeNode findPrevious( @Nullable ChangeNode changeNode )
	{
		if( changeNode == null )
		{
			return null;
		}
		return ifVisible( changeNode.getPrevious() );
	}

	public final @Nullable
	ChangeNode findNext( @Nullable ChangeNode changeNode )
	{
		if( changeNode == null )
		{
			return null;
		}
		return ifVisible( changeNode.getNext() );
	}

	/**
	 * True only for indexed nodes whose start and end rows are equal.
	 */
	public final boolean isVisible( ChangeNode node )
	{
		return ifVisible( node ) != null;
	}

	public final void removeNode( @NotNull ChangeNode node, int newSpan )
	{
		// The old span must be read before the node is removed. Example: an old span of 3 and
		// newSpan 1 give a delta of -2, so every indexed node after this one moves up two rows.
		int delta = newSpan - getSpan( node );
		startRows.remove( node );
		endRows.remove( node );
		if( delta == 0 )
		{
			return;
		}
		// shift the rows of all following nodes by the change in span
		for( ChangeNode next = node.getNext(); next != null; next = next.getNext() )
		{
			Integer start = (Integer)startRows.get( next );
			if( start != null )
			{
				int startValue = start;
				int endValue = (Integer)endRows.get( next );
				startRows.put( next, startValue + delta );
				endRows.put( next, endValue + delta );
			}
		}
	}

	private ChangeNode ifVisible( ChangeNode node )
	{
		if( node == null )
		{
			return null;
		}
		Integer start = (Integer)startRows.get( node );
		Integer end = (Integer)endRows.get( node );
		if( start != null && end != null && start.intValue() == end.intValue() )
		{
			return node;
		}
		return null;
	}
}
