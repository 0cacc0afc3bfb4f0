/*
 * Maps result 8 to onYes and 4 to onNo, the codes ChoiceDialog gives its first and second buttons.
 * Any other result, such as -1 for cancel, calls neither.
 */
package nortania;

public abstract class YesNoHandler implements ResultCallback {
    protected abstract void onYes();
    protected abstract void onNo();
    
    @Override
    public void onResult(int result) {
        if (result == 8) {
            onYes();
        } else if (result == 4) {
            onNo();
        }
    }
}
