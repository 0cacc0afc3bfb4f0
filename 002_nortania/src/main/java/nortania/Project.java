/*
 * A saved comparison setup: an optional name, the left and right roots, profile settings,
 * synchronize checkpoints and a filter configuration, stored through the Storable interface.
 * create copies the given settings, while createEmpty leaves every field null for load to fill.
 * The nested objects are created on first access by their getters, but save writes the fields as
 * they are.
 */
package nortania;

import java.io.File;
import org.jetbrains.annotations.NotNull;

public final class Project implements Storable {
  private FindObjectConfiguration filterConfiguration;
  private String name;
  private File left;
  private File right;
  private ProfileSettings settings;
  private CheckPointStore synchronizeConfiguration;

  /**
   * The name may be null; Profiles never records an unnamed project as last used. The copy uses
   * the registry from Profiles.createSerializer.
   */
  public static Project create(String name, File left, File right, ProfileSettings settings) {
    // the project keeps its own copy of the given settings
    settings = (ProfileSettings) BaseCloner.cloneStrict(settings, Profiles.createSerializer());
    return new Project(name, left, right, settings);
  }

  /**
   * Used by ProjectFactory; every field stays null until load runs.
   */
  public static Project createEmpty() {
    return new Project();
  }

  private Project() {
  }

  private Project(String name, File left, File right, ProfileSettings settings) {
    this.name = name;
    this.left = left;
    this.right = right;
    this.settings = settings;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public File getLeft() {
    return this.left;
  }

  /**
   * Only the setters reject null; a project from createEmpty has null roots until load sets them.
   */
  public void setLeft(@NotNull File left) {
    if (left == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.left = left;
    }
  }

  public File getRight() {
    return this.right;
  }

  public void setRight(@NotNull File right) {
    if (right == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.right = right;
    }
  }

  public ProfileSettings getSettings() {
    if (this.settings == null) {
      this.settings = new ProfileSettings();
    }
    return this.settings;
  }

  public CheckPointStore getSynchronizeConfiguration() {
    if (this.synchronizeConfiguration == null) {
      this.synchronizeConfiguration = new CheckPointStore();
    }
    return this.synchronizeConfiguration;
  }

  public FindObjectConfiguration getFilterConfiguration() {
    if (this.filterConfiguration == null) {
      this.filterConfiguration = new FindObjectConfiguration();
    }
    return this.filterConfiguration;
  }

  /**
   * Writes the fields directly, bypassing the lazy getters, so nested sections never accessed
   * reach the writer as null.
   */
  public void save(@NotNull SettingsWriter writer) throws ConfigException {
    if (writer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      writer.setString("name", this.name);
      SettingsAccessor.writeFile(writer, "left", this.left);
      SettingsAccessor.writeFile(writer, "right", this.right);
      writer.setStorable("settings", this.settings);
      writer.setStorable("synchronizeConfiguration", this.synchronizeConfiguration);
      writer.setStorable("filterConfiguration", this.filterConfiguration);
    }
  }

  /**
   * Current values serve as defaults, so missing keys keep what the object already holds.
   */
  public void load(@NotNull SettingsReader reader) throws ConfigException {
    if (reader == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.name = reader.getString("name", this.name);
      this.left = SettingsAccessor.readFile(reader, "left", this.left);
      this.right = SettingsAccessor.readFile(reader, "right", this.right);
      this.settings = (ProfileSettings) reader.getStorable("settings", this.settings);
      this.synchronizeConfiguration = (CheckPointStore) reader.getStorable("synchronizeConfiguration", this.synchronizeConfiguration);
      this.filterConfiguration = (FindObjectConfiguration) reader.getStorable("filterConfiguration", this.filterConfiguration);
    }
  }
}
