/*
 * Timer callback that copies the shared progress into the bar and reschedules itself each refresh
 * delay until the worker thread ends. It then closes the dialog shell, which ends the dialog's
 * event loop.
 */
package cz.jalrofen.address;

final class ProgressUpdater implements Runnable {

  private ProgressDialog owner;

  ProgressUpdater(ProgressDialog owner) { this.owner = owner; }

  @Override public final void run() {
    // Skipped for indeterminate bars.
    if (owner.state.maximum > 0)
      try {
        owner.progressBar.setMaximum(owner.state.maximum);
        owner.progressBar.setSelection(owner.state.value);
        // force the bar to repaint now
        owner.progressBar.redraw();
        owner.progressBar.update();
      } catch (Throwable e) {
        // ignored
      }

    // repaint periodically until the task completes
    if (owner.thread.isAlive())
      org.eclipse.swt.widgets.Display.getDefault().timerExec(owner.refreshDelay, this);
    else
      owner.shell.close();
  }

}
