/*
 * Base for menu builders that holds the shared command ids and two models. An ActionRegistry keeps
 * the label and description for each id, and a MenuModel later fills a real SWT menu. Subclasses
 * assemble MenuNode2 trees with the protected helpers, and the labelled entries go through
 * addAction so that the node and the registry stay in step. openWindow or openDialog then hands an
 * ActionRegistry2 of runnable actions to the MenuModel. These ids are the keys ActionRegistrar
 * uses when binding actions, which is how a menu entry reaches its behavior.
 */
package nortania;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.FrameWindow;
import com.miratra.sync.gui.KeyModifiers;
import org.eclipse.swt.widgets.Shell;

public abstract class MenuBuilder2 {
    /**
     * Each id serves both for the menu entry and, in ActionRegistrar, for its action, so both
     * sides refer to these constants rather than to the strings.
     */
    public static final IdentifierValue HELP_ABOUT = IdentifierValue.of("help-about");
    public static final IdentifierValue EXIT = IdentifierValue.of("exit");
    public static final IdentifierValue LICENSE_AGREEMENT = IdentifierValue.of("licenseAgreement");
    public static final IdentifierValue NEW_FILE_COMPARE = IdentifierValue.of("new-file-compare");
    public static final IdentifierValue NEW_FILE_MERGE = IdentifierValue.of("new-file-merge");
    public static final IdentifierValue NEW_DIRECTORY_COMPARE = IdentifierValue.of("new-directory-compare");
    public static final IdentifierValue EDIT_PREFERENCES = IdentifierValue.of("edit-preferences");
    public static final IdentifierValue HELP_REGISTER = IdentifierValue.of("help-register");
    public static final IdentifierValue CHECK_FOR_NEW_VERSION = IdentifierValue.of("check-for-new-version");
    public static final IdentifierValue CHECK_FOR_LATEST_BUILD = IdentifierValue.of("check-for-latest-build");
    public static final IdentifierValue DEBUG_THROW_EXCEPTION = IdentifierValue.of("debug-throw-exception");
    public static final IdentifierValue DEBUG_UPDATE_INSTALLATION = IdentifierValue.of("debug-update-installation");

    /**
     * Receives the label and description for every id added through addAction, and the commands
     * registered by FrameWindow and AcceleratorsCustomizeGroup.
     */
    protected final ActionRegistry menuModel = new ActionRegistry();
    /**
     * Filled into a menu bar or a menu by openWindow and openDialog.
     */
    protected final MenuModel toolbarModel = new MenuModel();

    protected MenuBuilder2() {
    }

    @NotNull
    public final ActionRegistry getMenuModel() {
        ActionRegistry model = this.menuModel;
        if (model == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return model;
        }
    }

    @NotNull
    public MenuModel getToolbarModel() {
        MenuModel model = this.toolbarModel;
        if (model == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return model;
        }
    }

    public final void openWindow(@NotNull ActionRegistry2 actions, @Nullable CommandCustomizer customizeGroup, @NotNull Shell shell) {
        if (actions == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else {
            // A new CommandRegistry is made on each call; when a customizer is given, it
            // configures the registry before the menu bar is built, and with null the registry is
            // passed on unconfigured.
            CommandRegistry commandBinder = new CommandRegistry();
            if (customizeGroup != null) {
                customizeGroup.configure(commandBinder);
            }

            this.toolbarModel.populateMenuBar(actions, commandBinder, shell);
        }
    }

    public final void openDialog(@NotNull ActionRegistry2 actions, @NotNull MenuProvider provider) {
        if (actions == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (provider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            // Unlike openWindow, this passes no command registry; the provider supplies the menu
            // to fill.
            this.toolbarModel.populateMenu(actions, null, provider);
        }
    }

    /**
     * Adds the three New entries in the order file compare, 3-way merge and directory compare,
     * with labels and descriptions from NewActionStrings.
     */
    protected final void addNewItems(@NotNull MenuNode2 menu) {
        addAction(menu, NEW_FILE_COMPARE, NewActionStrings.getNewFileCompareLabel(), NewActionStrings.getNewFileCompareDescription());
        addAction(menu, NEW_FILE_MERGE, NewActionStrings.getNewFileMergeLabel(), NewActionStrings.getNewFileMergeDescription());
        addAction(menu, NEW_DIRECTORY_COMPARE, NewActionStrings.getNewDirectoryCompareLabel(), NewActionStrings.getNewDirectoryCompareDescription());
    }

    protected final void addApplicationItems(@NotNull MenuNode2 menu) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            // The close command always comes first; Exit follows only when Platform.isMac() is
            // false, bound to the key stroke given by the two numbers.
            FrameWindow.registerCloseCommand(menu, this.menuModel);
            if (!Platform.isMac()) {
                addAction(menu, EXIT, "Exit", "Exit NortaNia.").bindKeyStroke(88, 65536);
            }

        }
    }

