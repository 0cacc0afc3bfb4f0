package nortania;

/**
 * What a transient popup does when it has timed out.
 */
final class PopupPlacement
{
    /**
     * Nothing more than hiding the popup.
     */
    static final Runnable DEFAULT = new NoOpRunnable();

    private static final class NoOpRunnable implements Runnable
    {
        @Override
        public void run()
        {
        }
    }

    private PopupPlacement()
    {
    }
}
