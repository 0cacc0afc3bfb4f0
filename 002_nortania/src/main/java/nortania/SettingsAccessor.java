/*
 * Stores files, dates and named resources as plain string or long settings and rebuilds them when
 * reading. A file is stored twice: once as a path that may be mapped, and once as an absolute
 * path. The mapping uses a PathMapper found in the settings under the key filePathMapper, if one
 * is there. A named resource is stored by name and found again by matching that name against a
 * list of candidates.
 */
package nortania;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

// Helper methods for reading and writing special data types via SettingsReader and SettingsWriter
public class SettingsAccessor {

    public static void writeFile(
        final SettingsWriter writer, final String name, final File aFile
    ) {
        if (aFile != null) {
            final PathMapper mapper = getFilePathMapper(writer);

            // Without a mapper the path is written as given, relative or absolute; the absolute
            // form always goes to the companion key.
            final String s = mapper != null ? mapper.toPathString(aFile) : aFile.getPath();
            writer.setString(name, s);
            writer.setString(name + ".absolute", aFile.getAbsolutePath());
        } else {
            // Both keys are written as null so that no earlier file survives.
            writer.setString(name, null);
            writer.setString(name + ".absolute", null);
        }
    }

    public static File readFile(
        final SettingsReader reader, final String name, final File defaultFile
    ) throws ConfigException {
        // The default file's path is passed as getString's fallback; a null name ends the read
        // with null.
        final String fileName = reader.getString(name, defaultFile != null ? defaultFile.getPath() : null);
        if (fileName == null) {
            return null;
        }
        // the absolute path is used as a fallback if the mapped file does not exist
        final String absoluteName = reader.getString(name + ".absolute", (String) null);

        final PathMapper mapper = getFilePathMapper(reader);
        File result = mapper != null ? mapper.toFile(fileName) : new File(fileName);
        // The absolute path replaces the mapped one only when the mapped file is missing and the
        // absolute one exists. If neither exists, the mapped file is returned anyway.
        if (absoluteName != null && !result.exists()) {
            File absoluteFile = new File(absoluteName);
            if (absoluteFile.exists()) {
                result = absoluteFile;
            }
        }
        return result;
    }

    public static void writeDate(final SettingsWriter writer, final String name, final Date date) {
        // Dates are stored as milliseconds since the epoch, and a null date as a null Long.
        writer.setLong(name, date != null ? new Long(date.getTime()) : (Long)null);
    }

    public static Date readDate(
        final SettingsReader reader, final String name, final Date defaultDate
    ) throws ConfigException {
        final Long result = reader.getLong(name, defaultDate != null ? new Long(defaultDate.getTime()) : (Long)null);
        return result == null ? null : new Date(result.longValue());
    }

    public static void writeDescriptor(
        final SettingsWriter writer, final String name, final NamedResource descriptor
    ) {
        writer.setString(name, descriptor == null ? null : descriptor.getName());
    }

    public static NamedResource readDescriptor(
        final SettingsReader reader, final String name,
        final NamedResource defaultDescriptor, final List descriptors
    ) throws ConfigException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (descriptors == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        // The default's name is passed as getString's fallback; a null key returns null even when
        // a default is given.
        final String key = reader.getString(name, defaultDescriptor != null ? defaultDescriptor.getName() : (String)null);
        if (key == null) {
            return null;
        }
        // The first descriptor whose name equals the key is returned; if none matches, the default
        // is returned instead.
        for (final Iterator it = descriptors.iterator(); it.hasNext(); ) {
            final NamedResource nextDescriptor = (NamedResource)it.next();
            if (nextDescriptor.getName().equals(key)) {
                return nextDescriptor;
            }
        }
        return defaultDescriptor;
    }

    public static NamedResource readDescriptorByClass(
        final SettingsReader reader, final String name,
        final NamedResource defaultDescriptor, final Class descriptorClass
    ) throws ConfigException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (descriptorClass == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        final List descriptors = NamedResource.valuesOf(descriptorClass);
        return readDescriptor(reader, name, defaultDescriptor, descriptors);
    }

    private static PathMapper getFilePathMapper(final Settings settings) {
        // Any value under this key that is not a PathMapper counts as no mapper.
        final Object mapper = settings.get("filePathMapper");
        return (mapper instanceof PathMapper) ? (PathMapper)mapper : null;
    }

}
