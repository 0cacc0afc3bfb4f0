/*
 * Static helpers that create SWT controls under a given parent with uniform style bits, listeners
 * and platform tweaks. Two flags are read once from prefixed system properties at class load: one
 * makes createPanel add an outline painter, the other, on by default only for Mac, gives buttons,
 * combos and links insets through ControlBounds. All text fields pass through newText, which adds
 * a select-all key adapter and, on Mac, insets for single-line ones; multi-line fields also get a
 * traverse filter. setEditorKeyBindings configures StyledText editors separately.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;

import nortania.Platform;
import nortania.SystemProperties;

public final class WidgetFactory {
	/**
	 * Off unless the property is set; read once at class load, so later changes have no effect.
	 */
	private static final boolean debugPaintOutline = SystemProperties.getPrefixedBoolean("debug.panel.paintOutline", false); //$NON-NLS-1$
	/**
	 * Defaults to whether the platform is Mac, but the property can turn these insets on or off on
	 * any platform.
	 */
	private static final boolean osxInsets = SystemProperties.getPrefixedBoolean("controlInsets.osx", Platform.isMac()); //$NON-NLS-1$
	
	public static Button createButton(boolean toggle, Composite panel) {
		// The quoted index in each null check is the argument's zero-based position, so panel, the
		// second parameter, reports "1"; keep them in step if parameters move.
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1")); //$NON-NLS-1$//$NON-NLS-2$
		}
		Button button = new Button(panel, toggle ? SWT.TOGGLE : SWT.PUSH);
		if (osxInsets) {
			ControlBounds.setInsets(button, new InsetValues(6, 4));
		}
		if (button == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return button;
	}
	
	public static Button createCheckBox(String text, Composite panel) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Unlike createButton, no insets are applied, whatever the osxInsets flag.
		Button checkbox = new Button(panel, SWT.CHECK);
		checkbox.setText(text);
		if (checkbox == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return checkbox;
	}
	
	public static Combo createCombo(Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		Combo combo = new Combo(panel, SWT.BORDER);
		if (osxInsets) {
			ControlBounds.setInsets(combo, new InsetValues(0, 1, 3, 0));
		}
		// Only the editable combo gets this listener, so the primary modifier with A selects all
		// typed text.
		combo.addKeyListener(new ComboSelectAllListener(combo));
		if (combo == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return combo;
	}
	
	public static Combo createReadOnlyCombo(Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Differs from createCombo in READ_ONLY, different insets and no select-all listener.
		Combo combo = new Combo(panel, SWT.BORDER | SWT.READ_ONLY);
		if (osxInsets) {
			ControlBounds.setInsets(combo, new InsetValues(0, 0, 3, 0));
		}
		if (combo == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return combo;
	}
	
	public static Label createLabel(Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Plain label with no text; callers set text or image afterwards.
		Label result = new Label(panel, SWT.NONE);
		if (result == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return result;
	}
	
	public static Label createImageLabel(Image image, Composite panel) {
		if (image == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1")); //$NON-NLS-1$//$NON-NLS-2$
		}
		Label label = new Label(panel, SWT.NONE);
		// Under SWT rules the caller still owns the Image and must dispose it; the label does not.
		label.setImage(image);
		if (label == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return label;
	}
	
	public static Label createWrappedLabel(String text, Composite panel) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Same as createLabel(text, SWT.LEFT, panel).
		Label label = createLabel(text, SWT.LEFT, panel);
		if (label == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return label;
	}
	
	public static Label createLabel(String text, int style, Composite panel) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// style goes to the Label unchanged, so callers choose alignment or separator bits.
		Label label = new Label(panel, style);
		label.setText(text);
		if (label == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return label;
	}
	
	public static Link createLink(String text, Listener listener, Composite panel) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (listener == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Style 0 means no style bits. Link text may contain <a> tags, and the listener receives
		// SWT.Selection when one is clicked.
		Link link = new Link(panel, 0);
		if (osxInsets) {
			ControlBounds.setInsets(link, new InsetValues(0, 0, 0, 3));
		}
		link.setText(text);
		link.addListener(SWT.Selection, listener);
		if (link == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return link;
	}
	
	public static Composite createPanel(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// NO_RADIO_GROUP stops SWT from making radio buttons in this panel mutually exclusive by
		// itself, so their selection must be handled by the caller or a configurer.
		Composite panel = new Composite(parent, SWT.NO_RADIO_GROUP);
		// The painter is attached only when debugPaintOutline was true at class load.
		if (debugPaintOutline) {
			panel.addPaintListener(new CompositeBorderPainter(panel));
		}
		if (panel == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return panel;
	}
	
	public static ProgressBar createProgressBar(int minValue, int maxValue, Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2")); //$NON-NLS-1$//$NON-NLS-2$
		}
		ProgressBar bar = new ProgressBar(panel, SWT.SMOOTH);
		// SWT ignores a maximum that is not above the current minimum, so maxValue must exceed
		// minValue.
		bar.setMinimum(minValue);
		bar.setMaximum(maxValue);
		if (bar == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return bar;
	}
	
	public static Button createRadioButton(String text, ButtonConfigurer configurer, Composite panel) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (configurer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1")); //$NON-NLS-1$//$NON-NLS-2$
		}
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2")); //$NON-NLS-1$//$NON-NLS-2$
		}
		Button button = new Button(panel, SWT.RADIO);
		button.setText(text);
		// The configurer runs last and sees the labelled button, so it can add listeners or change
		// selection before return.
		configurer.configure(button);
		if (button == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return button;
	}
	
	public static TabFolder createTabFolder(Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Tabs sit on top; pages are added with createTab.
		TabFolder tabFolder = new TabFolder(panel, SWT.TOP);
		if (tabFolder == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return tabFolder;
	}
	
	public static Composite createTab(TabFolder tabFolder, String label) {
		if (tabFolder == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// The page comes from createPanel, so it may get the debug outline; FillLayout spreads its
		// children over its area inside a 6-pixel margin on every side.
		Composite panel = createPanel(tabFolder);
		FillLayout layout = new FillLayout();
		layout.marginWidth = 6;
		layout.marginHeight = 6;
		panel.setLayout(layout);
		
		// A new TabItem goes at the end of the folder and shows the panel; label is not
		// null-checked, and SWT's setText rejects null after the panel already exists.
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText(label);
		item.setControl(panel);
		
		if (panel == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return panel;
	}
	
	public static void setEditorKeyBindings(StyledText text) {
		if (text == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// All platforms: primary modifier with A selects all; Ctrl+Backspace and Ctrl+Delete
		// delete the previous or next word.
		text.setKeyBinding(SWT.MOD1 | 'A', ST.SELECT_ALL);
		text.setKeyBinding(SWT.CTRL | SWT.BS, ST.DELETE_WORD_PREVIOUS);
		text.setKeyBinding(SWT.CTRL | SWT.DEL, ST.DELETE_WORD_NEXT);
		// Only Mac continues. Action codes equal key codes: SWT.HOME is ST.LINE_START and SHIFT
		// with HOME its selecting form, so Ctrl+A moves to line start and Ctrl+Shift+A selects to
		// it; B, E, F, N and P work alike for left, end, right, down and up.
		if (!Platform.isMac()) {
			return;
		}
		// support OS X-style keyboard shortcuts
		bindCtrlKeys('A', SWT.HOME, SWT.SHIFT | SWT.HOME, text);
		bindCtrlKeys('B', SWT.ARROW_LEFT, SWT.SHIFT | SWT.ARROW_LEFT, text);
		bindCtrlKeys('E', SWT.END, SWT.SHIFT | SWT.END, text);
		bindCtrlKeys('F', SWT.ARROW_RIGHT, SWT.SHIFT | SWT.ARROW_RIGHT, text);
		bindCtrlKeys('N', SWT.ARROW_DOWN, SWT.SHIFT | SWT.ARROW_DOWN, text);
		bindCtrlKeys('P', SWT.ARROW_UP, SWT.SHIFT | SWT.ARROW_UP, text);
		// SWT.DEL and SWT.BS equal ST.DELETE_NEXT and ST.DELETE_PREVIOUS, so Ctrl+D deletes
		// forward one character and Ctrl+H backward.
		text.setKeyBinding(SWT.CTRL | 'D', SWT.DEL);
		text.setKeyBinding(SWT.CTRL | 'H', SWT.BS);
		text.setKeyBinding(SWT.CTRL | 'W', ST.DELETE_WORD_PREVIOUS);
	}
	
	public static Text createTextField(boolean wrap, boolean border, Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Always multi-line with both scrollbars; for example wrap true and border false gives
		// H_SCROLL, V_SCROLL and WRAP, then createMultiLineText adds MULTI.
		int baseStyle = SWT.H_SCROLL | SWT.V_SCROLL;
		if (wrap) {
			baseStyle |= SWT.WRAP;
		}
		if (border) {
			baseStyle |= SWT.BORDER;
		}
		Text text = createMultiLineText(panel, baseStyle);
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return text;
	}
	
	public static Text createMultiLineText(Composite panel, int baseStyle) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// MULTI is added to the caller's bits; addHelpListener then attaches a traverse filter,
		// which single-line fields from this class do not get.
		Text text = newText(panel, SWT.MULTI | baseStyle);
		addHelpListener(text);
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return text;
	}
	
	public static Text createSingleLineText(Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Bordered single-line field with default left alignment.
		Text text = createSingleLineTextWithStyle(panel, SWT.BORDER);
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return text;
	}
	
	public static Text createSingleLineTextWithStyle(Composite panel, int baseStyle) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		Text text = newText(panel, SWT.SINGLE | baseStyle);
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return text;
	}
	
	public static Text createSingleLineTextWithMode(boolean rightAligned, Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// BORDER and SINGLE are always set, so newText adds Mac insets here too; rightAligned
		// picks RIGHT, else LEFT.
		Text text = newText(panel, SWT.BORDER | SWT.SINGLE | (rightAligned ? SWT.RIGHT : SWT.LEFT));
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return text;
	}
	
	public static ToolBar createToolBar(Composite panel) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// NO_FOCUS keeps the toolbar from taking keyboard focus when clicked.
		ToolBar toolBar = new ToolBar(panel, SWT.FLAT | SWT.NO_FOCUS);
		if (toolBar == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return toolBar;
	}
	
	public static ToolBar getOrCreateToolBar(Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Shell.getToolBar returns the window's native title-bar toolbar where the platform has
		// one, else null; only in the null case is a ToolBar built as a shell child.
		ToolBar toolBar = shell.getToolBar();
		if (toolBar != null) {
			if (toolBar == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
			}
			return toolBar;
		}
		int style = SWT.FLAT;
		// This property is read on every call, unlike the two class-level flags; when set, item
		// text sits to the right of the image.
		if (SystemProperties.getPrefixedBoolean("ui.toolbar.textRightBesideImage", false)) { //$NON-NLS-1$
			style |= SWT.RIGHT;
		}
		toolBar = new ToolBar(shell, style);
		if (toolBar == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null")); //$NON-NLS-1$
		}
		return toolBar;
	}
	
	/**
	 * Binds ctrl-&lt;key&gt; and ctrl-shift-&lt;key&gt;<br/>
	 */
	private static void bindCtrlKeys(char key, int code1, int code2, StyledText text) {
		// char key widens to int, and the modifier masks are high bits above character values, so
		// OR-ing them builds the combined key.
		text.setKeyBinding(key | SWT.CTRL, code1);
		text.setKeyBinding(key | SWT.SHIFT | SWT.CTRL, code2);
	}
	
	public static void addHelpListener(Control control) {
		// Traverse events fire for traversal keys such as Tab, Escape and Return before focus
		// moves; each call adds another TraverseKeyFilter instance.
		control.addListener(SWT.Traverse, new TraverseKeyFilter());
	}
	
	private static Text newText(Composite panel, int style) {
		if (panel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		Text text = new Text(panel, style);
		// Uses Platform.isMac directly rather than osxInsets, so the property does not affect
		// these text insets; multi-line fields are excluded when SINGLE is absent.
		if ((style & SWT.SINGLE) > 0 && Platform.isMac()) {
			ControlBounds.setInsets(text, new InsetValues(0, 1, 0, 0));
		}
		// Every Text from this class gets a new SelectAllKeyAdapter bound to it.
		text.addKeyListener(new SelectAllKeyAdapter(text));
		return text;
	}

}
