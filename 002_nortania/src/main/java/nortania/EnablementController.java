/*
 * Ties the enabled state of target editors or controls to a trigger, which is either a checkbox
 * (bindView) or one or more radio buttons (bindAll, bindSingle). Each anonymous subclass's
 * computeState gives the state, and updateState pushes it to every EnablementTarget together with
 * a list of fallback controls. On user edits it also focuses the first target that accepts focus.
 * When a focused target is disabled, focus first moves to a fallback button that passes
 * findDefaultButton's checks. The static helpers apply the same rule to single editors and
 * controls and check that they run on the SWT thread.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EnablementController implements EditorListener, EnablementListener {
  private static EnablementController activeGroup;

  /**
   * Holds the trigger input controls, which anyVisible walks to decide whether moving focus is
   * worthwhile.
   */
  private final List controls;
  @NotNull
  private final List targets;
  /**
   * Holds the fallback controls added by withControl; it stays null until the first call.
   */
  private List extraControls;

  public static EnablementTarget targetOf(EditorBase editor) {
    return targetOf(editor, true);
  }

  public static EnablementTarget targetOf(EditorBase editor, boolean focusOnDisable) {
    return new IdEnablement(editor, focusOnDisable, false);
  }

  public static EnablementTarget controlTarget(Control control) {
    return new ControlEnablement(control);
  }

  public static EnablementController bindView(final CheckboxField field, EnablementTarget... targets) {
    // The state is true only while the checkbox is enabled and selected. The group is registered
    // as both presenter and listener of the field.
    EnablementController group = new EnablementController(Collections.singletonList(field.getInputControl()), targets) {
      @Override
      protected boolean computeState() {
        return field.isEnabled() && field.isSelected();
      }
    };
    field.setPresenter(group);
    field.addListener(group);
    return group;
  }

  public static EnablementController bindSingle(RadioButton button, EnablementTarget... targets) {
    return bindAll(Collections.singletonList(button), targets);
  }

  public static EnablementController bindAll(final List buttons, EnablementTarget... targets) {
    List controls = new ArrayList();
    for (Iterator iterator = buttons.iterator(); iterator.hasNext();) {
      RadioButton button = (RadioButton)iterator.next();

      controls.add(button.getInputControl());
    }
    // True when any one of the buttons is enabled and selected, so the targets are enabled for any
    // of the listed choices.
    EnablementController group = new EnablementController(controls, targets) {
      @Override
      protected boolean computeState() {
        for (Iterator iterator = buttons.iterator(); iterator.hasNext();) {
          RadioButton button = (RadioButton)iterator.next();

          if (button.isEnabled() && button.isSelected()) return true;
        }

        return false;
      }
    };
    for (Iterator iterator = buttons.iterator(); iterator.hasNext();) {
      RadioButton button = (RadioButton)iterator.next();

      button.setPresenter(group);
      button.addListener(group);
    }
    return group;
  }

  public static boolean isEnabledFor(RadioButton button) {
    return isActiveControl(button.getInputControl());
  }

  public static boolean isActiveControl(Control control) {
    return Platform.isMac() ? true : true;
  }

  /**
   * Does nothing when the control already has the requested state. When disabling the focused
   * control with fallbacks given, focus is moved before setEnabled(false); if no fallback
   * qualifies, the control is still disabled.
   */
  public static void setEnabledControl(@NotNull Control control, boolean enabled, @NotNull List fallbacks) {
    QSwt.checkSwtThread();

    if (control.isEnabled() == enabled) return;

    if (!enabled && control.isFocusControl()) {
      if (!fallbacks.isEmpty()) {
        focusPreferred(fallbacks);
        control.setEnabled(false);
        return;
      }
    }

    control.setEnabled(enabled);
  }

  public static void setEnabledWith(@NotNull EditorBase target, boolean enable, @NotNull EditorBase fallback) {
    setEnabledFor(target, enable, fallback.getInputControl());
  }

  public static void setEnabledAll(@NotNull EditorBase target, boolean enable, @NotNull EditorBase... fallbacks) {
    // Only the input controls of the fallback editors are kept.
    List targetControls = new ArrayList(fallbacks.length);
    for (int i = 0; i < fallbacks.length; i++) {
      targetControls.add(fallbacks[i].getInputControl());
    }
    applyEnabled(target, enable, false, targetControls);
  }

  public static void setEnabledFor(@NotNull EditorBase target, boolean enable, @NotNull Control fallback) {
    applyEnabled(target, enable, false, Collections.singletonList(fallback));
  }

  /**
   * Applies the same rule as setEnabledControl to an editor. Focus counts if it sits anywhere
   * inside the editor's input control, and setVisible also shows or hides the editor along with
   * its state.
   */
  public static void applyEnabled(@NotNull EditorBase target, boolean enable, boolean setVisible, @NotNull List fallbacks) {
    QSwt.checkSwtThread();

    if (target.isEnabled() == enable) return;

    if (!enable) {
      if (hasFocus(target)) {
        if (!fallbacks.isEmpty()) {
          focusPreferred(fallbacks);
          applyState(target, false, setVisible);
          return;
        }
      }
    }

    applyState(target, enable, setVisible);
  }

  private static void focusPreferred(@NotNull List controls) {
    Control pivot = findDefaultButton(controls);
    if (pivot == null) return;

    pivot.setFocus();
  }

  @Nullable
  private static Control findDefaultButton(@NotNull List controls) {
    for (Iterator iterator = controls.iterator(); iterator.hasNext();) {
      Control c = (Control)iterator.next();

      if (!c.isEnabled()) continue;
      if (!(c instanceof Button)) continue;
      if (!GuiUtils.isShownInHierarchy(c)) continue;
      Button b = (Button)c;
      if ((b.getStyle() & 16) == 0) continue;

      return b;
    }

    return null;
  }

  private static boolean hasFocus(EditorBase target) {
    // Walks from the display's focus control up through its parents, so focus on a child of a
    // composite input control counts. When there is no focus control, the result is false.
    Control c = target.getInputControl();
    Control p = Display.getCurrent().getFocusControl();
    for(;;) {
      if (p == null) return false;
      if (c == p) return true;
      p = p.getParent();
    }
  }

  private static void applyState(EditorBase target, boolean enable, boolean setVisible) {
    target.setEnabled2(enable);
    if (setVisible) {
      target.setVisible2(enable);
    }
  }

  private EnablementController(@NotNull List controls, EnablementTarget... targets) {
    this.controls = controls;
    // The initial state is pushed at construction, without moving focus.
    this.targets = Arrays.asList(targets);
    updateState(false);
  }

  /**
   * Passes true, so focus may follow targets that this edit enables.
   */
  @Override
  public final void onEditorChanged(@NotNull EditorBase editor) {
    updateState(true);
  }

  /**
   * Re-applies the state without moving focus.
   */
  @Override
  public void onChanged() {
    updateState(false);
  }

  protected abstract boolean computeState();

  public void updateState(boolean focus) {
    if (isActive()) {
      System.out.print("");
    }

    boolean enabled = computeState();

    // These fallbacks are shared by every target for this pass.
    List active = getActiveControls();
    for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
      EnablementTarget target = (EnablementTarget)iterator.next();

      target.apply(enabled, active);
    }

    // Focus goes only to the first target whose tryFocus returns true, and only when at least one
    // trigger is showing.
    if (enabled && focus) {
      if (!anyVisible()) return;
      for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
        EnablementTarget target = (EnablementTarget)iterator.next();

        if (target.tryFocus()) break;
      }
    }
  }

  @NotNull
  public EnablementController withTarget(@NotNull EditorBase control) {
    return withControl(control.getInputControl());
  }

  @NotNull
  public EnablementController withControl(@NotNull Control control) {
    // On the first call, a single trigger control is copied in first so it stays a fallback; with
    // several triggers, only the added controls are used. Example: bindAll over three buttons
    // followed by withControl(ok) gives the fallbacks [ok].
    if (extraControls == null) {
      extraControls = new ArrayList(2);
      if (controls.size() == 1) {
        extraControls.addAll(controls);
      }
    }
    extraControls.add(control);

    return this;
  }

  private List getActiveControls() {
    // Without withControl, a single trigger is itself the fallback. Several triggers give no
    // fallbacks, so a focused target is then disabled without moving focus.
    return extraControls != null ? extraControls : controls.size() == 1 ? controls : Collections.EMPTY_LIST;
  }

  private boolean anyVisible() {
    for (Iterator iterator = controls.iterator(); iterator.hasNext();) {
      Control control = (Control)iterator.next();

      if (isShowing(control)) return true;
    }

    return false;
  }

  private boolean isShowing(Control control) {
    // Climbs toward the shell: any invisible control on the way returns false. Reaching a Shell or
    // a null parent counts as showing, so the shell's own visibility is not checked.
    for(;;) {
      if (control == null) return true;
      if (control instanceof Shell) return true;

      if (!control.getVisible()) return false;

      control = control.getParent();
    }
  }

  private boolean isActive() {
    return activeGroup == this;
  }
}
