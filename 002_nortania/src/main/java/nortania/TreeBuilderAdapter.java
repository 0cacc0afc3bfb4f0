/*
 * Bridges CompareTree to the StatusFactory interface. Each build clears the old path map, maps the
 * folder paths, then fills the caller's matching and all lists. It always returns null, so its
 * only output is the two lists and the refreshed map.
 */
package nortania;

import java.util.List;

class TreeBuilderAdapter implements StatusFactory {
    final CompareTree owner;

    TreeBuilderAdapter(CompareTree compareTree) {
        this.owner = compareTree;
    }

    public StatusInfo build(FolderComparison info, List matching, List all) {
        boolean recursive = this.owner.isIncludeSubdirectories();
        // Cleared before the null check, so a null root leaves an empty map and the caller's lists
        // untouched.
        this.owner.entries.clear();
        if(info == null) {
            return null;
        } else {
            // The paths are mapped before the entries are collected, so the column lookups see the
            // current folders.
            this.owner.mapPaths(info, "", recursive);
            this.owner.collectEntries(info, recursive, matching, all);
            return null;
        }
    }

    @Override
    public StatusInfo createStatus(Object info, List matching, List all) {
        return this.build((FolderComparison)info, matching, all);
    }
}
