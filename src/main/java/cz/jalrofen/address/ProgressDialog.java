package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.icons.ErrorIcon;

import lombok.SneakyThrows;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * Displays a progress dialog indicating that some long process is running.
 * The bar inside the window can indicate percentual progress of the
 * process.
 */

public final class ProgressDialog {

  /**
   * Progress shared with the running task.
   */
  public final ProgressState state = new ProgressState();

  /**
   * Contains any exception thrown by the thread that is running the task;
   * runWithProgress() rethrows it.
   */
  public volatile Exception failure = null;

  /**
   * The task run by the background thread.
   */
  Runnable task;

  /**
   * Contains the thread which will execute the task.
   */
  public final Thread thread = new ProgressThread(this);

  /**
   * Controls the refresh rate of the progress bar.
   */
  public int refreshDelay = 200;

  private int pending = 0;

  /**
   * Set once the background thread has started.
   */
  volatile boolean ready = false;

   /**
   * Hosting parent shell.
   */
  private final org.eclipse.swt.widgets.Shell parentShell;

  /**
   * Runs when the cancel button is pressed; no button is shown when null.
   */
  final Runnable cancelTask;

  /**
   * Optional title shown above the progress bar.
   */
  private final String title;

  /**
   * Whether the parent was a shell itself, or absent.
   */
  private final boolean topLevel;

  /**
   * Contains the window that this class uses.
   */
  org.eclipse.swt.widgets.Shell shell;

  /**
   * Display a progress bar in this class.
   */
  org.eclipse.swt.widgets.ProgressBar progressBar;

  public ProgressDialog(org.eclipse.swt.widgets.Control parentShellOrControl, String title) {
    this(parentShellOrControl, title, null);
  }

  /**
   * A Shell parent is used directly and made modal; any other control only supplies its shell, and
   * the dialog is then not modal. A null parent gives a parentless modal shell.
   */
  public ProgressDialog(org.eclipse.swt.widgets.Control parentShellOrControl, String title, Runnable cancelTask) {
    if (parentShellOrControl != null)
      if (parentShellOrControl instanceof org.eclipse.swt.widgets.Shell) {
        parentShell = (org.eclipse.swt.widgets.Shell)parentShellOrControl;
        topLevel = true;
      } else {
        parentShell = parentShellOrControl.getShell();
        topLevel = false;
      }
    else {
      parentShell = null;
      topLevel = true;
    }
    this.cancelTask = cancelTask;
    this.title = title;
  }

