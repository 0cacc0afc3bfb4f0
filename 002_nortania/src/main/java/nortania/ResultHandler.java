/*
 * Turns a dialog result code into callbacks: 2 calls onOk, and any other value calls onOther,
 * which does nothing unless overridden.
 */
package nortania;

public abstract class ResultHandler implements ResultCallback {
    protected abstract void onOk();
    
    @Override
    public void onResult(int result) {
        if (result == 2) {
            onOk();
        } else {
            onOther();
        }
    }
    
    protected void onOther() {}
}
