/*
 * Converts layouts to and from a text form and offers lookups on them. Items are written as a
 * sign, weightX, 'x', weightY, ':', the id and a space, with '+' meaning expandable. Rows wrap
 * their items in brackets and add the current id when they hold several items; groups wrap their
 * children in parentheses, and the root's children appear bare. Parsing is recursive descent. Each
 * sub-parser reads one character, and if that does not start its construct, it unreads it and
 * returns null so the caller can try the next one.
 */
package nortania;

import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutParser
{
    @NotNull
    public static LayoutGroup createLayout()
    {
        return new LayoutGroup();
    }

    @NotNull
    public static String serialize( @NotNull LayoutGroup container )
    {
        StringBuilder sb = new StringBuilder();
        container.describe( sb );
        return sb.toString();
    }

    @NotNull
    public static LayoutGroup parse( @NotNull String serialized ) throws IOException
    {
        LayoutGroup result = createLayout();
        // A pushback size of one is enough because each path unreads at most one character before
        // the next read.
        PushbackReader in = new PushbackReader( new StringReader( serialized ), 1 );
        parseChildren( in, result );
        // at the end of input the parsers unread -1, which comes back as '\uFFFF'
        if ( in.read() != 65535 )
        {
            throw new IOException( "EOF expected" );
        }
        return result;
    }

    /**
     * Makes a deep copy by serializing and reparsing, then prunes non-expandable items and the
     * rows and groups they leave empty. An IOException here would mean the parser rejects text the
     * printer wrote, so it is raised as a BugException.
     */
    public static LayoutGroup copyLayout( @NotNull LayoutGroup rootGroup )
    {
        LayoutGroup result;
        try
        {
            result = LayoutParser.parse( serialize( rootGroup ) );
        }
        catch ( IOException e )
        {
            throw new BugException( e );
        }
        result.pruneEmpty();
        return result;
    }

    /**
     * Rejects the empty id and ids with spaces, because readId stops at the first space.
     */
    public static boolean isValidId( @NotNull String id )
    {
        return id.length() > 0 && id.indexOf( ' ' ) < 0;
    }

    /**
     * Consumes the terminating space. An immediate space yields an empty string, which callers
     * reject, and end of input raises EOFException.
     */
    private static String readId( Reader in ) throws IOException
    {
        StringBuilder id = new StringBuilder();
        for ( int ch = in.read(); ch != ' '; ch = in.read() )
        {
            if ( ch == -1 )
            {
                throw new EOFException();
            }
            id.append( (char) ch );
        }
        return id.toString();
    }

    /**
     * Example: on "12x3" it reads "12", pushes back 'x' and returns 12. With no digit it fails,
     * and digits beyond int range surface as IOException through NumberFormatException.
     */
    private static int parseWeight( PushbackReader in ) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        int ch = in.read();
        while ( ch >= '0' && ch <= '9' )
        {
            sb.append( (char) ch );
            ch = in.read();
        }
        in.unread( ch );
        if ( sb.length() == 0 )
        {
            throw new IOException( "Could not parse weight" );
        }
        try
        {
            return Integer.parseInt( sb.toString() );
        }
        catch ( NumberFormatException e )
        {
            throw new IOException( "Could not parse weight", e );
        }
    }

    /**
     * Loops until neither a group nor a row starts at the next character. That character is left
     * unread for the caller, which expects ')' or end of input.
     */
    private static void parseChildren( @NotNull PushbackReader in, @NotNull LayoutGroup group )
            throws IOException
    {
        for ( ;; )
        {
            LayoutGroup childGroup = parseGroup( in );
            if ( childGroup != null )
            {
                group.addGroup( childGroup );
                continue;
            }
            LayoutRow row = parseRow( in );
            if ( row != null )
            {
                group.addRow( row );
                continue;
            }
            break;
        }
    }

    @Nullable
    private static LayoutRow parseRow( @NotNull PushbackReader in )
            throws IOException
    {
        int ch = in.read();
        if ( ch != '[' )
        {
            in.unread( ch );
            return null;
        }
        // Distinct ids of the row's items, used to decide whether an explicit current id follows.
        Set<String> ids = new HashSet<>();
        LayoutRow result = new LayoutRow();
        for ( ;; )
        {
            LayoutItem item = parseItem( in );
            if ( item == null )
            {
                if ( ids.isEmpty() )
                {
                    throw new IOException( "item expected" );
                }
                String currentId;
                // Example: in "[+1x0:a -0x2:b b ]", items a and b are read, then 'b' is not a
                // sign, so "b " is read as the current id. "[+1x0:a ]" has one id and goes
                // straight to ']'.
                if ( ids.size() == 1 )
                {
                    currentId = ids.iterator().next();
                }
                else
                {
                    currentId = readId( in );
                    if ( currentId.length() == 0 )
                    {
                        throw new IOException( "current-id expected" );
                    }
                    if ( !ids.contains( currentId ) )
                    {
                        throw new IOException( "invalid current-id '" + currentId + "' found; expected one of " + ids.toString() );
                    }
                }
                result.setCurrentId( currentId );
                break;
            }
            ids.add( item.itemId );
            result.addItem( item );
        }
        ch = in.read();
        if ( ch != ']' )
        {
            in.unread( ch );
            throw new IOException( "Expected ]" );
        }
        return result;
    }

    @Nullable
    private static LayoutItem parseItem( @NotNull PushbackReader in ) throws IOException
    {
        int expandable = in.read();
        if ( expandable != '+' && expandable != '-' )
        {
            in.unread( expandable );
            return null;
        }
        int weightX = parseWeight( in );
        int ch = in.read();
        if ( ch != 'x' )
        {
            throw new IOException( "Expected 'x' between weightX and weightY" );
        }
        int weightY = parseWeight( in );
        ch = in.read();
        if ( ch != ':' )
        {
            throw new IOException( "Expected ':' between weightY and id" );
        }
        String id = readId( in );
        if ( id.length() == 0 )
        {
            throw new IOException( "Expected non-empty id" );
        }
        return new LayoutItem( id, weightX, weightY, expandable == '+' );
    }

    /**
     * Searches the whole tree below the group through a breadth-first visit. A missing id is
     * reported with the serialized layout and raised as a BugException instead of returning null.
     */
    @NotNull
    public static LayoutItem findItem( @NotNull final String itemId, @NotNull LayoutGroup group )
    {
        final LayoutItem[] result = new LayoutItem[1];
        group.visit( new ItemFinder( itemId, result ) );
        if ( result[0] == null )
        {
            throw new BugException( "No item " + itemId + " was found in layout " + serialize( group ) );
        }
        return result[0];
    }

    /**
     * Children are parsed recursively, so nested parentheses map to nested groups. Each group is
     * attached through addGroup and so takes the orientation opposite to its parent.
     */
    @Nullable
    private static LayoutGroup parseGroup( @NotNull PushbackReader in )
            throws IOException
    {
        int ch = in.read();
        if ( ch != '(' )
        {
            in.unread( ch );
            return null;
        }
        LayoutGroup result = new LayoutGroup();
        parseChildren( in, result );
        ch = in.read();
        if ( ch != ')' )
        {
            in.unread( ch );
            throw new IOException( "Expected )" );
        }
        return result;
    }
}
