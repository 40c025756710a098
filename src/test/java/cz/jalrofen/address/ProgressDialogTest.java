/*
 * Tests the progress dialog. The task runs on the dialog's own thread, and the bar shows the
 * maximum and value the task writes into the shared state. The dialog's button calls the cancel
 * callback and sets the cancelled flag that the task polls. An exception thrown by the task
 * reaches the caller of runWithProgress unchanged.
 */
package cz.jalrofen.address;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class ProgressDialogTest {

	@Test
	void runsTheTaskOnItsThreadShowsProgressAndCancels() {
		Shell parent = new Shell(Display.getDefault());
		List<Object> seen = new ArrayList<Object>();
		ProgressDialog pd = new ProgressDialog(parent, "Optimalizace trasy", () -> seen.add("cancelTask"));
		// Scheduled before runWithProgress, which blocks until the task ends; by 700 ms the bar
		// has taken the task's values 10 and 4.
		Display.getDefault().timerExec(700, () -> {
			seen.add(pd.progressBar.getMaximum());
			seen.add(pd.progressBar.getSelection());
			for (Control c : pd.shell.getChildren())
				if (c instanceof Button)
					c.notifyListeners(SWT.Selection, new Event());
		});
		pd.runWithProgress(() -> {
			seen.add(Thread.currentThread() == pd.thread);
			pd.state.maximum = 10;
			pd.state.value = 4;
			// Spins until the button press sets the flag; without the press the task, and so
			// runWithProgress, would never finish.
			while (!pd.state.cancelled)
				Thread.yield();
		});
		assertArrayEquals(new Object[] { true, 10, 4, "cancelTask" }, seen.toArray());
		parent.dispose();
	}

	@Test
	void theTaskFailureReachesTheCaller() {
		IllegalStateException failure = new IllegalStateException("download failed");
		// The dialog is built without a parent or title, so failure handling is tested apart from
		// any window setup.
		ProgressDialog pd = new ProgressDialog(null, null);
		// assertSame requires the very same exception instance, so the failure must not be wrapped
		// on its way back.
		assertSame(failure, assertThrows(IllegalStateException.class, () -> pd.runWithProgress(() -> {
			throw failure;
		})));
	}
}
