/*
 * Maps each MirroredBlock of a diff to the colors and row range that an item color provider
 * reports. The block's color field is read as a LineStatus, and that status picks the changed,
 * added or removed colors from the DiffColors. With inverted set, added and removed swap, so one
 * scheme can serve either side. Start and end rows come from the RowIndex and fall back to 0 when
 * it has no entry. The four ItemColorProvider2 methods cast the item and delegate, so every item
 * must be a MirroredBlock.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

final class DiffStyleProvider implements ItemColorProvider2
{

  /**
   * When true, blocks reported as added get the removed colors and the other way round. Changed
   * colors are not affected.
   */
  private final boolean inverted;
  private final RowIndex lineIndex;
  private final DiffColors colors;

  public DiffStyleProvider( final boolean invert, final RowIndex lineIndex, final DiffColors colors )
  {
    if (lineIndex == null )
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
    }
    if (colors == null )
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
    }
    this.inverted = invert;
    this.lineIndex = lineIndex;
    this.colors = colors;
  }

  public int leftLine( final MirroredBlock block )
  {
    Integer result = lineIndex.getStartRow( block );
    // A block missing from the index yields row 0 rather than null.
    return result == null ? 0 : result.intValue();
  }

  public int rightLine( final MirroredBlock block )
  {
    Integer result = lineIndex.getEndRow( block );
    return result == null ? 0 : result.intValue();
  }

  public Color leftColor( final MirroredBlock block )
  {
    if (block == null )
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
    }
    LineStatus status = ( LineStatus )block.getColor();
    Color result;
    // Checks run in order and the first match wins, so a status that can scroll down gets no
    // background even if it is also changed. A status that matches no case throws BugException.
    if( status.canScrollDown() )
      result = null;
    else if( status.isChanged() )
      result = colors.changedBackground();
    else if( status.isAdded() )
      result = inverted ? colors.removedBackground() : colors.addedBackground();
    else if( status.canScrollUp() )
      result = inverted ? colors.addedBackground() : colors.removedBackground();
    else
      throw new BugException();
    return result;
  }

  public Color rightColor( final MirroredBlock block )
  {
    if (block == null )
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
    }
    LineStatus status = ( LineStatus )block.getColor();
    Color result;
    // Unlike leftColor there is no scroll-down case. A null color from the scheme becomes an
    // IllegalStateException instead of being returned.
    if( status.isChanged() )
    {
      result =  colors.changedForeground();
      if (result == null )
      {
        throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
      }
      return result;
    }
    if( status.isAdded() )
    {
      result = inverted ? colors.removedForeground() : colors.addedForeground();
      if (result == null )
      {
        throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
      }
      return result;
    }
    if( status.canScrollUp() )
    {
      result = inverted ? colors.addedForeground() : colors.removedForeground();
      if (result == null )
      {
        throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
      }
      return result;
    }
    throw new BugException();
  }

  @Override
  public Color getForeground( final Object item )
  {
    return rightColor( ( MirroredBlock )item );
  }

  @Override
  public Color getBackground( final Object item )
  {
    return leftColor( ( MirroredBlock )item );
  }

  @Override
  public int getEnd( final Object item )
  {
    return rightLine( ( MirroredBlock )item );
  }

  @Override
  public int getStart( final Object item )
  {
    return leftLine( ( MirroredBlock )item );
  }

}
