/*
 * Static holder for the three-way merge images, loaded from /images/threewaymerge/ through the
 * shared QSwt resources.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.graphics.Image;

public final class ThreeWayMergeImages {
  private static Image previousConflictImage;
  private static Image nextConflictImage;
  private static Image allLayoutImage;
  private static Image leftRightAboveMergeImage;
  private static Image leftMergeImage;
  private static Image mergeRightImage;

  /**
   * Must run once before the getters are used, since they return null until then. A second call is
   * caught by the check that allLayoutImage is still null.
   */
  public static void loadImages() {
    Assertions.check(allLayoutImage == null);
    nextConflictImage = loadImage("conflict-next");
    previousConflictImage = loadImage("conflict-previous");
    allLayoutImage = loadImage("mergelayout-all");
    leftRightAboveMergeImage = loadImage("mergelayout-left-right-above-merge");
    leftMergeImage = loadImage("mergelayout-left-merge");
    mergeRightImage = loadImage("mergelayout-merge-right");
  }

  public static Image getAllLayoutImage() {
    return allLayoutImage;
  }

  public static Image getLeftRightAboveMergeImage() {
    return leftRightAboveMergeImage;
  }

  public static Image getLeftMergeImage() {
    return leftMergeImage;
  }

  public static Image getMergeRightImage() {
    return mergeRightImage;
  }

  private static Image loadImage(String relativeName) {
    return QSwt.getResources().getImage("/images/threewaymerge/" + relativeName);
  }
}
