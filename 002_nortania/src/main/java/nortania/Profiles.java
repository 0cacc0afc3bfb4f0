/*
 * Keeps the list of saved projects and the one used last, and reads and writes them as an XML file
 * through the registry from createSerializer. The last-used project must be in the list:
 * setProjects, removeProject and load clear it otherwise. Adding a named project makes it the
 * last-used one. getOrCreateProject returns a matching saved project, or else a fresh unnamed one
 * that is not added to the list.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class Profiles implements Storable {
  private static final LeveledLog logger = Logging.getLogger("nortania.profiles");
  /**
   * Keeps insertion order; getProjects exposes it as a read-only view.
   */
  private final List projects = new ArrayList();
  private Project lastRecentlyUsedProject;

  /**
   * Handles bad files without propagating. A ConfigException or ConfigException3 sends the file to
   * IoErrors for quarantine together with quarantinedFiles, and a missing file is only logged.
   * Each of these cases returns an empty Profiles.
   */
  public static Profiles load(File file, Set quarantinedFiles) {
    try {
      return (Profiles) XmlSerializer.deserialize(XmlSerializer.readFile(file), createSerializer(), DefaultErrorListener.getInstance());
    } catch (ConfigException ce) {
      IoErrors.quarantineCorruptFile(ce, file, logger, quarantinedFiles);
    } catch (ConfigException3 ce) {
      IoErrors.quarantineCorruptFile(ce, file, logger, quarantinedFiles);
    } catch (FileNotFoundException fnfe) {
      IoErrors.logMissingFile(fnfe, file, logger);
    }

    return new Profiles();
  }

  /**
   * Maps XML element names to classes and their factories. The same registry serves loading,
   * saving, and the settings copy made in Project.create.
   */
  public static ObjectRegistry createSerializer() {
    ObjectRegistry registry = new ObjectRegistry();
    registry.registerAll(FindObjectConfiguration.createDefinition());
    registry.registerWithClass("Projects", Profiles.class, new ProfilesFactory());
    registry.registerWithClass("Project", Project.class, new ProjectFactory());
    registry.registerWithClass("ProfileSettings", ProfileSettings.class, new ProfileSettingsFactory());
    registry.registerWithClass("DirectoryFilterSettings", FilterSettings.class, new DirectoryFilterSettingsFactory());
    registry.registerWithClass("DirectoryComparisonSettings", CompareOptions.class, new ComparePanelFactory());
    registry.registerWithClass("EncodingSettings", EncodingSettings.class, new EncodingPanelFactory());
    registry.registerWithClass("FcSynchronizeConfiguration", CheckPointStore.class, new SyncPanelFactory());
    registry.register("FileNamePattern", new SettingsPanelFactory());
    return registry;
  }

  private Profiles() {
  }

  public List getProjects() {
    return Collections.unmodifiableList(this.projects);
  }

  /**
   * Rebuilds the list through addProject, so each named project becomes last used in turn and the
   * final named one wins: [A named, B unnamed] leaves A. If no project is named, the previous
   * pointer survives only if the new list contains it.
   */
  public void setProjects(List projects) {
    this.projects.clear();
    Iterator it = projects.iterator();
    while (it.hasNext()) {
      Project project = (Project) it.next();
      this.addProject(project);
    }
    this.dropMissingLastRecentlyUsed();
  }

  public Project getLastRecentlyUsedProject() {
    return this.lastRecentlyUsedProject;
  }

  /**
   * Null clears the pointer, and an unnamed project is ignored, which keeps the previous pointer.
   * A named project must already be in the list, or the assertion fails.
   */
  public void setLastRecentlyUsedProject(Project lastRecentlyUsedProject) {
    if (lastRecentlyUsedProject == null) {
      this.lastRecentlyUsedProject = null;
    } else if (lastRecentlyUsedProject.getName() == null) {
      // unnamed projects are not remembered as last used
    } else {
      Assertions.check(this.projects.contains(lastRecentlyUsedProject));
      this.lastRecentlyUsedProject = lastRecentlyUsedProject;
    }
  }

  public void addProject(@NotNull Project project) {
    if (project == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.projects.add(project);
      this.setLastRecentlyUsedProject(project);
    }
  }

  /**
   * A linear search returning the first project whose name matches under Comparisons.equal, or
   * null when none does.
   */
  public Project findProjectByName(String name) {
    Iterator it = this.projects.iterator();

    Project project;
    do {
      if (!it.hasNext()) {
        return null;
      }

      project = (Project) it.next();
    } while (!Comparisons.equal(project.getName(), name));

    return project;
  }

  public void removeProject(@NotNull Project project) {
    if (project == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.projects.remove(project);
      this.dropMissingLastRecentlyUsed();
    }
  }

  /**
   * Writes the whole set as UTF-8 XML under the root element Profiles. A ConfigException is
   * rethrown as BugException, while an IOException propagates unchanged.
   */
  public void save(File file) throws IOException {
    try {
      XmlSerializer.writeFile(XmlSerializer.serialize(this, "Profiles", createSerializer()), file, "UTF-8");
    } catch (ConfigException e) {
      throw new BugException(e);
    }
  }

  /**
   * Both sides must match under FileUtils.isSameFile, and the first such saved project is
   * returned. Otherwise a new unnamed project with a copy of settings comes back without being
   * added, so the caller must call addProject to keep it.
   */
  @NotNull
  public Project getOrCreateProject(File left, File right, ProfileSettings settings) {
    Iterator it = this.projects.iterator();

    while (it.hasNext()) {
      Project project = (Project) it.next();
      if (!FileUtils.isSameFile(left, project.getLeft(), logger) || !FileUtils.isSameFile(right, project.getRight(), logger)) {
        continue;
      }

      if (project == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }

      return project;
    }

    Project project = Project.create(null, left, right, settings);
    if (project == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }

    return project;
  }

  /**
   * Also leaves a null pointer null, because the list holds no null entries added through
   * addProject.
   */
  private void dropMissingLastRecentlyUsed() {
    if (!this.projects.contains(this.lastRecentlyUsedProject)) {
      this.lastRecentlyUsedProject = null;
    }
  }

  public void save(@NotNull SettingsWriter writer) throws ConfigException {
    if (writer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      writer.setCollectionChild("projects", this.projects);
      writer.setStorableChild("lastRecentlyUsedProject", this.lastRecentlyUsedProject);
    }
  }

  /**
   * Fills the existing list from storage, then keeps the stored last-used project only if the list
   * contains that same object; Project does not override equals.
   */
  public void load(@NotNull SettingsReader reader) throws ConfigException {
    if (reader == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      reader.getCollectionChild("projects", this.projects);
      this.lastRecentlyUsedProject = (Project) reader.getStorableChild("lastRecentlyUsedProject", this.lastRecentlyUsedProject);
      this.dropMissingLastRecentlyUsed();
    }
  }

  /**
   * Gives ProfilesFactory access to the private constructor; the argument is ignored.
   */
  Profiles(ProfilesFactory factory) {
    this();
  }
}
