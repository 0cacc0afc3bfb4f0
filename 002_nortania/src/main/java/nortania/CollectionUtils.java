/*
 * Static helpers over raw collections: sorted copies, content replacement, overlap tests,
 * concatenation, unions and reverse map lookup. reversed and replaceContents change the collection
 * passed in, while the others leave their inputs alone.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils {
    /** Returns the items of the collection as a sorted <code>List</code>. */
    public static List sortedCopy(Collection collection, Comparator c) {
        List list=new ArrayList(collection);
        Collections.sort(list,c);
        return list;
    }

    /** Returns the items of the collection as a sorted <code>List</code>. */
    public static List sortedCopy(Collection collection) {
        List list=new ArrayList(collection);
        Collections.sort(list);
        return list;
    }

    /**
     * Replaces the contents of the receiver with those of the model.
     * Returns whether both already held the same elements.
     */
    public static boolean replaceContents(Collection receiver, Collection model) {
        // Must be computed before clear, because afterwards the receiver always matches the model;
        // mutual containsAll ignores counts, so [a, a, b] and [a, b] count as unchanged.
        boolean unchanged = receiver.containsAll(model) &&
                model.containsAll(receiver);
        receiver.clear();
        receiver.addAll(model);
        return unchanged;
    }

    public static boolean intersects(Set first,Set second) {
        for(Iterator i=first.iterator(); i.hasNext();)
            if (second.contains(i.next()))
                return true;
        return false;
    }

    /**
     * An empty list makes get(-1) throw IndexOutOfBoundsException.
     */
    public static Object last(List list) {
        return list.get(list.size()-1);
    }

    /**
     * Reverses in place and returns the same list, not a copy.
     */
    public static List reversed(List list)
    {
        Collections.reverse(list);
        return list;
    }

    public static List concat(List... lists)
    {
        if (lists == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        int size=0;
        for(List l : lists)
            size+=l.size();
        // Sized to the summed lengths, so addAll never has to grow the list.
        List l = new ArrayList(size);
        for(List l2 : lists)
            l.addAll(l2);
        return l;
    }

    public static Set unionOf(Collection... collections) {
        final Set result = new HashSet();
        for(final Collection s : collections)
            result.addAll(s);
        return result;
    }

    /**
     * Linear scan that returns the key of the first matching value in map iteration order, or null
     * when none match.
     */
    public static Object findKey(Object search, Map map)
    {
        for(Iterator groups=map.entrySet().iterator();
                groups.hasNext();)
        {
            Map.Entry group=(Map.Entry)groups.next();
            if (Comparisons.equal(group.getValue(),search))
                return group.getKey();
        }
        return null;
    }
}
