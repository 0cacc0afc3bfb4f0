/*
 * Keeps the options of a compare editor: four observable flags, the inner-line word mode and
 * lazily created text view settings. Views receive a SyncOptions snapshot plus the text settings
 * state through addViewListener. UI toggles bind directly to the ObservableBoolean flags returned
 * by the get...Flag methods. save and load persist everything under fixed keys, and the static
 * helpers build the registry and the cloner used for editing.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CompareEditorSettings implements ListenerSource, Storable {

   private final ObservableBoolean ignoreWhitespaces;
   private final ObservableBoolean ignoreCaseChanges;
   private final ObservableBoolean trimInnerLineChanges;
   private final ObservableBoolean unifiedScrollBarVisible;
   private TextViewSettings textSettings;
   private WordMode innerLineComparisonType;


   /**
    * Pairs the given settings with a fresh registry from createConfigurable.
    */
   @NotNull
   public static ObjectCloner createEditor(@NotNull CompareEditorSettings settings) {
      @NotNull ObjectCloner result = new ObjectCloner(settings, createConfigurable());
      return result;
   }

   /**
    * By default, whitespace and case changes count, inner-line changes are trimmed, the unified
    * scroll bar is shown and inner-line comparison uses WordMode.ALPHANUMERIC.
    */
   public CompareEditorSettings() {
      ignoreWhitespaces = new ObservableBoolean(false);
      ignoreCaseChanges = new ObservableBoolean(false);
      trimInnerLineChanges = new ObservableBoolean(true);
      unifiedScrollBarVisible = new ObservableBoolean(true);
      innerLineComparisonType = WordMode.ALPHANUMERIC;
   }

   @NotNull
   public static Registry createConfigurable() {
      ObjectRegistry registry = new ObjectRegistry();
      registry.registerAll(TextViewSettings.createDescriptor());
      registry.registerWithClass("CompareEditorSettings", CompareEditorSettings.class, new ResultFactory());
      return registry;
   }

   /**
    * Hands the listener the current compare options first, then the text settings state;
    * getTextSettings creates those settings if none exist yet.
    */
   @Override
   public void addViewListener(@NotNull ViewListener listener) {
      listener.setItems(getCompareOptions());
      getTextSettings().saveState(listener);
   }

   /**
    * Builds a new SyncOptions from the flag values at call time, so a later flag change does not
    * alter an already returned object. The scroll bar flag is not part of the snapshot.
    */
   public SyncOptions getCompareOptions() {
      return new SyncOptions(ignoreWhitespaces.getValue(), ignoreCaseChanges.getValue(), trimInnerLineChanges.getValue(), innerLineComparisonType);
   }

   @NotNull
   public WordMode getInnerLineComparisonType() {
      return innerLineComparisonType;
   }

   public boolean isIgnoreWhitespaces() {
      return ignoreWhitespaces.getValue();
   }

   public boolean isIgnoreCaseChanges() {
      return ignoreCaseChanges.getValue();
   }

   public boolean isTrimInnerLineChanges() {
      return trimInnerLineChanges.getValue();
   }

   /**
    * Created on first use, so callers never get null, even before load has run.
    */
   @NotNull
   public TextViewSettings getTextSettings() {
      if (textSettings == null) {
         textSettings = new TextViewSettings();
      }
      return textSettings;
   }


   public void setInnerLineComparisonType(WordMode wordMode) {
      innerLineComparisonType = wordMode;
   }

   /**
    * The flag getters return the live observables. Setting a different value on one changes these
    * settings and notifies its listeners.
    */
   @NotNull
   public ObservableBoolean getIgnoreWhitespacesFlag() {
      return ignoreWhitespaces;
   }

   @NotNull
   public ObservableBoolean getIgnoreCaseFlag() {
      return ignoreCaseChanges;
   }

   @NotNull
   public ObservableBoolean getTrimInnerLineFlag() {
      return trimInnerLineChanges;
   }

   @NotNull
   public ObservableBoolean getUnifiedScrollBarFlag() {
      return unifiedScrollBarVisible;
   }

   /**
    * The scroll bar flag is stored under unifiedScrollBarVisibleOption rather than the field name,
    * and load reads the same key.
    */
   @Override
   public void save(@NotNull SettingsWriter writer) throws ConfigException {
      writer.setStorable("textSettings", getTextSettings());
      writer.setBoolean("ignoreWhitespaces", ignoreWhitespaces.getValue());
      writer.setBoolean("ignoreCaseChanges", ignoreCaseChanges.getValue());
      writer.setBoolean("trimInnerLineChanges", trimInnerLineChanges.getValue());
      writer.setBoolean("unifiedScrollBarVisibleOption", unifiedScrollBarVisible.getValue());
      WordMode.storeSetting(writer, "innerLineComparisonType", innerLineComparisonType);
   }

   /**
    * Each flag is read with its current value as fallback, so an absent key keeps the constructor
    * default or an earlier value. setValue then fires listeners only for flags that actually
    * change. The word mode likewise keeps its current value when its key is missing.
    */
   @Override
   public void load(@NotNull SettingsReader reader) throws ConfigException {
      textSettings = (TextViewSettings) reader.getStorable("textSettings", null);
      ignoreWhitespaces.setValue(reader.getBoolean("ignoreWhitespaces", isIgnoreWhitespaces()));
      ignoreCaseChanges.setValue(reader.getBoolean("ignoreCaseChanges", isIgnoreCaseChanges()));
      trimInnerLineChanges.setValue(reader.getBoolean("trimInnerLineChanges", isTrimInnerLineChanges()));
      unifiedScrollBarVisible.setValue(reader.getBoolean("unifiedScrollBarVisibleOption", unifiedScrollBarVisible.getValue()));
      innerLineComparisonType = WordMode.loadSetting(reader, "innerLineComparisonType", innerLineComparisonType);
      // without a stored "textSettings" entry, the text settings are read from this same level
      if (textSettings == null) {
         textSettings = new TextViewSettings();
         textSettings.load(reader);
      }
   }
}
