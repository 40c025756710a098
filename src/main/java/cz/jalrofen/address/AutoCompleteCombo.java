package cz.jalrofen.address;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A combo with type-ahead completion: a text field, a drop button and a popup
 * list of the items. Typing completes the text to the first matching proposal
 * and preselects it in the list.
 */

public class AutoCompleteCombo extends Composite {

  // static stuff ////////////////////////////////////////////////////////////

  /**
   * Sorts item texts collated.
   */
  public static final Comparator ITEM_COMPARATOR = new NameComparator();

  /**
   * Compares texts collated.
   */
  public static final Comparator textComparator = new NameComparator();

  /**
   * Compares texts converted to plain ASCII, for texts the other comparator finds equal.
   */
  public static final Comparator fallbackComparator = new SortKeyComparator();

  /**
   * Whether the popup list of the combo is showing.
   */
  static boolean isDropDownVisible(AutoCompleteCombo combo) {
    return combo.isPopupShowing();
  }

  // fields //////////////////////////////////////////////////////////////////

  /**
   * The text field.
   */
  Text text;

  /**
   * The list in the popup.
   */
  Table list;

  /**
   * The items of the list.
   */
  Object[] items = new Object[0];

  /**
   * Matches typed texts against the items when set; otherwise texts must be equal.
   */
  public Comparator comparator = null;

  /**
   * Typing completes the text to the first matching proposal.
   */
  boolean autoComplete = false;

  /**
   * Set once the change of the text has been notified.
   */
  boolean suppressed = true;

  /**
   * Paints the text highlighted while the combo has the focus (read-only combos).
   */
  boolean focusHighlight = false;

  /**
   * The proposals used for completion.
   */
  Object[] filtered = new Object[0];

  /**
   * Colours of the text while not highlighted; null uses the list colours.
   */
  Color normalBackground, normalForeground;

  /**
   * The popup shell.
   */
  Control dropDown;

  /**
   * The button that opens the popup.
   */
  Button dropButton;

  /**
   * Further widgets routed like the drop button and the text; none by default.
   */
  Widget arrowArea, optionalControl;

  private boolean upperCase = false;
  private boolean typing = false;
  private boolean notifying = true;
  private boolean hasFocus = false;
  private int visibleItemCount = 5;
  private final Listener listener = new WidgetEventRouter(this);
  private final Listener focusFilter = new FocusInFilter(this);

  // constructors ////////////////////////////////////////////////////////////

  public AutoCompleteCombo(Composite parent, int style) {
    super(parent, style & SWT.BORDER);
    text = new Text(this, SWT.SINGLE | (style & SWT.READ_ONLY));
    dropButton = new Button(this, SWT.ARROW | SWT.DOWN);
    Shell popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
    dropDown = popup;
    list = new Table(popup, SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.VIRTUAL);
    popup.setLayout(new org.eclipse.swt.layout.FillLayout());
    list.addListener(SWT.SetData, new ItemTextListener(this));
    list.addFocusListener(new HideOnDeactivate(this));
    list.addListener(SWT.MouseDown, new NoopListener(this));
    if ((style & SWT.READ_ONLY) != 0) {
      focusHighlight = true;
      text.addListener(SWT.Paint, new LabelPaintListener(this));
    }
    text.addFocusListener(new RedrawListener(this));
    text.addModifyListener(new CaseConverter(this));
    text.addKeyListener(new ComboKeyHandler(this));
    for (int type : new int[] { SWT.Modify, SWT.KeyDown, SWT.KeyUp, SWT.DefaultSelection, SWT.FocusIn, SWT.MouseDown })
      text.addListener(type, listener);
    dropButton.addListener(SWT.Selection, listener);
    dropButton.addListener(SWT.FocusIn, listener);
    list.addListener(SWT.MouseUp, listener);
    list.addListener(SWT.DefaultSelection, listener);
    list.addListener(SWT.FocusIn, listener);
    addListener(SWT.Dispose, listener);
    addListener(SWT.Resize, listener);
    addListener(SWT.FocusIn, listener);
    initAccessible();
  }

  private void initAccessible() {
    ComboAccessibleAdapter adapter = new ComboAccessibleAdapter(this);
    getAccessible().addAccessibleListener(adapter);
    text.getAccessible().addAccessibleListener(adapter);
    list.getAccessible().addAccessibleListener(adapter);
    dropButton.getAccessible().addAccessibleListener(new AccessibleActionListener(this));
    getAccessible().addAccessibleTextListener(new AccessibleCaretListener(this));
    getAccessible().addAccessibleControlListener(new AccessibleControlListener(this));
    text.getAccessible().addAccessibleControlListener(new AccessibleRoleListener(this));
    dropButton.getAccessible().addAccessibleControlListener(new AccessibleDefaultActionListener(this));
  }

