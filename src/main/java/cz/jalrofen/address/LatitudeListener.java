/*
 * Mirrors the dialog's latitude field into dialog.latitude as a Double on every text change.
 */
package cz.jalrofen.address;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class LatitudeListener implements ModifyListener {

    @Override
    public final void modifyText(ModifyEvent e) {
      try {
        dialog.latitude = Double.valueOf(dialog.latitudeField.getText());
      } catch (Exception ee) {
        // Text that Double.valueOf cannot parse, such as an empty field, sets latitude to null
        // rather than keeping the last value.
        dialog.latitude = null;
      }
    }

    private AddressDialog dialog;
    LatitudeListener(AddressDialog dialog) {
      this.dialog = dialog;
    }
  }
