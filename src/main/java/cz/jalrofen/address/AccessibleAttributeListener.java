package cz.jalrofen.address;

final class AccessibleAttributeListener extends org.eclipse.swt.a.r {

  private AutoCompleteCombo owner;

  AccessibleAttributeListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void g(org.eclipse.swt.a.s evt) {
    // Uses the same Open/Close wording as the action name, keyed on dropdown visibility.
    evt.g = AutoCompleteCombo.isDropDownVisible(owner) ? org.eclipse.swt.SWT.getMessage("SWT_Close") : org.eclipse.swt.SWT.getMessage("SWT_Open");
  }
 
}
