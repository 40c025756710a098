/*
 * Answers accessibility queries for the combo's drop-down button. The name is the localized Close
 * while the drop-down is visible and Open otherwise, and the help text is the combo's tooltip.
 */
package cz.jalrofen.address;

final class AccessibleActionListener extends org.eclipse.swt.accessibility.AccessibleAdapter {

  private AutoCompleteCombo owner;

  AccessibleActionListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void getName(org.eclipse.swt.accessibility.AccessibleEvent evt) {
    // The name is re-evaluated on each query, so it follows the current drop-down state.
    evt.result = AutoCompleteCombo.isDropDownVisible(owner) ? org.eclipse.swt.SWT.getMessage("SWT_Close") : org.eclipse.swt.SWT.getMessage("SWT_Open");
  }

  @Override public final void getKeyboardShortcut(org.eclipse.swt.accessibility.AccessibleEvent evt) {
  	evt.result = "Alt+Down Arrow";
  }

  @Override public final void getHelp(org.eclipse.swt.accessibility.AccessibleEvent evt) {
    evt.result = owner.getToolTipText();
  }

}
