/*
 * Immutable record of one file: a sequence number, SHA string, path and timestamp, plus an
 * optional URL, tag, comment and DownloadSource. The constructor stores each argument as given and
 * does not check the @NotNull parameters, so those annotations only document the caller's
 * contract. The Date is held by reference, so a caller who later mutates the Date it passed in
 * also changes what getTimestamp returns.
 */
package nortania;

import java.net.URL;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class FileDescriptor {
  
  private final int             sequence;
  @NotNull
  private final String          sha;
  @NotNull
  private final String          path;
  @NotNull
  private final Date            timestamp;
  @Nullable
  private final URL             url;
  @Nullable
  private final String          tag;
  @Nullable
  private final String          comment;
  @Nullable
  private final DownloadSource  source;
  
  public FileDescriptor(final int sequence, @NotNull final String sha, @NotNull final String path,
      @NotNull final Date timestamp, @Nullable final URL url, @Nullable final String tag,
      @Nullable final String comment, @Nullable final DownloadSource source) {
    this.sequence = sequence;
    this.sha = sha;
    this.path = path;
    this.timestamp = timestamp;
    this.url = url;
    this.tag = tag;
    this.comment = comment;
    this.source = source;
  }
  
  public int getSequence() {
    return sequence;
  }
  
  @NotNull
  public String getSha() {
    return sha;
  }
  
  @NotNull
  public String getPath() {
    return path;
  }
  
  @NotNull
  public Date getTimestamp() {
    return timestamp;
  }
  
  @Nullable
  public URL getUrl() {
    return this.url;
  }
  
  @Nullable
  public String getTag() {
    return this.tag;
  }
  
  @Nullable
  public String getComment() {
    return this.comment;
  }
  
  @Nullable
  public DownloadSource getSource() {
    return source;
  }
}
