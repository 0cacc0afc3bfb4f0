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
    public void onNotFound()
    {
        BugDialogs.postErrorDialog(UiMessages.findTextTitle(), UiMessages.noOccurrencesMessage(), null, false, owner.shellProvider);
        owner.dialog = null;
    }

    @Override
    public void onWrapAround(boolean flag, Runnable runnable)
    {
        (new CheckboxDialog(UiMessages.findTextTitle(), UiMessages.continueFromStartPrompt(flag), UiMessages.noOccurrencesInScopeMessage(flag), UiMessages.findFromEdgeLabel(flag), false, null, owner.shellProvider)).open(new RunnableTask(this, runnable));
    }
}