  // overrides ///////////////////////////////////////////////////////////////

  @Override public Point computeSize(int wHint, int hHint, boolean changed) {
    checkWidget();
    Point textSize = text.computeSize(wHint, SWT.DEFAULT, changed);
    // wide enough for the widest item
    org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(text);
    for (String item : getItems())
      textSize.x = Math.max(textSize.x, gc.stringExtent(item).x + textSize.y / 2);
    gc.dispose();
    Point buttonSize = dropButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
    int border = getBorderWidth();
    int width = wHint != SWT.DEFAULT ? wHint : textSize.x + buttonSize.x + 2 * border;
    int height = hHint != SWT.DEFAULT ? hHint : Math.max(textSize.y, buttonSize.y) + 2 * border;
    return new Point(width, height);
  }

  @Override public boolean setFocus() {
    checkWidget();
    return text.setFocus();
  }

  @Override public boolean isFocusControl() {
    checkWidget();
    return text.isFocusControl() || dropButton.isFocusControl() || list.isFocusControl() || super.isFocusControl();
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (!enabled) setPopupVisible(false);
  }

  @Override public void setToolTipText(String string) {
    super.setToolTipText(string);
    text.setToolTipText(string);
    dropButton.setToolTipText(string);
  }

  // listeners ///////////////////////////////////////////////////////////////

  /**
   * Adds a listener told of every change of the text.
   */
  public void addChangeListener(ModifyListener listener) {
    checkWidget();
    addListener(SWT.Modify, e -> listener.modifyText(new ModifyEvent(e)));
  }

  /**
   * Adds a listener that checks the text typed into the field.
   */
  public void addVerifyListener(VerifyListener listener) {
    checkWidget();
    text.addVerifyListener(listener);
  }

  /**
   * Adds a listener told when an item is chosen from the list (widgetSelected) or Enter is pressed
   * (widgetDefaultSelected).
   */
  public void addSelectionListener(SelectionListener listener) {
    checkWidget();
    addListener(SWT.Selection, e -> listener.widgetSelected(new SelectionEvent(e)));
    addListener(SWT.DefaultSelection, e -> listener.widgetDefaultSelected(new SelectionEvent(e)));
  }

  /**
   * Adds a traverse listener; its events name the combo as their widget.
   */
  public void addTraverseListener(TraverseListener listener) {
    checkWidget();
    text.addTraverseListener(new ForwardingListener(this, listener));
  }

  // items ///////////////////////////////////////////////////////////////////

  public void setTextLimit(int limit) {
    checkWidget();
    text.setTextLimit(limit);
  }

  /**
   * Replaces the items.
   */
  public void setItems(String[] values) {
    setItems(values, false);
  }

  /**
   * Replaces the items; notify tells the change listeners.
   */
  public void setItems(Object[] values, boolean notify) {
    checkWidget();
    items = values == null ? new Object[0] : values.clone();
    refreshList();
    if (notify) notifyListeners(SWT.Modify, new Event());
  }

  /**
   * Sets the proposals typing completes to, whether it does, and whether the text is kept in
   * upper case.
   */
  public void setProposals(boolean autoComplete, Object[] proposals, boolean upperCase) {
    checkWidget();
    this.autoComplete = autoComplete;
    this.filtered = proposals == null ? new Object[0] : proposals.clone();
    this.upperCase = upperCase;
  }

  public void add(String item) {
    checkWidget();
    items = Arrays.copyOf(items, items.length + 1);
    items[items.length - 1] = item;
    refreshList();
  }

  /**
   * Removes the items from start to end, both included.
   */
  public void remove(int start, int end) {
    checkWidget();
    if (end < start) return;
    Object[] rest = new Object[items.length - (end - start + 1)];
    System.arraycopy(items, 0, rest, 0, start);
    System.arraycopy(items, end + 1, rest, start, items.length - end - 1);
    items = rest;
    refreshList();
  }

  /**
   * Removes all items and clears the text.
   */
  public void removeAll() {
    checkWidget();
    items = new Object[0];
    refreshList();
    text.setText("");
  }

  public int getItemCount() {
    checkWidget();
    return items.length;
  }

  public String getItem(int index) {
    checkWidget();
    return String.valueOf(items[index]);
  }

  public String[] getItems() {
    checkWidget();
    String[] result = new String[items.length];
    for (int i = 0; i < items.length; i++)
      result[i] = String.valueOf(items[i]);
    return result;
  }

  /**
   * Index of the first item from start equal to the text (or matching it by the comparator); -1
   * when none.
   */
  public int indexOf(String string, int start) {
    checkWidget();
    for (int i = Math.max(0, start); i < items.length; i++) {
      String item = String.valueOf(items[i]);
      if (comparator != null ? comparator.compare(item, string) == 0 : item.equals(string)) return i;
    }
    return -1;
  }

