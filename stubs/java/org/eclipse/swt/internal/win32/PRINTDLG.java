/*
 * STAND-IN (stubs/java): the fields of SWT's Windows-only structure
 * org.eclipse.swt.internal.win32.PRINTDLG that cz.jalrofen.formwindow.FormWindow fills and reads
 * around OS.PrintDlg. Handles are keys of the stand-in OS global memory table.
 */
package org.eclipse.swt.internal.win32;

public class PRINTDLG {
	public int lStructSize;
	public long hwndOwner;
	public int hDevMode;
	public int hDevNames;
	public int Flags;
	public short nFromPage;
	public short nToPage;
	public short nMinPage;
	public short nMaxPage;
	public short nCopies;

	/** Size of the 32-bit Windows structure. */
	public static final int sizeof = 66;
}
