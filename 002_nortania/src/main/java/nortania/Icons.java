/*
 * Loads every dialog, chooser, search, toolbar and wizard image once, when the class is first
 * initialized, and hands out the shared instances. The refresh indicator comes in two sizes with
 * twelve frames each, and the frame returned depends only on the current time, so callers that
 * repaint periodically get an animation without any stored state.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

public final class Icons {
    
    private static final @NotNull Image chooserIcon = loadIcon("editor-chooser");
    private static final @NotNull Image fileChooserIcon = loadIcon("editor-filechooser");
    private static final @NotNull Image menuChooserIcon = loadIcon("editor-menuchooser-16x16");
    
    private static final @NotNull Image errorIcon = loadIcon("error");
    private static final @NotNull Image infoIcon = loadIcon("info");
    private static final @NotNull Image questionIcon = loadIcon("question");
    private static final @NotNull Image warningIcon = loadIcon("warning");
    private static final @NotNull Image wizardMarkerUnselected = loadIcon("wizard-steps-markers-unselected");
    private static final @NotNull Image wizardMarkerSelected = loadIcon("wizard-steps-markers-selected");
    
    private static final @NotNull Image errorSmallIcon = loadIcon("error-small");
    private static final @NotNull Image infoSmallIcon = loadIcon("info-small");
    private static final @NotNull Image warningSmallIcon = loadIcon("warning-small");
    
    private static final @NotNull Image toolbarSeparatorFixed = loadIcon("toolbar-separator-fixed");
    private static final @NotNull Image toolbarSeparatorStretching = loadIcon("toolbar-separator-stretching");
    
    private static final @NotNull Image searchIcon = loadIcon("searchForm-search");
    private static final @NotNull Image clearSearchIcon = loadIcon("searchForm-clear");
    
    private static final @NotNull Image refreshing13EmptyIcon = loadIcon("refreshing-13-empty");
    private static final @NotNull Image refreshing16EmptyIcon = loadIcon("refreshing-16-empty");
    /**
     * Both frame arrays have 12 entries; currentFrame uses the 13-pixel array's length as the
     * modulus for both, so the lengths must stay equal.
     */
    private static final Image[] refreshing13Icons = new Image[12];
    private static final Image[] refreshing16Icons = new Image[12];
    static {
        for (int i = 0; i < refreshing13Icons.length; i++) {
            // Frames are named by a numeric suffix from 0 to 11, loaded in the same index order
            // used for playback.
            refreshing13Icons[i] = loadIcon("refreshing-13-" + i + "");
            refreshing16Icons[i] = loadIcon("refreshing-16-" + i + "");
        }
    }
    
    
    
    public static @NotNull Image getChooserIcon() {
        return chooserIcon;
    }
    
    public static @NotNull Image getFileChooserIcon() {
        return fileChooserIcon;
    }
    
    public static @NotNull Image getMenuChooserIcon() {
        return menuChooserIcon;
    }
    
    public static @NotNull Image getErrorIcon() {
        return errorIcon;
    }
    
    public static @NotNull Image getInfoIcon() {
        return infoIcon;
    }
    
    public static @NotNull Image getQuestionIcon() {
        return questionIcon;
    }
    
    public static @NotNull Image getWarningIcon() {
        return warningIcon;
    }
    
    public static @NotNull Image getWizardMarkerUnselected() {
        return wizardMarkerUnselected;
    }
    
    public static @NotNull Image getWizardMarkerSelected() {
        return wizardMarkerSelected;
    }
    
    public static @NotNull Image getErrorSmallIcon() {
        return errorSmallIcon;
    }
    
    public static @NotNull Image getInfoSmallIcon() {
        return infoSmallIcon;
    }
    
    public static @NotNull Image getWarningSmallIcon() {
        return warningSmallIcon;
    }
    
    public static @NotNull Image getRefreshing13Icon() {
        // Each call can return a different frame, so callers should fetch the image again on each
        // repaint rather than keep it.
        return refreshing13Icons[currentFrame()];
    }
    
    public static @NotNull Image getRefreshing16Icon() {
        return refreshing16Icons[currentFrame()];
    }
    
    public static @NotNull Image getSearchIcon() {
        return searchIcon;
    }
    
    public static @NotNull Image getClearSearchIcon() {
        return clearSearchIcon;
    }
    
    
    
    private static @NotNull Image loadIcon(@NonNls @NotNull String name) {
        // Every name is resolved under the same image folder through the shared resource cache.
        return QSwt.getResources().getImage("/images/q/" + name);
    }
    
    /**
     * Advances one frame every 50 ms and cycles through all twelve frames every 600 ms. At 1234
     * ms, 1234 / 50 = 24 and 24 % 12 gives frame 0; the mask keeps the value non-negative before
     * the int cast and modulus.
     */
    private static int currentFrame() {
        final int PERIOD = 50;
        return (int) ((System.currentTimeMillis() / PERIOD) & 0x7FFFFFFFL) % refreshing13Icons.length;
    }
}
