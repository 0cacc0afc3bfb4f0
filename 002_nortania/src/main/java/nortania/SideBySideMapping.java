/*
 * Identity line mapping sized from a Grid: the grid's left and right sizes are read once at
 * construction, both arrays come from DiffEngine.newArray with those sizes, and every index maps
 * to itself.
 */
package nortania;

public final class SideBySideMapping implements LineMapping {
    private final int leftCount;
    private final int rightCount;

    public SideBySideMapping(Grid grid) {
        this.leftCount = grid.getLeftSize();
        this.rightCount = grid.getRightSize();
    }

    @Override
    public String[] getLeftLines() {
        return DiffEngine.newArray(leftCount);
    }

    @Override
    public String[] getRightLines() {
        return DiffEngine.newArray(rightCount);
    }

    @Override
    public int mapLeft(int lineIndex) {
        return lineIndex;
    }

    @Override
    public int mapRight(int lineIndex) {
        return lineIndex;
    }
}
