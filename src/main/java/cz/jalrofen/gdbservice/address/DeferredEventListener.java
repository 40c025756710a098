package cz.jalrofen.gdbservice.address;

/**
 * Posluchač, který na událost odloženě naplánuje v vlákně displeje
 * vyslání syntetické klávesové události do tabulky.
 */
final class DeferredEventListener implements org.eclipse.swt.d.h {
    final AddressList owner;

    DeferredEventListener(AddressList owner) {
        this.owner = owner;
    }

    @Override
    public void a(org.eclipse.swt.d.g event) {
        // The event is captured so the later synthetic key events can reuse its timestamp.
        owner.table.getDisplay().a(new DeferredEventRunnable(this, event));
    }

    @Override
    public void a() {
    }
}
