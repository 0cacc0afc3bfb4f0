package nortania;

import java.util.Map;

/**
 * Registry collecting the names and/or creators of the available classes.
 */

public interface Registry extends Settings, FileNameMapper {
	/**
	 * Returns a map from classes to class names.
	 */
	public Map getClassNames();

	/**
	 * Returns a map from name to creator.
	 */
	public Map getCreators();
	
    /**
	 * Returns a map from name to extra object.
	 */
	public Map getExtras();
}
