package nortania;

/**
 * Binding for engines that expose block layout and scrolling.
 */
public interface BlockLayoutHost {
    int getOffset();

    void setOffset(int offset);

    void updateLayout(int lineHeight, int pageHeight, int maxOffset, int maxBlankOffset);

    boolean isEnabled();
}
