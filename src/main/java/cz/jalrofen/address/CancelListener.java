/*
 * Handles the progress dialog's cancel button by running the cancel task and then raising the
 * shared cancelled flag.
 */
package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;

final class CancelListener implements org.eclipse.swt.events.SelectionListener {

  private ProgressDialog owner;

  CancelListener(ProgressDialog owner) { this.owner = owner; }

  @Override public final void widgetSelected(org.eclipse.swt.events.SelectionEvent event) {
    try {
      owner.cancelTask.run();
    } catch (Throwable throwable) {
      LocalisedUi.showError(throwable, owner.shell);
    }
    // The flag is set even when the cancel task throws, because that error is caught and shown
    // first.
    owner.state.cancelled = true;
  }

  @Override public final void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent event) {
  }

}
