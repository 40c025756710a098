package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.Button;

final class ControlDisposeListener implements org.eclipse.swt.events.DisposeListener
{
	ControlDisposeListener(FormWindow preview) { }

	public final void widgetDisposed(org.eclipse.swt.events.DisposeEvent e)
	{
		Button control = (Button)e.widget;
		// Acts only when a region is set, and clears the button's reference before region.l()
		// runs.
		org.eclipse.swt.graphics.Image region = control.getImage();
		if (region != null) {
			control.setImage((org.eclipse.swt.graphics.Image)null);
			region.dispose();
		}
	}
}
