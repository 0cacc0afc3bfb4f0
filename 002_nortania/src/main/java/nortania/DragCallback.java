package nortania;

import java.util.List;

public interface DragCallback {
	public void onStart(List items);
	public void onFinish();
}
