package cz.jalrofen.address;

import java.util.ArrayList;

import org.eclipse.swt.SWT;

/**
 * A bar of cells, one per column width (a negative width takes the space the
 * other columns leave), each with an optional icon and text. Clicking the
 * first cell opens a popup list of the items above the bar.
 */

public final class ListPopup extends org.eclipse.swt.widgets.Composite {

  /**
   * The widths of the cells.
   */
  int[] columnWidths = new int[] { -1 };

  /**
   * The texts of the popup list.
   */
  java.util.List items = new ArrayList();

  /**
   * Colours of the popup list and of the first cell while pendingText is shown.
   */
  org.eclipse.swt.graphics.Color defaultBackground, defaultForeground;

  /**
   * Icon of each cell, or null.
   */
  org.eclipse.swt.graphics.Image[] itemImages = new org.eclipse.swt.graphics.Image[1];

  /**
   * Text of each cell, or null.
   */
  String[] itemTexts = new String[1];

  /**
   * Replaces the text of the first cell when set.
   */
  String pendingText = null;

  /**
   * The popup shell and its list.
   */
  org.eclipse.swt.widgets.Shell popupShell;
  org.eclipse.swt.widgets.Table popupTable;

  public ListPopup(org.eclipse.swt.widgets.Shell parent, int style) {
    super(parent, style);
    defaultBackground = getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    defaultForeground = getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
    addPaintListener(new SectionPainter(this));
    addMouseListener(new HitToggleListener(this));
    addListener(SWT.Resize, new ColumnWidthRefreshListener(this));
  }

  /**
   * Sets the widths of the cells.
   */
  public void setColumnWidths(int[] widths) {
    checkWidget();
    columnWidths = widths.clone();
    itemImages = java.util.Arrays.copyOf(itemImages, widths.length);
    itemTexts = java.util.Arrays.copyOf(itemTexts, widths.length);
    redraw();
  }

  /**
   * Returns a copy of the bounds of the cell.
   */
  public org.eclipse.swt.graphics.Rectangle getItemBounds(int index) {
    checkWidget();
    org.eclipse.swt.graphics.Rectangle area = getClientArea();
    int fixed = 0;
    for (int width : columnWidths)
      if (width > 0) fixed += width;
    int x = 0;
    for (int i = 0; i < index; i++)
      x += columnWidths[i] < 0 ? area.width - fixed : columnWidths[i];
    int width = columnWidths[index] < 0 ? area.width - fixed : columnWidths[index];
    return new org.eclipse.swt.graphics.Rectangle(x, 0, width, area.height);
  }

  /**
   * Opens or closes the popup list.
   */
  void setExpanded(boolean expanded) {
    if (!expanded) {
      if (popupShell != null && !popupShell.isDisposed()) popupShell.setVisible(false);
      return;
    }
    if (items.isEmpty()) return;
    if (popupShell == null || popupShell.isDisposed()) {
      popupShell = new org.eclipse.swt.widgets.Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
      popupShell.setLayout(new org.eclipse.swt.layout.FillLayout());
      popupTable = new org.eclipse.swt.widgets.Table(popupShell, SWT.SINGLE | SWT.V_SCROLL | SWT.VIRTUAL);
      popupTable.addListener(SWT.SetData, new ColumnTextListener(this));
      popupTable.addListener(SWT.EraseItem, new RowEraseListener(this));
      popupTable.addMouseListener(new ExpandToggleListener(this));
      WidgetDispatchListener dispatcher = new WidgetDispatchListener(this);
      popupShell.addListener(SWT.Deactivate, dispatcher);
      popupTable.addListener(SWT.Selection, dispatcher);
    }
    popupTable.clearAll();
    popupTable.setItemCount(items.size());
    org.eclipse.swt.graphics.Rectangle cell = getDisplay().map(this, null, getItemBounds(0));
    int height = Math.min(items.size(), 10) * popupTable.getItemHeight() + 2 * popupTable.getBorderWidth();
    popupShell.setBounds(cell.x, cell.y - height, cell.width, height);
    popupShell.setVisible(true);
  }

  /**
   * Whether the popup list is showing.
   */
  static boolean isExpanded(ListPopup popup) {
    return popup.popupShell != null && !popup.popupShell.isDisposed() && popup.popupShell.isVisible();
  }

  /**
   * The popup shell lost the focus: close it.
   */
  static void onPopupShellEvent(ListPopup popup, org.eclipse.swt.widgets.Event e) {
    if (e.type == SWT.Deactivate) popup.setExpanded(false);
  }

  /**
   * A row was chosen: show it in the first cell.
   */
  static void onPopupTableEvent(ListPopup popup, org.eclipse.swt.widgets.Event e) {
    int index = popup.popupTable.getSelectionIndex();
    if (index >= 0) {
      popup.pendingText = (String) popup.items.get(index);
      popup.redraw();
    }
  }

  /**
   * Frames the cell.
   */
  static void fillCellBackground(ListPopup popup, org.eclipse.swt.graphics.GC gc, int x, int y, int width, int height) {
    gc.setForeground(popup.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
    gc.drawRectangle(x, y, width - 1, height - 1);
  }

}
