/*
 * Immutable build details: a build number, null when unknown, plus a build date and a display
 * version.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildInfo2 {
  private final Integer buildNumber;
  private final Date buildDate;
  private final String displayVersion;

  private BuildInfo2(Integer buildNumber, @NotNull Date buildDate, @NotNull String displayVersion) {
    this.buildNumber = buildNumber;
    this.buildDate = buildDate;
    this.displayVersion = displayVersion;
  }

  @Nullable
  public Integer getBuildNumber() {
    return this.buildNumber;
  }

  @NotNull
  public Date getBuildDate() {
    return this.buildDate;
  }

  @NotNull
  public String getDisplayVersion() {
    return this.displayVersion;
  }

  /**
   * Ignores its EmptyMarker argument and delegates to the private constructor; callers here pass
   * null.
   */
  BuildInfo2(Integer buildNumber, Date buildDate, String displayVersion, EmptyMarker marker) {
    this(buildNumber, buildDate, displayVersion);
  }

}
