/*
 * Gives the control it listens on the same keyboard handling as the preview. Only key presses are
 * passed on, and key releases are dropped.
 */
package cz.jalrofen.formwindow;

/** Předá událost metodě FormWindow.previewKeyHandler. */
final class ZoomComboKeyForwarder implements org.eclipse.swt.events.KeyListener
{
	private FormWindow owner = null;

	ZoomComboKeyForwarder(FormWindow diz)
	{
		owner = diz;
	}

	public final void keyPressed(org.eclipse.swt.events.KeyEvent e)
	{
		owner.previewKeyHandler(e);
	}

	public final void keyReleased(org.eclipse.swt.events.KeyEvent e) { }
}
