/*
 * Walks a collection of MergeNode items and yields, for each one, an array holding the node, its
 * parent DiffNode and that parent's right diff; removal is not supported.
 */
package nortania;

import java.util.Iterator;

final class DiffItemIterator implements Iterator {
	private final Iterator<?> it;

	public DiffItemIterator(Iterable<?> iterable) {
		this.it = iterable.iterator();
	}

	@Override
	public boolean hasNext() {
		return it.hasNext();
	}

	public SyntaxComponentBase[] nextTriple() {
		// Any element that is not a MergeNode fails here with ClassCastException.
		final MergeNode merge = (MergeNode)it.next();
		final DiffNode diff = merge.getParent();
		return new SyntaxComponentBase[] { merge, diff, diff.getRightDiff() };
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return nextTriple();
	}
}
