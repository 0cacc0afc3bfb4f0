/*
 * Chooses where to place a rectangle of a given size inside fixed bounds so it covers as little as
 * possible of the registered occupied areas. Occupied rectangles are clipped to the bounds as they
 * are added; findNearestFree then tries positions aligned to the edges of the bounds and of every
 * occupied area and keeps the one with the smallest total overlap.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;

public final class RectangleFinder {
    private final Collection extras;
    private final Area bounds;

    public RectangleFinder(@NotNull Rectangle baseBounds) {
        if (baseBounds == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            this.extras = new ArrayList();
            this.bounds = new Area(baseBounds, null);
        }
    }

    public void addOccupied(final @NotNull Rectangle rectangle) {
        if (rectangle == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }

        // Only the part inside the bounds is kept; a rectangle entirely outside is ignored.
        Area occupiedArea = this.bounds.intersect(new Area(rectangle, null));
        if (occupiedArea == null) {
            return;
        }
        this.extras.add(occupiedArea);
    }

    @NotNull
    public Point findNearestFree(@NotNull Point size) {
        Assertions.check(size.x > 0);
        Assertions.check(size.y > 0);

        // With nothing occupied the rectangle is centred instead of searched for.
        if (this.extras.isEmpty()) {
            return GuiUtils.centerPoint(size, bounds.toRectangle());
        } else {
            HashSet uniqueXs = new HashSet();
            HashSet uniqueYs = new HashSet();
            this.collectCandidates(this.bounds, size, uniqueXs, uniqueYs);
            Iterator iterator = this.extras.iterator();

            while (iterator.hasNext()) {
                Area extra = (Area) iterator.next();
                this.collectCandidates(extra, size, uniqueXs, uniqueYs);
            }

            List xCandidates = new ArrayList(uniqueXs);
            List yCandidates = new ArrayList(uniqueYs);
            Collections.sort(xCandidates);
            Collections.sort(yCandidates);
            // Candidates are scanned by ascending y, then x, and only a strictly lower score
            // replaces the best, so ties go to the topmost, then leftmost position. If the size
            // exceeds the bounds on either axis no candidate pair exists and the bounds' top-left
            // corner is returned.
            int bestScore = Integer.MAX_VALUE;
            int bestX = this.bounds.left;
            int bestY = this.bounds.top;

            for (Iterator yIterator = yCandidates.iterator(); yIterator.hasNext(); ) {
                int y = (Integer) yIterator.next();

                for (Iterator xIterator = xCandidates.iterator(); xIterator.hasNext(); ) {
                    int x = (Integer) xIterator.next();
                    int overlapScore = this.overlapScore(x, y, size);
                    if (overlapScore < bestScore) {
                        bestScore = overlapScore;
                        bestX = x;
                        bestY = y;
                    }
                }
            }

            return new Point(bestX, bestY);
        }
    }

    /**
     * Each edge offers two positions per axis: one placing the rectangle's near edge on it and one
     * placing its far edge on it.
     */
    private void collectCandidates(final @NotNull Area area, final @NotNull Point size, final @NotNull Set out_xs, final @NotNull Set out_ys) {
        this.collectX(area.left, size.x, out_xs);
        this.collectX(area.right, size.x, out_xs);
        this.collectY(area.top, size.y, out_ys);
        this.collectY(area.bottom, size.y, out_ys);
    }

    /**
     * Example: bounds 0 to 100 and width 30 allow 0..70; edge 0 adds 0 (-30 rejected), edge 100
     * adds 70 (100 rejected), and an occupied span 20..50 adds 20 and 50.
     */
    private void collectX(int x, int sizeX, Set out) {
        int areaLeft = this.bounds.left;
        int areaRight = this.bounds.right - sizeX;
        this.addIfWithin(x, areaLeft, areaRight, out);
        this.addIfWithin(x - sizeX, areaLeft, areaRight, out);
    }

    private void collectY(int y, int sizeY, Set out) {
        int areaTop = this.bounds.top;
        int areaBottom = this.bounds.bottom - sizeY;
        this.addIfWithin(y, areaTop, areaBottom, out);
        this.addIfWithin(y - sizeY, areaTop, areaBottom, out);
    }

    /**
     * Both limits are inclusive, and the set drops duplicates.
     */
    private void addIfWithin(int value, int min, int max, final Set out) {
        if (value >= min && value <= max) {
            out.add(new Integer(value));
        }
    }

    /**
     * Adds each occupied area's overlap separately, so a region shared by two occupied areas
     * counts twice.
     */
    private int overlapScore(final int boundsX, final int boundsY, final Point rectSize) {
        int score = 0;

        for (Iterator iterator = this.extras.iterator(); iterator.hasNext(); ) {
            Area extra = (Area) iterator.next();
            int overlap = extra.overlapArea(boundsX, boundsY, rectSize.x, rectSize.y);
            score += overlap;
        }

        return score;
    }
}
