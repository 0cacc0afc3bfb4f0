/*
 * Listener that ignores both messages and progress updates; it backs ProgressListener3.NONE.
 */
package nortania;

final class NullProgressListener implements ProgressListener3 {
    NullProgressListener() {
    }

    @Override
    public void print(String text) {
    }

    @Override
    public void progress(long current, long total) {
    }
}
