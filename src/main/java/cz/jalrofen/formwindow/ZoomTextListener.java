package cz.jalrofen.formwindow;

/** Při zadání do textboxu komponenty zoom spustí nastavení nového zoomu. */
final class ZoomTextListener implements org.eclipse.swt.d.h
{
	private PrintPreview owner = null;

	ZoomTextListener(PrintPreview diz)
	{
		owner = diz;
	}

	public final void a()
	{
		double newZoom = 1;
		try {
			String zoomText = owner.zoomCombo.g().trim();
			if (zoomText.endsWith("%")) zoomText = zoomText.substring(0, zoomText.length()-1).trim();
			newZoom = Double.valueOf(zoomText);
			// The text is in percent and zoom is a fraction, so "150 %" equals zoom 1.5; equal
			// integer parts skip setZoom.
			if ( ((int)(newZoom)) == ((int)(100.0 * owner.zoom)) ) return;
		} catch (Exception exc) { }
		owner.setZoom(newZoom/100.0);
	}

	public final void a(org.eclipse.swt.d.g e)  { }
}
