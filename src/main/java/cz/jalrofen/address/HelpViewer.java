package cz.jalrofen.address;

import cz.jalrofen.config.AppConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;

/**
 * The help window: an HTML page with Back and Index (home page) buttons. Links
 * open in the window itself. Closing the window hides it; its bounds are kept
 * in the settings under its name.
 */

public final class HelpViewer extends JFrame {

  /**
   * Shows the page.
   */
  public final JEditorPane editorPane = new JEditorPane();

  /**
   * Goes back to the page shown before.
   */
  public final JButton backButton = new JButton("Back");

  /**
   * Goes to the home page.
   */
  public final JButton homeButton = new JButton("Index");

  /**
   * A helper window shown briefly to get the focus for this window.
   */
  public final Window focusHelper;

  private final AppConfig settings;
  private final Deque<URL> history = new ArrayDeque<URL>();
  private URL homePage = null;
  private URL currentPage = null;

  /**
   * @param owner not used (a frame has no owner)
   * @param name name of the window, the prefix of its settings keys
   * @param icon the window icon (SWT)
   * @param settings keeps the bounds of the window; may be null
   */
  public HelpViewer(Window owner, String name, org.eclipse.swt.graphics.Image icon, AppConfig settings) {
    super();
    setName(name);
    this.settings = settings;
    focusHelper = new JWindow(this);
    focusHelper.setSize(1, 1);
    if (icon != null) setIconImage(toAwtImage(icon.getImageData()));
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

    editorPane.setEditable(false);
    editorPane.setContentType("text/html");
    editorPane.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) loadPage(e.getURL(), true);
    });
    backButton.setEnabled(false);
    backButton.addActionListener(e -> {
      if (!history.isEmpty()) loadPage(history.pop(), false);
    });
    homeButton.setEnabled(false);
    homeButton.addActionListener(e -> {
      if (homePage != null) loadPage(homePage, true);
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(backButton);
    buttons.add(homeButton);
    getContentPane().add(buttons, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(editorPane), BorderLayout.CENTER);

    setBounds(getSetting(".x", 100), getSetting(".y", 100), getSetting(".width", 600), getSetting(".height", 500));
    addComponentListener(new ComponentAdapter() {
      @Override public void componentHidden(ComponentEvent e) {
        if (settings == null) return;
        settings.setUserInt(getName() + ".x", getX());
        settings.setUserInt(getName() + ".y", getY());
        settings.setUserInt(getName() + ".width", getWidth());
        settings.setUserInt(getName() + ".height", getHeight());
      }
    });
  }

  private int getSetting(String key, int defaultValue) {
    return settings == null ? defaultValue : settings.getInt(getName() + key, defaultValue);
  }

  /**
   * Sets the page the Index button goes to; null disables the button.
   */
  public void setHomePage(URL page) {
    homePage = page;
    homeButton.setEnabled(page != null);
  }

  /**
   * Shows the page; remember keeps the page shown so far for the Back button.
   */
  public void loadPage(URL page, boolean remember) {
    try {
      editorPane.setPage(page);
    } catch (java.io.IOException e) {
      editorPane.setText("<html><body>" + page + "</body></html>");
    }
    if (remember && currentPage != null && !currentPage.equals(page)) history.push(currentPage);
    currentPage = page;
    backButton.setEnabled(!history.isEmpty());
  }

  /**
   * Converts an SWT image to an AWT one.
   */
  private static BufferedImage toAwtImage(org.eclipse.swt.graphics.ImageData data) {
    BufferedImage image = new BufferedImage(data.width, data.height, BufferedImage.TYPE_INT_ARGB);
    org.eclipse.swt.graphics.ImageData mask = data.alphaData == null ? data.getTransparencyMask() : null;
    for (int y = 0; y < data.height; y++)
      for (int x = 0; x < data.width; x++) {
        org.eclipse.swt.graphics.RGB rgb = data.palette.getRGB(data.getPixel(x, y));
        int alpha = data.alphaData != null ? data.getAlpha(x, y)
          : mask.getPixel(x, y) != 0 ? 255 : 0;
        image.setRGB(x, y, alpha << 24 | rgb.red << 16 | rgb.green << 8 | rgb.blue);
      }
    return image;
  }

}
