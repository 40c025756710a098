/*
 * Reports the accessibility role of the combo's text field: a text role while it is editable, a
 * label role when read-only.
 */
package cz.jalrofen.address;

import org.eclipse.swt.accessibility.ACC;

final class AccessibleRoleListener extends org.eclipse.swt.accessibility.AccessibleControlAdapter {

  private AutoCompleteCombo owner;

  AccessibleRoleListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void getRole(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
    evt.detail = owner.text.getEditable() ? ACC.ROLE_TEXT : ACC.ROLE_LABEL;
  }

 }
