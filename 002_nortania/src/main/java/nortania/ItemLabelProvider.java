/*
 * Always-enabled text source whose text is read from the task's action at each call.
 */
package nortania;

/**
 * Test utility class.
 * 
 */
class ItemLabelProvider implements TextSource {
	final ErrorTestTask task;

	ItemLabelProvider( final ErrorTestTask task ) {
		this.task = task;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getText() {
		return task.action.getText();
	}
}
