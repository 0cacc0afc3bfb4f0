/*
 * Focus policy source for the preview viewer that always answers FOCUS_CHANGED_EDITOR; it never
 * consults the controller it holds.
 */
package nortania;

class FocusPolicyProvider implements FocusPolicyOwner {

  final ChangesPreviewController controller;

  FocusPolicyProvider(ChangesPreviewController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public FocusPolicy getFocusPolicy() {
    return FocusPolicy.FOCUS_CHANGED_EDITOR;
  }
}
