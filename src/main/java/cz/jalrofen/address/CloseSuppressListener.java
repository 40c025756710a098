/*
 * Traverse listener for the progress dialog shell that ignores its constructor argument and lets
 * every traversal other than Escape proceed.
 */
package cz.jalrofen.address;

import org.eclipse.swt.SWT;

final class CloseSuppressListener implements org.eclipse.swt.widgets.Listener {

  CloseSuppressListener(ProgressDialog pd) { }

  @Override public final void handleEvent(org.eclipse.swt.widgets.Event event) {
    if (event.detail == SWT.TRAVERSE_ESCAPE) // keep Escape from closing the dialog
      event.doit = false;
  }

}
