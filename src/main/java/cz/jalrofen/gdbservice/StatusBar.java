package cz.jalrofen.gdbservice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Stavovy radek hlavniho okna: pole 0 zprava, 1 souradnice X, 2 souradnice Y, 3 meritko.
 */
public final class StatusBar extends Composite {

	/** Pole stavoveho radku. */
	private final Label[] slots = new Label[4];

	public StatusBar(final Composite pParent, final int pStyle) {
		super(pParent, pStyle);
		GridLayout layout = new GridLayout(slots.length, false);
		layout.marginHeight = 1;
		setLayout(layout);
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new Label(this, SWT.BORDER);
			GridData data = new GridData(i == 0 ? GridData.FILL_HORIZONTAL : GridData.FILL);
			data.widthHint = i == 0 ? 100 : 130;
			slots[i].setLayoutData(data);
		}
	}

	/**
	 * Nastavi text pole stavoveho radku.
	 * @param pSlot cislo pole
	 * @param pText text
	 */
	public final void setStatus(final int pSlot, final String pText) {
		slots[pSlot].setText(pText == null ? "" : pText);
	}

	/**
	 * @param pSlot cislo pole
	 * @return text pole
	 */
	public final String getStatus(final int pSlot) {
		return slots[pSlot].getText();
	}
}
