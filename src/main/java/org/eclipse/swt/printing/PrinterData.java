package org.eclipse.swt.printing;

import org.eclipse.swt.graphics.DeviceData;

public final class PrinterData extends  DeviceData {
	/** The name of the driver */
	public String driver;
	/** The name of the Printer */
	public String name;
	
	public int type = 0;
	/** The scope of the print job, read by SWT's GTK print dialog: <code>0</code> all pages, <code>1</code> page range, <code>2</code> selection */
	public int scope = 0;
	public int startPage = 1, endPage = 1;
	public boolean printToFile = false;
	public String printToFileName;
	/** The name of the file to print to, read by SWT's GTK <code>Printer</code> when printToFile is set */
	public String fileName;
	/** The number of copies that should be printed */
	public int copyCount = 1;
	public boolean collate = false;
	/** The orientation of the printed paper: <code>1</code> for portrait, <code>2</code> for landscape */
public int orientation = 1;
	public int pageLimit = -1;
	/** The duplex mode, read by SWT's GTK <code>Printer</code>; <code>-1</code> (SWT.DEFAULT) leaves the printer's own setting */
	public int duplex = -1;
	/** GTK print settings that SWT's GTK <code>Printer</code> and <code>PrintDialog</code> store and restore */
	byte otherData[];
	/** The Windows-specific DEVMODE data, or <code>null</code> until it has been fetched */
	public byte devMode[];
public PrinterData() {
}
	/**  
 * Constructs a new instance based on the specified printer driver and printer name
 */
public PrinterData(String driver, String name) {
	this.driver = driver;
	// Other fields keep their defaults, and devMode stays null until a PrintDialogEx orientation
	// method fetches it by name.
	this.name = name;
}
/**
 * Returns a string containing a concise, human-readable
 * description of the receiver.
 *
 * @return a string representation of the <code>PrinterData</code>
 */
@Override
public final String toString () {
	// Only driver and name appear, so instances with different settings can print the same text.
	return "PrinterData {driver = " + driver + ", name = " + name + "}";	
}
}
