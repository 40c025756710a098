package cz.jalrofen.address;

final class AccessibleActionListener extends org.eclipse.swt.a.o {

  private AutoCompleteCombo owner;

  AccessibleActionListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void a(org.eclipse.swt.a.w evt) {
    // The name reflects the next action: Close while the dropdown is visible, Open otherwise.
    evt.b = AutoCompleteCombo.isDropDownVisible(owner) ? org.eclipse.swt.SWT.getMessage("SWT_Close") : org.eclipse.swt.SWT.getMessage("SWT_Open");
  }

  @Override public final void b(org.eclipse.swt.a.w evt) {
  	// A fixed literal, not looked up through SWT messages.
  	evt.b = "Alt+Down Arrow";
  }

  @Override public final void c(org.eclipse.swt.a.w evt) {
    evt.b = owner.getToolTipText();
  }

}
