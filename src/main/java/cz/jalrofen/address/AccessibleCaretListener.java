/*
 * Answers accessibility text queries for the combo by reading the caret offset and selection of
 * its inner text field.
 */
package cz.jalrofen.address;

final class AccessibleCaretListener extends org.eclipse.swt.accessibility.AccessibleTextAdapter {

  private AutoCompleteCombo owner;

  AccessibleCaretListener(AutoCompleteCombo owner) { this.owner = owner; }

  @Override public final void getCaretOffset(org.eclipse.swt.accessibility.AccessibleTextEvent evt) {
  	evt.offset = owner.text.getCaretPosition();
  }

  @Override public final void getSelectionRange(org.eclipse.swt.accessibility.AccessibleTextEvent evt) {
    // Text.getSelection gives the start and end of the selection; with nothing selected, both
    // equal the caret position.
    org.eclipse.swt.graphics.Point textSelection = owner.text.getSelection();
    evt.offset = textSelection.x;
    // The start/end pair becomes a start and a count, e.g. (2, 5) gives 2 and 3.
    evt.length = textSelection.y - textSelection.x;
  }

}
