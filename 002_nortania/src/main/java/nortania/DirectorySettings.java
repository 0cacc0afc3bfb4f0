/*
 * Persistent directory-comparison options: seven boolean flags that default to true, plus a
 * ProfileSettings created on demand. save and load move these values through named keys, and
 * createDescriptor builds the registry that maps stored names to this class. When loaded data has
 * no profile entry, load rebuilds the profile's filter from legacy keys.
 */
package nortania;

public final class DirectorySettings implements Storable {
    /**
     * Starts from every entry of the profile serializer. It then maps both "DirectorySettings" and
     * "DirectoryCompareSettings" to factories that create this class, so data stored under either
     * name loads as DirectorySettings.
     */
    public static Registry createDescriptor() {
        final ObjectRegistry descriptor =
            new ObjectRegistry();

        descriptor.registerAll(Profiles.createSerializer());
        descriptor.registerWithClass("DirectorySettings",
                                     DirectorySettings.class,
                                     new DirectorySettingsFactory());
        descriptor.register("DirectoryCompareSettings",
                            new DirectoryCompareSettingsFactory());
        return descriptor;
    }

    private boolean pruneEmptyDirectories = true;
    private boolean addRemoveEmptyDirectories = true;
    private boolean recursiveView = true;

    private boolean showUnchangedFiles = true;
    private boolean showLeftOnlyFiles = true;
    private boolean showRightOnlyFiles = true;
    private boolean showEolChangedFiles = true;

    /**
     * Null until getDefaultProfileSettings is called or load reads a stored profile.
     */
    private ProfileSettings defaultProfileSettings;


    public boolean isPruneEmptyDirectories() {
        return this.pruneEmptyDirectories;
    }


    public void setPruneEmptyDirectories(final boolean pruneEmptyDirectories) {
        this.pruneEmptyDirectories = pruneEmptyDirectories;
    }


    public boolean isAddRemoveEmptyDirectories() {
        return this.addRemoveEmptyDirectories;
    }


    public void setAddRemoveEmptyDirectories(
        final boolean addRemoveEmptyDirectories
    ) {
        this.addRemoveEmptyDirectories = addRemoveEmptyDirectories;
    }


    public boolean isRecursiveView() {
        return this.recursiveView;
    }


    public void setRecursiveView(final boolean recursiveView) {
        this.recursiveView = recursiveView;
    }


    public boolean isShowUnchangedFiles() {
        return this.showUnchangedFiles;
    }


    public void setShowUnchangedFiles(final boolean showUnchangedFiles) {
        this.showUnchangedFiles = showUnchangedFiles;
    }


    public boolean isShowLeftOnlyFiles() {
        return this.showLeftOnlyFiles;
    }


    public void setShowLeftOnlyFiles(final boolean showLeftOnlyFiles) {
        this.showLeftOnlyFiles = showLeftOnlyFiles;
    }


    public boolean isShowRightOnlyFiles() {
        return this.showRightOnlyFiles;
    }


    public void setShowRightOnlyFiles(final boolean showRightOnlyFiles) {
        this.showRightOnlyFiles = showRightOnlyFiles;
    }


    public boolean isShowEolChangedFiles() {
        return this.showEolChangedFiles;
    }


    public void setShowEolChangedFiles(final boolean showEolChangedFiles) {
        this.showEolChangedFiles = showEolChangedFiles;
    }


    /**
     * Creates an empty ProfileSettings on the first call and returns that same instance
     * afterwards, so callers never receive null.
     */
    public ProfileSettings getDefaultProfileSettings() {
        if (this.defaultProfileSettings == null) {
            this.defaultProfileSettings = new ProfileSettings();
        }
        return this.defaultProfileSettings;
    }


    @Override
    public void save(final SettingsWriter writer)
            throws ConfigException {
        if (writer == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Writes the field directly rather than through the getter, so null is stored when the
        // profile was never requested or loaded.
        writer.setStorable("defaultProfileSettings", this.defaultProfileSettings);
        writer.setBoolean("pruneEmptyDirectories", this.pruneEmptyDirectories);
        writer.setBoolean("addRemoveEmptyDirectories", this.addRemoveEmptyDirectories);
        writer.setBoolean("recursiveView", this.recursiveView);
        writer.setBoolean("showUnchangedFiles", this.showUnchangedFiles);
        writer.setBoolean("showLeftOnlyFiles", this.showLeftOnlyFiles);
        writer.setBoolean("showRightOnlyFiles", this.showRightOnlyFiles);
        writer.setBoolean("showEolChangedFiles", this.showEolChangedFiles);
    }


    /**
     * Reads the profile entry first, so the legacy check at the end knows whether that entry was
     * present.
     */
    @Override
    public void load(final SettingsReader reader)
            throws ConfigException {
        if (reader == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The null default means a missing entry leaves the field null, which sends load into the
        // legacy branch below.
        this.defaultProfileSettings =
            (ProfileSettings)reader.getStorable("defaultProfileSettings", null);
        // Each boolean read uses the current value as its default, so a missing key keeps what the
        // object already holds. For example, a new instance reading data without "recursiveView"
        // keeps that flag true.
        this.pruneEmptyDirectories =
            reader.getBoolean("pruneEmptyDirectories",
                              this.pruneEmptyDirectories);
        this.addRemoveEmptyDirectories =
            reader.getBoolean("addRemoveEmptyDirectories",
                              this.addRemoveEmptyDirectories);
        this.recursiveView =
            reader.getBoolean("recursiveView", this.recursiveView);
        this.showUnchangedFiles =
            reader.getBoolean("showUnchangedFiles", this.showUnchangedFiles);
        this.showLeftOnlyFiles =
            reader.getBoolean("showLeftOnlyFiles", this.showLeftOnlyFiles);
        this.showRightOnlyFiles =
            reader.getBoolean("showRightOnlyFiles", this.showRightOnlyFiles);
        this.showEolChangedFiles =
            reader.getBoolean("showEolChangedFiles", this.showEolChangedFiles);

        // Older settings have no profile defaults; read the filter from the legacy keys.
        if (this.defaultProfileSettings == null) {
            // Calling the getter creates the ProfileSettings first, so the legacy filter is read
            // into a new profile that is otherwise default.
            getDefaultProfileSettings().getCompareSettings()
                .readLegacyFilter(reader);
        }
    }
}
