/*
 * Four named layout identities. The constructor is private, so these are the only instances and
 * code can compare them with ==.
 */
package nortania;

public class MergeLayout extends NamedResource {
  public static final MergeLayout leftMergeRight = new MergeLayout("left-merge-right");
  public static final MergeLayout leftMerge = new MergeLayout("left-merge");
  public static final MergeLayout mergeRight = new MergeLayout("merge-right");
  public static final MergeLayout leftRightMerge = new MergeLayout("left-right-merge");

  private MergeLayout(String id) {
    super(id);
  }
}
