/*
 * Binds the command ids declared in MenuBuilder2 to concrete action objects in an ActionSet, so
 * that menu entries built elsewhere have something to run. registerMainActions first calls
 * registerNewActions, then adds the window actions created by the FrameWindow. registerHelpActions
 * fills the Help entries from services reached through the AppContainer. The platform and debug
 * checks here match the ones MenuBuilder2 uses when it adds the same ids to menus, so Exit,
 * License, About and the debug exception entry are registered under the same conditions under
 * which they appear.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.FrameWindow;

public final class ActionRegistrar {
    /**
     * Registers the three New window actions; each one receives the same mode context, session and
     * shell provider.
     */
    public static void registerNewActions(@NotNull ActionSet actions, @NotNull AppContainer session, @NotNull ModeContext ms, @NotNull ShellProvider context) {
        actions.addAction(MenuBuilder2.NEW_FILE_COMPARE, new ViewUpdateTask(ms, session, context));
        actions.addAction(MenuBuilder2.NEW_FILE_MERGE, new SyncTaskStarter(ms, session, context));
        actions.addAction(MenuBuilder2.NEW_DIRECTORY_COMPARE, new CompareTask2(ms, session, context));
    }

    public static void registerMainActions(@NotNull ModeContext ms, @NotNull ActionSet actions, @NotNull FrameWindow frame, @NotNull AppContainer session, @NotNull ShellProvider context) {
        // Each null argument is checked in parameter order and rejected with an
        // IllegalArgumentException whose message gives its zero-based position, before anything is
        // registered.
        if (ms == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (actions == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (frame == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else if (session == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        } else {
            // The New actions go in first, then the frame's own close, maximize and minimize
            // actions, with full screen only where FrameWindow reports support.
            registerNewActions(actions, session, ms, context);
            actions.addAction(FrameWindow.CLOSE_ID, frame.createCloseAction());
            if (FrameWindow.FULL_SCREEN_SUPPORTED) {
                actions.addAction(FrameWindow.FULL_SCREEN_ID, frame.createFullScreenAction());
            }

            actions.addAction(FrameWindow.MAXIMIZE_ID, frame.createMaximizeAction());
            actions.addAction(FrameWindow.MINIMIZE_ID, frame.createMinimizeAction());
            // Exit is registered only when Platform.isMac() is false, the same check
            // addApplicationItems uses before adding the Exit entry.
            if (!Platform.isMac()) {
                actions.addAction(MenuBuilder2.EXIT, new ExitMenuItem(session.getMainFrame()));
            }

        }
    }

    public static void registerHelpActions(@NotNull ActionSet actions, @NotNull AppContainer session, @NotNull ShellProvider context) {
        if (actions == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (session == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else {
            // Register, version check and build check all draw on the session's update services;
            // both check actions also get the proxy password from the session preferences.
            actions.addAction(MenuBuilder2.HELP_REGISTER, new RegisterPageFactory(session.getUpdateService(), session.getUpdateListener(), context));
            actions.addAction(MenuBuilder2.CHECK_FOR_NEW_VERSION, new ApplyBuildAction(session.getUpdateChecker(), session.getSessionContext().getPreferences().getProxyPassword(), context));
            actions.addAction(MenuBuilder2.CHECK_FOR_LATEST_BUILD, new ApplyUpdateAction(session.getUpdateChecker(), session.getSessionContext().getPreferences().getProxyPassword(), context));
            // License and About are skipped on Mac, as in createHelpMenu.
            if (!Platform.isMac()) {
                actions.addAction(MenuBuilder2.LICENSE_AGREEMENT, new LicenseAction(session.getWorkspace(), context));
                actions.addAction(MenuBuilder2.HELP_ABOUT, new ApplyLicenseTask(session.getDiffRunner(), context));
            }

            // The exception-throwing debug action exists only when DebugUtils.UPDATE_CHECK_SELF is
            // set, the flag createHelpMenu also uses for its debug entries.
            if (DebugUtils.UPDATE_CHECK_SELF) {
                actions.addAction(MenuBuilder2.DEBUG_THROW_EXCEPTION, new ErrorTestTask(session.getSessionContext().getPreferences().asSettings()));
            }

        }
    }
}
