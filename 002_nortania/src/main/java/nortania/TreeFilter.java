package nortania;

/** A filter of the nodes shown by a tree. */
public interface TreeFilter {
	boolean isActive();
}
