/*
 * Walks an iterable of MirroredBlock objects and returns each block together with its peer as a
 * two-element array. next delegates to nextPair, and remove is unsupported.
 */
package nortania;

import java.util.Iterator;

final class PairIterator implements Iterator
{

  private final Iterator items;

  public PairIterator( final Iterable initialItems )
  {
    if( initialItems == null)
    {
      throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
    }
    items = initialItems.iterator();
  }

  @Override
  public boolean hasNext()
  {
    return items.hasNext();
  }

  public MirroredBlock[] nextPair()
  {
    // An element that is not a MirroredBlock fails here with a ClassCastException.
    MirroredBlock block = ( MirroredBlock )items.next();
    return new MirroredBlock[]{ block, block.getPeer() };
  }

  @Override
  public void remove()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object next()
  {
    return nextPair();
  }
}
