/*
 * Forwards each StyledText line-style request to LineStyleRenderer.styleLine, which fills in the
 * line's style runs.
 */
package nortania;

import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;

class LineStyleHandler implements LineStyleListener {
    final LineStyleRenderer renderer;
    LineStyleHandler(LineStyleRenderer renderer) {
        this.renderer = renderer;
    }
    @Override
    public void lineGetStyle(LineStyleEvent ev) {
        renderer.styleLine(ev);
    }
}
