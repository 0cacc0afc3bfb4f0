/*
 * Find callback for the search controller. When nothing is found it shows an error dialog and
 * clears the controller's finder. Otherwise it shows a checkbox dialog asking whether to continue
 * from the start or end, and wraps the given task in a RunnableTask.
 */
package nortania;

class OperationController
    implements FindCallback
{
    final SearchController owner;

    OperationController(SearchController searchcontroller)
    {
        super();
        owner = searchcontroller;
    }

    @Override
    public void showNotFound()
    {
        BugDialogs.postErrorDialog(UiMessages.findTextTitle(), UiMessages.noOccurrencesMessage(), null, false, owner.shellProvider);
        owner.finder = null;
    }

    @Override
    public void confirm(boolean flag, Runnable runnable)
    {
        (new CheckboxDialog(UiMessages.findTextTitle(), UiMessages.continueFromStartPrompt(flag), UiMessages.noOccurrencesInScopeMessage(flag), UiMessages.findFromEdgeLabel(flag), false, null, owner.shellProvider)).show(new RunnableTask(this, runnable));
    }
}
