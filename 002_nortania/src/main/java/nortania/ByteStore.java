/*
 * Declares a store of ByteKey values looked up by an int hash code, with version lookup and flush.
 */
package nortania;

import java.io.IOException;

public interface ByteStore {
	
	int size();

	void put(ByteKey content) throws IOException;

	ByteKey get(int hashCode) throws IOException;

	int versionOf(int hashCode) throws IOException;
	
	void flush() throws IOException;
	
}
