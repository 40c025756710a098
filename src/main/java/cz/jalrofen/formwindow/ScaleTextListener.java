package cz.jalrofen.formwindow;

/** Předá událost metodě PrintPreview.handleModify. */
final class ScaleTextListener implements org.eclipse.swt.d.m
{
	private PrintPreview owner = null;

	ScaleTextListener(PrintPreview diz)
	{
		owner = diz;
	}

	public final void a(org.eclipse.swt.d.l e)
	{
		// The owner is passed explicitly because handleModify is static.
		PrintPreview.handleModify(owner, e);
	}

	public final void b(org.eclipse.swt.d.l e) { }
}
