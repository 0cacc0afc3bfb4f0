/*
 * Turns overview bar clicks into node selection: the item is cast to ChangeNode and selected, and
 * the view takes focus.
 */
package nortania;

class NodeSelectionListener implements ItemListener
{
	final NavigableTreeView owner;

	NodeSelectionListener( NavigableTreeView navigableTreeView )
	{
		owner = navigableTreeView;
	}

	public void onNodeSelected( ChangeNode node )
	{
		owner.selectNode( node );
		owner.focus();
	}

	@Override
	public void itemSelected( Object item )
	{
		onNodeSelected( (ChangeNode)item );
	}
}
