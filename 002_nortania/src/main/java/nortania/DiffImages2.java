/*
 * Holds two images for the compare settings, loaded from the "/images/comparesettings/" resource
 * folder by loadImages. That method must run before the getters return anything but null, and a
 * second call fails its assertion.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.graphics.Image;

public final class DiffImages2
{	 
	private static Image saveImage;
    private static Image ignoreWhitespaceImage;
    
	public static Image getIgnoreWhitespaceImage()
	{
		return ignoreWhitespaceImage;
	}
	
	public static void loadImages()
	{
		Assertions.check(ignoreWhitespaceImage == null);
		ignoreWhitespaceImage = loadImage("ignore-whitespaces");
		saveImage = loadImage("save");
	}
	
	private static Image loadImage(String imageBase){
		return QSwt.getResources().getImage("/images/comparesettings/" + imageBase);
	}
	
	public static Image getSaveImage()
   {
      return saveImage;
   }
}
