package cz.jalrofen.combo.popup;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.icons.DotIcon;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Label;

/**
 * Composite holding a Text and a drop-down button under a FormLayout. The pop-up Shell and its popupControl
 * exist only while the pop-up is open, that is while popup != null.
 */
public abstract class DropdownBase extends org.eclipse.swt.widgets.Composite {

    public static final boolean isWindows = "win32".equals(SWT.getPlatform());

    /** Shared listener for all events. */
    private Listener listener;

    /** Internal listener for globel events. */
    private Listener displayListener;

    /** Flag indicating we are listening for events. */
    private boolean listening;

    private boolean focusSuppressed = false;

    /** Which type of Drop-Down is this? */
    private boolean hasDropButton = false;

    // / Containing text-box.
    protected Text text;

    // / Pop-Up window.
    protected Shell popup;

    // / Control shown in the pop-up.
    protected Control popupControl;

    // / Drop-down button.
    protected Label button;

    /**
     * DropDown Constructor.
     * 
     * @param parent Parent Window Reference.
     * @param style See widget constants.
     */
    public DropdownBase(org.eclipse.swt.widgets.Composite parent, int style) {
      super(parent, style);
      org.eclipse.swt.layout.FormLayout layout = new org.eclipse.swt.layout.FormLayout();
      super.setLayout(layout);
      layout.marginWidth = 0;
      layout.marginTop = 0;
      layout.marginHeight = 0;
      layout.marginLeft = 0;
      int textStyle = SWT.SINGLE;
      // Only with SWT.READ_ONLY does the text become read-only and a mouse down in it toggle the
      // pop-up.
      if ((style & SWT.READ_ONLY) != 0) {
        textStyle = SWT.SINGLE | SWT.READ_ONLY;
        hasDropButton = true;
      }
      // SWT.FLAT is passed on to both the text and the button.
      if ((style & SWT.FLAT) != 0) {
        textStyle |= SWT.FLAT;
      }
      createTextWidget(textStyle);
      int buttonStyle = SWT.CENTER;
      if ((style & SWT.FLAT) != 0) {
        buttonStyle = SWT.CENTER | SWT.FLAT;
      }
      // button must exist before the text's layout data is built, because that data attaches to
      // button.
      button = new Label(this, buttonStyle);
      button.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
      button.setImage(DotIcon.getImage());
      org.eclipse.swt.layout.FormData fd;
      fd = new org.eclipse.swt.layout.FormData();
      fd.left = new org.eclipse.swt.layout.FormAttachment(0);
      fd.right = new org.eclipse.swt.layout.FormAttachment(button);
      fd.top = new org.eclipse.swt.layout.FormAttachment(0);
      fd.bottom = new org.eclipse.swt.layout.FormAttachment(100);
      text.setLayoutData(fd);
      fd = new org.eclipse.swt.layout.FormData();
      fd.right = new org.eclipse.swt.layout.FormAttachment(100);
      fd.width = LocalisedUi.measureScrollBarWidth();
      fd.top = new org.eclipse.swt.layout.FormAttachment(0);
      fd.bottom = new org.eclipse.swt.layout.FormAttachment(100);
      button.setLayoutData(fd);
      // One router serves every widget and dispatches by event.widget, so a single instance can be
      // added to and removed from any of them.
      listener = new DropdownEventRouter(this);
      displayListener = new DropdownFocusFilter(this);
      addListener(SWT.Dispose, listener);
      addListener(SWT.Move, listener);
      text.addListener(SWT.KeyDown, listener);
      text.addListener(SWT.Modify, listener);
      text.addListener(SWT.FocusIn, listener);
      if (hasDropButton) text.addListener(SWT.MouseDown, listener);
      button.addListener(SWT.Selection, listener);
      button.addListener(SWT.MouseDown, listener);
      button.addListener(SWT.FocusIn, listener);
    }

    /**
     * Add a listener that is notified whenever the text of the Drop-Down is modified.
     * 
     * @param listener Listener to notify.
     */
    public final void addModifyListener(ModifyListener listener) {
      // Wrapping the ModifyListener in a TypedListener lets it be registered as an untyped
      // listener.
      checkWidget();
      TypedListener typedListener = new TypedListener(listener);
      addListener(SWT.Modify, typedListener);
    }

    /**
     * Method called after the pop-up has been positioned, before it is made visible. Subclasses may override it.
     */
    protected void onPopupShown() {

    }

    /**
     * Handler for events of the drop-down button.
     * 
     * @param event Reference to Event.
     */
    protected final void handleButtonEvent(Event event) {
      // A mouse down or selection on button toggles the pop-up. Focus entering button starts focus
      // tracking.
      switch (event.type) {
        case SWT.MouseDown:
        case SWT.Selection:
          setPopupVisible(!isPopupOpen());
          break;
        case SWT.FocusIn:
          handleFocus(SWT.FocusIn);
          break;
      }
    }

