package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.Button;

final class ControlDisposeListener implements org.eclipse.swt.d.d
{
	ControlDisposeListener(PrintPreview preview) { }

	public final void a(org.eclipse.swt.d.c e)
	{
		Button control = (Button)e.widget;
		// Acts only when a region is set, and clears the button's reference before region.l()
		// runs.
		org.eclipse.swt.e.l region = control.e();
		if (region != null) {
			control.a((org.eclipse.swt.e.l)null);
			region.l();
		}
	}
}