  /**
   * Runs the task in a background thread while showing the progress dialog.
   */
  @SneakyThrows
  public final void runWithProgress(Runnable task) {
    // The finally block disposes the shell and clears the parent's wait cursor even when setup or
    // the task fails. @SneakyThrows lets the stored checked failure be rethrown without a throws
    // clause.
    try {

      // show the wait cursor on the parent
      LocalisedUi.setWaitCursorOn(parentShell);
      // This must be set before the thread starts, because ProgressThread reads task as soon as it
      // runs.
      this.task = task;

      // retrieve the size of a character
      int charWidth = LocalisedUi.measureCharWidth();

      // create shell
      if (parentShell != null)
        shell = new org.eclipse.swt.widgets.Shell(parentShell, SWT.BORDER |
          (topLevel ? SWT.APPLICATION_MODAL : SWT.NONE));
      else
        shell = new org.eclipse.swt.widgets.Shell(SWT.APPLICATION_MODAL |
          SWT.BORDER);
      shell.addListener(SWT.Traverse, new CloseSuppressListener(this));
      shell.setSize(100, 100);

      // create layout manager
      org.eclipse.swt.layout.FormLayout layoutManager = new org.eclipse.swt.layout.FormLayout();
      shell.setLayout(layoutManager);
      layoutManager.marginHeight = charWidth;
      layoutManager.marginTop = charWidth;
      layoutManager.marginLeft = charWidth;
      layoutManager.marginWidth = charWidth;

      // indicate that the cursor is busy
      LocalisedUi.setWaitCursorOn(shell);

      // create optional title
      org.eclipse.swt.widgets.Label titleLabel = null;
      if (title != null) {
        titleLabel = new org.eclipse.swt.widgets.Label(shell, SWT.NONE);
        titleLabel.setText(title);
        org.eclipse.swt.layout.FormData layoutData;
        titleLabel.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
        layoutData.right = new org.eclipse.swt.layout.FormAttachment(100);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(0);
      }

      // create progress bar in the shell
      progressBar = new org.eclipse.swt.widgets.ProgressBar(shell, SWT.HORIZONTAL |
        SWT.BORDER |
        (state.maximum <= 0 ? SWT.INDETERMINATE : SWT.NONE));
      // With the default maximum of 100 the bar is determinate; 0 or less makes it indeterminate
      // and skips the range setup.
      if (state.maximum > 0) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(state.maximum);
      }
      org.eclipse.swt.layout.FormData layoutData;
      progressBar.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
      layoutData.left = new org.eclipse.swt.layout.FormAttachment(0);
      layoutData.width = org.eclipse.swt.widgets.Display.getDefault().getBounds().width / 3;
      layoutData.top = titleLabel != null ?
        new org.eclipse.swt.layout.FormAttachment(titleLabel, charWidth / 3) :
        new org.eclipse.swt.layout.FormAttachment(0);

      // create button that cancels the operation
      if (cancelTask != null) {
        Button cancelButton = new Button(shell, SWT.PUSH | SWT.CANCEL);
        cancelButton.setText("&Cancel");
        cancelButton.setImage(ErrorIcon.getIcon());
        cancelButton.addSelectionListener(new CancelListener(this));
        cancelButton.pack();
        cancelButton.setLayoutData(layoutData = new org.eclipse.swt.layout.FormData());
        layoutData.left = new org.eclipse.swt.layout.FormAttachment(progressBar, 0, SWT.CENTER);
        layoutData.top = new org.eclipse.swt.layout.FormAttachment(progressBar, 2 * charWidth / 3);
        layoutData.width = cancelButton.getSize().x + charWidth;
      }

      // show the dialog centered over the parent, or the screen
      LocalisedUi.localiseWidget(shell);
      shell.layout();
      shell.pack();
      org.eclipse.swt.graphics.Rectangle bounds;
      // Without a parent, the centering rectangle comes from the current display.
      org.eclipse.swt.graphics.Rectangle parentBounds = parentShell != null ? parentShell.getBounds() : org.eclipse.swt.widgets.Display.getDefault().getBounds();
      bounds = shell.getBounds();
      // Example: a parent at x 100 with width 800 and a dialog 200 wide gives x = 100 + 400 - 100
      // = 400.
      shell.setLocation(parentBounds.x + parentBounds.width / 2 - bounds.width / 2, parentBounds.y + parentBounds.height / 2 - bounds.height / 2);
      shell.open();
      // ready is cleared before start, so the wait that follows only ends once this run's thread
      // is running.
      ready = false;
      // The thread is final and created once, so a second runWithProgress on the same dialog makes
      // Thread.start throw IllegalThreadStateException.
      thread.start();
      // wait until the background thread has started
      while (!ready)
        Thread.sleep(1);

      // refresh the progress bar periodically
      org.eclipse.swt.widgets.Display.getDefault().timerExec(refreshDelay, new ProgressUpdater(this));

      // run the event loop until the shell is gone
      while (!shell.isDisposed()) {
        // If the first call throws, dispatched stays true and the second call is skipped on that pass.
        boolean dispatched = true;
        org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
        try {
          dispatched = display.readAndDispatch();
        } catch (Exception e) { }
        if (!dispatched)
          try {
            display.sleep();
          } catch (Exception e) { }
      }

      // if a failure occurs: rethrow
      if (failure != null)
        throw failure;
    } finally {
      // ensure that the shell is gone
      try {
        // shell is still null if setup failed before it was created; the catch absorbs that case.
        shell.dispose();
      } catch (Throwable e) { }

      // stop showing the wait cursor on the parent
      LocalisedUi.clearWaitCursorOn(parentShell);
    }
  }

}
