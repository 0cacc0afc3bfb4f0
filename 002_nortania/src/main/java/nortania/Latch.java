/*
 * One-way gate where await blocks until open is called; once open it never closes, and repeated
 * open calls do nothing.
 */
package nortania;

public final class Latch {
    private boolean opened;

    public Latch(boolean opened) {
        this.opened=opened;
    }

    public synchronized void open() {
        if (opened) return;
        opened=true;
        notifyAll();
    }

    public synchronized void await() {
        // Loops so that interrupts and spurious wakeups go back to waiting until the latch is
        // opened.
        while (!opened) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }
    }
}
