/*
 * Gives a file comparison its display path: the name alone, or the name plus "/" plus the cached
 * name when one exists. For example, "src" and "A.java" give "src/A.java".
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class PathLabelProvider implements NameExtractor
{
    @Override
    public String nameOf(Object element)
    {
        return getPath((FileComparison) element);
    }

    public @NotNull String getPath(FileComparison element)
    {
        String parentPath = element.getName();

        String name = element.getCachedName();
        if (name == null)
        {
            return parentPath;
        }

        String result = parentPath + "/" + name;
        return result;
    }
}
