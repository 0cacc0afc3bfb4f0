/*
 * Message listener whose print does nothing, backing MessageListener.NONE.
 */
package nortania;

final class NullMessageListener implements MessageListener {
    NullMessageListener() {
    }

    @Override
    public void print(String text) {
    }
}
