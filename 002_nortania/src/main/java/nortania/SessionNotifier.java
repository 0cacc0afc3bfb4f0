/*
 * Fires the session's change notification; setProject runs it when the directory pair is
 * unchanged.
 */
package nortania;

class SessionNotifier implements Runnable {
    final SyncSession session;

    SessionNotifier(final SyncSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.fireSessionChanged();
    }
}
