package nortania;

public interface Notifier {
	void notifyChanged();
}
