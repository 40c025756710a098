/*
 * Reports the drop-down's default accessible action as the localized Close while the drop-down is
 * visible and Open otherwise.
 */
package cz.jalrofen.address;

final class AccessibleDefaultActionListener extends org.eclipse.swt.accessibility.AccessibleControlAdapter {

  private AutoCompleteCombo owner;

  AccessibleDefaultActionListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void getDefaultAction(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
    evt.result = AutoCompleteCombo.isDropDownVisible(owner) ? org.eclipse.swt.SWT.getMessage("SWT_Close") : org.eclipse.swt.SWT.getMessage("SWT_Open");
  }
 
}
