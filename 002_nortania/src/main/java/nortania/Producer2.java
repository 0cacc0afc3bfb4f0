package nortania;

public interface Producer2 {
	void produce();
}
