/*
 * Supplies the base comparator's key for an UpdateContext, which is its product path; keyOf casts
 * without a check.
 */
package nortania;

final class ErrorMessageFormatter extends AbstractStringComparator {
    protected String describe(final UpdateContext container) {
        return container.getProduct().getPath();
    }

    @Override
    protected String keyOf(final Object container) {
        return describe((UpdateContext)container);
    }
}
