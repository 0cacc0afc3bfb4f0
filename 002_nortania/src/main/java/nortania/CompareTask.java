/*
 * Action that starts a comparison by handing a loader for the two given files to the session's
 * compare service.
 */
package nortania;

class CompareTask extends Action3 {
  final CompareFile leftFile;
  final CompareFile rightFile;
  final CompareSession owner;

  CompareTask(CompareSession owner, CompareFile leftFile, CompareFile rightFile) {
    this.owner = owner;
    this.leftFile = leftFile;
    this.rightFile = rightFile;
  }

  @Override
  public void execute() {
    owner.compareService.accept(new CompareResultLoader(owner, leftFile, rightFile));
  }
}
