/*
 * On OK, copies the dialog's entered name into the project. It then replaces the project with
 * itself in the panel, passing the same singleton set as both old and new profiles, and reselects
 * it.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

class RenameProfileTask extends ResultHandler {
  final Project project;
  final RenameProfileDialog dialog;
  final RenameProfileAction action;


  RenameProfileTask(final RenameProfileAction action, final Project project,
      final RenameProfileDialog renameDialog) {
    this.action = action;
    this.project = project;
    this.dialog = renameDialog;
  }


  @Override
  protected void onOk() {
    this.project.setName(this.dialog.getEnteredName());

    final Set<Project> entry = Collections.singleton(this.project);
    this.action.view.replaceProfiles(entry, entry);
    this.action.view.selectProfile(this.project);
  }
}
