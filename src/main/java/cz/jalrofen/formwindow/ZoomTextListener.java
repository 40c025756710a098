/*
 * On focus loss, parses the zoom combo text as a percentage, dropping a trailing "%", e.g. "150 %"
 * calls setZoom(1.5). An unchanged integer part skips the call, and unparsable text re-applies the
 * current zoom.
 */
package cz.jalrofen.formwindow;

/** Při zadání do textboxu komponenty zoom spustí nastavení nového zoomu. */
final class ZoomTextListener implements org.eclipse.swt.events.FocusListener
{
	private FormWindow owner = null;

	ZoomTextListener(FormWindow diz)
	{
		owner = diz;
	}

	public final void focusLost(org.eclipse.swt.events.FocusEvent e)
	{
		double newZoom = 100.0 * owner.zoom;
		try {
			String zoomText = owner.zoomCombo.getText().trim();
			if (zoomText.endsWith("%")) zoomText = zoomText.substring(0, zoomText.length()-1).trim();
			newZoom = Double.valueOf(zoomText);
			if ( ((int)(newZoom)) == ((int)(100.0 * owner.zoom)) ) return;
		} catch (Exception exc) { }
		owner.setZoom(newZoom/100.0);
	}

	public final void focusGained(org.eclipse.swt.events.FocusEvent e)  { }
}
