/*
 * Menu action that ends the application by calling exit on the session's main frame when run.
 */
package nortania;

/**
 * Exits NortaNia via the main frame.
 */
class ExitAction
    extends ActionBase
{
    final AppContainer session;
    final MainWindow mainWindow;

    ExitAction( final MainWindow mainWindow, final AppContainer session )
    {
        this.mainWindow = mainWindow;
        this.session = session;
    }

    @Override
    protected void run()
    {
        // The frame is looked up from the session at run time, not at construction.
        session.getMainFrame().exit();
    }
}
