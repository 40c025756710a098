/*
 * Runs later on the UI thread to report focus leaving the router's AutoCompleteCombo, and does
 * nothing if the combo was disposed in the meantime.
 */
package cz.jalrofen.address;

import org.eclipse.swt.SWT;

final class FocusRunnable implements Runnable {
    private WidgetEventRouter router;

    FocusRunnable(WidgetEventRouter widgetEventRouter) {
      router = widgetEventRouter;
    }

    @Override
    public final void run() {
      if (router.combo.isDisposed()) return;
      router.combo.dispatchEvent(SWT.FocusOut);
    }
  }
