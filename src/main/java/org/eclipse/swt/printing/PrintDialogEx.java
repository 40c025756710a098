/*
 * Sets and reads page orientation for a PrinterData through its DEVMODE bytes, delegating the byte
 * work to DevModeNatives. Each helper fetches the DEVMODE by printer name only when none is
 * cached, then stores it in the PrinterData. The instance fields are not read by the shown
 * methods.
 */
package org.eclipse.swt.printing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.win32.DevModeNatives;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

public class PrintDialogEx extends Dialog {
	public int scope = 0;
	public int startPage = 1;
	public int endPage = 1;
	public boolean printToFile = false;
	/**
	 * Static, so one value is shared by every dialog instance.
	 */
	public static int defaultFlags = OS.PD_PRINTSETUP;
	public boolean printSetup = false;

    // The four DEVMODE helpers were natives of a Windows library; on GTK they go to the Java
    // stand-in org.eclipse.swt.internal.win32.DevModeNatives (stubs/java).
    public static final byte[] GetDevMode(String printerName, boolean isUnicode) { return DevModeNatives.GetDevMode(printerName, isUnicode); }
    public static final void SetPortrait(byte[] windowsSpecific, boolean isUnicode) { DevModeNatives.SetPortrait(windowsSpecific, isUnicode); }
    public static final void SetLandscape(byte[] windowsSpecific, boolean isUnicode) { DevModeNatives.SetLandscape(windowsSpecific, isUnicode); }
    public static final boolean GetLandscape(byte[] windowsSpecific, boolean isUnicode) { return DevModeNatives.GetLandscape(windowsSpecific, isUnicode); }

    public PrintDialogEx(Shell parent, int style) {
            // The style argument is ignored; the dialog is always application-modal
            super(parent, SWT.APPLICATION_MODAL);
    }

    /**
     * Mutates and returns the same PrinterData; the orientation field is set first, so it changes
     * even when no DEVMODE can be obtained.
     */
    static public PrinterData applyPortrait(PrinterData printerData) {
            printerData.orientation = 1;
            if (printerData.devMode == null) {
                    // Fetch the Windows DEVMODE structure - this is a platform-specific detail
                    printerData.devMode = GetDevMode(printerData.name, OS.IsUnicode);
            }
            // If GetDevMode produced nothing, only the orientation field changes.
            if (printerData.devMode != null)
                    SetPortrait(printerData.devMode, OS.IsUnicode);
            return printerData;
    }

    /**
     * Same steps as applyPortrait, but sets orientation 2 and calls SetLandscape.
     */
    static public PrinterData applyLandscape(PrinterData printerData) {
            printerData.orientation = 2;
            if (printerData.devMode == null) {
                    // Fetch the Windows DEVMODE structure - this is a platform-specific detail
                    printerData.devMode = GetDevMode(printerData.name, OS.IsUnicode);
            }
            if (printerData.devMode != null)
                    SetLandscape(printerData.devMode, OS.IsUnicode);
            return printerData;
    }

    /**
     * Also caches a fetched DEVMODE in printerData as a side effect.
     */
    static public boolean isPortrait(PrinterData printerData) {
            if (printerData.devMode == null) {
                    printerData.devMode = GetDevMode(printerData.name, OS.IsUnicode);
            } 
            if (printerData.devMode != null) {
                    return GetLandscape(printerData.devMode, OS.IsUnicode) == false;
            } else {
                    // With no DEVMODE this reports portrait without consulting the orientation
                    // field, so a landscape value of 2 there is ignored.
                    return true;
            }
    }
}