    /**
     * Handler for move and dispose events of this widget.
     * 
     * @param event Reference to Event.
     */
    protected final void handleDropdownEvent(Event event) {
      // Moving the dropdown hides the pop-up. Disposal removes the listeners added to the shell
      // and display, then nulls the fields, so code that runs later must allow for null.
      switch (event.type) {
        // Hide the popup when moved.
        case SWT.Move:
          setPopupVisible(false);
          break;
        // Cleanup our listeners.
        case SWT.Dispose:
          if (popup != null && !popup.isDisposed()) {
            popupControl.removeListener(SWT.Dispose, listener);
            popup.dispose();
          }
          getShell().removeListener(SWT.Deactivate, listener);
          getDisplay().removeFilter(SWT.FocusIn, displayListener);
          popup = null;
          text = null;
          popupControl = null;
          button = null;
          break;
      }
    }

    /**
     * Forwards selection events of the pop-up contents.
     * 
     * @param event Reference to Event.
     */
    protected void handleSelection(Event event) {
      switch (event.type) {
        case SWT.Selection:
        {
          // The copy is sent with the dropdown as source. doit is copied back so that a listener
          // vetoing the selection affects the original event.
          Event ne = new Event();
          ne.time = event.time;
          ne.stateMask = event.stateMask;
          ne.doit = event.doit;
          ne.data = event.data;
          notifyListeners(SWT.Selection, ne);
          event.doit = ne.doit;
        }
          break;
      }
    }

    /**
     * Create the pop-up contents.
     */
    protected abstract void createPopupContents();

    /**
     * Create the text widget.
     * 
     * @param style The TextField style flags, see widget constants.
     */
    protected void createTextWidget(int style) {
      text = new Text(this, style);
    }

    @Override
    public void dispose() {
      // The pop-up parts are disposed before the composite itself.
      if (popupControl != null && !popupControl.isDisposed()) {
        popupControl.removeListener(SWT.Dispose, listener);
        popupControl.dispose();
      }
      if (popup != null && !popup.isDisposed()) popup.dispose();
      super.dispose();
    }

