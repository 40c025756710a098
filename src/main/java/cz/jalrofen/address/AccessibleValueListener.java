package cz.jalrofen.address;

final class AccessibleValueListener extends org.eclipse.swt.a.y {

  private AutoCompleteCombo owner;

  AccessibleValueListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void a(org.eclipse.swt.a.A evt) {
  	evt.b = owner.textControl.g();
  }

  @Override public final void b(org.eclipse.swt.a.A evt) {
    org.eclipse.swt.graphics.Point textSelection = owner.textControl.A();
    evt.b = textSelection.x;
    // The start/end pair becomes a start and a count, e.g. (2, 5) gives 2 and 3.
    evt.c = textSelection.y - textSelection.x;
  }

}
