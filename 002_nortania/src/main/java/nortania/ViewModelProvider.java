/*
 * Interface with two getters: one for a DateFormatSource model and one for a DateFormatter view.
 */
package nortania;

public interface ViewModelProvider {
	DateFormatSource getModel();

	DateFormatter getView();
}
