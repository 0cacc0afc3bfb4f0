/*
 * Action whose run delegates to startComparison on the MainWindow given at construction.
 */
package nortania;

/**
 * Triggers {@link MainWindow#startComparison()}.
 *
 * @see MainWindow#startComparison()
 *
 */
class StartAction
    extends ActionBase
{
    final MainWindow mainWindow;

    StartAction( final MainWindow mainWindow )
    {
        this.mainWindow = mainWindow;
    }

    @Override
    protected void run()
    {
        mainWindow.startComparison();
    }
}
