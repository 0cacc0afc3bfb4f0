/*
 * Callback interface that receives a SortableFactory operation.
 */
package nortania;

public interface OperationConsumer {
	void accept(SortableFactory operation);
}
