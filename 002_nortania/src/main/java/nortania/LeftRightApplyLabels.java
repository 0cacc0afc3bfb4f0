/*
 * Fixed English labels for applying inner-line differences or whole blocks toward the left or
 * right pane; the texts do not depend on the stored owner.
 */
package nortania;

class LeftRightApplyLabels
  implements ApplyActionLabels {
  final SyncContext owner;

  LeftRightApplyLabels(SyncContext owner) {
    this.owner = owner;
  }

  @Override
  public String getLeftInnerLineText() {
    return "Apply Inner-line Difference to Left";
  }

  @Override
  public String getLeftBlockText() {
    return "Apply Block to Left";
  }

  @Override
  public String getRightInnerLineText() {
    return "Apply Inner-line Difference to Right";
  }

  @Override
  public String getRightBlockText() {
    return "Apply Block to Right";
  }
}
