/*
 * Shows the TBL_ADRESY address records of the working database in a modal SWT window and moves
 * them to and from semicolon-separated CP1250 text files. open builds the window and its listener
 * objects, each of which receives this instance. loadAddresses then reads the rows into the shared
 * addresses list, and refresh sorts that list in place and tells the virtual table how many
 * leading rows to show. The two import methods read the whole file first, give each line the next
 * free ID, fill register details from the system database, write one row per line and commit every
 * 100 rows; exportFile writes the unflagged rows back out. open blocks in its own event loop until
 * the shell is disposed, then returns the value set through setResult.
 */
package cz.jalrofen.gdbservice.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.address.AutoCompleteCombo;
import cz.jalrofen.address.ProgressState;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.log.Logger;
import cz.jalrofen.log.PrefixedLogger;
import cz.jalrofen.text.Strings;
import cz.jalrofen.gdbservice.GdbServiceApp;
import cz.jalrofen.icons.BlankIcon;
import cz.jalrofen.icons2.AddressBookIcons;
import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.CloseIcons;
import cz.jalrofen.icons2.DeleteIcons;
import cz.jalrofen.icons2.EditIcons;
import cz.jalrofen.icons2.ExportIcons;
import cz.jalrofen.icons2.ImportIcons;
import cz.jalrofen.icons2.NewDocumentIcons;
import cz.jalrofen.icons2.OkIcons;
import cz.jalrofen.icons2.StarOfLifeIcons;
import org.eclipse.swt.SWT;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;
import java.util.concurrent.TimeoutException;

public class AddressList {

  /**
   * Messages are written to the application logger with this class as prefix; the type filter SQL
   * built by loadAddresses is logged through it.
   */
  final Logger log = new PrefixedLogger(AppConfig.logger, AddressList.class);

  /**
   * When true, refresh treats an unselected entry as not matching. The constructor seeds it from
   * the setting address.list.ShowSelectedOnly, where only the text "1" means true.
   */
  boolean showSelectedOnly = false;
  /**
   * List of Address objects, reloaded by loadAddresses and reordered in place by refresh.
   */
  ArrayList<Address> addresses = new ArrayList<Address>();
  /**
   * Filter bits handed to Address.matchesFilter in refresh. The constructor sets this to -typeMask
   * when typeMask is negative, so -4 gives 4; otherwise it is 0.
   */
  public int filterFlags = 0;
  /**
   * Search words passed with filterFlags to matchesFilter; the empty default means refresh starts
   * with no search terms.
   */
  public String[] searchTerms = new String[0];
  /**
   * Row count last given to the virtual table: the number of leading entries of the sorted list
   * that passed the filters in the last refresh.
   */
  int visibleCount = 0;
  /**
   * refresh takes from this array unless the sort direction is SWT.UP or no sort column is set; both
   * arrays are indexed the same way.
   */
  public Comparator[] sortComparators = {
    new ByIcpComparator(this),
    new ByPriorityComparator(this),
    new ByNameThenAreaComparator(this),
    new AddressPlaceComparator(this),
    new AddressFloorComparator(this),
    new AddressVillageComparator(this),
    new AddressLineComparator(this),
    new AddressPostalCodeComparator(this),
    new AddressSpecializationComparator(this),
    new ByPhoneComparator(this),
    new AddressNumberComparator(this, 10, false),
    new AddressNumberComparator(this, 11, false),
    new AddressNumberComparator(this, 12, false)};
  /**
   * Must keep the same length and order as sortComparators, because entry i serves table column i
   * of the 13 columns open creates. Adding a column needs an entry in both arrays. The
   * AddressNumberComparator entries get their own position, 10 to 12, as the second argument, and
   * differ from those in sortComparators only in the final true.
   */
  public Comparator[] reverseSortComparators = {
    new ByIcpDescComparator(this),
    new ByPriorityDescComparator(this),
    new ByNameThenAreaDescComparator(this),
    new ByPlaceDescComparator(this),
    new ByFloorDescComparator(this),
    new ByVillageDescComparator(this),
    new ByAddressLineDescComparator(this),
    new ByPostalCodeDescComparator(this),
    new BySpecializationDescComparator(this),
    new ByPhoneDescComparator(this),
    new AddressNumberComparator(this, 10, true),
    new AddressNumberComparator(this, 11, true),
    new AddressNumberComparator(this, 12, true)};

  /**
   * Replaces the contents of addresses with the TBL_ADRESY rows, optionally limited by type, then
   * calls refresh to sort and count them. Does nothing before open has created the table. An SQL
   * failure leaves the list cleared or partly filled, but the result set is still closed.
   */
  final void loadAddresses() throws SQLException, TimeoutException {
    if (table == null) {
      return;
    }
    addresses.clear();
    ResultSet rs = null;
    try {
      GdbServiceApp.workingDatabase.verifyConnection();
      String sql = "SELECT * FROM TBL_ADRESY";
      // A positive typeMask turns its four low bits into TYP conditions, bit i meaning TYP i+1.
      // For example, typeMask 5 (bits 0 and 2) yields (TYP = 1) OR (TYP = 3). Higher bits are
      // ignored, and a zero or negative mask loads every type.
      if (typeMask > 0) {
        String mask = "";
        for (int i = 0; i < 4; i++) {
          if ((typeMask & 1 << i) != 0) {
            if (!mask.isEmpty()) {
              mask += " OR ";
            }
            mask += "(TYP = " + (1 + i) + ")";
          }
        }
        log.info("AddressListDialog type filter: " + mask);
        sql = sql + " WHERE " + mask;
      }
      // Collections.sort in refresh is stable, so entries the chosen comparator treats as equal
      // keep this database order.
      sql = sql + " ORDER BY AREAL, PRACOVISTE, ADRESA;";
      rs = GdbServiceApp.workingDatabase.executeQuery(sql);
      while (rs.next()) {
        Address a = new Address();
        a.id = rs.getInt("ID");
        a.flags = rs.getInt("FLAGS");
        a.type = rs.getInt("TYP");
        // Any nonzero VYBRANE counts as selected.
        a.selected = (rs.getInt("VYBRANE") != 0);

        a.name = rs.getString("JMENO");
        a.area = rs.getString("AREAL");
        a.place = rs.getString("MISTO");
        a.floor = rs.getString("FLOOR");
        a.phone = rs.getString("PHONE");
        a.ns = rs.getString("NS");
        a.specialization = rs.getString("ODBORNOST");
        a.icp = rs.getString("ICP");

        a.addressId = rs.getInt("ADRESA_ID");
        a.streetId = rs.getInt("ADRESA_ULICE_ID");
        a.districtId = rs.getInt("ADRESA_COBCE_ID");
        a.villageId = rs.getInt("ADRESA_OBEC_ID");

        a.fullAddress = rs.getString("ADRESA");
        a.village = rs.getString("ADRESA_OBEC");
        a.cityPart = rs.getString("ADRESA_COBCE");
        a.postalCode = rs.getString("ADRESA_PSC");
        a.street = rs.getString("ADRESA_ULICE");
        a.houseNumber = rs.getString("ADRESA_POPISNE");
        a.orientationNumber = rs.getString("ADRESA_ORIENTACNI");
        // getString is checked first because getDouble returns 0 for SQL NULL; this way a missing
        // coordinate stays null instead of becoming 0.0.
        a.longitude = ((rs.getString("ADRESA_X") != null) ? Double.valueOf(rs.getDouble("ADRESA_X")) : null);
        a.latitude = ((rs.getString("ADRESA_Y") != null) ? Double.valueOf(rs.getDouble("ADRESA_Y")) : null);

        addresses.add(a);
      }
    } finally {
      // Close errors are swallowed so they cannot hide an exception thrown by the query loop.
      try {
        if (rs != null) {
          rs.close();
        }
      } catch (Exception ex) {}
    }
    // Reached only after a successful read; refresh then sorts the new list and resets the table's
    // row count.
    refresh();
  }

