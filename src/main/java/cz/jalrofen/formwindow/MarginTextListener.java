package cz.jalrofen.formwindow;

/** Předá událost metodě FormWindow.handleModify. */
final class MarginTextListener implements org.eclipse.swt.events.KeyListener
{
	private FormWindow owner = null;

	MarginTextListener(FormWindow diz)
	{
		owner = diz;
	}

	public final void keyPressed(org.eclipse.swt.events.KeyEvent e)
	{
		// The owner is passed explicitly because handleModify is static.
		owner.previewKeyHandler(e);
	}

	public final void keyReleased(org.eclipse.swt.events.KeyEvent e) { }
}
