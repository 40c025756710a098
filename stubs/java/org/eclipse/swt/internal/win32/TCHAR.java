/*
 * STAND-IN (stubs/java): the members of SWT's Windows-only string buffer
 * org.eclipse.swt.internal.win32.TCHAR that cz.jalrofen.formwindow.FormWindow uses to read the
 * DEVNAMES block the stand-in OS.PrintDlg returns. Characters are UTF-16 (OS.IsUnicode).
 */
package org.eclipse.swt.internal.win32;

public class TCHAR {
	public static final int sizeof = OS.IsUnicode ? 2 : 1;

	char[] chars;

	public TCHAR(int codePage, int length) {
		chars = new char[length];
	}

	public int tcharAt(int index) {
		return chars[index];
	}

	public String toString(int start, int length) {
		return new String(chars, start, length);
	}
}
