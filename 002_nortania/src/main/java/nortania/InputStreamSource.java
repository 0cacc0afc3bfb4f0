/*
 * Supplies input streams on demand; digest opens one per call and closes it itself.
 */
package nortania;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface InputStreamSource {
    InputStream open() throws FileNotFoundException;

    @Override
    String toString();
}
