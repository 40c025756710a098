package cz.jalrofen.address;

final class AccessibleStateListener extends org.eclipse.swt.a.r {

  private AutoCompleteCombo owner;

  AccessibleStateListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void d(org.eclipse.swt.a.s evt) {
    evt.f = owner.textControl.x() ? 42 : 41;
  }

 }
