package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.d.b;
import org.eclipse.swt.e.u;

final class ResizeHandler implements b {
	
	private AddressSearchDialog owner;
	
	ResizeHandler(AddressSearchDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		u xy = owner.dialogShell.getSize();
		boolean maximized = owner.dialogShell.A();
		// Size is stored only while A() is false, as decimal strings of xy.a and xy.b.
		if (!maximized) {
            AppConfig.settings.put("address.fulltext.SizeX", String.valueOf(xy.a));
            AppConfig.settings.put("address.fulltext.SizeY", String.valueOf(xy.b));
		}
		// Skipped while resultTable is null.
		if (owner.resultTable != null) {
			owner.resultTable.g(0).c(owner.resultTable.getClientArea().c);
		}
	}
}
