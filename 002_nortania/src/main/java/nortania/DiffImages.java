/*
 * Holds four shared compare images in static fields, filled once by loadImages from the resource
 * path /images/compare/ plus a name. The getters return null until loadImages has run.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.graphics.Image;

public final class DiffImages {
    private static Image nextImage;
    private static Image previousImage;
    private static Image takeLeftImage;
    private static Image takeRightImage;

    public static void loadImages() {
        // A second call trips this check, since nextImage is already set.
        Assertions.check(nextImage == null);
        nextImage = loadImage("diff-next");
        previousImage = loadImage("diff-previous");
        takeLeftImage = loadImage("take-left");
        takeRightImage = loadImage("take-right");
    }

    public static Image getNextImage() {
        return nextImage;
    }

    public static Image getPreviousImage() {
        return previousImage;
    }

    public static Image getTakeLeftImage() {
        return takeLeftImage;
    }

    public static Image getTakeRightImage() {
        return takeRightImage;
    }

    private static Image loadImage(String imageName) {
        return QSwt.getResources().getImage("/images/compare/" + imageName);
    }
}
