/*
 * Holds one named value whose kind is marked by type, an optional image handle, and a settings
 * string of backquote-led name=value pairs. setSetting rewrites that string in place, and the
 * static accessors accept a null Setting and return a default for it.
 */
package cz.jalrofen.dialog;

import cz.jalrofen.text.Strings;

import java.util.Date;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Typed name/value entry with an optional resource and a settings string.
 */
public final class Setting {

    /*
    * Settings string of "`name=value" pairs.
    */

    public String settings;

    /**
     * Set by the constructors: 1 for Date, 2 for String, 3 for int and 4 for double; the
     * no-argument constructor leaves it 0.
     */
    public int type;

    public String stringValue;

    public int intValue;

    public double doubleValue;

    private Image handle = null;

    public FontData options[] = null;

    public String name;

    public final void setSetting(String settingName, String settingValue) {

        // The no-argument constructor leaves settings null, so it starts as empty here.
        if (this.settings == null) {
            this.settings = "";
        }
        int index;

        // remove any existing value first
        if ((index = this.settings.indexOf("`" + settingName + "=")) >= 0) {
            // Example: settings "`A=1`B=2" and setSetting("A","3") give temp "1`B=2" and a prefix
            // of "", and the tail from the next backquote keeps "`B=2".
            String temp = this.settings.substring(index + ("`" + settingName + "=").length());
            this.settings = this.settings.substring(0, index);
            // If the removed pair was the last one, no backquote follows it and its old value is
            // simply dropped.
            if ((index = temp.indexOf("`")) >= 0)
                this.settings = this.settings + temp.substring(index);
        }

        // The new pair always goes at the end, so the example ends as "`B=2`A=3"; any doubled
        // backquotes left by the join are collapsed to one.
        this.settings = this.settings + "`" + settingName + "=" + settingValue;
        this.settings = Strings.replaceAll(this.settings, "``", "`");
    }

    public Setting(String name, Date d) {
        this.type = 1;
        this.name = name;
        this.settings = "";
    }

    public Setting(String name, String s) {
        this.type = 2;
        this.stringValue = s;
        this.name = name;
        this.settings = "";
    }

    public Setting(String name, int value) {
        this.type = 3;
        this.intValue = value;
        this.name = name;
        this.settings = "";
    }

    public Setting(String name, double value) {
        this.type = 4;
        this.doubleValue = value;
        this.name = name;
        this.settings = "";
    }

    public Setting() {
    }

    public static Image getHandle(Setting s) {
        return s != null ? s.handle : null;
    }

    /**
     * Any previous handle is disposed and dropped first, so passing null just clears it; a
     * null Setting is ignored.
     */
    public static void setHandle(Setting s, ImageData handle) {
        if (s != null) {
            if (s.handle != null) {
                s.handle.dispose();
            }
            s.handle = null;
            if (handle != null) {
                s.handle = new Image(org.eclipse.swt.widgets.Display.getCurrent(), handle);
            }
        }
    }

    public static int getIntValue(Setting s) {
        return s != null ? s.intValue : 0;
    }

    /**
     * Unlike getIntValue, a null Setting yields the caller's val instead of 0.
     */
    public static int getIntValueOr(Setting s, int val) {
        return s != null ? s.intValue : val;
    }

    public static double getDoubleValue(Setting s) {
        return s != null ? s.doubleValue : 0.0D;
    }

    public static double getDoubleValueOr(Setting s, double val) {
        return s != null ? s.doubleValue : val;
    }

    public static String getStringValue(Setting s) {
        return s != null ? s.stringValue : "";
    }

    public final void setVisible(boolean visible) {
        setSetting("VISIBLE", visible ? "1" : "0");
    }

}
