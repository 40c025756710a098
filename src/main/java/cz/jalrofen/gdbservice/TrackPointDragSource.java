package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.c.C;
import org.eclipse.swt.c.m;
import org.eclipse.swt.c.n;

import java.lang.management.ManagementFactory;

/**
 * Drag payload is "<JVM runtime name>|i,j,k": selected row indices prefixed by the process name,
 * so only this process accepts the drop.
 */
final class TrackPointDragSource implements n {

	@Override
	public void a(m event) {
		// Starting a drag is refused when trackTable.J() is not positive.
		if (FormWindow.trackTable.J() <= 0) {
			event.a = false;
			return;
		}
		AppConfig.logger.debug("[source] track point drag start");
	}

	@Override
	public void b(m event) {
		if (C.b().a(event.b)) {
			String data = "";
			for (int i : FormWindow.trackTable.L())
				data += (data.isEmpty() ? "" : ",") + i;
			event.data = ManagementFactory.getRuntimeMXBean().getName() + "|" + data;
			AppConfig.logger.debug("[source] track point drag set data SUPPORTED: '" + event.data + "'");
		} else
			AppConfig.logger.debug("[source] track point drag set data UNSUPPORTED");
	}

	@Override
	public void c(m event) {
		AppConfig.logger.debug("[source] track point drag finished " + (event.a ? "OK" : "with FAIL"));
	}

}
