package nortania;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextLineSpacingProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * The program's StyledText (imported from org.eclipse.swt.custom in the first commit; the SWT jar from Maven Central
 * is signed, so no class of the program's own can join its package): keys bound to own actions, and extra space below single lines (for annotations).
 */
public class QStyledText extends StyledText {
    /**
     * An own key action, bound with {@link QStyledText#a(int, Action)}.
     */
    public interface Action {
        void b(StyledText text);
    }

    // own action codes are negative, so they never clash with the ST action constants
    private final Map<Integer, Action> actions = new HashMap<Integer, Action>();
    private final Map<Integer, Integer> extraHeights = new HashMap<Integer, Integer>();
    private final StyledTextLineSpacingProvider spacingProvider = new StyledTextLineSpacingProvider() {
        @Override
        public Integer getLineSpacing(int lineIndex) {
            return extraHeights.get(lineIndex);
        }
    };

    public QStyledText(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Binds the key (with its modifiers) to the action.
     */
    public void a(int key, Action action) {
        int code = -1 - actions.size();
        actions.put(code, action);
        setKeyBinding(key, code);
    }

    @Override
    public void invokeAction(int action) {
        Action ownAction = actions.get(action);
        if (ownAction != null) {
            ownAction.b(this);
            return;
        }
        super.invokeAction(action);
    }

    /**
     * @return the height of the line in pixels, with its extra space.
     */
    public int a(int line) {
        return getLineHeight() + b(line);
    }

    /**
     * @return the height of the line in pixels, with its extra space if {@code withExtra}.
     */
    public int a(int line, boolean withExtra) {
        return withExtra ? a(line) : getLineHeight();
    }

    /**
     * @return the extra space below the line in pixels.
     */
    public int b(int line) {
        Integer extraHeight = extraHeights.get(line);
        return extraHeight != null ? extraHeight : 0;
    }

    /**
     * Sets the extra space below the line in pixels.
     */
    public void a(int line, int extraHeight) {
        if (b(line) == extraHeight) {
            return;
        }
        if (extraHeight == 0) {
            extraHeights.remove(line);
        } else {
            extraHeights.put(line, extraHeight);
        }
        // StyledText takes changed spacings only when the provider is set anew
        setLineSpacingProvider(null);
        if (!extraHeights.isEmpty()) {
            setLineSpacingProvider(spacingProvider);
        }
    }

    /**
     * Removes the extra space of all lines.
     */
    public void a() {
        extraHeights.clear();
        setLineSpacingProvider(null);
    }

    /**
     * @return the height of the whole content in pixels.
     */
    public int a_2() {
        int lineCount = getLineCount();
        int height = lineCount * getLineHeight();
        for (Iterator<Map.Entry<Integer, Integer>> it = extraHeights.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Integer> entry = it.next();
            if (entry.getKey() < lineCount) {
                height += entry.getValue();
            }
        }
        return height;
    }
}