  public void setVisibleItemCount(int count) {
    checkWidget();
    visibleItemCount = count;
  }

  /**
   * Shows the list in columns of the given widths.
   */
  public void setColumnWidths(int[] widths) {
    checkWidget();
    for (TableColumn column : list.getColumns())
      column.dispose();
    for (int width : widths)
      new TableColumn(list, SWT.LEFT).setWidth(width);
    refreshList();
  }

  private void refreshList() {
    list.clearAll();
    list.setItemCount(items.length);
  }

  // selection and text //////////////////////////////////////////////////////

  /**
   * Selects the item and shows its text; the change and selection listeners are told.
   */
  public void select(int index) {
    checkWidget();
    if (index == -1) {
      list.deselectAll();
      text.setText("");
    } else if (0 <= index && index < items.length) {
      list.setSelection(index);
      text.setText(getItem(index));
      text.setSelection(0, text.getText().length());
      if (notifying) notifyListeners(SWT.Selection, new Event());
    }
  }

  /**
   * Index of the selected item; an item equal to the text counts as selected.
   */
  public int getSelectionIndex() {
    checkWidget();
    int index = list.getSelectionIndex();
    if (index >= 0 && index < items.length && getItem(index).equals(text.getText())) return index;
    return indexOf(text.getText(), 0);
  }

  /**
   * Selects the item equal to the text, or just shows the text when no item is; notify tells the
   * change listeners.
   */
  public void selectItem(String string, boolean notify) {
    checkWidget();
    boolean was = notifying;
    notifying = notify;
    try {
      int index = indexOf(string, 0);
      if (index >= 0) select(index);
      else {
        list.deselectAll();
        text.setText(string);
      }
    } finally {
      notifying = was;
    }
  }

  public String getText() {
    checkWidget();
    return text.getText();
  }

  public void setText(String string) {
    checkWidget();
    text.setText(string == null ? "" : string);
  }

  public Text getTextControl() {
    checkWidget();
    return text;
  }

  /**
   * The selected range of the text.
   */
  Point getSelectionRange() {
    return text.getSelection();
  }

  void setSelectionRange(Point range) {
    text.setSelection(range);
  }

  boolean isUpperCaseMode() {
    return upperCase;
  }

  // type-ahead //////////////////////////////////////////////////////////////

  /**
   * Index of the first item from start that begins with the text, ignoring case; -1 when none.
   */
  int findMatchIndex(String prefix, int start) {
    String lower = prefix.toLowerCase();
    for (int i = Math.max(0, start); i < items.length; i++)
      if (String.valueOf(items[i]).toLowerCase().startsWith(lower)) return i;
    return -1;
  }

  /**
   * Completes the typed text to the first proposal beginning with it, selecting the completed part,
   * and preselects the proposal in the list.
   */
  void applyFilter(Object[] proposals) {
    String typed = text.getText();
    Point range = text.getSelection();
    // only the text before the caret counts as typed
    if (range.x == range.y && range.x < typed.length()) return;
    if (typed.isEmpty()) return;
    String lower = typed.toLowerCase();
    for (Object proposal : proposals) {
      String value = String.valueOf(proposal);
      if (value.toLowerCase().startsWith(lower)) {
        if (!value.equals(typed)) {
          text.setText(value);
          text.setSelection(typed.length(), value.length());
        }
        int index = indexOf(value, 0);
        if (index >= 0) list.setSelection(index);
        return;
      }
    }
  }

