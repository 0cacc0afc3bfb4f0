/*
 * Result callback that, whenever a comparison result arrives, copies the MergePanel's current
 * modification count into the VersionTracker's lastVersion.
 */
package nortania;

class VersionRefresher implements ResultCallback2 {
   final VersionTracker tracker;
   final VersionHost owner;
   final MergePanel source;

   VersionRefresher(VersionTracker tracker2, VersionHost versionHost, MergePanel source2) {
      tracker = tracker2;
      owner = versionHost;
      source = source2;
   }

   @Override
   public void onResult(ComparisonResult2 result) {
      tracker.lastVersion = source.getModCount();
   }
}
