/*
 * Resolves names and repository paths against a tree of ContainerNode objects. The single-name
 * lookups scan only the direct children or items of one node and return the first name match in
 * list order, or null. The path lookups walk parent paths recursively up to the path with no
 * parent, which stands for the root. They then descend one name per level, and any missing level
 * yields null.
 */
package nortania;

import java.util.List;

public final class NodeLookup {
    public static NamedItem findItem(ContainerNode root, String pathStr) {
        if (root == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (pathStr == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // Only a single path segment is accepted here; multi-segment paths must go through the
        // ByPath methods.
        Assertions.check(!StringUtils.containsChar(pathStr, '/'));
        // When several items share a name, the first in the container's list order wins.
        for (NamedItem item : (List<NamedItem>) root.getItems()) {
            if (Comparisons.equal(item.getName(), pathStr)) {
                return item;
            }
        }
        return null;
    }

    public static ContainerNode findNode(ContainerNode root, String pathStr) {
        if (root == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (pathStr == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        Assertions.check(!StringUtils.containsChar(pathStr, '/'));
        for (ContainerNode node : (List<ContainerNode>) root.getChildren()) {
            if (Comparisons.equal(node.getName(), pathStr)) {
                return node;
            }
        }
        return null;
    }

    public static NamedItem findItemByPath(ContainerNode root, RepositoryPath path) {
        if (root == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // The parent path is resolved to a container first; the last path segment is then searched
        // among that container's items, not its child nodes.
        ContainerNode containerFile = findNodeByPath(root, path.getParent());
        if (containerFile != null) {
            return findItem(containerFile, path.getName());
        }
        return null;
    }

    /**
     * Recursion depth equals the number of segments in the path. Example: for a/b, the path a
     * resolves through the root path to findNode(root, "a"), and then findNode of that result with
     * "b".
     */
    public static ContainerNode findNodeByPath(ContainerNode root, RepositoryPath path) {
        ContainerNode container;
        if (root == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        RepositoryPath parentPath = path.getParent();
        // A path without a parent is the root path itself and maps to the given root, whatever the
        // root's own name is.
        if (parentPath == null) {
            return root;
        }
        ContainerNode parent = findNodeByPath(root, parentPath);
        if (parent != null && (container = findNode(parent, path.getName())) != null) {
            return container;
        }
        return null;
    }
}
