/*
 * Holds the filter options for a directory compare tree and the relative path of each folder in
 * it. TreeBuilderAdapter drives each build: mapPaths records the folder paths, then collectEntries
 * walks the same folders and sorts their files into all items and those passing the filters. The
 * flag accessors read and write DirectorySettings directly, so the tree keeps no copy of them.
 * RelativeDirectoryColumn reads the path map to label each file's parent folder.
 */
package nortania;

import com.miratra.sync.gui.Column;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CompareTree {
    /**
     * Identity map from each FolderComparison object to its relative path; cleared at the start of
     * every build.
     */
    final Map entries;
    private final DirectorySettings options;

    public CompareTree(DirectorySettings options) {
        if (options == null) {
            throw new IllegalArgumentException("Argument " + 0 + " for @NotNull parameter must not be null");
        } else {
            this.entries = CustomHashMap.newIdentityMap();
            this.options = options;
        }
    }

    public StatusFactory createBuilder() {
        return new TreeBuilderAdapter(this);
    }

    public Column createRelativeDirectoryColumn() {
        return new RelativeDirectoryColumn(this, "Relative Directory");
    }

    public boolean isIncludeSubdirectories() {
        return this.options.isRecursiveView();
    }

    public void setIncludeSubdirectories(boolean value) {
        this.options.setRecursiveView(value);
    }

    public boolean isShowEqual() {
        return this.options.isShowUnchangedFiles();
    }

    public void setShowEqual(boolean value) {
        this.options.setShowUnchangedFiles(value);
    }

    public boolean isShowLeftOnly() {
        return this.options.isShowLeftOnlyFiles();
    }

    public void setShowLeftOnly(boolean value) {
        this.options.setShowLeftOnlyFiles(value);
    }

    public boolean isShowRightOnly() {
        return this.options.isShowRightOnlyFiles();
    }

    public void setShowRightOnly(boolean value) {
        this.options.setShowRightOnlyFiles(value);
    }

    public boolean isShowChanged() {
        return this.options.isShowEolChangedFiles();
    }

    public void setShowChanged(boolean value) {
        this.options.setShowEolChangedFiles(value);
    }

    final void collectEntries(FolderComparison root, boolean recursive, List matching, List all) {
        List pending = new LinkedList();
        pending.add(root);

        // pending works as a stack because children are inserted at the front, which gives
        // depth-first order with siblings kept in order. For example, if the root has children a
        // and b and a has child c, the folders are visited as root, a, c, b.
        while (pending.size() > 0) {
            FolderComparison folder = (FolderComparison)pending.remove(0);
            Iterator items = folder.getItems().iterator();

            while (items.hasNext()) {
                FileComparison item = (FileComparison)items.next();
                if (this.matchesFilter(item)) {
                    matching.add(item);
                }

                // Every item goes into all, whether or not it matched the filter.
                all.add(item);
            }

            // When not recursive, only the root's own items are collected.
            if (recursive) {
                pending.addAll(0, folder.getChildren());
            }
        }

    }

    private boolean matchesFilter(FileComparison item) {
        ComparisonStatus status = item.getComparisonStatus();
        if (status == ComparisonStatus.unchanged) {
            return this.isShowEqual();
        } else if (status == ComparisonStatus.modified && item.isChangesTruncated()) {
            return this.isShowChanged();
        } else if (status == ComparisonStatus.onlyLeft) {
            return this.isShowLeftOnly();
        } else {
            // Any status not tested above always passes, so a modified entry without truncated
            // changes is shown regardless of the flags.
            return status == ComparisonStatus.onlyRight ? this.isShowRightOnly() : true;
        }
    }

    final void mapPaths(FolderComparison folder, String path, boolean recursive) {
        // The root gets the path passed in, which is an empty string from TreeBuilderAdapter. A
        // child's path is its parent's path joined with "/" and its name.
        this.entries.put(folder, path);

        // When not recursive, only the root is mapped, so nested folders get no path.
        if (recursive) {
            Iterator children = folder.getChildren().iterator();
            while (children.hasNext()) {
                FolderComparison child = (FolderComparison)children.next();
                this.mapPaths(child, StringUtils.joinWithSeparator(path, "/", child.getName()), true);
            }
        }

    }
}
