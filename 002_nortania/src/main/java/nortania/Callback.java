package nortania;

public interface Callback {
	void invoke();
}
