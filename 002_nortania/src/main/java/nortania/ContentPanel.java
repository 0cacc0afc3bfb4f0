package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ValueListener;

/**
 * A stack of pages (its children) of which one is shown. Its preferred size is the one of the largest page.
 */
public final class ContentPanel extends Composite implements ValueListener
{
    private final StackLayout layout;
    private final List revealers;

    public ContentPanel( @NotNull Composite parent )
    {
        super( parent, SWT.NONE );
        layout = new StackLayout();
        revealers = new ArrayList();
        setLayout( layout );
    }

    public void showControl( @NotNull Control page )
    {
        Assertions.check( page.getParent() == this );
        if ( layout.topControl == page )
            return;
        layout.topControl = page;
        layout( true, true );
    }

    @Nullable
    public Control getContent()
    {
        return layout.topControl;
    }

    public void addRevealer( @NotNull PageRevealer revealer )
    {
        revealers.add( revealer );
    }

    /**
     * Called when something changed within the page (e.g. an error is shown in it): a hidden page is revealed.
     */
    public void childChanged( @NotNull Control page )
    {
        if ( page != layout.topControl )
        {
            for ( Iterator i = revealers.iterator(); i.hasNext(); )
                ( (PageRevealer)i.next() ).reveal( page );
        }
        layout( true, true );
    }

    @Override
    public void accept( @Nullable Object value )
    {
        if ( !isDisposed() )
            layout( true, true );
    }
}
