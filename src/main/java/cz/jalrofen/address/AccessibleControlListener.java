package cz.jalrofen.address;

final class AccessibleControlListener extends org.eclipse.swt.a.r {

  private AutoCompleteCombo owner;

  AccessibleControlListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void a(org.eclipse.swt.a.s evt) {
  	org.eclipse.swt.graphics.Point pt = owner.toControl(evt.b, evt.c);
  	if (owner.getBounds().contains(pt)) evt.a = -1;
  }

  @Override public final void b(org.eclipse.swt.a.s evt) {
  	org.eclipse.swt.graphics.Rectangle location = owner.getBounds();
  	// getBounds is relative to the parent, so the parent converts it to display coordinates.
  	org.eclipse.swt.graphics.Point pt = owner.getParent().toDisplay(location.x, location.y);
  	evt.b = pt.x;
  	evt.c = pt.y;
  	evt.d = location.width;
  	evt.e = location.height;
  }

  @Override public final void c(org.eclipse.swt.a.s evt) {
    evt.f = 0;
  }

  @Override public final void d(org.eclipse.swt.a.s evt) {
    evt.f = 46; // ACC.ROLE_COMBOBOX
  }

  @Override public final void e(org.eclipse.swt.a.s evt) {
    evt.f = 0;
  }

  @Override public final void f(org.eclipse.swt.a.s evt) {
   	evt.g = owner.textControl.B();
  }

}