    protected final void addPreferencesItems(@NotNull MenuNode2 menu) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            // The customize-accelerators command is always added; Edit Preferences is added only
            // off Mac, bound with KeyModifiers.PRIMARY.
            AcceleratorsCustomizeGroup.addCustomizeCommand(menu, this.menuModel);
            if (!Platform.isMac()) {
                addAction(menu, EDIT_PREFERENCES, PreferencesStrings.getLocalizedTitle(), PreferencesStrings.getDescription()).bindKeyStroke(44, KeyModifiers.PRIMARY);
            }

        }
    }

    @NotNull
    protected final MenuNode2 createWindowMenu() {
        MenuNode2 menu = new MenuNode2(MenuStrings.windowMenuLabel());
        // Window commands come from FrameWindow, followed by a separator and the id "windows",
        // which is added by id alone with no label registered here.
        FrameWindow.registerWindowCommands(menu, this.menuModel);
        menu.addSeparator();
        menu.addById("windows");
        if (menu == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return menu;
        }
    }

    @NotNull
    protected final MenuNode2 createHelpMenu() {
        // Entries are added in this order: the two update checks, a separator and Register, then
        // License and About off Mac, then a separated debug block when
        // DebugUtils.UPDATE_CHECK_SELF is set.
        MenuNode2 menu = new MenuNode2(MenuStrings.helpMenuLabel());
        addAction(menu, CHECK_FOR_NEW_VERSION, Messages.localizedCheckForNewVersion(), Messages.checkForNewVersionDescription());
        addAction(menu, CHECK_FOR_LATEST_BUILD, Messages.localizedCheckForLatestBuild(), Messages.checkForLatestBuildDescription());
        menu.addSeparator();
        addAction(menu, HELP_REGISTER, RegisterTexts.getLocalizedRegister(), RegisterTexts.getEnterDataText());
        if (!Platform.isMac()) {
            addAction(menu, LICENSE_AGREEMENT, LicenseAction.LICENSE_TITLE, LicenseAction.DESCRIPTION);
            addAction(menu, HELP_ABOUT, "About NortaNia", "Shows information about NortaNia.");
        }

        if (DebugUtils.UPDATE_CHECK_SELF) {
            menu.addSeparator();
            addAction(menu, DEBUG_UPDATE_INSTALLATION, "Update Installation", "Update Installation");
            addAction(menu, DEBUG_THROW_EXCEPTION, "Throw Exception", "Throw exception for debug purposes");
        }

        if (menu == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return menu;
        }
    }

    @NotNull
    protected final KeyStrokeBuilder addAction(@NotNull MenuNode2 menu, @NotNull IdentifierValue id, @NotNull String label, @NotNull String description) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (id == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (label == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else if (description == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else {
            menu.addAction(id);
            KeyStrokeBuilder actionBuilder = this.menuModel.add(id, label, description);
            if (actionBuilder == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            } else {
                return actionBuilder;
            }
        }
    }
}
