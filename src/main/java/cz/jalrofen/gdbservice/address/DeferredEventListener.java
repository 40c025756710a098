package cz.jalrofen.gdbservice.address;

/**
 * Posluchač, který na událost odloženě naplánuje v vlákně displeje
 * vyslání syntetické klávesové události do tabulky.
 */
final class DeferredEventListener implements org.eclipse.swt.events.FocusListener {
    final AddressList owner;

    DeferredEventListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(org.eclipse.swt.events.FocusEvent event) {
        // The event is captured so the later synthetic key events can reuse its timestamp.
        owner.table.getDisplay().asyncExec(new DeferredEventRunnable(this, event));
    }

    @Override
    public void focusLost(org.eclipse.swt.events.FocusEvent event) {
    }
}
