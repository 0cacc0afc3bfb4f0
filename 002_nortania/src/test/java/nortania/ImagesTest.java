/*
 * Loads the image holders on a live SWT display and checks that each image exists with the pixel
 * size the test states, for example 144 by 16 for getFiles.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.Test;

class ImagesTest {

    /**
     * assertNotNull comes first, so a missing image fails with a clear message instead of failing
     * while its bounds are read.
     */
    private static void assertSize(int width, int height, Image image) {
        assertNotNull(image);
        assertEquals(width, image.getBounds().width);
        assertEquals(height, image.getBounds().height);
    }

    @Test
    void allImagesLoadInTheSizesTheCodeExpects() {
        // Reuses MessageDialogTest's helper, which creates the display only once, because SWT
        // images need a display.
        MessageDialogTest.display();
        // Images are loaded only while getFiles is still null, so they are not loaded a second
        // time in the same run.
        if (Images.getFiles() == null) {
            Images.loadImages();
        }

        assertSize(144, 16, Images.getFiles());
        assertSize(80, 32, Images.getDirectories());
        assertSize(48, 48, Images.getSymbol48());
        assertNotNull(Images.getSplash());
        assertNotNull(Images.getSmallViewEolChanged());
        assertEquals(3, BugDialogs.getImages().length);

        assertNotNull(DiffImages.getTakeRightImage());
        assertNotNull(PreviewImages.getFailureImage());
        assertNotNull(ThreeWayMergeImages.getMergeRightImage());

        NotificationIcons2 notifications = NotificationIcons.getNotificationIcons();
        assertSize(16, 16, notifications.getInfoIcon());
        assertSize(16, 16, notifications.getErrorIcon());

        assertSize(32, 32, Icons.getErrorIcon());
        assertSize(13, 13, Icons.getRefreshing13Icon());
        assertSize(16, 16, Icons.getRefreshing16Icon());

        assertEquals(16, ComparisonIcons.iconSlot8.getWidth());
    }
}
