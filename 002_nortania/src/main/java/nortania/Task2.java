package nortania;

public interface Task2 {
	void execute();
}
