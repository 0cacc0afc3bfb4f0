package nortania;

public interface OperationConsumer {
	void accept(Job2 operation);
}
