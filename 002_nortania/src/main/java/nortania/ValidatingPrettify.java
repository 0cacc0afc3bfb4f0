/*
 * Extends Prettify so that each language handler registration also checks, through
 * Assertions.check, that every file extension the handler claims is a key in
 * SyntaxModel.EXTENSION_TO_LANGUAGE. Both registration paths run the superclass registration
 * first, then call SyntaxModel.registerLanguages so the map is filled before the check.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import prettify.parser.Prettify;

final class ValidatingPrettify extends Prettify {
    @Override
    protected void registerLangHandler(Prettify.CreateSimpleLexer predicate, List fileExtensions) throws Exception {
        super.registerLangHandler(predicate, fileExtensions);

        // Make sure the extension map is populated before checking against it.
        SyntaxModel.registerLanguages();

        for (Iterator iter = fileExtensions.iterator(); iter.hasNext(); ) {
            String extension = (String)iter.next();
            // The extension is passed along with the condition, so the check names the extension
            // that has no language mapping.
            Assertions.check(SyntaxModel.EXTENSION_TO_LANGUAGE.containsKey(extension), extension);
        }
    }

    @Override
    public void register(Class langHandlerClass) throws Exception {
        super.register(langHandlerClass);

        SyntaxModel.registerLanguages();

        for (Iterator iter = getFileExtensionsFromClass(langHandlerClass).iterator(); iter.hasNext(); ) {
            String extension = (String)iter.next();
            Assertions.check(SyntaxModel.EXTENSION_TO_LANGUAGE.containsKey(extension), extension);
        }
    }
}
