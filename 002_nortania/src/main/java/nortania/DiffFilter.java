/*
 * Action bound to an action context that exports the session's current comparison as HTML, with
 * each side labelled by its file's absolute path. The constructor calls run on the context
 * straight away, so constructing one is enough to register it.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class DiffFilter extends ObjectAction {

    private final CompareSession session;
    private final ShellProvider settings;

    public DiffFilter(@NotNull ActionContext context, @NotNull CompareSession session, @NotNull ShellProvider settings) {
        super(context);
        this.session = session;
        this.settings = settings;
        context.run(this);
    }

    /**
     * Accepted only while the context reports itself disabled.
     */
    protected boolean accepts(@NotNull ActionContext context) {
        return !context.isEnabled();
    }

    protected void showDiff(@NotNull ActionContext context) {
        final SyncContext syncContext = session.getPanel();
        final File leftFile = session.getLeftFile().getFile();
        final File rightFile = session.getRightFile().getFile();
        final String leftName = leftFile != null ? leftFile.getAbsolutePath() : "<none>";
        final String rightName = rightFile != null ? rightFile.getAbsolutePath() : "<none>";
        HtmlExportAction.exportHtml(leftName, rightName, syncContext, settings);
    }

    @Override
    protected void executeOn(Object target) {
        showDiff((ActionContext) target);
    }

    @Override
    protected boolean accepts(Object target) {
        return accepts((ActionContext) target);
    }
}
