package nortania;

public interface Observer {
	void onChange();
}