  void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }

  // popup ///////////////////////////////////////////////////////////////////

  boolean isPopupShowing() {
    return dropDown != null && !dropDown.isDisposed() && dropDown.isVisible();
  }

  void setPopupVisible(boolean visible) {
    if (dropDown == null || dropDown.isDisposed() || visible == isPopupShowing()) return;
    if (visible) {
      if (items.length == 0) return;
      int rows = Math.max(1, Math.min(visibleItemCount, items.length));
      Rectangle bounds = getDisplay().map(getParent(), null, getBounds());
      int height = rows * list.getItemHeight() + 2 * list.getBorderWidth();
      if (list.getHorizontalBar() != null && list.getColumnCount() > 0)
        height += list.getHorizontalBar().getSize().y;
      dropDown.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, height);
      int index = getSelectionIndex();
      if (index >= 0) list.setSelection(index);
      else list.deselectAll();
      getShell().addListener(SWT.Deactivate, listener);
      dropDown.setVisible(true);
      list.showSelection();
    } else {
      dropDown.setVisible(false);
      if (!isDisposed()) text.setFocus();
    }
  }

  // event handling //////////////////////////////////////////////////////////

  /**
   * Handles focus entering (FocusIn) or leaving (FocusOut) the combo as a whole.
   */
  void dispatchEvent(int type) {
    if (isDisposed()) return;
    if (type == SWT.FocusIn) {
      if (hasFocus) return;
      hasFocus = true;
      getShell().addListener(SWT.Deactivate, listener);
      getDisplay().removeFilter(SWT.FocusIn, focusFilter);
      getDisplay().addFilter(SWT.FocusIn, focusFilter);
      notifyListeners(SWT.FocusIn, new Event());
    } else if (type == SWT.FocusOut) {
      if (!hasFocus) return;
      Control focus = getDisplay().getFocusControl();
      if (focus == text || focus == list || focus == dropButton) return;
      hasFocus = false;
      setPopupVisible(false);
      getShell().removeListener(SWT.Deactivate, listener);
      getDisplay().removeFilter(SWT.FocusIn, focusFilter);
      notifyListeners(SWT.FocusOut, new Event());
    }
  }

  void handleDropButtonEvent(Event e) {
    if (e.type == SWT.Selection) setPopupVisible(!isPopupShowing());
    else if (e.type == SWT.FocusIn) dispatchEvent(SWT.FocusIn);
  }

  void handleArrowEvent(Event e) {
    handleDropButtonEvent(e);
  }

  void handleTextEvent(Event e) {
    switch (e.type) {
      case SWT.Modify:
        // while typing, ComboKeyHandler tells the change once the completion is done
        if (autoComplete && typing) suppressed = false;
        else if (notifying) notifyListeners(SWT.Modify, new Event());
        break;
      case SWT.KeyDown:
        typing = e.character != 0 || e.keyCode == SWT.BS || e.keyCode == SWT.DEL;
        if (e.keyCode == SWT.ARROW_DOWN && (e.stateMask & SWT.ALT) != 0) {
          setPopupVisible(!isPopupShowing());
          e.doit = false;
        } else if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
          int index = getSelectionIndex() + (e.keyCode == SWT.ARROW_DOWN ? 1 : -1);
          if (0 <= index && index < items.length) select(index);
          e.doit = false;
        } else if (e.keyCode == SWT.ESC && isPopupShowing()) {
          setPopupVisible(false);
          e.doit = false;
        }
        break;
      case SWT.KeyUp:
        typing = false;
        if (!suppressed) {
          suppressed = true;
          notifyListeners(SWT.Modify, new Event());
        }
        break;
      case SWT.DefaultSelection:
        if (isPopupShowing()) {
          int index = list.getSelectionIndex();
          setPopupVisible(false);
          if (index >= 0) select(index);
        }
        notifyListeners(SWT.DefaultSelection, new Event());
        break;
      case SWT.FocusIn:
        dispatchEvent(SWT.FocusIn);
        break;
      case SWT.MouseDown:
        if (!text.getEditable()) setPopupVisible(!isPopupShowing());
        break;
    }
  }

  void handleListEvent(Event e) {
    if (e.type == SWT.FocusIn) {
      dispatchEvent(SWT.FocusIn);
      return;
    }
    int index = list.getSelectionIndex();
    setPopupVisible(false);
    if (index < 0) return;
    select(index);
    if (e.type == SWT.DefaultSelection) notifyListeners(SWT.DefaultSelection, new Event());
  }

  void handleSelfEvent(Event e) {
    switch (e.type) {
      case SWT.Dispose:
        getDisplay().removeFilter(SWT.FocusIn, focusFilter);
        if (getShell() != null && !getShell().isDisposed()) getShell().removeListener(SWT.Deactivate, listener);
        if (dropDown != null && !dropDown.isDisposed()) dropDown.dispose();
        dropDown = null;
        break;
      case SWT.Resize:
        Rectangle area = getClientArea();
        Point buttonSize = dropButton.computeSize(SWT.DEFAULT, area.height);
        dropButton.setBounds(area.x + area.width - buttonSize.x, area.y, buttonSize.x, area.height);
        text.setBounds(area.x, area.y, area.width - buttonSize.x, area.height);
        break;
      case SWT.FocusIn:
        text.setFocus();
        break;
    }
  }

  // accessibility ///////////////////////////////////////////////////////////

  /**
   * The label just before the combo in its parent, if any.
   */
  Label getLabelWidget() {
    Control[] siblings = getParent().getChildren();
    for (int i = 1; i < siblings.length; i++)
      if (siblings[i] == this && siblings[i - 1] instanceof Label) return (Label) siblings[i - 1];
    return null;
  }

  /**
   * The name without mnemonic ampersands.
   */
  String formatAccessibleName(String name) {
    return name == null ? null : name.replaceAll("&(.)", "$1");
  }

  /**
   * The character after a single '&', or '\0' when there is none.
   */
  char findMnemonic(String string) {
    for (int i = 0; i < string.length() - 1; i++)
      if (string.charAt(i) == '&') {
        if (string.charAt(i + 1) != '&') return Character.toLowerCase(string.charAt(i + 1));
        i++;
      }
    return '\0';
  }

}
