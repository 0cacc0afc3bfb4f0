package nortania;

/**
 * What a view option toggle ({@link OptionToggle}) changes: after a toggle the shown entries must be computed anew.
 */
public interface ToggleModel {
	void setDirty(boolean dirty);
}
