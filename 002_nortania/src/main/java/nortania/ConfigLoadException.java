/*
 * Subtype of ConfigException2 that has only the implicit no-argument constructor.
 */
package nortania;

public class ConfigLoadException extends ConfigException2  {

}
