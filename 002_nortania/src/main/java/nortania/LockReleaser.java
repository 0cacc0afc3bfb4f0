/*
 * Shutdown hook that calls release on its FileLockHolder, which deletes the lock file if that
 * holder obtained the lock.
 */
package nortania;

class LockReleaser extends ShutdownHook {
    final FileLockHolder owner;

    LockReleaser(FileLockHolder owner) {
        this.owner=owner;
    }

    @Override
    protected void runHook() {
        owner.release();
    }
}
