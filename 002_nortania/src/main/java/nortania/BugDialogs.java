/*
 * Static entry points for error dialogs in three kinds, each offered two ways. The post methods
 * and showError hand a Runnable task to QSwt.runLater. The other show methods build a
 * BlockingResultWaiter subclass and call its getResult. The task and operation classes only
 * capture the arguments and pick a CheckedMessageDialog factory. A shared image list is also kept
 * here.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

public final class BugDialogs {

    /**
     * Holds a copy of the list last given to setImages. It is null until then, so getImages
     * returns an empty array.
     */
    private static List images;

    public static Image[] getImages () {
        return images != null ? (Image[])images.toArray (new Image[images.size ()]) : new Image[0];
    }

    public static void setImages (@NotNull List images) {
        // Copying means later changes to the caller's list do not reach getImages.
        BugDialogs.images = new ArrayList (images);
    }

    public static void showError (String title, String message, String details, boolean okOnly, @NotNull ShellProvider callback) {
        QSwt.runLater (
            new ShowDialogTask (title, message, details, okOnly, callback)
        );
    }


    public static void showErrorDefault (String title, String message, String details, boolean okOnly, @NotNull ShellProvider callback) {
        // Messages2.getOkText() is passed as the path argument of showErrorWithTarget.
        showErrorWithTarget (title, message, details, okOnly, Messages2.getOkText (), callback);
    }

    public static void showErrorWithTarget (String title, String message, String details, boolean okOnly, String path, @NotNull ShellProvider callback) {
        new DialogOperation (title, message, details, path, okOnly, callback).getResult ();
    }

    public static void postErrorDialog (String title, String message, String details, boolean okOnly, @NotNull ShellProvider callback) {
        QSwt.runLater (
            new ShowDialogNoDetailsTask (title, message, details, okOnly, callback)
        );
    }


    public static void showErrorDialog (String title, String message, String details, boolean okOnly, @NotNull ShellProvider callback) {
        // Same arguments as postErrorDialog, but run through getResult instead of being queued
        // with runLater.
        new DialogOperationNoDetails (title, message, details, okOnly, callback).getResult ();
    }

    public static void postErrorDialogChecked (@NotNull String title, @NotNull String message, String details, boolean okOnly, @NotNull ShellProvider callback) {
        QSwt.runLater (
            new ShowDialogNoPathTask (title, message, details, okOnly, callback)
        );
    }

    public static void showErrorDialogChecked (@NotNull String title, @NotNull String message, String details, boolean okOnly, @NotNull ShellProvider callback) {
        // Same arguments as postErrorDialogChecked, but run through getResult instead of being
        // queued with runLater.
        new DialogOperationNoPath (title, message, details, okOnly, callback).getResult ();
    }

}
