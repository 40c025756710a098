package cz.jalrofen.address;

final class AccessibleRoleListener extends org.eclipse.swt.accessibility.AccessibleControlAdapter {

  private AutoCompleteCombo owner;

  AccessibleRoleListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void getRole(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
    evt.detail = owner.text.getEditable() ? 42 : 41;
  }

 }
