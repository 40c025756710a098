/*
 * STAND-IN (stubs/java): a plain Java stand-in for the few members of SWT's Windows-only class
 * org.eclipse.swt.internal.win32.OS that the print preview calls (cz.jalrofen.formwindow.FormWindow
 * showPrintDialog, org.eclipse.swt.printing.PrintDialogEx). It does not exist in SWT for GTK.
 * Global memory is a table of Java byte arrays: a handle is a key, and a locked pointer is the
 * handle itself. PrintDlg shows no dialog: it answers as if the user accepted the defaults for
 * GTK's "Print to File" printer, keeping the orientation of the DEVMODE the caller passes in.
 */
package org.eclipse.swt.internal.win32;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

public class OS {

	/** Strings are UTF-16 (TCHAR is a WCHAR). */
	public static final boolean IsUnicode = true;

	public static final int GMEM_ZEROINIT = 0x40;

	public static final int PD_SELECTION = 0x1;
	public static final int PD_PAGENUMS = 0x2;
	public static final int PD_COLLATE = 0x10;
	public static final int PD_PRINTTOFILE = 0x20;
	public static final int PD_PRINTSETUP = 0x40;
	public static final int PD_USEDEVMODECOPIESANDCOLLATE = 0x40000;

	private static final HashMap<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();
	private static int nextHandle = 0x10000;

	/** GMEM_ZEROINIT is the only flag used; Java arrays are zeroed anyway. */
	public static synchronized int GlobalAlloc(int uFlags, int dwBytes) {
		nextHandle += 0x10000;
		blocks.put(nextHandle, new byte[dwBytes]);
		return nextHandle;
	}

	public static synchronized int GlobalFree(int hMem) {
		blocks.remove(hMem);
		return 0;
	}

	public static synchronized int GlobalLock(int hMem) {
		return blocks.containsKey(hMem) ? hMem : 0;
	}

	public static synchronized boolean GlobalUnlock(int hMem) {
		return blocks.containsKey(hMem);
	}

	public static synchronized int GlobalSize(int hMem) {
		byte[] block = blocks.get(hMem);
		return block == null ? 0 : block.length;
	}

	public static synchronized void MoveMemory(int Destination, byte[] Source, int Length) {
		System.arraycopy(Source, 0, blocks.get(Destination), 0, Length);
	}

	public static synchronized void MoveMemory(byte[] Destination, int Source, int Length) {
		System.arraycopy(blocks.get(Source), 0, Destination, 0, Length);
	}

	public static synchronized void MoveMemory(short[] Destination, int Source, int Length) {
		byte[] block = blocks.get(Source);
		for (int i = 0; i < Length / 2; i++) {
			Destination[i] = (short) ((block[2 * i] & 0xff) | (block[2 * i + 1] << 8));
		}
	}

	public static synchronized void MoveMemory(TCHAR Destination, int Source, int Length) {
		byte[] block = blocks.get(Source);
		for (int i = 0; i < Length / TCHAR.sizeof && i < Destination.chars.length; i++) {
			Destination.chars[i] = (char) ((block[2 * i] & 0xff) | ((block[2 * i + 1] & 0xff) << 8));
		}
	}

	/**
	 * The print dialog, answered without showing anything: the printer is GTK's "Print to File"
	 * (backend GtkPrintBackendFile) with its default output file "output.pdf" in the current
	 * directory, the page range, copies and flags stay as passed in, and the DEVMODE keeps the
	 * orientation of the one passed in (or the printer default, portrait). Returns false, as a
	 * cancelled dialog does, when GTK offers no such printer.
	 */
	public static boolean PrintDlg(PRINTDLG lppd) {
		PrinterData file = null;
		PrinterData[] list = Printer.getPrinterList();
		for (int i = 0; i < list.length; i++) {
			if ("GtkPrintBackendFile".equals(list[i].driver)) file = list[i];
		}
		if (file == null) return false;

		// DEVNAMES: four WORD offsets (in characters) to the driver, device and output strings
		String output = new File(System.getProperty("user.dir"), "output.pdf").getPath();
		String names = file.driver + "\0" + file.name + "\0" + output + "\0";
		byte[] text = names.getBytes(StandardCharsets.UTF_16LE);
		byte[] devNames = new byte[8 + text.length];
		int[] offsets = {4, 4 + file.driver.length() + 1, 4 + file.driver.length() + 1 + file.name.length() + 1, 0};
		for (int i = 0; i < 4; i++) {
			devNames[2 * i] = (byte) offsets[i];
			devNames[2 * i + 1] = (byte) (offsets[i] >> 8);
		}
		System.arraycopy(text, 0, devNames, 8, text.length);
		lppd.hDevNames = GlobalAlloc(GMEM_ZEROINIT, devNames.length);
		MoveMemory(lppd.hDevNames, devNames, devNames.length);

		byte[] devMode = DevModeNatives.GetDevMode(file.name, IsUnicode);
		if (lppd.hDevMode != 0 && DevModeNatives.GetLandscape(blocks.get(lppd.hDevMode), IsUnicode)) {
			DevModeNatives.SetLandscape(devMode, IsUnicode);
		}
		// the block passed in is replaced, as Windows frees it when it returns a new one
		if (lppd.hDevMode != 0) GlobalFree(lppd.hDevMode);
		lppd.hDevMode = GlobalAlloc(GMEM_ZEROINIT, devMode.length);
		MoveMemory(lppd.hDevMode, devMode, devMode.length);

		lppd.Flags |= PD_PRINTTOFILE;
		return true;
	}
}
