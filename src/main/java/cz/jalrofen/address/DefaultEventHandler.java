package cz.jalrofen.address;

import cz.jalrofen.formwindow.PrintProgress;

final class DefaultEventHandler implements org.eclipse.swt.d.K {
    DefaultEventHandler(AddressDialog addressDialog) {
    }

    /**
     * Every event goes to PrintProgress.validateDecimal with the same fixed arguments.
     */
    @Override
    public final void a(org.eclipse.swt.d.J e) {
      PrintProgress.validateDecimal(e, true, true, 0d, null);
    }
  }
