package nortania;

public interface ModeContext {
    @NotNull
    FileCompareView getDocumentModel();

    @NotNull
    SessionState getSessionState();

    @NotNull
    FileMergeEditor getPreferences();
}
