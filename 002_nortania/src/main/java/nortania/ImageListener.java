/*
 * On each paint event, draws the owner's large icon at the origin and then this listener's image
 * at (32, 32), so the second image lies over the first, starting 32 pixels right and down.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ImageListener implements Listener {
    final Image image;
    final MessageIconSource owner;

    ImageListener(MessageIconSource y, Image image) {
        owner = y;
        this.image = image;
    }
    
    @Override
    public void handleEvent(Event event) {
        event.gc.drawImage(owner.largeIcon, 0, 0);
        event.gc.drawImage(this.image, 32, 32);
    }
}
