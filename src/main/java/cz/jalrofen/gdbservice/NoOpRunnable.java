package cz.jalrofen.gdbservice;

/**
 * Prázdná akce předávaná dialogu průběhu.
 */
final class NoOpRunnable implements Runnable {
    /**
     * Intentionally empty; the progress dialog constructor needs a Runnable.
     */
    @Override
    public void run() {
    }
}
