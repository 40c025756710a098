package cz.jalrofen.gdbservice;

import org.eclipse.swt.SWT;

final class ModeResetListener implements org.eclipse.swt.widgets.Listener {
	
	
	@Override
	public final void handleEvent(org.eclipse.swt.widgets.Event e) {
		// klavesa Ctrl vrati mapu z rezimu CONTROL_KEY do rezimu MOVE
		if ((GdbServiceApp.mapView.mode == MapMode.CONTROL_KEY) && (e.keyCode == SWT.CTRL)) {
			// Always returns to MOVE, not to the mode that was active before CONTROL_KEY.
			GdbServiceApp.mapView.setMode(MapMode.MOVE);
		}
	}
	
}
