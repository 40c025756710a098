package cz.jalrofen.address;

/**
 * A composite carrying a text that LocalisedUi translates like a label's.
 */

public class TextComposite extends org.eclipse.swt.widgets.Composite {

  /**
   * Contains the text to be displayed.
   */
  public String text = "";

  public TextComposite(org.eclipse.swt.widgets.Composite parent, int style) {
    super(parent, style);
  }

  /**
   * Sets the new text.
   */
  public void setText(String text) {
    checkWidget();
    this.text = text;
    redraw();
  }

}
