/*
 * Incremental search over a SettingsScope's items. open attaches a search to the table's control
 * and closes its popup when the table closes; with shouldShow it also searches again on table
 * changes. search compiles the typed text with the DefaultMatcher and walks the items cyclically
 * from the selection, selecting the first match.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TableSearch extends IncrementalSearch
{
    @NotNull
    private final SettingsScope table;

    @NotNull
    private final DefaultMatcher matcher;

    /**
     * Nothing is returned; the instance lives on through the listeners it registers.
     */
    public static void open( @NotNull SettingsScope table, @NotNull DefaultMatcher matcher, boolean shouldShow )
    {
        new TableSearch( table, matcher, shouldShow );
    }

    private TableSearch( @NotNull SettingsScope table, @NotNull DefaultMatcher matcher, boolean shouldShow )
    {
        super( table.getControl() );

        this.table = table;
        this.matcher = matcher;

        table.addCloseListener( new SearchCloseListener( this ) );
        if( shouldShow )
            table.addChangeListener( new SearchOpenListener( this ) );
    }

    @Override
    protected boolean search( @NotNull String text, int direction )
    {
        // The text is compiled once per search, then reused for every item.
        StringMatcher matcher = this.matcher.compile( text );

        int count = table.getItemCount();
        if( count == 0 )
            return false;

        // A negative selected index starts the scan at 0.
        int start = Math.max( table.getSelectedIndex(), 0 );

        // -2 (Home) scans forward from the first item and 2 (End) scans backward from the last. 1
        // and -1 start one step past the selection. 0 scans forward from the selection itself, so
        // it stays put while it still matches. Example: count 5, selection 4, direction 1 starts
        // at 0.
        if( direction == -2 )
        {
            direction = 1;
            start = 0;
        }
        else if( direction == -1 )
        {
            start = wrapIndex( start - 1, count );
        }
        else if( direction == 0 )
        {
            direction = 1;
        }
        else if( direction == 1 )
        {
            start = wrapIndex( start + 1, count );
        }
        else if( direction == 2 )
        {
            direction = -1;
            start = count - 1;
        }
        else
        {
            throw new BugException( "unexpected " + direction );
        }

        // At most count steps, so each item is checked once before giving up.
        for( int i = 0; i < count; ++i )
        {
            Object item = table.getItem( start );
            // Null items are skipped.
            if( item != null && this.matcher.matches( matcher, item ) )
            {
                table.select( item );
                return true;
            }

            start = wrapIndex( start + direction, count );
        }

        return false;
    }
}
