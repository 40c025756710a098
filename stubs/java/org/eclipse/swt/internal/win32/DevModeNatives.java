/*
 * STAND-IN (stubs/java): Java stand-in for the four Windows natives of
 * org.eclipse.swt.printing.PrintDialogEx (GetDevMode, SetPortrait, SetLandscape, GetLandscape),
 * which worked on the Windows DEVMODE structure. Here a DEVMODE is a byte array laid out like the
 * Windows one (dmDeviceName, dmSpecVersion, dmDriverVersion, dmSize, dmDriverExtra, dmFields,
 * dmOrientation) for a printer GTK lists; only the orientation is kept in it.
 */
package org.eclipse.swt.internal.win32;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

public class DevModeNatives {

	static final int DM_ORIENTATION = 0x1;
	static final int DMORIENT_PORTRAIT = 1;
	static final int DMORIENT_LANDSCAPE = 2;

	/** Offset of dmOrientation: after the 32-character device name and four WORDs and a DWORD. */
	static int orientationOffset(boolean isUnicode) {
		return (isUnicode ? 64 : 32) + 12;
	}

	/** The printer's default DEVMODE (portrait), or null when GTK lists no printer of that name. */
	public static byte[] GetDevMode(String printerName, boolean isUnicode) {
		PrinterData[] list = Printer.getPrinterList();
		for (int i = 0; i < list.length; i++) {
			if (list[i].name.equals(printerName)) {
				int nameSize = isUnicode ? 64 : 32;
				byte[] devMode = new byte[orientationOffset(isUnicode) + 2];
				byte[] name = printerName.getBytes(isUnicode ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
				System.arraycopy(name, 0, devMode, 0, Math.min(name.length, nameSize - (isUnicode ? 2 : 1)));
				devMode[nameSize + 4] = (byte) devMode.length;  // dmSize
				devMode[nameSize + 8] = DM_ORIENTATION;         // dmFields
				devMode[orientationOffset(isUnicode)] = DMORIENT_PORTRAIT;
				return devMode;
			}
		}
		return null;
	}

	public static void SetPortrait(byte[] devMode, boolean isUnicode) {
		devMode[orientationOffset(isUnicode)] = DMORIENT_PORTRAIT;
	}

	public static void SetLandscape(byte[] devMode, boolean isUnicode) {
		devMode[orientationOffset(isUnicode)] = DMORIENT_LANDSCAPE;
	}

	public static boolean GetLandscape(byte[] devMode, boolean isUnicode) {
		return devMode[orientationOffset(isUnicode)] == DMORIENT_LANDSCAPE;
	}
}
