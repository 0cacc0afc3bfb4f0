/*
 * Declares a two-way mapping between Storable objects and name strings, both directions throwing
 * ConfigException.
 */
package nortania;

public interface FileNameMapper {
   String toName(Storable file) throws ConfigException;

   Storable fromName(String fileName) throws ConfigException;
}
