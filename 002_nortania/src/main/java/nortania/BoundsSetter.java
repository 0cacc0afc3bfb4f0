/*
 * Declares a callback that receives an integer rectangle as minimum and maximum corners.
 */
package nortania;

public interface BoundsSetter {
	
	void setBounds(int minX, int minY, int maxX, int maxY);
	
}