  /**
   * Inverse of escapeSemicolons: every %SEMICOLON% becomes ';' again. null becomes an empty
   * string, so the imported fields are never null.
   */
  public static String unescapeSemicolons(String s) {
    if (s == null) {
      return "";
    }
    return Strings.replaceAll(s, "%SEMICOLON%", ";");
  }

  /**
   * Export fields are joined with ';', so a literal semicolon is written as %SEMICOLON%; for
   * example "A;B" becomes "A%SEMICOLON%B". A null column is written as an empty field.
   */
  public static String escapeSemicolons(String s) {
    if (s == null) {
      return "";
    }
    return Strings.replaceAll(s, ";", "%SEMICOLON%");
  }

  /**
   * Turns any object into its String.valueOf text before escaping, so Integer 42 gives "42". null
   * gives an empty string rather than "null".
   */
  public static String escapeValue(Object value) {
    if (value == null) {
      return "";
    }
    String s = String.valueOf(value);
    return escapeSemicolons(s);
  }

  /**
   * Adds one TBL_ADRESY row per nonblank line of a CP1250 file and reports progress through p,
   * which is dereferenced without a null check. A line split into exactly 10 fields is read in a
   * short register-based layout; any other count is read in the 22-field layout that exportFile
   * writes. New rows are not matched against existing ones, so importing the same file twice adds
   * every line twice.
   */
  public static void importFile(String pathname, ProgressState p) throws IOException, TimeoutException {
    GdbServiceApp.workingDatabase.verifyConnection();
    GdbServiceApp.systemDatabase.verifyConnection();

    // Both lookups take one register address ID. The first joins the street as well and so needs a
    // street row; the second skips the street join and serves as the fallback when the first
    // returns nothing.
    PreparedStatement psGetAddressFromStreetAndCity = GdbServiceApp.systemDatabase.prepareStatement("SELECT ULICEGJ.NAZEV AS ULICEGJ_NAZEV, PSC, ADRESA.CPOPISNE, ADRESA.CORIENTACNI, ADRESA.ULICEGJ_ID, ADRESA.COBCE_ID, COBCE.NAZEV AS COBCE_NAZEV, COBCE.OBEC_ID, OBEC.NAZEV AS OBEC_NAZEV FROM ADRESA, ULICEGJ, COBCE, OBEC WHERE ((ULICEGJ.ID = ADRESA.ULICEGJ_ID) AND (OBEC.ID = COBCE.OBEC_ID) AND (COBCE.ID = ADRESA.COBCE_ID) AND (ADRESA.ID = ?));");
    PreparedStatement psGetAddressFromCity = GdbServiceApp.systemDatabase.prepareStatement("SELECT PSC, ADRESA.CPOPISNE, ADRESA.CORIENTACNI, ADRESA.ULICEGJ_ID, ADRESA.COBCE_ID, COBCE.NAZEV AS COBCE_NAZEV, COBCE.OBEC_ID, OBEC.NAZEV AS OBEC_NAZEV FROM ADRESA, COBCE, OBEC WHERE ((OBEC.ID = COBCE.OBEC_ID) AND (COBCE.ID = ADRESA.COBCE_ID) AND (ADRESA.ID = ?));");

    ResultSet rs = null;
    int id = 0;
    // A missing or unreadable file throws from here, before any row is written.
    LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(pathname), "CP1250"));
    try {
      // The next ID is the larger of the server property ADR_LAST_ID and the table's max(ID), and
      // a failure to read either is ignored. With the property at 120 and max(ID) at 135, the
      // first imported line gets 136; if both reads fail, it gets 1.
      try {
        id = Integer.parseInt(GdbServiceApp.workingDatabase.getServerProperty("ADR_LAST_ID"));
      } catch (Exception ex) {}
      try {
        id = Math.max(Integer.parseInt(GdbServiceApp.workingDatabase.queryString("SELECT max(ID) FROM TBL_ADRESY", null)), id);
      } catch (Exception ex2) {}

      ArrayList<String> lines = new ArrayList<String>();
      // All lines are read before any database work, so p.maximum holds the real count. If
      // readLine returns null, the trim throws and the caught exception leaves the line empty, so
      // it is skipped.
      for (; lnr.ready(); ) {
        String line = "";
        try {
          line = lnr.readLine().trim();
        } catch (Exception ex) {}
        if (!line.isEmpty()) {
          lines.add(line);
        }
      }
      p.maximum = lines.size();
      p.value = 0;
      // Each line runs in its own try, whose finally closes any result set left open. An exception
      // that escapes a line still ends the whole import and skips the remaining lines.
      for (String line : lines) {
        try {
          // Fields are split on ';' only; an escaped semicolon inside a field stays %SEMICOLON%
          // until unescapeSemicolons turns it back.
          String[] parts = Strings.split(line, ";");

          Address a = new Address();
          // The ID is consumed before the line is parsed, so a line that fails still advances the
          // counter saved in the outer finally.
          id++;
          a.id = id;
          a.selected = false;
          // Short layout: field 0 is the register address ID, fields 2 and 3 the X and Y
          // coordinates, field 5 the name, field 6 the address text and field 9 the area; fields
          // 1, 4, 7 and 8 are not read. FLAGS is set to 1, and exportFile skips such rows, so they
          // are not exported again.
          if (parts.length == 10) {
            a.flags = 1;
            String addressNumber = unescapeSemicolons(parts[0]);
            a.addressId = 0;
            try {
              // A non-numeric ID leaves addressId at 0.
              a.addressId = Integer.parseInt(addressNumber);
            } catch (Exception ex) {
            }
            String x = unescapeSemicolons(parts[2]);
            a.longitude = null;
            try {
              a.longitude = Double.parseDouble(x);
            } catch (Exception ex) {
            }
            String y = unescapeSemicolons(parts[3]);
            a.latitude = null;
            try {
              a.latitude = Double.parseDouble(y);
            } catch (Exception ex) {
            }
            a.area = unescapeSemicolons(parts[9]);
            // The area is cut to 48 characters and the name, below, to 88; a 60-character area
            // keeps its first 48.
            if (a.area.length() > 48) {
              a.area = a.area.substring(0, 48);
            }
            a.place = "";
            a.floor = "";
            a.phone = "";
            a.ns = "";
            a.specialization = "";
            a.icp = "";
            // Every short-layout line gets type 3.
            a.type = 3;
            a.village = "";
            a.cityPart = "";
            a.postalCode = "";
            a.street = "";
            a.houseNumber = "";
            a.orientationNumber = "";
            a.villageId = 0;
            a.districtId = 0;
            a.streetId = 0;
            a.name = unescapeSemicolons(parts[5]);
            if (a.name.length() > 88) {
              a.name = a.name.substring(0, 88);
            }
            try {
              psGetAddressFromStreetAndCity.setInt(1, a.addressId);
              // The for(;;) runs once and serves as a block that break can leave. A register match
              // on the first query ends it; otherwise the fallback query is tried. Only when both
              // find nothing is the file's address text from field 6 stored.
              for (;;) {
                rs = psGetAddressFromStreetAndCity.executeQuery();
                if (rs.next()) {
                  try {
                    a.postalCode = rs.getString("PSC");
                  } catch (Exception ex) {
                  }
                  try {
                    a.street = rs.getString("ULICEGJ_NAZEV");
                  } catch (Exception ex) {
                  }
                  try {
                    a.streetId = rs.getInt("ULICEGJ_ID");
                  } catch (Exception ex) {
                  }
                  try {
                    a.districtId = rs.getInt("COBCE_ID");
                  } catch (Exception ex) {
                  }
                  try {
                    a.villageId = rs.getInt("OBEC_ID");
                  } catch (Exception ex) {
                  }
                  try {
                    a.village = rs.getString("OBEC_NAZEV");
                  } catch (Exception ex) {
                  }
                  try {
                    a.cityPart = rs.getString("COBCE_NAZEV");
                  } catch (Exception ex) {
                  }
                  try {
                    a.houseNumber = rs.getString("CPOPISNE");
                  } catch (Exception ex) {
                  }
                  try {
                    String o = rs.getString("CORIENTACNI");
                    // A register orientation number of "0" is not copied, leaving the empty string
                    // set above; a null value throws and is ignored the same way.
                    if (!o.equals("0")) {
                      a.orientationNumber = o;
                    }
                  } catch (Exception ex) {
                  }
                  break;
                }
                // The first result set is closed before rs is reused for the fallback query.
                try {
                  if (rs != null) {
                    rs.close();
                  }
                } catch (Exception ex) {
                }
                rs = null;

                // The fallback query fills the same fields except the street name and street ID,
                // which keep their empty and 0 defaults.
                psGetAddressFromCity.setInt(1, a.addressId);
                rs = psGetAddressFromCity.executeQuery();
                if (rs.next()) {
                  try {
                    a.postalCode = rs.getString("PSC");
                  } catch (Exception ex) {
                  }
                  try {
                    a.districtId = rs.getInt("COBCE_ID");
                  } catch (Exception ex) {
                  }
                  try {
                    a.villageId = rs.getInt("OBEC_ID");
                  } catch (Exception ex) {
                  }
                  try {
                    a.village = rs.getString("OBEC_NAZEV");
                  } catch (Exception ex) {
                  }
                  try {
                    a.cityPart = rs.getString("COBCE_NAZEV");
                  } catch (Exception ex) {
                  }
                  try {
                    a.houseNumber = rs.getString("CPOPISNE");
                  } catch (Exception ex) {
                  }
                  try {
                    String o = rs.getString("CORIENTACNI");
                    if (!o.equals("0")) {
                      a.orientationNumber = o;
                    }
                  } catch (Exception ex) {
                  }
                  break;
                }
                // Reached only when neither query returned a row.
                a.fullAddress = unescapeSemicolons(parts[6]);
                break;
              }
            } catch (Exception ex) {
              a.fullAddress = unescapeSemicolons(parts[6]);
            } finally {
              try {
                if (rs != null) {
                  rs.close();
                }
              } catch (Exception ex2) {
              }
              rs = null;
            }
          } else {
            a.flags = 0;
            String addressNumber = unescapeSemicolons(parts[0]);
            a.addressId = 0;
            try {
              a.addressId = Integer.parseInt(addressNumber);
            } catch (Exception ex) {
            }
            String x = unescapeSemicolons(parts[1]);
            a.longitude = null;
            try {
              a.longitude = Double.parseDouble(x);
            } catch (Exception ex) {
            }
            String y = unescapeSemicolons(parts[2]);
            a.latitude = null;
            try {
              a.latitude = Double.parseDouble(y);
            } catch (Exception ex) {
            }
            a.area = unescapeSemicolons(parts[3]);
            a.name = unescapeSemicolons(parts[4]);
            a.place = unescapeSemicolons(parts[5]);
            a.floor = unescapeSemicolons(parts[6]);
            a.phone = unescapeSemicolons(parts[7]);
            a.ns = unescapeSemicolons(parts[8]);
            a.specialization = unescapeSemicolons(parts[9]);
            a.icp = unescapeSemicolons(parts[10]);
            String v = unescapeSemicolons(parts[11]);
            a.type = 3;
            // A non-numeric or empty type field falls back to type 3.
            try {
              a.type = Integer.parseInt(v);
            } catch (Exception ex) {
            }
            a.village = unescapeSemicolons(parts[12]);
            a.cityPart = unescapeSemicolons(parts[13]);
            a.postalCode = unescapeSemicolons(parts[14]);
            a.street = unescapeSemicolons(parts[15]);
            a.houseNumber = unescapeSemicolons(parts[16]);
            a.orientationNumber = unescapeSemicolons(parts[17]);
            v = unescapeSemicolons(parts[18]);
            a.villageId = 0;
            try {
              a.villageId = Integer.parseInt(v);
            } catch (Exception ex) {
            }
            v = unescapeSemicolons(parts[19]);
            a.districtId = 0;
            try {
              a.districtId = Integer.parseInt(v);
            } catch (Exception ex) {
            }
            v = unescapeSemicolons(parts[20]);
            a.streetId = 0;
            try {
              a.streetId = Integer.parseInt(v);
            } catch (Exception ex) {
            }
            try {
              // Field 21 replaces the name taken from field 4; exportFile writes PRACOVISTE into
              // field 4 and JMENO into field 21.
              a.name = unescapeSemicolons(parts[21]);
            } catch (Exception ex) {
              a.name = "";
            }
          }
          // A 10-field line whose address ID has no register row keeps the file's address text.
          if (a.fullAddress == null) {
          // If formatAddress throws, an empty address text is stored rather than losing the line.
          try {
            a.fullAddress = Address.formatAddress(a.village, a.cityPart, a.postalCode, a.street, a.houseNumber, a.orientationNumber, a.longitude, a.latitude);
          } catch (Exception ex) {
            a.fullAddress = "";
          }
          }
          // The row is first created with ID, TYP and VYBRANE only; the UPDATE that follows then
          // sets every column, including those three, by matching the same ID, so it must come
          // after the INSERT.
          GdbServiceApp.workingDatabase.executeUpdate("INSERT INTO TBL_ADRESY (ID, TYP, VYBRANE) VALUES (?, ?, ?)", new Object[]{Integer.valueOf(a.id), Integer.valueOf(a.type), Integer.valueOf(a.selected ? 1 : 0)});
          GdbServiceApp.workingDatabase.executeUpdate("UPDATE TBL_ADRESY SET TYP=?, FLAGS=?, VYBRANE=?, JMENO=?, AREAL=?, MISTO=?, FLOOR=?, PHONE=?, NS=?, ODBORNOST=?, ICP=?, ADRESA_ID=?, ADRESA_ULICE_ID=?, ADRESA_COBCE_ID=?, ADRESA_OBEC_ID=?, ADRESA=?, ADRESA_OBEC=?, ADRESA_COBCE=?, ADRESA_PSC=?, ADRESA_ULICE=?, ADRESA_POPISNE=?, ADRESA_ORIENTACNI=?, ADRESA_X=?, ADRESA_Y=? WHERE (ID = ?)", new Object[]{Integer.valueOf(a.type), Integer.valueOf(a.flags), Integer.valueOf(a.selected ? 1 : 0), a.name, a.area, a.place, a.floor, a.phone, a.ns, a.specialization, a.icp, Integer.valueOf(a.addressId), Integer.valueOf(a.streetId), Integer.valueOf(a.districtId), Integer.valueOf(a.villageId), a.fullAddress, a.village, a.cityPart, a.postalCode, a.street, a.houseNumber, a.orientationNumber, a.longitude, a.latitude, Integer.valueOf(a.id)});

          // Every 100th row commits and opens a new transaction, for example after rows 100 and
          // 200. Rows after the last multiple of 100 are not committed by this method.
          p.value += 1;
          if (p.value % 100 == 0) {
            GdbServiceApp.workingDatabase.commitTransaction();
            GdbServiceApp.workingDatabase.beginTransaction();
          }
        } finally {
          // Closes any result set still open together with its statement; rs is normally already
          // null here, because the lookup's own finally cleared it.
          Statement stmt = null;
          try {
            if (rs != null) {
              stmt = rs.getStatement();
              rs.close();
            }
          } catch (Exception ex) {
          }
          try {
            if (stmt != null) {
              stmt.close();
            }
          } catch (Exception ex) {
          }
          rs = null;
        }
      }
    } finally {
      // The last used ID is saved even when the loop ended with an exception, so the next import
      // starts after every ID this run took. An id of 0 means nothing was read or used, and
      // nothing is saved.
      if (id > 0) {
        try {
          GdbServiceApp.workingDatabase.setServerProperty("ADR_LAST_ID", String.valueOf(id));
        } catch (Exception ex) {
        }
      }
      // Close failures are ignored so they cannot replace an exception already leaving the method.
      try {
        lnr.close();
      } catch (Exception ex) {
      }
      try {
        psGetAddressFromStreetAndCity.close();
        psGetAddressFromCity.close();
      } catch (Exception ex) {
      }
    }


  }

  /**
   * Imports a CP1250 file whose first line is a header. Each further line carries, in order, ICP,
   * specialization code, area, name, an unread field, street, village, postal code, house number
   * and orientation number; register IDs are found by name lookups. props is only checked for
   * whether it contains the padded specialization code. Like importFile, it adds a new row per
   * line, commits every 100 rows and saves ADR_LAST_ID.
   */
  public static void importExtendedFile(String pathname, Properties props, ProgressState p) throws IOException, TimeoutException {
    GdbServiceApp.workingDatabase.verifyConnection();
    GdbServiceApp.systemDatabase.verifyConnection();
    PreparedStatement psGetAddressFromStreetAndCity = GdbServiceApp.systemDatabase.prepareStatement("SELECT ULICEGJ.NAZEV AS ULICEGJ_NAZEV, PSC, ADRESA.CPOPISNE, ADRESA.CORIENTACNI, ADRESA.ULICEGJ_ID, ADRESA.COBCE_ID, COBCE.NAZEV AS COBCE_NAZEV, COBCE.OBEC_ID, OBEC.NAZEV AS OBEC_NAZEV FROM ADRESA, ULICEGJ, COBCE, OBEC WHERE ((ULICEGJ.ID = ADRESA.ULICEGJ_ID) AND (OBEC.ID = COBCE.OBEC_ID) AND (COBCE.ID = ADRESA.COBCE_ID) AND (ADRESA.ID = ?));");
    PreparedStatement psGetAddressFromCity = GdbServiceApp.systemDatabase.prepareStatement("SELECT PSC, ADRESA.CPOPISNE, ADRESA.CORIENTACNI, ADRESA.ULICEGJ_ID, ADRESA.COBCE_ID, COBCE.NAZEV AS COBCE_NAZEV, COBCE.OBEC_ID, OBEC.NAZEV AS OBEC_NAZEV FROM ADRESA, COBCE, OBEC WHERE ((OBEC.ID = COBCE.OBEC_ID) AND (COBCE.ID = ADRESA.COBCE_ID) AND (ADRESA.ID = ?));");
    // Name-to-ID lookups in the system database: the village by name, then the street by village
    // ID and name, then the address by street ID, postal code and house number.
    PreparedStatement psFindCityId = GdbServiceApp.systemDatabase.prepareStatement("SELECT ID AS OBEC_ID FROM OBEC WHERE (NAZEV = ?);");
    PreparedStatement psFindStreetId = GdbServiceApp.systemDatabase.prepareStatement("SELECT ID AS ULICEGJ_ID FROM ULICEGJ WHERE (OBEC_ID = ?) AND (NAZEV = ?);");
    PreparedStatement psFindAddressId = GdbServiceApp.systemDatabase.prepareStatement("SELECT ID FROM ADRESA WHERE (ULICEGJ_ID = ?) AND (PSC = ?) AND (CPOPISNE = ?);");

    // Existing working-database rows with the same area supply the coordinates for the new row.
    PreparedStatement psFindExistingAddress = GdbServiceApp.workingDatabase.prepareStatement("SELECT * FROM TBL_ADRESY WHERE (AREAL = ?);");

    // statement of the last closed result set, closed once the import ends (the prepared statements
    // are reused for every line)
    Statement stmt = null;
    ResultSet rs = null;
    int id = 0;
    LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(pathname), "CP1250"));
    try {
      try {
        id = Integer.parseInt(GdbServiceApp.workingDatabase.getServerProperty("ADR_LAST_ID"));
      } catch (Exception ex) {}
      try {
        id = Math.max(Integer.parseInt(GdbServiceApp.workingDatabase.queryString("SELECT max(ID) FROM TBL_ADRESY", null)), id);
      } catch (Exception ex2) {}

      // Skips the header line, so the file's first line is never imported.
      lnr.readLine();
      ArrayList<String> lines = new ArrayList<String>();
      for (;lnr.ready();) {
        String line;
        try {
          line = lnr.readLine().trim();
        } catch (Exception ex) {
          line = "";
        }
        if (!line.isEmpty()) {
          lines.add(line);
        }
      }
      p.maximum = lines.size();
      p.value = 0;
      for (String line : lines) {
        try {
          String[] parts = Strings.split(line, ";");

          Address a = new Address();
          id++;
          a.id = id;
          a.selected = false;

          a.flags = 0;
          a.addressId = 0;
          a.type = 3;
          // Field 2 is the area, cut to 48 characters.
          a.area = unescapeSemicolons(parts[2]);
          if (a.area.length() > 48) {
            a.area = a.area.substring(0, 48);
          }
          a.place = "";
          a.floor = "";
          a.phone = "";
          a.ns = "";
          a.specialization = unescapeSemicolons(parts[1]);
          // Codes shorter than three characters are left-padded with zeros, so "7" becomes "007"
          // and "42" becomes "042"; longer codes stay unchanged. A code that is not a key in props
          // is stored as empty.
          while (a.specialization.length() < 3) {
            a.specialization = "0" + a.specialization;
          }
          if (!props.containsKey(a.specialization)) {
            a.specialization = "";
          }
          // ICP comes from field 0, cut to 8 characters.
          a.icp = unescapeSemicolons(parts[0]);
          if (a.icp.length() > 8) {
            a.icp = a.icp.substring(0, 8);
          }
          // Address parts are trimmed and cut to fixed lengths: village 40, postal code 5, street
          // 45, and house and orientation numbers 10 each. The file has no city part, so it stays
          // empty.
          a.village = unescapeSemicolons(parts[6]).trim(); if (a.village.length() > 40) a.village = a.village.substring(0, 40);
          a.cityPart = "";
          a.postalCode = unescapeSemicolons(parts[7]).trim(); if (a.postalCode.length() > 5) a.postalCode = a.postalCode.substring(0, 5);
          a.street = unescapeSemicolons(parts[5]).trim(); if (a.street.length() > 45) a.street = a.street.substring(0, 45);
          a.houseNumber = unescapeSemicolons(parts[8]).trim(); if (a.houseNumber.length() > 10) a.houseNumber = a.houseNumber.substring(0, 10);
          a.orientationNumber = unescapeSemicolons(parts[9]).trim(); if (a.orientationNumber.length() > 10) a.orientationNumber = a.orientationNumber.substring(0, 10);
          a.villageId = 0;
          a.districtId = 0;
          a.streetId = 0;
          // Name comes from field 3, cut to 88 characters.
          a.name = unescapeSemicolons(parts[3]);
          if (a.name.length() > 88) {
            a.name = a.name.substring(0, 88);
          }
          // The for(;;) runs once as a breakable block, and each step needs the ID found by the
          // previous one. No village row stops with every ID at 0. No street row keeps only
          // villageId. No address row keeps villageId and streetId, with addressId 0.
          try {
            psFindCityId.setString(1, a.village);
            for (;;) {
              rs = psFindCityId.executeQuery();
              if (rs.next()) {
                // When several villages share a name, only the first row returned is used.
                a.villageId = rs.getInt("OBEC_ID");
              } else {
                break;
              }
              try {
                if (rs != null) {
                  rs.close();
                }
              } catch (Exception ex) {}
              rs = null;

              psFindStreetId.setInt(1, a.villageId);
              psFindStreetId.setString(2, a.street);
              rs = psFindStreetId.executeQuery();
              if (rs.next()) {
                a.streetId = rs.getInt("ULICEGJ_ID");
              } else {
                break;
              }
              try {
                if (rs != null) {
                  rs.close();
                }
              } catch (Exception ex) {}
              rs = null;

              psFindAddressId.setInt(1, a.streetId);
              psFindAddressId.setString(2, a.postalCode);
              psFindAddressId.setString(3, a.houseNumber);
              rs = psFindAddressId.executeQuery();
              if (rs.next()) {
                a.addressId = rs.getInt("ID");
              }
              break;
            }
          } catch (Exception ex) {} finally {
            try {
              if (rs != null) {
                stmt = rs.getStatement();
                rs.close();
              }
            } catch (Exception ex2) {}
            rs = null;
          }

          // Only a resolved address ID replaces the file's address parts with register data, using
          // the same two-query sequence as importFile.
          if (a.addressId != 0) {
            try {
              psGetAddressFromStreetAndCity.setInt(1, a.addressId);
              for (;;) {
                rs = psGetAddressFromStreetAndCity.executeQuery();
                if (rs.next()) {
                  try {
                    a.postalCode = rs.getString("PSC");
                  } catch (Exception ex) {}
                  try {
                    a.street = rs.getString("ULICEGJ_NAZEV");
                  } catch (Exception ex) {}
                  try {
                    a.streetId = rs.getInt("ULICEGJ_ID");
                  } catch (Exception ex) {}
                  try {
                    a.districtId = rs.getInt("COBCE_ID");
                  } catch (Exception ex) {}
                  try {
                    a.villageId = rs.getInt("OBEC_ID");
                  } catch (Exception ex) {}
                  try {
                    a.village = rs.getString("OBEC_NAZEV");
                  } catch (Exception ex) {}
                  try {
                    a.cityPart = rs.getString("COBCE_NAZEV");
                  } catch (Exception ex) {}
                  try {
                    a.houseNumber = rs.getString("CPOPISNE");
                  } catch (Exception ex) {}
                  try {
                    String o = rs.getString("CORIENTACNI");
                    if (!o.equals("0")) {
                      a.orientationNumber = o;
                    }
                  } catch (Exception ex) {}
                  break;
                }
                try {
                  if (rs != null) {
                    rs.close();
                  }
                } catch (Exception ex) {}
                rs = null;

                psGetAddressFromCity.setInt(1, a.addressId);
                rs = psGetAddressFromCity.executeQuery();
                if (rs.next()) {
                  try {
                    a.postalCode = rs.getString("PSC");
                  } catch (Exception ex) {}
                  try {
                    a.districtId = rs.getInt("COBCE_ID");
                  } catch (Exception ex) {}
                  try {
                    a.villageId = rs.getInt("OBEC_ID");
                  } catch (Exception ex) {}
                  try {
                    a.village = rs.getString("OBEC_NAZEV");
                  } catch (Exception ex) {}
                  try {
                    a.cityPart = rs.getString("COBCE_NAZEV");
                  } catch (Exception ex) {}
                  try {
                    a.houseNumber = rs.getString("CPOPISNE");
                  } catch (Exception ex) {}
                  try {
                    String o = rs.getString("CORIENTACNI");
                    if (!o.equals("0")) {
                      a.orientationNumber = o;
                    }
                  } catch (Exception ex) {}
                  break;
                }
                // This text does not last: formatAddress below always rebuilds the address text in
                // this method.
                a.fullAddress = unescapeSemicolons(parts[6]);
                break;
              }
            } catch (Exception ex) {
            } finally {
              try {
                if (rs != null) {
                  stmt = rs.getStatement();
                  rs.close();
                }
              } catch (Exception ex) {}
              rs = null;
            }
          }
          // The address text is always rebuilt from the parts, whether they came from the file or
          // the register. It uses the coordinates the new Address holds before the area match
          // below changes them.
          try {
            a.fullAddress = Address.formatAddress(a.village, a.cityPart, a.postalCode, a.street, a.houseNumber, a.orientationNumber, a.longitude, a.latitude);
          } catch (Exception ex) {
            a.fullAddress = "";
          }
          // Each existing row with the same area and both coordinates set overwrites the
          // coordinates in turn, so the last such row returned wins. Rows missing either
          // coordinate are ignored.
          try {
            psFindExistingAddress.setString(1, a.area);
            rs = psFindExistingAddress.executeQuery();
            while (rs.next()) {
              Double x = (rs.getString("ADRESA_X") != null) ? Double.valueOf(rs.getDouble("ADRESA_X")) : null;
              Double y = (rs.getString("ADRESA_Y") != null) ? Double.valueOf(rs.getDouble("ADRESA_Y")) : null;
              if ((x != null) && (y != null)) {
                a.longitude = x;
                a.latitude = y;
              }
            }
          } catch (Exception ex) {} finally {
            try {
              if (rs != null) {
                stmt = rs.getStatement();
                rs.close();
              }
            } catch (Exception ex) {}
            rs = null;
          }
          // Same insert-then-update pair as importFile, but with FLAGS 0, so these rows are
          // included by exportFile.
          GdbServiceApp.workingDatabase.executeUpdate("INSERT INTO TBL_ADRESY (ID, TYP, VYBRANE) VALUES (?, ?, ?)", new Object[]{Integer.valueOf(a.id), Integer.valueOf(a.type), Integer.valueOf(a.selected ? 1 : 0)});
          GdbServiceApp.workingDatabase.executeUpdate("UPDATE TBL_ADRESY SET TYP=?, FLAGS=?, VYBRANE=?, JMENO=?, AREAL=?, MISTO=?, FLOOR=?, PHONE=?, NS=?, ODBORNOST=?, ICP=?, ADRESA_ID=?, ADRESA_ULICE_ID=?, ADRESA_COBCE_ID=?, ADRESA_OBEC_ID=?, ADRESA=?, ADRESA_OBEC=?, ADRESA_COBCE=?, ADRESA_PSC=?, ADRESA_ULICE=?, ADRESA_POPISNE=?, ADRESA_ORIENTACNI=?, ADRESA_X=?, ADRESA_Y=? WHERE (ID = ?)", new Object[]{Integer.valueOf(a.type), Integer.valueOf(a.flags), Integer.valueOf(a.selected ? 1 : 0), a.name, a.area, a.place, a.floor, a.phone, a.ns, a.specialization, a.icp, Integer.valueOf(a.addressId), Integer.valueOf(a.streetId), Integer.valueOf(a.districtId), Integer.valueOf(a.villageId), a.fullAddress, a.village, a.cityPart, a.postalCode, a.street, a.houseNumber, a.orientationNumber, a.longitude, a.latitude, Integer.valueOf(a.id)});

          // Same 100-row commit batching as importFile; rows after the last multiple of 100 are
          // not committed here.
          p.value += 1;
          if (p.value % 100 == 0) {
            GdbServiceApp.workingDatabase.commitTransaction();
            GdbServiceApp.workingDatabase.beginTransaction();
          }
        } finally {
          // Remembers this line's last statement so the outer finally can close it.
          try {
            if (rs != null) {
              stmt = rs.getStatement();
              rs.close();
            }
          } catch (Exception ex) {}
          rs = null;
        }
      }
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
      } catch (Exception ex) {}
      // ADR_LAST_ID is stored even when the loop stopped early, so later imports start after the
      // IDs already used.
      try {
        if (id > 0) {
          GdbServiceApp.workingDatabase.setServerProperty("ADR_LAST_ID", String.valueOf(id));
        }
      } catch (Exception ex) {}
      try {
        lnr.close();
      } catch (Exception ex2) {}
      try {
        psGetAddressFromStreetAndCity.close();
        psGetAddressFromCity.close();
        psFindCityId.close();
        psFindStreetId.close();
        psFindAddressId.close();
        psFindExistingAddress.close();
      } catch (Exception ex) {}
    }
  }

  /**
   * Writes every unflagged TBL_ADRESY row in CP1250, in the same AREAL order as loadAddresses.
   * Fields are separated by ';' and lines end with '\n'. An existing file is
   * overwritten.
   */
  public static void exportFile(String pathname, ProgressState p) throws IOException, SQLException, TimeoutException {
    GdbServiceApp.workingDatabase.verifyConnection();
    if (p != null) {
      try {
        // p may be null, in which case no progress is reported. The maximum counts every row,
        // flagged ones included, while value grows only for written rows, so an export that skips
        // flagged rows ends below the maximum.
        p.maximum = Integer.parseInt(GdbServiceApp.workingDatabase.queryString("SELECT COUNT(*) FROM TBL_ADRESY", null));
      } catch (Exception ex) {}
    }
    ResultSet rs = null;
    // Opening the file truncates any existing content before the query runs, so a failed query
    // still leaves an empty file behind.
    Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathname, false), "CP1250"));
    try {
      rs = GdbServiceApp.workingDatabase.executeQuery("SELECT * FROM TBL_ADRESY ORDER BY AREAL, PRACOVISTE, ADRESA;");
      while (rs.next()) {
        int flags = rs.getInt("FLAGS");
        // Rows with FLAGS bit 0 set, such as those from the 10-field import layout, are skipped.
        if ((flags & 1) == 0) {
          // Fields follow the order importFile expects for its full layout, 22 in all, with
          // PRACOVISTE as field 4 and JMENO last. Numbers and coordinates are written as the text
          // the driver's getString returns.
          w.write(escapeSemicolons(rs.getString("ADRESA_ID")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_X")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_Y")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("AREAL")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("PRACOVISTE")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("MISTO")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("FLOOR")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("PHONE")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("NS")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ODBORNOST")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ICP")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("TYP")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_OBEC")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_COBCE")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_PSC")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_ULICE")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_POPISNE")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_ORIENTACNI")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_OBEC_ID")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_COBCE_ID")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("ADRESA_ULICE_ID")));
          w.write(';');
          w.write(escapeSemicolons(rs.getString("JMENO")));
          w.write('\n');
          if (p != null) {
            p.value++;
          }
        }
      }
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
      } catch (Exception ex) {
      }
      // flush and close run even after an exception, so rows already written reach the file.
      try {
        w.flush();
      } catch (Exception ex) {
      }
      try {
        w.close();
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Owner of the dialog; when it is null, open creates a top-level shell and skips centring.
   */
  private org.eclipse.swt.widgets.Shell parentShell = null;
  org.eclipse.swt.widgets.Shell shell = null;
  /**
   * Created by open; loadAddresses and refresh return at once while it is null.
   */
  org.eclipse.swt.widgets.Table table = null;


  org.eclipse.swt.widgets.Button selectedOnlyCheck;

  private org.eclipse.swt.widgets.Button newButton;

  org.eclipse.swt.widgets.Button editButton;

  org.eclipse.swt.widgets.Button deleteButton;

  org.eclipse.swt.widgets.Button okButton;

  /**
   * Its item index follows the negative typeMask numbering: the constructor's typeMask of -k
   * selects item k.
   */
  AutoCompleteCombo filterCombo;
  private org.eclipse.swt.widgets.Text searchText;
  /**
   * Select mode gives a single-selection table, a Cancel button in place of Close, an OK button,
   * and no import or export buttons.
   */
  final boolean selectMode;
  /**
   * A positive value filters the SQL query by type bits, a negative value picks the filter combo
   * entry and filterFlags, and 0 does neither.
   */
  private final int typeMask;
  /**
   * Table column to sort by when open starts, or a negative value for none.
   */
  private final int selectedIndex;
  final boolean buttonsVisible;

  /**
   * Plain address book: not select mode, no type filter, no initial sort column and the buttons
   * shown.
   */
  public AddressList(org.eclipse.swt.widgets.Shell parent) {
    this(parent, false, 0, -1, false, null);
  }

  /**
   * Stores the options that open uses; no widget is created here. Buttons can only be hidden in
   * select mode, since otherwise buttonsVisible is forced to true. typeMask -2, for example, gives
   * filterFlags 2 and later selects combo entry 2.
   */
  public AddressList(org.eclipse.swt.widgets.Shell parent, boolean selectMode, int typeMask, int selectedIndex, boolean buttonsVisible, Boolean onlyNew) {
    this.parentShell = parent;
    this.selectMode = selectMode;
    this.typeMask = typeMask;
    this.filterFlags = (typeMask < 0 ? -typeMask : 0);
    this.selectedIndex = selectedIndex;
    this.buttonsVisible = (selectMode ? buttonsVisible : true);

    String s = AppConfig.settings.getString("address.list.ShowSelectedOnly", "0");
    this.showSelectedOnly = ((s != null) && (s.equals("1")));
  }

  /**
   * Select mode with the buttons hidden and every other option at its default.
   */
  public AddressList(org.eclipse.swt.widgets.Shell parent, boolean selectOnly) {
    this(parent, true, 0, -1, false, null);
  }

  /**
   * Sorts addresses in place with the comparator for the table's sort column and direction, or
   * with reverseSortComparators[0] when no column is set. It then counts the leading entries that
   * pass matchesFilter and, when showSelectedOnly is set, are selected. That count becomes the
   * table's row count.
   */
  final void refresh() {
    if (table == null) {
      return;
    }
    org.eclipse.swt.widgets.TableColumn column = table.getSortColumn();
    int direction = table.getSortDirection();
    if (column != null) {
      // Direction SWT.UP picks from reverseSortComparators and any other direction from
      // sortComparators, at the same index.
      if (direction == SWT.UP) {
        Collections.sort(addresses, reverseSortComparators[table.indexOf(column)]);
      }
      else {
        Collections.sort(addresses, sortComparators[table.indexOf(column)]);
      }
    }
    else {
      Collections.sort(addresses, reverseSortComparators[0]);
    }
    int n = addresses.size();
    int k = 0;
    for (int i = 0; i < n; i++) {
      Address a = addresses.get(i);
      // With showSelectedOnly false the second test is always false, so matchesFilter alone
      // decides; with it true, an unselected entry fails as well.
      if ((!a.matchesFilter(filterFlags, searchTerms)) || ((showSelectedOnly) && (!showSelectedOnly == a.selected))) {
        break;
      }
      k++;
    }
    // After clearAll the virtual table requests row contents again through its SetData listener,
    // so the new order shows without recreating items.
    table.setItemCount(visibleCount = k);
    table.clearAll();
    // Selects the first row when nothing is selected and the list is not empty; errors from the
    // table are ignored.
    try {
      int i = table.getSelectionIndex();
      if ((n > 0) && (i < 0)) {
        table.select(0);
      }
    }
    catch (Exception ex) {
    }
  }

  public Address selectedEntry = null;


  /**
   * Builds the modal window, loads the rows and blocks in an event loop until the shell is
   * disposed, then returns result. It must run on the SWT display thread. The declared SQL and
   * timeout exceptions come from the initial loadAddresses call.
   */
  public final int open() throws SQLException, TimeoutException {
    // This measure sizes the square icon buttons, their height and the filter combo width.
    int textHeight = LocalisedUi.measureCharWidth();
    if (this.parentShell == null) {
      this.shell = new org.eclipse.swt.widgets.Shell(SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
    }
    else {
      this.shell = new org.eclipse.swt.widgets.Shell(this.parentShell, SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
    }
    org.eclipse.swt.layout.FormLayout layout;
    (layout = new org.eclipse.swt.layout.FormLayout()).marginTop = 10;
    layout.marginHeight = 10;
    layout.marginLeft = 10;
    layout.marginWidth = 10;
    this.shell.setLayout(layout);

    // A saved size is used only when both settings exist. A non-numeric value throws
    // NumberFormatException out of open before the window appears.
    String sizeX = AppConfig.settings.getString("address.list.SizeX", null);
    String sizeY = AppConfig.settings.getString("address.list.SizeY", null);
    if ((sizeX != null) && (sizeY != null)) {
      int x = Integer.parseInt(sizeX);
      int y = Integer.parseInt(sizeY);
      this.shell.setSize(x, y);
    }
    else {
      this.shell.setSize(960, 565);
    }
    // centre the window over its parent
    if (this.parentShell != null) {
      // For a parent at x 100 with width 1200 and a 960-wide window, x = 100 + 600 - 480 = 220; y
      // is computed the same way.
      org.eclipse.swt.graphics.Rectangle parentRectangle = this.parentShell.getBounds();
      org.eclipse.swt.graphics.Rectangle windowRectangle = this.shell.getBounds();
      this.shell.setLocation(parentRectangle.x + parentRectangle.width / 2 - windowRectangle.width / 2, parentRectangle.y + parentRectangle.height / 2 - windowRectangle.height / 2);
    }
    this.shell.setText(this.selectMode ? "Select address" : "Adresář");
    this.shell.addTraverseListener(new TraverseKeyListener(this));
    this.shell.addControlListener(new ListResizeListener(this));
    this.shell.addShellListener(new ColumnWidthListener(this));

    org.eclipse.swt.widgets.Label searchLabel;
    (searchLabel = new org.eclipse.swt.widgets.Label(this.shell, SWT.NONE)).setText("Vyhledej:");
    this.searchText = new org.eclipse.swt.widgets.Text(this.shell, SWT.SINGLE | SWT.BORDER);
    org.eclipse.swt.layout.FormData data;
    searchLabel.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(0);
    data.top = new org.eclipse.swt.layout.FormAttachment(this.searchText, 0, SWT.CENTER);
    this.searchText.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(searchLabel, 10);
    data.right = new org.eclipse.swt.layout.FormAttachment(100);
    this.searchText.addModifyListener(new SearchTextListener(this));

    // VIRTUAL means rows are filled on demand by the SetData listener added below, and CHECK adds
    // a check box to every row.
    this.table = new org.eclipse.swt.widgets.Table(this.shell, SWT.CHECK | (this.selectMode ? SWT.SINGLE : SWT.MULTI) | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
    this.table.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(0);
    data.right = new org.eclipse.swt.layout.FormAttachment(100);
    data.top = new org.eclipse.swt.layout.FormAttachment(this.searchText, 5);
    this.table.addFocusListener(new DeferredEventListener(this));

    org.eclipse.swt.widgets.TableColumn item;
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText("IČP");
    item.setWidth(110);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText("Area");
    item.setWidth(200);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText(this.selectMode ? "Workplace" : "Name");
    item.setWidth(200);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText("Location");
    item.setWidth(120);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.CENTER)).setText("Floor");
    item.setWidth(60);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText("Town");
    item.setWidth(120);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText("Street");
    item.setWidth(180);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.CENTER)).setText("Post ID");
    item.setWidth(60);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.CENTER)).setText("Qualification");
    item.setWidth(80);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.RIGHT)).setText("Phone");
    item.setWidth(80);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.RIGHT)).setText("ID");
    item.setToolTipText("ID adresního místa (RÚIAN)");
    item.setResizable(true);
    item.setWidth(60);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText("X");
    item.setToolTipText("souřadnice adresy");
    item.setResizable(true);
    item.setWidth(60);
    (item = new org.eclipse.swt.widgets.TableColumn(this.table, SWT.LEFT)).setText("Y");
    item.setToolTipText("souřadnice adresy");
    item.setResizable(true);
    item.setWidth(60);
    final SortColumnListener colListener = new SortColumnListener(this);
    // An initial sort column uses SWT.DOWN, which refresh maps to sortComparators.
    if (this.selectedIndex >= 0) {
      this.table.setSortColumn(this.table.getColumn(this.selectedIndex));
      this.table.setSortDirection(SWT.DOWN);
    }
    for (org.eclipse.swt.widgets.TableColumn column : this.table.getColumns()) {
      try {
        // The column text turned into an identifier keys the saved width setting, so renaming a
        // column loses its saved width. A missing, non-positive or unreadable value keeps the
        // width set above.
        column.setData(Strings.toIdentifier(column.getText()));
        column.setResizable(true);
        column.addListener(SWT.Selection, colListener);
        int w;
        String widthSetting = AppConfig.settings.getString("address.list.COLUMN.WIDTH." + (String)column.getData(), null);
        if ((w = widthSetting != null ? Integer.parseInt(widthSetting) : -1) > 0) {
          column.setWidth(w);
        }
      }
      catch (Exception ex) {
      }
    }
    final org.eclipse.swt.graphics.Image icon_selected = StarOfLifeIcons.getIcon(16);
    final org.eclipse.swt.graphics.Image icon_none = BlankIcon.getIcon();
    this.table.setHeaderVisible(true);
    // The row filler receives both the star icon and a blank icon for the rows.
    this.table.addListener(SWT.SetData, new ListRowFiller(this, icon_selected, icon_none));
    this.table.addSelectionListener(new AddressSelectListener(this));
    this.table.addKeyListener(new DeleteKeyListener(this));
    // This row count is replaced when loadAddresses calls refresh further down.
    this.table.setItemCount(this.visibleCount = this.addresses.size());
    this.newButton = new org.eclipse.swt.widgets.Button(this.shell, SWT.PUSH | SWT.CENTER);
    this.newButton.setVisible(this.buttonsVisible);
    // the table ends above the button row
    data.bottom = new org.eclipse.swt.layout.FormAttachment(this.newButton, -10);

    this.newButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(0, 10);
    data.width = (textHeight + 4);
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.height = (textHeight + 1);
    this.newButton.setToolTipText("new address");
    this.newButton.setImage(NewDocumentIcons.getNewDocument(16));
    this.newButton.addSelectionListener(new NewAddressListener(this));
    this.editButton = new org.eclipse.swt.widgets.Button(this.shell, SWT.PUSH | SWT.CENTER);
    this.editButton.setVisible(this.buttonsVisible);
    this.editButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.height = (textHeight + 1);
    data.width = (textHeight + 4);
    data.left = new org.eclipse.swt.layout.FormAttachment(this.newButton, 5);
    this.editButton.setToolTipText("edit address");
    this.editButton.setEnabled(false);
    this.editButton.setImage(EditIcons.getIcon(16));
    this.editButton.addSelectionListener(new EditAddressListener(this));
    this.deleteButton = new org.eclipse.swt.widgets.Button(this.shell, SWT.PUSH | SWT.CENTER);
    this.deleteButton.setVisible(this.buttonsVisible);
    this.deleteButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(this.editButton, 5);
    data.width = (textHeight + 4);
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.height = (textHeight + 1);
    this.deleteButton.setToolTipText("delete address");
    this.deleteButton.setEnabled(false);
    this.deleteButton.setImage(DeleteIcons.getIcon(16));
    this.deleteButton.addSelectionListener(new DeleteAddressListener(this));
    org.eclipse.swt.widgets.Button importButton;
    (importButton = new org.eclipse.swt.widgets.Button(this.shell, SWT.PUSH | SWT.CENTER)).setVisible(this.buttonsVisible);
    importButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(this.deleteButton, 15);
    data.width = (textHeight + 4);
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.height = (textHeight + 1);
    importButton.setToolTipText("import");
    importButton.setImage(ImportIcons.getImport(16));
    importButton.addSelectionListener(new ImportAddressListener(this));
    org.eclipse.swt.widgets.Button exportButton;
    (exportButton = new org.eclipse.swt.widgets.Button(this.shell, SWT.PUSH | SWT.CENTER)).setVisible(this.buttonsVisible);
    exportButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(importButton, 5);
    data.width = (textHeight + 4);
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.height = (textHeight + 1);
    exportButton.setToolTipText("export");
    exportButton.setImage(ExportIcons.getIcon(16));
    exportButton.addSelectionListener(new ExportAddressListener(this));

    org.eclipse.swt.widgets.Label filterLabel;
    (filterLabel = new org.eclipse.swt.widgets.Label(this.shell, SWT.NONE)).setText("Filter:");
    filterLabel.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(exportButton, textHeight);
    data.top = new org.eclipse.swt.layout.FormAttachment(this.newButton, 0, SWT.CENTER);
    // Read-only combo with eight filter entries; RefreshListener reacts to changes of the chosen
    // entry.
    this.filterCombo = new AutoCompleteCombo(this.shell, SWT.BORDER | SWT.READ_ONLY);
    this.filterCombo.setVisibleItemCount(8);
    this.filterCombo.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.left = new org.eclipse.swt.layout.FormAttachment(filterLabel, 5);
    data.width = (9 * textHeight);
    data.top = new org.eclipse.swt.layout.FormAttachment(this.newButton, 0, SWT.CENTER);
    this.filterCombo.add(LocalisedUi.localise("all"));
    this.filterCombo.add(LocalisedUi.localise("areas"));
    this.filterCombo.add(LocalisedUi.localise("petrol stations"));
    this.filterCombo.add(LocalisedUi.localise("companies"));
    this.filterCombo.add(LocalisedUi.localise("health services"));
    this.filterCombo.add(LocalisedUi.localise("health institutions"));
    this.filterCombo.add(LocalisedUi.localise("health workplaces"));
    this.filterCombo.add(LocalisedUi.localise("other"));
    // A positive typeMask selects entry 0, otherwise entry -typeMask is chosen, so typeMask -3
    // selects the fourth entry.
    this.filterCombo.select(this.typeMask > 0 ? 0 : 0 - this.typeMask);
    this.filterCombo.addTraverseListener(new FocusSelectedOnlyListener(this));
    this.filterCombo.addChangeListener(new RefreshListener(this));
    filterLabel.setVisible(this.buttonsVisible);
    this.filterCombo.setVisible(this.buttonsVisible);
    (this.selectedOnlyCheck = new org.eclipse.swt.widgets.Button(this.shell, SWT.CHECK)).setSelection(this.showSelectedOnly);
    this.selectedOnlyCheck.setText(LocalisedUi.localise("selected"));
    this.selectedOnlyCheck.pack();
    this.selectedOnlyCheck.setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.height = (textHeight + 1);
    // Without the visible buttons and filter, the check box moves to the left edge.
    data.left = (this.buttonsVisible ? new org.eclipse.swt.layout.FormAttachment(this.filterCombo, 10) : new org.eclipse.swt.layout.FormAttachment(0, 10));
    this.selectedOnlyCheck.addSelectionListener(new ShowSelectedOnlyListener(this));
    org.eclipse.swt.widgets.Button closeButton;
    (closeButton = new org.eclipse.swt.widgets.Button(this.shell, SWT.PUSH | SWT.CANCEL)).setLayoutData(data = new org.eclipse.swt.layout.FormData());
    data.right = new org.eclipse.swt.layout.FormAttachment(100, -10);
    data.width = 110;
    data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
    data.height = (textHeight + 1);
    closeButton.setText(this.selectMode ? "&Cancel" : "&Close");
    if (this.selectMode) {
      closeButton.setToolTipText("close window");
    }
    closeButton.setImage(this.selectMode ? CancelIcons.getIcon(16) : CloseIcons.getIcon(16));
    closeButton.addSelectionListener(new AddressListCloseListener(this));
    // Select mode hides import and export and adds a disabled OK button with its right edge 130
    // pixels from the shell edge. The close button spans 10 to 120 pixels from that edge, so the
    // two buttons sit 10 pixels apart.
    if (this.selectMode) {
      importButton.setVisible(false);
      exportButton.setVisible(false);
      this.okButton = new org.eclipse.swt.widgets.Button(this.shell, SWT.PUSH | SWT.CENTER);
      this.okButton.setLayoutData(data = new org.eclipse.swt.layout.FormData());
      data.bottom = new org.eclipse.swt.layout.FormAttachment(100);
      data.height = (textHeight + 1);
      data.width = 110;
      data.right = new org.eclipse.swt.layout.FormAttachment(100, -130);

      this.okButton.setText("OK");
      this.okButton.setEnabled(false);
      this.okButton.setImage(OkIcons.getOk(16));
      this.okButton.addSelectionListener(new PickAddressListener(this));
    }
    else {
      // okButton stays null outside select mode, so any code using it has to allow for that.
      this.okButton = null;
    }
    this.shell.setImages(AddressBookIcons.getImage());

    LocalisedUi.localiseWidget(this.shell);
    // Must follow table creation, since loadAddresses returns without loading while table is null.
    loadAddresses();
    this.shell.open();
    // Exceptions from event dispatch are swallowed so one failing listener does not end the
    // dialog. The loop sleeps only when readAndDispatch reports no event was handled.
    while (!this.shell.isDisposed()) {
      boolean consumed = true;
      org.eclipse.swt.widgets.Display disp = org.eclipse.swt.widgets.Display.getDefault();
      try {
        consumed = disp.readAndDispatch();
      }
      catch (Exception ex) {
      }
      if (!consumed) {
        try {
          disp.sleep();
        }
        catch (Exception ex2) {
        }
      }
    }
    this.shell.dispose();
    // Still 0 unless setResult changed it while the dialog was open.
    return this.result;
  }

  /**
   * Value that open returns; it starts at 0 and is changed only through setResult.
   */
  int result = 0;

  /**
   * Sets the result open() returns; select mode sets 1 when an entry was chosen.
   */
  final void setResult(int n) {
    result = n;
  }
}
