/*
 * When a result arrives, sets the owner's session handler to null, whatever the result code.
 */
package nortania;

class ClearCacheListener implements ResultCallback {
    final FileOpenRunnable owner;

    ClearCacheListener(FileOpenRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result) {
        this.owner.session.handler = null;
    }
}
