package nortania;

/**
 * Basic Hash Iterator over the keys of the Map.
 * This iterator is used to iterate over the keys of a {@link CustomHashMap}.
 *
 * @see HashIterator2
 */
class KeyIterator extends HashIterator2 {

    /**
     * Creates a new KeyIterator for the given <code>CustomHashMap</code>.
     * @param target the target map to iterate over.
     */
	KeyIterator(CustomHashMap target) {
		super(target);
	}

    /**
     * @see java.util.Iterator#next()
     */
    @Override
    public Object next() {
		return ((HashEntry2) super.advance()).getKey();
	}
}
