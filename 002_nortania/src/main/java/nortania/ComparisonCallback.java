/*
 * Applies the result of a directory comparison made by ComparisonFactory to the session. It first
 * sets the status and state columns from the profile's file-time display flag. It then loads the
 * comparison into the model, notifies session listeners and starts the compare thread with the
 * profile's EOL inspection option.
 */
package nortania;

class ComparisonCallback implements ResultHandler2 {
    final ProfileSettings profileSettings;
    final FolderComparison folder;
    final ComparisonFactory factory;

    ComparisonCallback(final ComparisonFactory factory, final ProfileSettings settings, final FolderComparison folder) {
        this.factory = factory;
        this.profileSettings = settings;
        this.folder = folder;
    }

    @Override
    public void onResult(final ShellProvider shellProvider) {
        if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        final boolean displayFileTimeState = profileSettings.isDisplayFileTimeState();
        factory.session.statusColumn.setShowDetails(displayFileTimeState);
        factory.session.stateColumn.setSortByDetails(displayFileTimeState);
        // A null folder only clears the model; listeners are not notified and no compare thread
        // run is started.
        if (folder == null) {
            factory.session.comparisonModel.setInput(null);
        } else {
            factory.session.comparisonModel.setInput(folder, true, true);
            factory.session.fireSessionChanged();
            final CompareOptions compareSettings = profileSettings.getCompareSettings();
            factory.session.compareThread.startCompare(folder, compareSettings.isInspectEOL());
        }
    }
}
