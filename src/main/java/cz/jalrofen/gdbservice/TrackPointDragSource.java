package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

import java.lang.management.ManagementFactory;

/**
 * Drag payload is "<JVM runtime name>|i,j,k": selected row indices prefixed by the process name,
 * so only this process accepts the drop.
 */
final class TrackPointDragSource implements DragSourceListener {

	@Override
	public void dragStart(DragSourceEvent event) {
		// Starting a drag is refused when trackTable.getSelectionCount() is not positive.
		if (GdbServiceApp.trackTable.getSelectionCount() <= 0) {
			event.doit = false;
			return;
		}
		AppConfig.logger.debug("[source] track point drag start");
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
			String data = "";
			for (int i : GdbServiceApp.trackTable.getSelectionIndices())
				data += (data.isEmpty() ? "" : ",") + i;
			event.data = ManagementFactory.getRuntimeMXBean().getName() + "|" + data;
			AppConfig.logger.debug("[source] track point drag set data SUPPORTED: '" + event.data + "'");
		} else
			AppConfig.logger.debug("[source] track point drag set data UNSUPPORTED");
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		AppConfig.logger.debug("[source] track point drag finished " + (event.doit ? "OK" : "with FAIL"));
	}

}
