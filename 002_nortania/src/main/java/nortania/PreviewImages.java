/*
 * Static holder for compare-preview images. loadImages fills every field from the shared QSwt
 * resources, and the getters return null until it has run.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

import com.miratra.sync.gui.QSwt;

public class PreviewImages {
    private static Image failureImage;
    private static Image nextDiffImage;
    private static Image previousDiffImage;
    private static Image refreshImage;
    private static Image undoImage;

    public static void loadImages() {
        failureImage = PreviewImages.loadImage("failure");
        nextDiffImage = PreviewImages.loadImage("small-diff-next");
        previousDiffImage = PreviewImages.loadImage("small-diff-previous");
        refreshImage = PreviewImages.loadImage("small-refresh");
        undoImage = PreviewImages.loadImage("small-undo");
    }

    public static Image getFailureImage() {
        return failureImage;
    }

    public static Image getPreviousDiffImage() {
        return previousDiffImage;
    }

    public static Image getNextDiffImage() {
        return nextDiffImage;
    }

    /**
     * The resource path is a fixed folder plus the id; for example, "failure" becomes
     * /images/comparepreview/failure.
     */
    private static Image loadImage(String id) {
        return QSwt.getResources().getImage("/images/comparepreview/" + id);
    }
}
