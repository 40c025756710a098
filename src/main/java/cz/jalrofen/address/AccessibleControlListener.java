/*
 * Describes the combo to accessibility clients as one childless combo box in normal state, with
 * its text field as the value and its location in screen coordinates.
 */
package cz.jalrofen.address;

import org.eclipse.swt.accessibility.ACC;

final class AccessibleControlListener extends org.eclipse.swt.accessibility.AccessibleControlAdapter {

  private AutoCompleteCombo owner;

  AccessibleControlListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void getChildAtPoint(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
  	org.eclipse.swt.graphics.Point pt = owner.toControl(evt.x, evt.y);
  	// A point outside the bounds leaves childID unchanged.
  	if (owner.getBounds().contains(pt)) evt.childID = ACC.CHILDID_SELF;
  }

  @Override public final void getLocation(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
  	org.eclipse.swt.graphics.Rectangle location = owner.getBounds();
  	// The bounds are relative to the parent, so the parent maps the corner to the screen; width
  	// and height need no mapping.
  	org.eclipse.swt.graphics.Point pt = owner.getParent().toDisplay(location.x, location.y);
  	evt.x = pt.x;
  	evt.y = pt.y;
  	evt.width = location.width;
  	evt.height = location.height;
  }

  @Override public final void getChildCount(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
    // No children are reported, so the combo is a single accessible object.
    evt.detail = 0;
  }

  @Override public final void getRole(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
    evt.detail = ACC.ROLE_COMBOBOX;
  }

  @Override public final void getState(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
    evt.detail = ACC.STATE_NORMAL;
  }

  @Override public final void getValue(org.eclipse.swt.accessibility.AccessibleControlEvent evt) {
   	evt.result = owner.text.getText();
  }

}
