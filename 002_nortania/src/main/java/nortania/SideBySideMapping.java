package nortania;

public final class SideBySideMapping implements LineMapping {
    private final int leftCount;
    private final int rightCount;

    public SideBySideMapping(Grid grid) {
        this.leftCount = grid.getLeftLineCount();
        this.rightCount = grid.getRightLineCount();
    }

    @Override
    public String[] getLeftLines() {
        return LineNames.create(leftCount);
    }

    @Override
    public String[] getRightLines() {
        return LineNames.create(rightCount);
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
