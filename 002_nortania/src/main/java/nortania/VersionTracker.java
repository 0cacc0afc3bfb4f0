/*
 * Tracks the last seen modification count for a VersionHost. It starts from the MergePanel's count
 * and registers itself as an attach listener, along with a VersionRefresher that updates the count
 * on each result. On attach it shows the view, then refreshes both panes only when the view's
 * count equals the recorded one. Otherwise it records the new count and skips the refresh.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class VersionTracker implements EditorAttachListener {
   long lastVersion;
   final VersionHost owner;

   private VersionTracker(VersionHost versionHost, @NotNull MergePanel source) {
      owner = versionHost;
      lastVersion = -1L;
      lastVersion = source.getModCount();
      source.addAttachListener(this);
      source.addResultCallback(new VersionRefresher(this, versionHost, source));
   }

   VersionTracker(VersionHost versionHost, MergePanel source, VersionHostAccess access) {
      this(versionHost, source);
   }

   @Override
   public void attach(@NotNull SyntaxTextView view) {
      owner.view.show((NavigableTreeView)view);
      long version = view.getModCount();
      if (lastVersion == version) {
         owner.firstPane.refresh();
         owner.secondPane.refresh();
      } else {
         lastVersion = version;
      }

   }
}
