package nortania;

/**
 * Marks the constructors of the merge view's connectors ({@link LeftMergeAction}, {@link RightMergeAction}) that
 * {@link MergeDiffView} calls; it has no instances.
 */
final class PaneFactory {
    private PaneFactory() {
    }
}
