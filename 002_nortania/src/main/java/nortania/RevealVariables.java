/*
 * Resolves the two placeholder names of a reveal command line for one file: "filePath" gives the
 * absolute path stored at construction and "fileUri" gives the file's URI. Any other name yields
 * null. transform adapts this to the generic Transformer call by casting its argument to String.
 */
package nortania;

import java.io.File;

class RevealVariables
implements Transformer {
    final String filePath;
    final File file;
    final RevealInFinder outer;

    RevealVariables(RevealInFinder revealInFinder, String filePath, File file) {
        this.outer = revealInFinder;
        this.filePath = filePath;
        this.file = file;
    }

    public String resolveVariable(String varName) {
        if (varName == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (varName.equals("filePath")) {
            return this.filePath;
        }
        if (varName.equals("fileUri")) {
            // toASCIIString percent-encodes non-ASCII characters, so the URI argument is plain
            // ASCII.
            return this.file.toURI().toASCIIString();
        }
        return null;
    }

    @Override
    public Object transform(Object arg) {
        return this.resolveVariable((String) arg);
    }
}
