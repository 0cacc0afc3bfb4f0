/*
 * Writes a side-by-side HTML table that compares two texts as diff events arrive. The constructor
 * opens the report file and writes the document head. The head holds an inline stylesheet, whose
 * added, removed and changed cell colors come from the DiffColors, and a header row with both
 * names. Each event then appends one table row holding a line-number cell and a content cell for
 * each side, and close finishes the table and body and releases the file. I/O failures are not
 * thrown when they happen: the first one is kept in error, every later write is skipped, and close
 * rethrows it.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class HtmlCompareWriter implements DiffEventSink {

  private static final String lineSeparator = SystemProperties.LINE_SEPARATOR;

  private final OutputStreamWriter writer;
  private final int tabWidth;
  private final String leftName;
  private final String rightName;
  private final DiffColors colors;
  /**
   * The first I/O failure, from opening or from writing. Once it is set, write does nothing and
   * close throws it.
   */
  private IOException error;
  /**
   * Characters per visual line inside a cell, where -1 means no wrapping. The constructor starts
   * it at -1.
   */
  private int wrapWidth;

  public HtmlCompareWriter( final File reportFile,
                            final String leftName,
                            final String rightName,
                            final DiffColors colors,
                            final int tabWidth )
  {
    if( reportFile == null)
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
    }
    if( leftName == null)
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
    }
    if( rightName == null)
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
    }
    if( colors == null)
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "3" ) );
    }
    this.wrapWidth = -1;
    this.leftName = leftName;
    this.rightName = rightName;
    this.colors = colors;
    // If the file cannot be opened, the exception is stored and writer stays null. The null writer
    // is never used, because write returns early once error is set.
    OutputStreamWriter writer = null;
    try {
      writer = new OutputStreamWriter( new FileOutputStream( reportFile ) );
    } catch( final FileNotFoundException fnfe ) {
      this.error = fnfe;
    }
    this.writer = writer;
    // A tab width below 1 is raised to 1, which keeps the modulo in expandTabs from dividing by
    // zero.
    this.tabWidth = Math.max( tabWidth, 1 );
    // The header comes last because the colors, names and writer it uses must already be assigned.
    writeHeader();
  }

  @Override
  public void onLineAdded( final String line, final int lineNr )
  {
    if (line == null) throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
    // The line goes in the left column with class removed, and the right side gets an empty cell
    // with a blank line number.
    writeRow( line, null, lineNr, -1, "removed", "empty" );
  }

  @Override
  public void onLineRemoved( final String line, final int lineNr )
  {
    if (line == null) throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
    // This mirrors onLineAdded: the line fills the right column with class added and the left
    // column is empty.
    writeRow( null, line, -1, lineNr, "empty", "added" );
  }

  @Override
  public void onBlockAdded( final String leftLine, final String rightLine, final int leftNr, final int rightNr )
  {
    // Both sides are written unmarked, with class equal.
    writeRow( leftLine, rightLine, leftNr, rightNr, "equal", "equal" );
  }

  @Override
  public void onBlockRemoved( final String leftLine, final String rightLine, final int leftNr, final int rightNr )
  {
    // Both sides are written with class changed.
    writeRow( leftLine, rightLine, leftNr, rightNr, "changed", "changed" );
  }

  public void setWrapWidth( final int lineWidth )
  {
    // Accepts -1 to turn wrapping off, or a width above 10. It affects only rows written
    // afterwards.
    Assertions.check( lineWidth == -1 || lineWidth > 10 );
    wrapWidth = lineWidth;
  }

  /**
   * The closing tags go through write, so they are dropped if an earlier error occurred. The
   * stream is still flushed and closed before the stored error is thrown.
   */
  public void close()
    throws IOException
  {
    writeLine( "  </table>" );
    writeLine( "</body>" );
    if( writer != null ) {
      writer.flush();
      writer.close();
    }
    if( error != null )
      throw error;
  }

  private void writeHeader()
  {
    writeLine( "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">" );
    writeLine( "<html>" );
    writeLine( "<head>" );
    writeLine( "  <meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\">" );
    writeLine( "  <title>File Compare</title>" );
    writeLine( "  <style type=\"text/css\">" );
    writeLine( "  #page {" );
    writeLine( "    font-family: sans-serif;" );
    writeLine( "  }" );
    writeLine( "  table {" );
    writeLine( "    border-collapse: collapse;" );
    writeLine( "  }" );
    writeLine( "  td {" );
    writeLine( "    white-space: nowrap;" );
    writeLine( "    font-family: monospace;" );
    writeLine( "    font-size: x-small;" );
    writeLine( "    vertical-align: top;" );
    writeLine( "  }" );
    writeLine( "  td.fileName {" );
    writeLine( "    background: " + HtmlEscaper.rgbToHex( 230, 230, 230 ) + ";" );
    writeLine( "    font-family: sans-serif;" );
    writeLine( "    font-size: small;" );
    writeLine( "  }" );
    writeLine( "  td.lineNumber {" );
    writeLine( "    text-align: right;" );
    writeLine( "    background: " + HtmlEscaper.rgbToHex( 255, 200, 0 ) + ";" );
    writeLine( "  }" );
    writeLine( "  td.added {" );
    writeLine( "    background: " + HtmlEscaper.toHex( colors.addedBackground() ) + ";" );
    writeLine( "  }" );
    writeLine( "  td.removed {" );
    writeLine( "    background: " + HtmlEscaper.toHex( colors.removedBackground() ) + ";" );
    writeLine( "  }" );
    writeLine( "  td.changed {" );
    writeLine( "    background: " + HtmlEscaper.toHex( colors.changedBackground() ) + ";" );
    writeLine( "  }" );
    writeLine( "  td.equal {" );
    writeLine( "    background: " + HtmlEscaper.rgbToHex( 255, 255, 255 ) + ";" );
    writeLine( "  }" );
    writeLine( "  td.empty {" );
    writeLine( "    background: " + HtmlEscaper.rgbToHex( 242, 242, 242 ) + ";" );
    writeLine( "  }" );
    writeLine( "  </style>" );
    writeLine( "  <link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">" );
    writeLine( "</head>" );
    writeLine( "<body>" );
    writeLine( "  <table>" );
    writeLine( "    <tr>" );
    // Names are HTML-escaped, and each one spans both the number and content columns of its side.
    writeLine( "      <td colspan=\"2\" class=\"filename\">" + HtmlEscaper.escape( leftName, true ) + "</td>" );
    writeLine( "      <td colspan=\"2\" class=\"filename\">" + HtmlEscaper.escape( rightName, true ) + "</td>" );
    writeLine( "    </tr>" );
  }

  /**
   * Writes the given text and appends a line separator.
   */
  private void writeLine( final String text )
  {
    write( text );
    write( lineSeparator );
  }

  /**
   * Writes the given text without appending a line separator.
   */
  private void write( final String text )
  {
    if( error != null )
      return;
    try {
      writer.write( text );
    } catch( final IOException ioe ) {
      error = ioe;
    }
  }

  private void writeLineNumber( final int number )
  {
    write( "<td class=\"lineNumber\">" );
    // Zero or negative numbers leave the cell blank, which is how a missing side is drawn.
    if( number > 0 )
      write( String.valueOf( number ) );
    write( "</td>" );
  }

  private void writeCell( final String content, final String cssClass )
  {
    write( "<td class=\"" );
    write( cssClass );
    write( "\">" );
    if( wrapWidth < 0 ) {
      write( HtmlEscaper.escape( content, true ) );
    } else {
      // Content is cut into pieces of wrapWidth characters joined by br, and each piece is escaped
      // on its own. With width 12 and 30 characters, the loop writes 0-12 and 12-24, and the tail
      // 24-30 is written after it.
      int from = 0;
      int to = from + wrapWidth;
      while( to < content.length() ) {
        write( HtmlEscaper.escape( content.substring( from, to ), true ) );
        write( "<br>" );
        from = to;
        to = from + wrapWidth;
      }
      write( HtmlEscaper.escape( content.substring( from ), true ) );
    }
    write( "</td>" );
  }

  private void writeRow( final String leftLine,
                         final String rightLine,
                         final int leftNumber,
                         final int rightNumber,
                         final String leftCssClass,
                         final String rightCssClass )
  {
    writeLine( "      <tr>" );
    if( leftLine == null ) {
      writeLineNumber( -1 );
      writeCell( "", leftCssClass );
    } else {
      final String leftContent = expandTabs( leftLine );
      writeLineNumber( leftNumber );
      writeCell( leftContent, leftCssClass );
    }
    if( rightLine == null ) {
      writeLineNumber( -1 );
      writeCell( "", rightCssClass );
    } else {
      final String rightContent = expandTabs( rightLine );
      writeLineNumber( rightNumber );
      writeCell( rightContent, rightCssClass );
    }
    // The cells were written without line breaks, so this only ends the cell line before the
    // closing tag.
    writeLine( "" );
    writeLine( "      </tr>" );
  }

  private String expandTabs( String text )
  {
    // Lines without tabs are returned as they are, skipping the copy.
    if( !StringUtils.containsChar(  text, '\t' ) )
    {
      return text;
    }
    StringBuilder result = new StringBuilder( text.length() * tabWidth );
    for( int i = 0; i < text.length(); i++ ) {
      char ch = text.charAt( i );
      if( ch == '\t' ) {
        // A tab pads to the next multiple of tabWidth, counted on the output built so far, so
        // earlier expansions are included. With tabWidth 4, "ab\tc" gets 4 - 2 % 4 = 2 spaces.
        int spaces = tabWidth - result.length() % tabWidth;
        while( spaces-- > 0 ) {
          result.append( ' ' );
        }
      } else {
        result.append( ch );
      }
    }
    return result.toString();
  }

}
