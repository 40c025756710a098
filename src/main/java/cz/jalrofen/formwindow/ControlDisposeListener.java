package cz.jalrofen.formwindow;

import org.eclipse.swt.widgets.Button;

final class ControlDisposeListener implements org.eclipse.swt.events.DisposeListener
{
	ControlDisposeListener(FormWindow preview) { }

	public final void widgetDisposed(org.eclipse.swt.events.DisposeEvent e)
	{
		Button button = (Button)e.widget;
		// Acts only when an image is set, and clears the button's reference before image.dispose()
		// runs.
		org.eclipse.swt.graphics.Image image = button.getImage();
		if (image != null) {
			button.setImage(null);
			image.dispose();
		}
	}
}