    /**
     * Show or hide the pop-up just below the drop-down, or above it when it does not fit below.
     * 
     * @param visible Flag of whether to show or hide the pop-up.
     */
    protected final void setPopupVisible(boolean visible) {
      // Does nothing if the pop-up is already in the requested state, so repeated hides from Move,
      // Deactivate and setVisible are harmless.
      if (visible == isPopupOpen()) return;
      if (visible) {
        // Create pop-up item if required.
        popup = new Shell(getShell(), SWT.ON_TOP | SWT.TOOL);
        popup.setLayout(new org.eclipse.swt.layout.FillLayout());
        createPopupContents();
        popupControl.setFont(text.getFont());
        popupControl.setForeground(text.getForeground());
        // Packed before positioning so that popup.getSize() already holds the final size.
        popup.pack();
        popup.addListener(SWT.Deactivate, listener);
        popup.addListener(SWT.Close, listener);
        popupControl.addListener(SWT.Selection, listener);
        // Position the pop up.
        Display display = Display.getCurrent();
        Rectangle dcb = getBounds();
        // loc starts at the dropdown's bottom-left corner in display coordinates.
        Point loc = display.map(this, null, 0, dcb.height);
        Rectangle bnds = display.getClientArea();
        // Move above the Drop-Down if it does not fit below.
        if (((loc.y + popup.getSize().y) > bnds.height)) {
          // For example, with dropdown height 20, pop-up height 200, loc.y 900 and bnds.height
          // 1000: 1100 > 1000, so loc.y becomes 680 and the pop-up ends at the dropdown's top
          // edge.
          loc.y -= (dcb.height + popup.getSize().y);
        }
        // Move left if it does not fit on the right.
        if ((loc.x + popup.getSize().x) > bnds.width) {
          // For example, a pop-up 300 wide over a dropdown 100 wide shifts left by 200, which
          // aligns their right edges.
          loc.x -= (popup.getSize().x - dcb.width);
        }
        popup.setLocation(loc.x - getBorderWidth(), loc.y - getBorderWidth());
        // Subclasses see the final position here, before the pop-up is visible.
        onPopupShown();
        popup.setVisible(true);
        popupControl.forceFocus();
      } else {
        // Closing disposes popupControl and pop-up together. Focus returns to the text only when it was
        // on button and the dropdown still exists.
        popupControl.removeListener(SWT.Dispose, listener);
        popupControl.dispose();
        popup.dispose();
        popupControl = null;
        popup = null;
        if (!isDisposed()) {
          if (button.isFocusControl()) text.setFocus();
        }
      }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Widget#getStyle()
     */
    @Override
    public int getStyle() {
      int style = super.getStyle();
      // READ_ONLY is recomputed from text.getEditable() rather than kept from the creation style.
      int mode = style & ~SWT.READ_ONLY;
      if (!text.getEditable()) mode |= SWT.READ_ONLY;
      return mode;
    }

    /**
     * React to focus moving into or out of the Drop-Down.
     * 
     * @param type Either SWT.FocusIn or SWT.FocusOut.
     */
    protected final void handleFocus(int type) {
      // The listening flag pairs the notifications: FocusIn is sent once, and FocusOut only after
      // a FocusIn.
      if (isDisposed()) return;
      switch (type) {
        case SWT.FocusOut:
          if (!listening) return;
          {
            Control focused = getDisplay().getFocusControl();
            // Focus still on the text, the button or the popupControl counts as inside the dropdown, so no
            // FocusOut is sent.
            if (focused != button && (popupControl == null || !popupControl.isFocusControl()) && focused != text) {
              listening = false;
              Shell shell = getShell();
              shell.removeListener(SWT.Deactivate, listener);
              getDisplay().removeFilter(SWT.FocusIn, displayListener);
              notifyListeners(SWT.FocusOut, new Event());
            }
          }
          break;
        case SWT.FocusIn:
          if (listening) return;
          listening = true;
          Shell shell = getShell();
          // Removing before adding keeps the shell from holding the shared listener twice.
          shell.removeListener(SWT.Deactivate, listener);
          shell.addListener(SWT.Deactivate, listener);
          Display display = getDisplay();
          display.removeFilter(SWT.FocusIn, displayListener);
          notifyListeners(SWT.FocusIn, new Event());
          display.addFilter(SWT.FocusIn, displayListener);
          break;
      }
    }

    /**
     * @return True if popup currently open.
     */
    private boolean isPopupOpen() {
      return popup != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Control#isFocusControl()
     */
    @Override
    public boolean isFocusControl() {
      checkWidget();
      // Focus on any part of the dropdown, including the open pop-up, counts as focus on the
      // dropdown.
      if (text.isFocusControl() || button.isFocusControl()) return true;
      if (popupControl != null && popupControl.isFocusControl()) return true;
      if (popup != null && popup.isFocusControl()) return true;
      return super.isFocusControl();
    }

    /**
     * Handler for events of the pop-up shell.
     * 
     * @param event Reference to Event.
     */
    protected final void handlePopupEvent(Event event) {
      switch (event.type) {
        case SWT.Close:
          // Closing the pop-up window is vetoed and turned into a hide, so setPopupVisible stays
          // the only place that disposes it.
          event.doit = false;
          setPopupVisible(false);
          text.setFocus();
          break;
        case SWT.Deactivate:
          // Deactivation hides the pop-up without moving focus back to the text.
          setPopupVisible(false);
          return;
      }
    }

    @Override
    public void setBackground(Color color) {
      super.setBackground(color);
      if (text != null) text.setBackground(color);
      if (popupControl != null) popupControl.setBackground(color);
      if (button != null) button.setBackground(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      if (text != null) text.setEnabled(enabled);
      if (button != null) button.setEnabled(enabled);
    }

    @Override
    public boolean setFocus() {
      checkWidget();
      return text.setFocus();
    }

    @Override
    public void setFont(org.eclipse.swt.graphics.Font font) {
      super.setFont(font);
      text.setFont(font);
      pack();
    }

    @Override
    public void setForeground(Color color) {
      super.setForeground(color);
      if (text != null) text.setForeground(color);
      if (button != null) button.setForeground(color);
    }

    /**
     * Ignores its argument, so callers cannot replace the FormLayout set in the constructor
     * through super.setLayout.
     */
    @Override
    public void setLayout(Layout layout) {
      checkWidget();
    }

    @Override
    public void setVisible(boolean visible) {
      super.setVisible(visible);
      // Hiding the dropdown also closes its pop-up.
      if (isDisposed()) return;
      if (!visible) {
        setPopupVisible(false);
      }
    }

    /**
     * Handler for events of the text widget.
     * 
     * @param event Reference to Event.
     */
    protected final void handleTextEvent(Event event) {
      switch (event.type) {
        case SWT.KeyDown:
          // Up and Down are consumed in the text. With Alt they toggle the pop-up, and opening it
          // focuses the dropdown first.
          if (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.ARROW_UP) {
            event.doit = false;
            if ((event.stateMask & SWT.ALT) != 0) {
              boolean visible = isPopupOpen();
              text.selectAll();
              if (!visible) setFocus();
              setPopupVisible(!visible);
              return;
            }
          }
          break;
        case SWT.MouseDown:
          if (hasDropButton) setPopupVisible(!isPopupOpen());
          break;
        case SWT.FocusIn:
          handleFocus(SWT.FocusIn);
          return;
        case SWT.Modify:
          // Text modifications are re-sent with the dropdown as source, carrying only the time.
          Event ne = new Event();
          ne.time = event.time;
          notifyListeners(SWT.Modify, ne);
          return;
      }
    }

  }
