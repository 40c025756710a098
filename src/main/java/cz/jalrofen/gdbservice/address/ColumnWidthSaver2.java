package cz.jalrofen.gdbservice.address;

import cz.jalrofen.app.AppConfig;
import org.eclipse.swt.d.C;
import org.eclipse.swt.widgets.O;

final class ColumnWidthSaver2 implements C {

	private AddressSearchDialog owner;
	
	ColumnWidthSaver2(AddressSearchDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void a() {
	}
	
	/**
	 * Only c() saves widths; a() and b() do nothing.
	 */
	@Override
	public final void c() {
		if (owner.resultTable != null) {
			for (O column : owner.resultTable.B()) {
				// A failing column is skipped so the rest still save; null data gives key suffix
				// "null".
				try {
		            AppConfig.settings.put("address.fulltext.COLUMN.WIDTH." + column.getData(), String.valueOf(column.g()));
				} catch (Exception e) {
				}
			}
		}
	}
	
	@Override
	public final void b() {
	}
}
