/*
 * Routes the separator dialog's result: onOk passes dialog.selectedSeparator to the callback,
 * while onOther runs the completion instead.
 */
package nortania;

final class SeparatorCallbackTask extends ResultHandler {

    final Handler callback;
    final LineSeparatorDialog dialog;
    final Runnable completion;

    SeparatorCallbackTask(Handler callback, LineSeparatorDialog dialog, Runnable completion) {
        super();
        this.callback = callback;
        this.dialog = dialog;
        this.completion = completion;
    }

    @Override
    protected void onOk() {
        callback.accept(dialog.selectedSeparator);
    }

    @Override
    protected void onOther() {
        completion.run();
    }
}
