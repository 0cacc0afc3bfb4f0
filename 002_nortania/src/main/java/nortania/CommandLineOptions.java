/*
 * Turns up to three command-line paths (left, right, base) into a comparison setup, and back into
 * arguments for a running instance. Paths come either from a plain list or from jopt-simple. With
 * jopt-simple, declareOptions must run before parseOptions so the root option exists. setPaths
 * looks at which paths are directories and picks a file compare, a directory compare or a
 * three-way merge. It records the choice in the needsCopy, directoryMode and hasConflicts flags.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommandLineOptions
{
    @SuppressWarnings("WeakerAccess")
    public CommandLineOptions()
    {
    }

    /**
     * Paths from the list are used as given, without root resolution, and missing entries become
     * null.
     */
    public CommandLineOptions(@NotNull List arguments)
    {
        final Iterator iterator = arguments.iterator();
        setPaths(
            iterator.hasNext() ? new File((String)iterator.next()) : null,
            iterator.hasNext() ? new File((String)iterator.next()) : null,
            iterator.hasNext() ? new File((String)iterator.next()) : null);
    }

    public void declareOptions(@NotNull OptionParser optionParser)
    {
        rootOption = optionParser.accepts("root", "relative paths are given relative to this absolute path")
            .withRequiredArg()
            .ofType(File.class);
    }

    public void parseOptions(@NotNull OptionSet optionSet)
    {
        // Relative non-option arguments are resolved against this root.
        File file = resolveRoot(optionSet);

        Iterator iterator = optionSet.nonOptionArguments().iterator();
        setPaths(
            nextPath(iterator, file),
            nextPath(iterator, file),
            nextPath(iterator, file));
    }

    public boolean isNeedsCopy()
    {
        return needsCopy;
    }

    public boolean isDirectoryMode()
    {
        return directoryMode;
    }

    public boolean isHasConflicts()
    {
        return hasConflicts;
    }

    public File getLeftPath()
    {
        return leftPath;
    }

    public File getRightPath()
    {
        return rightPath;
    }

    public File getBasePath()
    {
        return basePath;
    }

    /**
     * Emits a prefix of left, right and base, so a right path is sent only together with a left
     * one, and a base only with both.
     */
    public String[] toArgs()
    {
        List list = new ArrayList();
        if(leftPath != null)
        {
            list.add(leftPath.getAbsolutePath());
            if(rightPath != null)
            {
                list.add(rightPath.getAbsolutePath());
                if(basePath != null)
                {
                    list.add(basePath.getAbsolutePath());
                }
            }
        }
        list.add(""); // the command server reads the arguments up to an empty line
        return (String[])(String[])list.toArray(new String[list.size()]);
    }

    /**
     * Nothing is stored unless the first path is non-null, and right is stored only after left. A
     * base without a right path is dropped.
     */
    private void setPaths(File pathA, File pathB, File pathBase)
    {
        if(pathA == null)
        {
            return;
        }

        leftPath = pathA;
        if(pathB == null)
        {
            return;
        }

        rightPath = pathB;
        if(pathBase != null)
        {
            basePath = pathBase;
        }

        // Three-way case. If some but not all of the paths are directories, each directory gets a
        // file name from a sibling. For example, left dir /a, right /b/x.txt and base /c/y.txt
        // give left /a/x.txt. Right uses the already updated left, so the order of these steps
        // matters.
        if(basePath != null)
        {
            boolean flag = leftPath.isDirectory();
            boolean flag1 = rightPath.isDirectory();
            boolean flag2 = basePath.isDirectory();

            // With three directories the method returns without setting any flag.
            if(flag && flag1 && flag2)
                return;

            if(flag)
                leftPath = new File(leftPath, flag1 ? basePath.getName() : rightPath.getName());

            if(flag1)
                rightPath = new File(rightPath, flag ? basePath.getName() : leftPath.getName());

            if(flag2)
                basePath = new File(basePath, flag ? rightPath.getName() : leftPath.getName());

            // A merge is assumed at first. If left and right are the same file, right is dropped.
            // Otherwise, if base equals either side, base is dropped. In both cases hasConflicts
            // is cleared.
            hasConflicts = true;
            if(FileUtils.isSameFile(leftPath, rightPath, LOG))
            {
                rightPath = null;
                hasConflicts = false;
            } else
            if(FileUtils.isSameFile(leftPath, basePath, LOG) || FileUtils.isSameFile(rightPath, basePath, LOG))
            {
                basePath = null;
                hasConflicts = false;
            }
        } else
        if(!leftPath.isDirectory())
        {
            if(!rightPath.isDirectory())
            {
                needsCopy = true;
            } else
            {
                rightPath = new File(rightPath, leftPath.getName());
                needsCopy = true;
            }
        } else
        if(rightPath.isDirectory())
        {
            directoryMode = true;
        } else
        {
            leftPath = new File(leftPath, rightPath.getName());
            needsCopy = true;
        }

        // When both sides resolve to the same file, right is dropped and both flags are cleared,
        // leaving only a left path.
        if((needsCopy || directoryMode) && FileUtils.isSameFile(leftPath, rightPath, LOG))
        {
            rightPath = null;
            needsCopy = false;
            directoryMode = false;
        }
    }

    /**
     * Returns null when the arguments run out. Absolute paths are kept and others are joined to
     * rootDir, so x.txt with root /home/u gives /home/u/x.txt.
     */
    @Nullable
    private File nextPath(@NotNull Iterator iterator, @NotNull File rootDir)
    {
        if(iterator == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "0"
            }));
        if(rootDir == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
                "1"
            }));

        if(!iterator.hasNext())
            return null;

        String path = (String)iterator.next();
        File file = new File(path);
        if (file.isAbsolute()) { return file; } else
         {
             return new File(rootDir, path);
         }
    }

    @NotNull
    private File resolveRoot(@NotNull OptionSet optionSet)
    {
        File file = new File(SystemProperties.USER_DIR);
        if(optionSet.has(rootOption))
        {
            File optionRoot = (File)optionSet.valueOf(rootOption);
            if(optionRoot.isAbsolute())
            {
                file = optionRoot;
            } else
            {
                System.err.println("Warning: path '" + optionRoot.getPath() + "' given as argument for option --cwd is not absolute - will be ignored");
            }
        }
        return file;
    }

    private static final LeveledLog LOG = Logging.getLogger("nortania.interpreter");

    /**
     * Set by declareOptions; resolveRoot depends on it.
     */
    private OptionSpec rootOption;
    private boolean needsCopy;
    private boolean directoryMode;
    private boolean hasConflicts;
    private File leftPath;
    private File rightPath;
    private File basePath;
}
