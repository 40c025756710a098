/*
 * Checks every proposed edit of the latitude field with PrintProgress.validateDecimal, and the
 * AddressDialog passed in is not kept.
 */
package cz.jalrofen.address;

import cz.jalrofen.formwindow.PrintProgress;

final class LatitudeVerifyListener implements org.eclipse.swt.events.VerifyListener {
    LatitudeVerifyListener(AddressDialog addressDialog) {
    }

    @Override
    public final void verifyText(org.eclipse.swt.events.VerifyEvent e) {
      PrintProgress.validateDecimal(e, true, true, 0d, null);
    }
  }
