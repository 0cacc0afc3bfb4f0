/*
 * Static holder for the file compare images, read from resources under "/images/filecompare/".
 * loadImages must run before the getters are used, except getSplash: it first initializes the
 * other image holders, asserts that nothing is loaded yet, fills every field with a required
 * image, and then passes window icons at 16, 32 and 64 pixels to BugDialogs. Until then the
 * getters return null. getSplash loads its image lazily on first call, apart from loadImages.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

import com.miratra.sync.gui.QSwt;

public final class Images
{
    /**
     * Each field is null until loadImages assigns it once.
     */
    private static Image files;
    private static Image directories;
    private static Image historyDirs;
    private static Image historyFiles;
    private static Image symbol48;
    private static Image refresh;
    private static Image stop;
    private static Image compare;
    private static Image outputSuccess;
    private static Image synchronize;
    private static Image synchronizeToLeft;
    private static Image synchronizeToRight;
    private static Image synchronizeConflict;
    private static Image smallViewRecursive;
    private static Image smallViewUnchanged;
    private static Image smallViewLeftOnly;
    private static Image smallViewRightOnly;
    private static Image smallViewEolChanged;
    private static Image splash;

    public static Image getSymbol48() {
        return Images.symbol48;
    }

    public static Image getRefresh() {
        return Images.refresh;
    }

    public static Image getSplash() {
        // The first call loads the splash image; later calls return the same instance.
        if (Images.splash == null) {
            Images.splash = loadImage("splash");
        }
        return Images.splash;
    }

    public static Image getDirectories() {
        return Images.directories;
    }

    public static Image getFiles() {
        return Images.files;
    }

    public static Image getStop() {
        return Images.stop;
    }

    public static Image getCompare() {
        return Images.compare;
    }

    public static Image getOutputSuccess() {
        return Images.outputSuccess;
    }

    public static Image getSynchronize() {
        return Images.synchronize;
    }

    public static Image getSynchronizeToLeft() {
        return Images.synchronizeToLeft;
    }

    public static Image getSynchronizeToRight() {
        return Images.synchronizeToRight;
    }

    public static Image getSynchronizeConflict() {
        return Images.synchronizeConflict;
    }

    public static Image getSmallViewRecursive() {
        return Images.smallViewRecursive;
    }

    public static Image getSmallViewUnchanged() {
        return Images.smallViewUnchanged;
    }

    public static Image getSmallViewLeftOnly() {
        return Images.smallViewLeftOnly;
    }

    public static Image getSmallViewRightOnly() {
        return Images.smallViewRightOnly;
    }

    public static Image getSmallViewEolChanged() {
        return Images.smallViewEolChanged;
    }

    public static Image getHistoryDirs() {
        return Images.historyDirs;
    }

    public static Image getHistoryFiles() {
        return Images.historyFiles;
    }

    public static void loadImages() {
        NotificationIcons.init();
        DiffImages2.loadImages();
        PreviewImages.loadImages();
        ThreeWayMergeImages.loadImages();
        DiffImages.loadImages();
        // files is the first field assigned, so a second call to loadImages finds it set and fails
        // the check before reloading anything.
        Assertions.check(Images.files == null);
        Images.files = loadImage("files");
        Images.directories = loadImage("directories");
        Images.historyDirs = loadImage("history-dirs");
        Images.historyFiles = loadImage("history-files");
        Images.symbol48 = loadImage("symbol-48");
        Images.refresh = loadImage("refresh");
        Images.stop = loadImage("stop");
        Images.compare = loadImage("compare");
        Images.outputSuccess = loadImage("output-success");
        Images.synchronize = loadImage("synchronize");
        Images.synchronizeToLeft = loadImage("synchronize-to-left");
        Images.synchronizeToRight = loadImage("synchronize-to-right");
        Images.synchronizeConflict = loadImage("synchronize-conflict");
        Images.smallViewRecursive = loadImage("small-view-recursive");
        Images.smallViewUnchanged = loadImage("small-view-unchanged");
        Images.smallViewLeftOnly = loadImage("small-view-left-only");
        Images.smallViewRightOnly = loadImage("small-view-right-only");
        Images.smallViewEolChanged = loadImage("small-view-eolChanged");
        // Icons are added smallest first: 16, 32, 64.
        final List ll = new ArrayList();
        ll.add(loadIcon(16));
        ll.add(loadIcon(32));
        ll.add(loadIcon(64));
        BugDialogs.setImages(ll);
    }

    /**
     * The size goes into the name; on Mac 32 gives "icon-32-glass", elsewhere "icon-32". Icons are
     * loaded with required set to false, unlike loadImage.
     */
    private static Image loadIcon(final int sizeIndex) {
        final StringBuilder sb = new StringBuilder();
        sb.append("icon-");
        sb.append(sizeIndex);
        if (Platform.isMac()) {
            sb.append("-glass");
        }
        return loadImageResource(sb.toString(), false);
    }

    private static Image loadImage(final String name) {
        return loadImageResource(name, true);
    }

    private static Image loadImageResource(final String name, final boolean required) {
        // The name is appended to the fixed folder, so "files" becomes
        // "/images/filecompare/files".
        return QSwt.getResources().getImage("/images/filecompare/" + name, required);
    }
}
