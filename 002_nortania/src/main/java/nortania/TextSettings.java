/*
 * Holds the text settings: font, colors, editor actions and syntax highlighting. The getters
 * create each part lazily, and save and load keep them under four keys. createRegistry maps stored
 * type names to classes and factories so a reader can rebuild each part, and it merges in the
 * syntax highlighting registry.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TextSettings implements Storable {

  public static Registry createRegistry() {
    final ObjectRegistry r = new ObjectRegistry();

    r.registerWithClass("GlobalTextSettings", TextSettings.class, new TextSettingsFactory());
    r.registerWithClass("FontSettings", FontSettings.class, new FontSettingsFactory());
    r.registerWithClass("ColorSettings", ConflictColorSettings.class, new ColorSettingsFactory());
    r.registerWithClass("TextActionSettings", EditorSettings.class, new ActionSettingsFactory());

    // Adds the entries from the syntax highlighting registry, so one registry covers every type
    // stored under this object.
    r.registerAll(SyntaxHighlightingSettings.createSettingsRegistry());

    return r;
  }

  /**
   * Null until getFont or load sets it; read it through getFont to get a default instead of null.
   */
  @NotNull
  private FontSettings font;

  @NotNull
  private ConflictColorSettings colors;

  @NotNull
  private EditorSettings actions;

  private SyntaxHighlightingSettings syntaxHighlighting;

  public TextSettings() {
  }

  @NotNull
  public FontSettings getFont() {
    if (font == null) {
      font = new FontSettings();
    }
    return font;
  }

  @NotNull
  public ConflictColorSettings getColors() {
    if (colors == null) {
      colors = new ConflictColorSettings();
    }
    return colors;
  }

  @NotNull
  public EditorSettings getActions() {
    if (actions == null) {
      actions = new EditorSettings();
    }
    return actions;
  }

  @NotNull
  public SyntaxHighlightingSettings getSyntaxHighlighting() {
    if (syntaxHighlighting == null) {
      syntaxHighlighting = new SyntaxHighlightingSettings();
      // populateEntries runs on a newly created instance here and after load, so both paths give
      // filled entries.
      syntaxHighlighting.populateEntries();
    }

    return syntaxHighlighting;
  }

  @Override
  public void save(@NotNull final SettingsWriter w) throws ConfigException {
    w.setStorable("font", font);
    w.setStorable("colors", colors);
    w.setStorable("actions", actions);
    w.setStorable("syntaxHighlightingSettings", syntaxHighlighting);
  }

  @Override
  public void load(@NotNull final SettingsReader r) throws ConfigException {
    // Each key is read with null as the default. A null result leaves the getters to create a
    // fresh default later.
    font = (FontSettings) r.getStorable("font", (Storable) null);
    colors = (ConflictColorSettings) r.getStorable("colors", (Storable) null);
    actions = (EditorSettings) r.getStorable("actions", (Storable) null);
    syntaxHighlighting = (SyntaxHighlightingSettings) r.getStorable("syntaxHighlightingSettings", (Storable) null);
    if (syntaxHighlighting != null) {
      syntaxHighlighting.populateEntries();
    }
  }
}
