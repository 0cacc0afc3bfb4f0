/*
 * Holds the character encodings chosen for the left and right sides and stores them as charset
 * names. Both getters fill a missing value with FileEncoding.getDefault(). As a result, save never
 * writes a null name, and load can pass the current values as defaults.
 */
package nortania;

import java.nio.charset.Charset;
import org.jetbrains.annotations.NotNull;

public class EncodingSettings implements Storable {
  private FileEncoding leftEncoding;
  private FileEncoding rightEncoding;

  public FileEncoding getLeftEncoding() {
    if (leftEncoding == null) {
      this.leftEncoding = FileEncoding.getDefault();
    }
    return leftEncoding;
  }

  public void setLeftEncoding(FileEncoding leftEncoding) {
    this.leftEncoding = leftEncoding;
  }

  public FileEncoding getRightEncoding() {
    if (rightEncoding == null) {
      this.rightEncoding = FileEncoding.getDefault();
    }
    return rightEncoding;
  }

  public void setRightEncoding(FileEncoding rightEncoding) {
    this.rightEncoding = rightEncoding;
  }

  /**
   * Reads the name under key, falling back to defaultEncoding's name when the key is absent.
   * Charset.forName throws for an illegal or unsupported name, and in that case the method returns
   * FileEncoding.getDefault() rather than defaultEncoding.
   */
  private static FileEncoding readEncoding(SettingsReader reader, String key, FileEncoding defaultEncoding) throws ConfigException {
    String name = reader.getString(key, defaultEncoding.getName());
    try {
      Charset c = Charset.forName(name);
      if (c != null) {
        return FileEncoding.forName(name);
      }
    } catch (Exception e) {
      // unknown or illegal charset name: fall back to the default
    }
    return FileEncoding.getDefault();
  }

  public void save(@NotNull SettingsWriter writer) {
    if (writer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      writer.setString("leftEncoding", getLeftEncoding().getName());
      writer.setString("rightEncoding", getRightEncoding().getName());
    }
  }

  public void load(@NotNull SettingsReader reader) throws ConfigException {
    if (reader == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // Passing the getters' values means a key missing from storage keeps the encoding already
      // held.
      this.leftEncoding = readEncoding(reader, "leftEncoding", getLeftEncoding());
      this.rightEncoding = readEncoding(reader, "rightEncoding", getRightEncoding());
    }
  }
}
