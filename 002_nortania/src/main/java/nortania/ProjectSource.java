/*
 * Gives access to the current project and to the list of all projects.
 */
package nortania;

import java.util.List;

public interface ProjectSource {
  Project getCurrentProject();

  List getProjects();
}
