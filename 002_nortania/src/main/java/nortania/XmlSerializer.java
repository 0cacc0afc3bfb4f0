package nortania;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Utility class for reading and writing models as xml.
 */
public final class XmlSerializer {
    private static final LeveledLog LOG = Logging.getLogger("q.description.xml.utils");

    // - serialization (write as xml) -------------------------------

    /**
     * Serialize a model to xml.
     * 
     * @param obj
     *            model to serialize
     * @param rootTag
     *            tag of root tag
     * @param configNameResolver
     *            to use for naming the config objects
     * @return xml representation of the given object
     * @throws ConfigException
     *             on illegal configuration
     */
    public static XmlDocument serialize(Storable obj, String rootTag, FileNameMapper configNameResolver)
            throws ConfigException {
        if (configNameResolver == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        return serialize(obj, rootTag, configNameResolver, MapLookupBase.EMPTY);
    }

    /**
     * Serialize a model to xml.
     * 
     * @param obj
     *            model to serialize
     * @param rootTag
     *            tag of root tag
     * @param registry
     *            registry to get the needed settings
     * @return xml representation of the given object
     * @throws ConfigException
     */
    public static XmlDocument serialize(Storable obj, String rootTag, Registry registry)
            throws ConfigException {
        if (registry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        return serialize(obj, rootTag, registry, registry);
    }

    /**
     * Serialize a model to xml.
     * 
     * @param obj
     *            model to serialize
     * @param rootTag
     *            tag of root tag
     * @param configNameResolver
     *            to use for naming the config objects
     * @param settings
     *            configuration
     * @return xml representation of the given object
     * @throws ConfigException
     *             on illegal configuration
     */
    public static XmlDocument serialize(Storable obj, String rootTag, FileNameMapper configNameResolver,
            Settings settings) throws ConfigException {
        if (configNameResolver == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        ObjectIdResolver resolver = new ObjectIdResolver(configNameResolver);
        XmlDocument root = serialize(obj, rootTag, resolver, settings);
        resolver.verifyAllWritten(obj);
        return root;
    }

    /**
     * Serialize a model to xml.
     * 
     * @param obj
     *            model to serialize
     * @param rootTag
     *            tag of root tag
     * @param idResolver
     *            to use for naming the xml objects
     * @param settings
     *            configuration
     * @return xml representation of the given object
     * @throws ConfigException
     *             on illegal configuration
     */
    public static XmlDocument serialize(Storable obj, String rootTag, IdResolver idResolver,
            Settings settings) throws ConfigException {
        if (idResolver == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        ObjectWriter writer = new ObjectWriter(idResolver, settings);
        writer.setStorable(rootTag, obj);        
        return writer.getRoot();
    }

    /**
     * Write given xml document to given target.
     * <p>
     * Tries to ensure that the target file isn't damaged.<br>
     * <ol>
     * <li>Writes to a new temporary file
     * <li>the target file is deleted
     * <li>the temporary file is renamed to the target file
     * <li>if the writing to the temporary file, or renaming it, has failed, an exception is thrown.
     * </ol>
     * 
     * @param root
     *            xml document to write
     * @param targetFile
     *            file to write to
     * @param charset
     *            charset to write file with
     * @throws IOException
     */
    public static void writeFile(XmlDocument root, File targetFile, String charset) throws IOException {
        File tmpFile = File.createTempFile(targetFile.getName() + "--", "backup", targetFile.getParentFile());
        try (OutputStream out = new FileOutputStream(tmpFile)) {
            writeStream(root, out, charset);
        }

        LOG.debug(tmpFile + " written with size=" + tmpFile.length());
        FileUtils.forceDelete(targetFile);
        FileUtils.renameWithFallback(tmpFile, targetFile);
        LOG.debug(tmpFile + " renamed to " + targetFile + " with size=" + targetFile.length());
    }

    /**
     * Write given xml document to given stream.
     * 
     * @param root
     *            xml document
     * @param out
     *            stream to write to
     * @param charset
     *            charset to encode with
     * @throws IOException
     */
    public static void writeStream(XmlDocument root, OutputStream out, String charset) throws IOException {
        Writer writer = new OutputStreamWriter(out, charset);
        writeTo(root, writer, "\t", charset);
    }

    private static void writeTo(XmlDocument root, Writer target, String indentSpaces, String charset)
            throws IOException {
        XmlWriter xmlWriter = null;
        try {

            xmlWriter = new XmlWriter(target, indentSpaces, true, charset);
            xmlWriter.write(root);
        } finally {
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        }
    }

    // - deserialization (read from xml) ----------------------------

    public static XmlDocument readFile(File file) throws FileNotFoundException, ConfigException3 {
        if (file == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            return readStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
                LOG.warn("Could not close file " + file.getAbsolutePath(), ex);
            }
        }
    }

    public static XmlDocument readStream(InputStream in) throws ConfigException3 {
        ObjectXmlReader reader = new ObjectXmlReader(in, false);
        return reader.read();
    }

    /**
     * @param root
     *            root object (Xml document)
     * @param configNameResolver
     *            resolver for names in the xml file
     * @return root object from Xml document
     * @throws ConfigException
     */
    public static Storable deserialize(XmlDocument root, FileNameMapper configNameResolver, ErrorHandler3 errorHandler)
            throws ConfigException {
        if (configNameResolver == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        return deserialize(root, configNameResolver, MapLookupBase.EMPTY, errorHandler);
    }

    /**
     * @param root
     *            root object (Xml document)
     * @param registry
     *            registry to use for deserialization.
     * @return root object from Xml document
     * @throws ConfigException
     */
    public static Storable deserialize(XmlDocument root, Registry registry, ErrorHandler3 errorHandler)
            throws ConfigException {
        if (registry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        return deserialize(root, registry, registry, errorHandler);
    }

    /**
     * @param root
     *            root object (Xml document)
     * @param configNameResolver
     *            resolver for names in the xml file
     * @param settings
     *            configuration
     * @return root object from Xml document
     * @throws ConfigException
     */
    public static Storable deserialize(XmlDocument root, FileNameMapper configNameResolver, Settings settings,
            ErrorHandler3 errorHandler) throws ConfigException {
        if (configNameResolver == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        return deserialize(root, new ReferenceResolver(configNameResolver), errorHandler, settings);
    }

    /**
     * @param root
     *            root object (Xml document)
     * @param referenceResolver
     *            to resolve xref's
     * @param settings
     *            configuration
     * @return root object from Xml document
     * @throws ConfigException
     */
    public static Storable deserialize(XmlDocument root, ReferenceResolver2 referenceResolver,
            ErrorHandler3 errorHandler, Settings settings) throws ConfigException {
        if (referenceResolver == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        ObjectReader reader = new ObjectReader(referenceResolver, errorHandler, settings);
        return reader.read(root);
    }
}
