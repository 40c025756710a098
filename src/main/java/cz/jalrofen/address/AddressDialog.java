package cz.jalrofen.address;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.database.Database;
import cz.jalrofen.database.ResultSetWrapper;
import cz.jalrofen.geo.Address;
import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.HomeIcons;
import cz.jalrofen.icons2.OkIcons;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

import org.eclipse.swt.widgets.Button;

public final class AddressDialog {
  final Connection connection;
  final int[] municipalityIds;
  final String[] municipalityNames;
  
  int result = 0;
  int loadLevel = 0;
  
  private org.eclipse.swt.widgets.Shell parentShell = null;
  org.eclipse.swt.widgets.Shell dialogShell = null;
  Button okButton;
  private Button cancelButton;
  org.eclipse.swt.widgets.Text orientationNumberField;
  org.eclipse.swt.widgets.Text latitudeField;
  org.eclipse.swt.widgets.Text longitudeField;
  AutoCompleteCombo municipalityCombo;
  AutoCompleteCombo cityPartCombo;
  AutoCompleteCombo postalCodeCombo;
  AutoCompleteCombo streetCombo;
  AutoCompleteCombo houseNumberCombo;
  
  ArrayList streetIds = new ArrayList(7000);
  ArrayList cityPartIds = new ArrayList(128);
  
  volatile boolean loading = false;
  
  ArrayList orientationNumbers = new ArrayList(7000);
  Properties orientationNumberMap = new Properties();
  
  boolean ready = true;
  public int addressId;
  public int streetId;
  
  public int cityPartId;
  
  public int municipalityId;
  
  public String municipalityName;
  
  public String cityPartName;
  
  public String postalCode;
  
  public String streetName;
  
  public String houseNumber;
  
  public String orientationNumber;
  
  public Double latitude;
  
  public Double longitude;
  boolean filled = false;
  private final Comparator comparator = new ZeroPaddedComparator(this);
  
  public AddressDialog(org.eclipse.swt.widgets.Shell parentShell, int[] municipalityIds, String[] municipalityNames, Connection connection, int addressId, int streetId, int cityPartId, int municipalityId, String municipalityName, String cityPartName, String postalCode, String streetName, String houseNumber, String orientationNumber, Double latitude, Double longitude) {
    this.parentShell = parentShell;
    
    this.municipalityIds = municipalityIds;
    this.municipalityNames = municipalityNames;
    this.connection = connection;
    
    this.addressId = addressId;
    this.streetId = streetId;
    this.municipalityId = municipalityId;
    this.cityPartId = cityPartId;
    this.municipalityName = municipalityName;
    this.cityPartName = cityPartName;
    this.postalCode = postalCode;
    this.streetName = streetName;
    this.houseNumber = houseNumber;
    this.orientationNumber = orientationNumber;
    this.latitude = latitude;
    this.longitude = longitude;
    // filled stays true until loadOrientationNumbers resets it.
    filled = true;
  }
  
  public AddressDialog(org.eclipse.swt.widgets.Shell parentShell, int[] municipalityIds, String[] municipalityNames, Database connection) {
    // Starts a blank address: zero ids, empty strings and no coordinates.
    this(parentShell, municipalityIds, municipalityNames, connection.getConnection(), 0, 0, 0, 0, "", "", "", "", "", "", null, null);
  }
  
  /**
   * Built from the current public fields, so values changed by the dialog or by resolveAddress are
   * included.
   */
  public final Address toRecord() {
    return new Address(addressId, streetId, cityPartId, municipalityId, municipalityName, cityPartName, postalCode, streetName, houseNumber, orientationNumber, latitude, longitude);
  }
  
  /**
   * Calls a public no-argument checkConnection method on the connection's runtime class if one
   * exists. A missing method, or any failure it throws, is ignored.
   */
  private void checkConnection() {
    try {
      Method method = connection.getClass().getMethod("checkConnection", new Class[0]);
      method.invoke(connection, new Object[0]);
    } catch (Exception e) {
      return; }
  }
  
  /**
   * On failure the statement is closed, checkConnection runs and the original exception is
   * rethrown. On success the statement is left open and the result set is returned wrapped.
   */
  private ResultSet runQuery(String query, Object[] params) throws SQLException {
    PreparedStatement statement = null;
    ResultSet resultSet;
    try {
      resultSet = (statement = connection.prepareStatement(query)).executeQuery();
    } catch (Exception e) {
      try { 
        if (statement != null) statement.close(); 
      } catch (Exception ex) {}
      checkConnection();
      throw e;
    }
    return new ResultSetWrapper(resultSet);
  }
  
  /**
   * An executeQuery(String) method is used when the connection's runtime class has a public one.
   * java.sql.Connection declares none, so a plain JDBC connection falls back to runQuery.
   * Exceptions from the invoked method arrive wrapped in InvocationTargetException.
   */
  final ResultSet query(String query) throws IllegalAccessException, InvocationTargetException, SQLException {
    Method method = null;
    try {
      method = connection.getClass().getMethod("executeQuery", new Class[] { String.class });
    } catch (Exception e) {}
    if (null != method) {
      return (ResultSet)method.invoke(connection, new Object[] { query });
    }
    return runQuery(query, null);
  }
  
  void loadPostalCodes()
  {
    ResultSet resultSet = null;
    try
    {
      postalCodeCombo.removeAll();
      
      resultSet = query(new StringBuilder().append("SELECT DISTINCT PSC FROM ADRESA WHERE (COBCE_ID = ").append(cityPartId).append(") ORDER BY PSC;").toString());
      while (resultSet.next()) {
        String loadedPostalCode;
        if (null != (loadedPostalCode = resultSet.getString("PSC")))
          postalCodeCombo.add(loadedPostalCode);
      }
      resultSet.close();resultSet = null;
      // A city part with a single postal code gets it preselected and stored.
      if (postalCodeCombo.getItemCount() == 1) {
        postalCodeCombo.select(0);
        postalCode = postalCodeCombo.getItem(0);
      }
    } catch (Exception e) {
    } finally {
      try { if (resultSet != null) resultSet.close();
      } catch (Exception e) {}
      // Runs even after a failed query, so the combo is always refreshed from its current items.
      postalCodeCombo.refreshItems(true, postalCodeCombo
        .getItems(), false);
    }
  }
  
  void loadCityParts()
  {
    ResultSet resultSet = null;
    try
    {
      cityPartCombo.removeAll();
      cityPartIds.clear();
      // Cleared before the query so a failed load does not leave an id for a city part that is no
      // longer listed.
      cityPartId = 0;
      cityPartName = "";
      resultSet = query(new StringBuilder().append("SELECT * FROM COBCE WHERE (OBEC_ID = ").append(municipalityId).append(") ORDER BY NAZEV;").toString());
      ArrayList list = new ArrayList();
      while (resultSet.next()) {
        list.add(new CodeNameEntry(this, resultSet
          .getString("ID"), resultSet
          .getString("NAZEV")));
      }
      
      Collections.sort(list);
      for (int j = 0; j < list.size(); j++) {
        CodeNameEntry entry = (CodeNameEntry)list.get(j);
        // cityPartIds holds the ids as strings, at the same index as their names in cityPartCombo.
        cityPartIds.add(entry.code);
        cityPartCombo.add(entry.name);
      }
      resultSet.close();resultSet = null;
      // A single city part is chosen at once and the dependent lists are loaded for it. cityPartId
      // has to be set before these calls because each of their queries filters on it.
      if (cityPartCombo.getItemCount() == 1) {
        cityPartCombo.select(0);
        cityPartId = Integer.parseInt((String)cityPartIds.get(0));
        cityPartName = cityPartCombo.getText();
        
        loadPostalCodes();
        
        loadStreetsByCityPart();
        
        loadOrientationNumbers();
      }
    } catch (Exception e) {
    }
    finally
    {
      try
      {
        if (resultSet != null) resultSet.close(); } catch (Exception localException1) {}
      cityPartCombo.refreshItems(true, cityPartCombo.getItems(), false);
    }
  }
  
  void loadStreetsByCityPart()
  {
    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    if (cityPartId > 0)
    {
      try {
        streetCombo.remove(0, streetCombo.getItemCount() - 1);
        streetIds.clear();
        // Index 0 of both streetIds and the combo is a blank entry meaning no street, so every
        // street name sits at the same index as its id.
        streetIds.add("");
        streetCombo.add("");
        resultSet = query(new StringBuilder().append("SELECT DISTINCT ULICEGJ.ID, ULICEGJ.NAZEV FROM ADRESA, ULICEGJ WHERE (ADRESA.COBCE_ID = ").append(cityPartId).append(") AND (ADRESA.ULICEGJ_ID = ULICEGJ.ID) ORDER BY NAZEV;").toString());
        ArrayList list = new ArrayList();
        while (resultSet.next()) {
          list.add(new StreetNameEntry(this, resultSet.getString("ID"), resultSet.getString("NAZEV")));
        }
        
        Collections.sort(list);
        for (int j = 0; j < list.size(); j++) {
          StreetNameEntry entry = (StreetNameEntry)list.get(j);
          streetIds.add(entry.code);
          streetCombo.add(entry.name);
        }
        resultSet.close();resultSet = null;
        if (streetCombo.getItemCount() == 2) {
          streetCombo.select(1);
          streetName = streetCombo.getItem(1);
          streetId = Integer.parseInt((String)streetIds.get(1));
        }
        // This uses whatever streetId is current at this point, which may be the id from before
        // this reload, and takes only the first row's PSC.
        resultSet2 = query(new StringBuilder().append("SELECT PSC FROM ADRESA WHERE (ULICEGJ_ID = ").append(streetId).append(");").toString());
        if (resultSet2.next()) {
          postalCodeCombo.setText(postalCode = resultSet2.getString("PSC"));
        }
      } catch (Exception e) {
      } finally {
        try { if (resultSet != null) resultSet.close();
        } catch (Exception e) {}
        try { if (resultSet2 != null) resultSet2.close();
        } catch (Exception e) {}
        streetCombo.refreshItems(true, streetCombo.getItems(), false);
        String streetName2;
        // After the reload, the previous street name is selected again if it is still listed.
        // Otherwise street, house number and orientation number are all cleared, since they belong
        // to a street no longer offered.
        int k; if (null != (streetName2 = streetName))
          k = streetCombo.indexOf(streetName2, 0);
        else
          k = -1;
        if (k >= 0) {
          streetCombo.select(k);
        }
        else {
          streetName = "";
          streetCombo.setText("");
        }
        
        if (k < 0) {
          houseNumber = "";
          houseNumberCombo.setText("");
          orientationNumber = "";
          orientationNumberField.setText("");
        }
      }
    }
  }
  
  void loadStreetsByMunicipality()
  {
    ResultSet resultSet = null;
    try {
      streetCombo.remove(0, streetCombo.getItemCount() - 1);
      streetIds.clear();
      streetIds.add("");
      streetCombo.add("");
      resultSet = query(new StringBuilder().append("SELECT DISTINCT ID, NAZEV FROM ULICEGJ WHERE (OBEC_ID = ").append(municipalityId).append(") ORDER BY NAZEV;").toString());
      ArrayList list = new ArrayList();
      while (resultSet.next()) {
        list.add(new RegionNameEntry(this, resultSet.getString("ID"), resultSet.getString("NAZEV")));
      }
      
      Collections.sort(list);
      for (int j = 0; j < list.size(); j++) {
        RegionNameEntry entry = (RegionNameEntry)list.get(j);
        streetIds.add(entry.code);
        streetCombo.add(entry.name);
      }
      resultSet.close(); resultSet = null;
      if (streetCombo.getItemCount() == 2) {
        streetCombo.select(1);
        streetName = streetCombo.getItem(1);
        

        streetId = Integer.parseInt((String)streetIds.get(1));
      }
    }
    catch (Exception e) {
    }
    finally
    {
      try
      {
        if (resultSet != null) resultSet.close();
      } catch (Exception e) {}
      streetCombo.refreshItems(true, streetCombo.getItems(), false);
      String streetName2;
      int k; if (null != (streetName2 = streetName))
        k = streetCombo.indexOf(streetName2, 0);
      else
        k = -1;
      // Unlike loadStreetsByCityPart, a street name that is still listed is not reselected here;
      // only the clearing on a miss is done.
      if (k < 0) {
        streetName = "";
        streetCombo.setText("");
      }
      
      if (k < 0) {
        houseNumber = "";
        houseNumberCombo.setText("");
        orientationNumber = "";
        orientationNumberField.setText("");
      }
    }
  }
  
  /**
   * Fills the house numbers for the whole city part. Unlike loadHouseNumbers, it clears
   * houseNumber and orientationNumber and resets filled before loading.
   */
  void loadOrientationNumbers()
  {
    ResultSet resultSet = null;
    try {
      houseNumberCombo.remove(0, houseNumberCombo.getItemCount() - 1);
      orientationNumber = "";
      orientationNumbers.clear();
      houseNumber = "";
      orientationNumberMap.clear();
      filled = false;
      resultSet = query(new StringBuilder().append("SELECT DISTINCT CPOPISNE, CORIENTACNI FROM ADRESA WHERE (COBCE_ID = ").append(cityPartId).append(") ORDER BY CPOPISNE;").toString());
      ArrayList prepared = new ArrayList();
      String prevHouseNumber = "";
      
      while (resultSet.next()) {
        String currentNumber = resultSet.getString("CPOPISNE");
        String orientationValue;
        try { orientationValue = resultSet.getString("CORIENTACNI");
        } catch (Exception e1) {
          orientationValue = "";
        }
        // The orientation value "0E" gives the house number an "E" prefix and leaves the
        // orientation empty; resolveAddress turns this back into "0E".
        if (orientationValue.equals("0E")) {
          currentNumber = new StringBuilder().append("E").append(currentNumber).toString();
          
          orientationValue = "";
        }
        
        // Rows come ordered by CPOPISNE, so repeated house numbers are adjacent. Only the first
        // row of each number adds a list entry, and that entry's orientation is replaced only
        // while it is still empty. prepared and orientationNumbers stay parallel by index. For
        // rows (12, ""), (12, "3"), (15, "0E") the lists become [12, E15] and ["3", ""].
        if (prevHouseNumber.equals(currentNumber)) {
          String lastOrientation;
          if ((lastOrientation = (String)orientationNumbers.get(orientationNumbers.size() - 1)).length() == 0) {
            orientationNumbers.set(orientationNumbers.size() - 1, orientationValue);
          }
        } else {
          prepared.add(currentNumber);
          orientationNumbers.add(orientationValue);
        }
        
        // Every row is recorded here, so a later row with the same orientation number overwrites
        // an earlier one. In the example above, "" ends up mapped to E15 and "3" to 12.
        orientationNumberMap.put(orientationValue, currentNumber);
        
        prevHouseNumber = currentNumber;
      }
      
      houseNumberCombo.comparator = comparator;
      houseNumberCombo.loadItems(prepared.toArray(), false);
      // loadLevel records which query filled the house number list: 1 here for a city part, 2 in
      // loadHouseNumbers for a street. It is set only when the load finishes without an exception.
      loadLevel = 1;
    } catch (Exception localException1) {} finally {
      try {
        if (resultSet != null) resultSet.close();
      } catch (Exception localException2) {}
      houseNumberCombo.refreshItems(true, houseNumberCombo.getItems(), false);
      String houseNumber2;
      int j; if (null != (houseNumber2 = houseNumber))
        j = houseNumberCombo.indexOf(houseNumber2, 0);
      else
        j = -1;
      if (j < 0) {
        houseNumber = "";
        houseNumberCombo.setText("");
        orientationNumber = "";
        orientationNumberField.setText("");
      }
    }
  }
  
  /**
   * Fills the house numbers for the current street and does nothing while streetId is 0 or below.
   * houseNumber is not cleared first, so a value still present in the new list stays selected.
   */
  void loadHouseNumbers()
  {
    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    if (streetId > 0)
    {
      try {
        houseNumberCombo.remove(0, houseNumberCombo.getItemCount() - 1);
        orientationNumbers.clear();
        orientationNumberMap.clear();
        // Grouping, the "0E" handling and the map filling work as in loadOrientationNumbers; only
        // the row filter differs.
        resultSet = query(new StringBuilder().append("SELECT DISTINCT CPOPISNE, CORIENTACNI FROM ADRESA WHERE (ULICEGJ_ID = ").append(streetId).append(") ORDER BY CPOPISNE;").toString());
        ArrayList prepared = new ArrayList();
        String prevHouseNumber = "";
        
        while (resultSet.next()) {
          String currentNumber = resultSet.getString("CPOPISNE");
          String orientationValue;
          try { orientationValue = resultSet.getString("CORIENTACNI");
          } catch (Exception e1) {
            orientationValue = "";
          }
          if (orientationValue.equals("0E")) {
            currentNumber = new StringBuilder().append("E").append(currentNumber).toString();
            
            orientationValue = "";
          }
          
          if (prevHouseNumber.equals(currentNumber)) {
            String lastOrientation;
            if ((lastOrientation = (String)orientationNumbers.get(orientationNumbers.size() - 1)).length() == 0) {
              orientationNumbers.set(orientationNumbers.size() - 1, orientationValue);
            }
          }
          else {
            prepared.add(currentNumber);
            orientationNumbers.add(orientationValue);
          }
          
          orientationNumberMap.put(orientationValue, currentNumber);
          
          prevHouseNumber = currentNumber;
        }
        
        houseNumberCombo.comparator = comparator;
        houseNumberCombo.loadItems(prepared.toArray(), false);
        loadLevel = 2;
        // The postal code is taken from the first address row of the street only. With no row,
        // postalCode is left as it was.
        resultSet2 = query(new StringBuilder().append("SELECT PSC FROM ADRESA WHERE (ULICEGJ_ID = ").append(streetId).append(");").toString());
        if (resultSet2.next())
          postalCodeCombo.setText(postalCode = resultSet2.getString("PSC"));
      } catch (Exception localException1) {} finally {
        try { if (resultSet != null) resultSet.close();
        } catch (Exception localException2) {}
        try { if (resultSet2 != null) resultSet2.close();
        } catch (Exception localException3) {}
        houseNumberCombo.refreshItems(true, houseNumberCombo.getItems(), false);
        String houseNumber2;
        int j; if (null != (houseNumber2 = houseNumber))
          j = houseNumberCombo.indexOf(houseNumber2, 0);
        else
          j = -1;
        if (j < 0) {
          houseNumber = "";
          houseNumberCombo.setText("");
          orientationNumber = "";
          orientationNumberField.setText("");
        }
      }
    }
  }
  
  public final int open(String title, Address address) {
    // A given record overrides the values from the constructor; with null, the constructor values
    // are used as they are.
    if (null != address) {
      addressId = address.recordId;
      streetId = address.typeCode;
      
      cityPartId = address.sectorCode;
      
      municipalityId = address.zoneCode;
      
      municipalityName = address.name;
      cityPartName = address.municipality;
      postalCode = address.district;
      
      streetName = address.street;
      houseNumber = address.houseNumber;
      
      orientationNumber = address.orientationNumber;
      latitude = address.longitude;
      longitude = address.latitude;
    }
    
    // Null text values become empty strings before any widget or loader uses them; the same
    // defaults are applied again before the lists are filled.
    if (municipalityName == null) municipalityName = "";
    if (cityPartName == null) cityPartName = "";
    if (postalCode == null) postalCode = "";
    if (streetName == null) streetName = "";
    if (houseNumber == null) houseNumber = "";
    if (orientationNumber == null) orientationNumber = ""; 
    checkConnection();
    
    AddressDialog inst = this;
    
    try
    {
      LocalisedUi.showWaitCursor();
      
      if (parentShell == null) {
        dialogShell = new org.eclipse.swt.widgets.Shell(67680);
      }
      else {
        dialogShell = new org.eclipse.swt.widgets.Shell(parentShell, 67680);
      }
      dialogShell.setText("Adresa");
      
      dialogShell.addTraverseListener(new TabTraverseListener(inst));
      
      int textHeight = LocalisedUi.measureCharWidth();
      org.eclipse.swt.layout.FormLayout dialogShellLayout = new org.eclipse.swt.layout.FormLayout();
      // The same margin goes into all four margin fields; a text height of 12 gives 8.
      int dialogMargin = 2 * textHeight / 3;
      dialogShellLayout.marginLeft = dialogMargin;
      dialogShellLayout.marginWidth = dialogMargin;
      dialogShellLayout.marginHeight = dialogMargin;
      dialogShellLayout.marginTop = dialogMargin;
      dialogShell.setLayout(dialogShellLayout);

      org.eclipse.swt.widgets.Label municipalityLabel = new org.eclipse.swt.widgets.Label(dialogShell, 0);
      municipalityLabel.setText("Obec:");
      municipalityLabel.setBounds(new org.eclipse.swt.graphics.Rectangle(15, 15, textHeight * 6, textHeight));

      municipalityCombo = new AutoCompleteCombo(dialogShell, 268437508);
      municipalityCombo.setTextLimit(40);
      municipalityCombo.setItems(municipalityNames);
      municipalityCombo.refreshItems(true, municipalityNames, false);
      municipalityCombo.addListener(new SelectionChangeListener(inst));

      org.eclipse.swt.layout.FormData municipalityLabelData = new org.eclipse.swt.layout.FormData();
      municipalityLabel.setLayoutData(municipalityLabelData);
      municipalityLabelData.left = new org.eclipse.swt.layout.FormAttachment(0);
      municipalityLabelData.top = new org.eclipse.swt.layout.FormAttachment(municipalityCombo, 0, 16777216);
      
      org.eclipse.swt.layout.FormData municipalityComboData = new org.eclipse.swt.layout.FormData();
      municipalityCombo.setLayoutData(municipalityComboData);
      municipalityComboData.left = new org.eclipse.swt.layout.FormAttachment(30);
      municipalityComboData.width = LocalisedUi.scaleByCharWidth(250);
      municipalityComboData.top = new org.eclipse.swt.layout.FormAttachment(0);
      

      org.eclipse.swt.widgets.Label cityPartLabel = new org.eclipse.swt.widgets.Label(dialogShell, 0);
      cityPartLabel.setText("Část obce:");
      cityPartCombo = new AutoCompleteCombo(dialogShell, 2048);
      cityPartCombo.setTextLimit(40);
      cityPartCombo.addListener(new RegionLoadListener(inst));

      org.eclipse.swt.layout.FormData cityPartLabelData = new org.eclipse.swt.layout.FormData();
      cityPartLabel.setLayoutData(cityPartLabelData);
      cityPartLabelData.left = new org.eclipse.swt.layout.FormAttachment(0);
      cityPartLabelData.top = new org.eclipse.swt.layout.FormAttachment(cityPartCombo, 0, 16777216);
      
      org.eclipse.swt.layout.FormData cityPartComboData = new org.eclipse.swt.layout.FormData();
      cityPartCombo.setLayoutData(cityPartComboData);
      cityPartComboData.left = new org.eclipse.swt.layout.FormAttachment(30);
      cityPartComboData.right = new org.eclipse.swt.layout.FormAttachment(100);
      cityPartComboData.top = new org.eclipse.swt.layout.FormAttachment(municipalityCombo, textHeight / 4);
      

      org.eclipse.swt.widgets.Label postalCodeLabel = new org.eclipse.swt.widgets.Label(dialogShell, 0);
      postalCodeLabel.setText("PSČ:");
      postalCodeCombo = new AutoCompleteCombo(dialogShell, 2048);
      postalCodeCombo.setData("SKIP_TRAVERSE_TAB_NEXT", "SKIP_TRAVERSE_TAB_NEXT");
      postalCodeCombo.setTextLimit(5);
      postalCodeCombo.addListener(new IntArgListener(inst));
      postalCodeCombo.addListener(new TextReadListener(inst));

      org.eclipse.swt.layout.FormData postalCodeLabelData = new org.eclipse.swt.layout.FormData();
      postalCodeLabel.setLayoutData(postalCodeLabelData);
      postalCodeLabelData.left = new org.eclipse.swt.layout.FormAttachment(0);
      postalCodeLabelData.top = new org.eclipse.swt.layout.FormAttachment(postalCodeCombo, 0, 16777216);
      
      org.eclipse.swt.layout.FormData postalCodeComboData = new org.eclipse.swt.layout.FormData();
      postalCodeCombo.setLayoutData(postalCodeComboData);
      postalCodeComboData.left = new org.eclipse.swt.layout.FormAttachment(30);
      // The width fits six zeros plus one text height. The house number and orientation fields
      // reuse this measure, taken with the postal code combo.
      postalCodeComboData.width = (textHeight + LocalisedUi.renderText(postalCodeCombo, "000000").x);
      postalCodeComboData.top = new org.eclipse.swt.layout.FormAttachment(cityPartCombo, textHeight / 4);
      

      org.eclipse.swt.widgets.Label streetLabel = new org.eclipse.swt.widgets.Label(dialogShell, 0);
      streetLabel.setText("Ulice:");
      streetCombo = new AutoCompleteCombo(dialogShell, 2048);
      streetCombo.setTextLimit(45);
      streetCombo.addListener(new ItemSelectionListener(inst));

      org.eclipse.swt.layout.FormData streetLabelData = new org.eclipse.swt.layout.FormData();
      streetLabel.setLayoutData(streetLabelData);
      streetLabelData.left = new org.eclipse.swt.layout.FormAttachment(0);
      streetLabelData.top = new org.eclipse.swt.layout.FormAttachment(streetCombo, 0, 16777216);
      
      org.eclipse.swt.layout.FormData streetComboData = new org.eclipse.swt.layout.FormData();
      streetCombo.setLayoutData(streetComboData);
      streetComboData.left = new org.eclipse.swt.layout.FormAttachment(30);
      streetComboData.right = new org.eclipse.swt.layout.FormAttachment(100);
      streetComboData.top = new org.eclipse.swt.layout.FormAttachment(postalCodeCombo, textHeight / 4);
      
      org.eclipse.swt.widgets.Label houseNumberLabel = new org.eclipse.swt.widgets.Label(dialogShell, 0);
      houseNumberLabel.setText("Číslo popisné:");
      houseNumberCombo = new AutoCompleteCombo(dialogShell, 2052);
      houseNumberCombo.setTextLimit(8);
      houseNumberCombo.setText(houseNumber);
      houseNumberCombo.setToolTipText("číslo popisné");
      houseNumberCombo.addListener(new HouseNumberListener(inst));
      

      org.eclipse.swt.layout.FormData houseNumberLabelData = new org.eclipse.swt.layout.FormData();
      houseNumberLabel.setLayoutData(houseNumberLabelData);
      houseNumberLabelData.left = new org.eclipse.swt.layout.FormAttachment(0);
      houseNumberLabelData.top = new org.eclipse.swt.layout.FormAttachment(houseNumberCombo, 0, 16777216);
      
      org.eclipse.swt.layout.FormData houseNumberComboData = new org.eclipse.swt.layout.FormData();
      houseNumberCombo.setLayoutData(houseNumberComboData);
      houseNumberComboData.left = new org.eclipse.swt.layout.FormAttachment(30);
      houseNumberComboData.width = (textHeight + LocalisedUi.renderText(postalCodeCombo, "000000").x);
      
      houseNumberComboData.top = new org.eclipse.swt.layout.FormAttachment(streetCombo, textHeight / 4);
      

      org.eclipse.swt.widgets.Label orientationLabel = new org.eclipse.swt.widgets.Label(dialogShell, 131072);
      orientationLabel.setText(new StringBuilder().append("/  ").append(LocalisedUi.localise("orientační")).append(":").toString());
      

      orientationNumberField = new org.eclipse.swt.widgets.Text(dialogShell, 2052);
      orientationNumberField.setTextLimit(8);
      orientationNumberField.setToolTipText("orientation number");
      orientationNumberField.addModifyListener(new OrientationNumberListener(inst));
      
      org.eclipse.swt.layout.FormData orientationLabelData = new org.eclipse.swt.layout.FormData();
      orientationLabel.setLayoutData(orientationLabelData);
      orientationLabelData.left = new org.eclipse.swt.layout.FormAttachment(houseNumberCombo, textHeight / 4);
      orientationLabelData.top = new org.eclipse.swt.layout.FormAttachment(houseNumberCombo, 0, 16777216);
      
      org.eclipse.swt.layout.FormData orientationFieldData = new org.eclipse.swt.layout.FormData();
      orientationNumberField.setLayoutData(orientationFieldData);
      orientationFieldData.left = new org.eclipse.swt.layout.FormAttachment(orientationLabel, textHeight / 4);
      orientationFieldData.width = (textHeight + LocalisedUi.renderText(postalCodeCombo, "000000").x);
      
      orientationFieldData.top = new org.eclipse.swt.layout.FormAttachment(houseNumberCombo, 0, 16777216);
      

      try
      {
        // Set for the whole programmatic fill and reset in finally even if a step throws. Any
        // exception in the fill is swallowed, so the dialog still opens with whatever was loaded.
        loading = true;
        
        if (municipalityName == null) municipalityName = "";
        if (postalCode == null) postalCode = "";
        if (streetName == null) streetName = "";
        if (houseNumber == null) houseNumber = "";
        if (orientationNumber == null) orientationNumber = "";
        // The loaders below clear streetName, houseNumber and orientationNumber whenever the
        // current value is missing from a freshly loaded list. The caller's values are kept here
        // and written back after the lists are filled.
        String localStreetName = streetName;
        String localHouseNumber = houseNumber;
        String localOrientationNumber = orientationNumber;
        
        municipalityCombo.selectItem(municipalityName, false);
        int municipalityIndex = municipalityCombo.getSelectionIndex();
        // A municipality name can match more than one entry. After selecting by name, the id is
        // searched for within 20 positions around that match, and the first equal id wins; for a
        // match at index 100, indexes 80 to 119 are tried. municipalityIds is indexed in step with
        // the combo items. The bounds check skips positions before 0 or past the end, which covers
        // the range around -1 when the name matched nothing.
        for (int i = municipalityIndex - 20; i < municipalityIndex + 20; i++) {
          try {
            if ((0 <= i) && (i < municipalityIds.length)) {
              if (municipalityId == municipalityIds[i]) {
                municipalityCombo.select(i);
                break;
              }
            }
          } catch (Exception e) {}
        }
        // loadCityParts clears cityPartId and cityPartName before it queries, so the values passed
        // in are saved here and put back after the list is rebuilt. The restored id then drives
        // the street and postal code loads below.
        int cityPartId = this.cityPartId;
        String cityPartName = this.cityPartName;
        loadCityParts();
        this.cityPartId = cityPartId;
        this.cityPartName = cityPartName;
        if (this.cityPartName == null) this.cityPartName = ""; 
        cityPartCombo.selectItem(this.cityPartName, false);
        if (this.cityPartId > 0) {
          loadStreetsByCityPart();
          loadPostalCodes();
        } else {
          loadStreetsByMunicipality();
          postalCodeCombo.removeAll();
        }
        postalCodeCombo.setText(postalCode);
        streetCombo.setText(streetName = localStreetName);
        // A known street limits the house numbers to that street; otherwise all numbers of the
        // city part are offered.
        if (streetId > 0) {
          loadHouseNumbers();
        } else {
          loadOrientationNumbers();
        }
        houseNumberCombo.getEditor().setText("");
        houseNumberCombo.selectItem(houseNumber = localHouseNumber, false);
        orientationNumberField.setText(orientationNumber = localOrientationNumber);
      } catch (Exception e) {} finally {
        loading = false;
      }
      

      org.eclipse.swt.widgets.Label separator = new org.eclipse.swt.widgets.Label(dialogShell, 258);
      org.eclipse.swt.layout.FormData separatorData = new org.eclipse.swt.layout.FormData();
      separator.setLayoutData(separatorData);
      separatorData.left = new org.eclipse.swt.layout.FormAttachment(0);
      separatorData.right = new org.eclipse.swt.layout.FormAttachment(100);
      separatorData.top = new org.eclipse.swt.layout.FormAttachment(houseNumberCombo, textHeight / 3);
      
      org.eclipse.swt.widgets.Label latitudeLabel = new org.eclipse.swt.widgets.Label(dialogShell, 0);
      latitudeLabel.setText(new StringBuilder().append(LocalisedUi.localise("Souřadnice")).append(" X:").toString());
      latitudeLabel.pack();
      latitudeLabel.setForeground(latitudeLabel.getDisplay().getSystemColor(9));
      
      latitudeField = new org.eclipse.swt.widgets.Text(dialogShell, 2052);
      if (latitude != null)
        latitudeField.setText(latitude.toString());
      latitudeField.setToolTipText("WGS84");
      latitudeField.setForeground(latitudeLabel.getDisplay().getSystemColor(9));
      latitudeField.addVerifyListener(new DefaultEventHandler(inst));
      latitudeField.addModifyListener(new ValueParser(inst));
      org.eclipse.swt.layout.FormData latitudeLabelData = new org.eclipse.swt.layout.FormData();
      latitudeLabel.setLayoutData(latitudeLabelData);
      latitudeLabelData.right = new org.eclipse.swt.layout.FormAttachment(latitudeField, -textHeight / 4);
      latitudeLabelData.top = new org.eclipse.swt.layout.FormAttachment(latitudeField, 0, 16777216);
      
      org.eclipse.swt.layout.FormData latitudeFieldData = new org.eclipse.swt.layout.FormData();
      latitudeField.setLayoutData(latitudeFieldData);
      latitudeFieldData.right = new org.eclipse.swt.layout.FormAttachment(50, -textHeight / 2);
      latitudeFieldData.width = LocalisedUi.renderText(latitudeField, "00.00000000").x;
      
      latitudeFieldData.top = new org.eclipse.swt.layout.FormAttachment(separator, textHeight / 3);
      
      org.eclipse.swt.widgets.Label longitudeLabel = new org.eclipse.swt.widgets.Label(dialogShell, 131072);
      longitudeLabel.setText(new StringBuilder().append(LocalisedUi.localise("Souřadnice")).append(" Y:").toString());
      longitudeLabel.pack();
      longitudeLabel.setForeground(longitudeLabel.getDisplay().getSystemColor(9));
      
      longitudeField = new org.eclipse.swt.widgets.Text(dialogShell, 2052);
      if (longitude != null)
        longitudeField.setText(longitude.toString());
      longitudeField.setToolTipText("WGS84");
      longitudeField.setForeground(longitudeLabel.getDisplay().getSystemColor(9));
      longitudeField.addModifyListener(new CoordinateListener(inst));
      longitudeField.addVerifyListener(new DoubleArgListener(inst));
      org.eclipse.swt.layout.FormData longitudeLabelData = new org.eclipse.swt.layout.FormData();
      longitudeLabel.setLayoutData(longitudeLabelData);
      longitudeLabelData.left = new org.eclipse.swt.layout.FormAttachment(50, textHeight / 2);
      longitudeLabelData.top = new org.eclipse.swt.layout.FormAttachment(latitudeField, 0, 16777216);
      
      org.eclipse.swt.layout.FormData longitudeFieldData = new org.eclipse.swt.layout.FormData();
      longitudeField.setLayoutData(longitudeFieldData);
      longitudeFieldData.left = new org.eclipse.swt.layout.FormAttachment(longitudeLabel, textHeight / 4);
      longitudeFieldData.width = LocalisedUi.renderText(latitudeField, "00.00000000").x;
      
      longitudeFieldData.top = new org.eclipse.swt.layout.FormAttachment(latitudeField, 0, 16777216);
      

      org.eclipse.swt.widgets.Label note = new org.eclipse.swt.widgets.Label(dialogShell, 16777216);
      note.setText(LocalisedUi.localise("Souřadnice nejsou povinné, ale jsou-li zadané, použijí se přednostně."));
      note.setForeground(note.getDisplay().getSystemColor(9));
      org.eclipse.swt.layout.FormData noteData = new org.eclipse.swt.layout.FormData();
      note.setLayoutData(noteData);
      noteData.left = new org.eclipse.swt.layout.FormAttachment(0);
      noteData.right = new org.eclipse.swt.layout.FormAttachment(100);
      noteData.top = new org.eclipse.swt.layout.FormAttachment(latitudeField, 1);
      
      okButton = new Button(dialogShell, 8);
      // These bounds are replaced by the FormData below once the shell is laid out.
      okButton.setBounds(new org.eclipse.swt.graphics.Rectangle(dialogShell.getClientArea().width / 2 - 100, 220, 90, textHeight));
      okButton.setText("&OK");
      okButton.setImage(OkIcons.getOk(16));
      okButton.addSelectionListener(new MunicipalityValidator(inst));
      
      org.eclipse.swt.layout.FormData okData = new org.eclipse.swt.layout.FormData();
      okButton.setLayoutData(okData);
      okData.right = new org.eclipse.swt.layout.FormAttachment(50, -10);
      okData.width = LocalisedUi.scaleByCharWidth(90);
      okData.top = new org.eclipse.swt.layout.FormAttachment(note, textHeight / 3);
      
      cancelButton = new Button(dialogShell, 264);
      cancelButton.setBounds(new org.eclipse.swt.graphics.Rectangle(dialogShell.getClientArea().width / 2 + 10, 220, 90, textHeight));
      cancelButton.setText("&Cancel");
      cancelButton.setImage(CancelIcons.getIcon(16));
      cancelButton.addSelectionListener(new RefreshListener(inst));
      
      org.eclipse.swt.layout.FormData cancelData = new org.eclipse.swt.layout.FormData();
      cancelButton.setLayoutData(cancelData);
      cancelData.left = new org.eclipse.swt.layout.FormAttachment(50, 10);
      cancelData.width = LocalisedUi.scaleByCharWidth(90);
      cancelData.top = new org.eclipse.swt.layout.FormAttachment(okButton, 0, 128);
      
      Button cobceSearchButton = new Button(dialogShell, 16777216);
      cobceSearchButton.setText("...");
      cobceSearchButton.setToolTipText(LocalisedUi.localise("Vyhledání podle části obce").toLowerCase());
      cobceSearchButton.addSelectionListener(new SearchSubmitListener(inst));
      org.eclipse.swt.layout.FormData cobceSearchData = new org.eclipse.swt.layout.FormData();
      cobceSearchButton.setLayoutData(cobceSearchData);
      

      cobceSearchData.left = new org.eclipse.swt.layout.FormAttachment(municipalityCombo, textHeight / 4);
      cobceSearchData.width = (textHeight + 2);
      cobceSearchData.top = new org.eclipse.swt.layout.FormAttachment(municipalityCombo, 0, 128);
      cobceSearchData.bottom = new org.eclipse.swt.layout.FormAttachment(municipalityCombo, 0, 1024);
    } finally {
      LocalisedUi.hideWaitCursor();
    }
    
    dialogShell.layout();
    dialogShell.pack();
    
    // without a parent shell there is nothing to center on
    if (parentShell != null) {
      org.eclipse.swt.graphics.Rectangle shellArea = parentShell.getBounds();
      org.eclipse.swt.graphics.Rectangle dialogArea = dialogShell.getBounds();
      // For a parent at x 100 and 800 wide, a 400-wide dialog lands at x 300; y is found the same
      // way.
      dialogShell.setLocation(shellArea.x + shellArea.width / 2 - dialogArea.width / 2, shellArea.y + shellArea.height / 2 - dialogArea.height / 2);
    }
    

    dialogShell.setImages(HomeIcons.getImage());
    

    LocalisedUi.localiseWidget((org.eclipse.swt.widgets.Control) dialogShell);
    


    // A given title replaces the default "Adresa"; null keeps it.
    if (null != title) dialogShell.setText(title);
    dialogShell.open();
    
    // Events are dispatched until the shell is disposed, and the thread sleeps when the queue is
    // empty. Exceptions from dispatching are dropped so the loop keeps running.
    while (!dialogShell.isDisposed()) {
      boolean keepGoing = true;
      org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
      try { 
        keepGoing = display.readAndDispatch();
      } catch (Exception e) {}
      if (!keepGoing)
        { 
          try { display.sleep();
        } catch (Exception e) {}
      }
    }
    dialogShell.dispose();
    // result stays 0 unless it was changed while the dialog was open.
    return result;
  }
  
  /**
   * Looks up the address record for the selected street, city part or municipality and house number,
   * storing its id, postal code and city part; the id is reset to 0 when nothing is found.
   */
  static void resolveAddress(AddressDialog dialog) {
    ResultSet resultSet = null;
    try {
      LocalisedUi.showWaitCursor();
      String number = dialog.houseNumber;
      String orientation = dialog.orientationNumber;
      try {
        // an "E" prefix on the house number stands for the orientation value "0E"
        if (number.startsWith("E")) {
          number = dialog.houseNumber.substring(1);
          orientation = "0E";
        }
      } catch (Exception e) {}
      // the house number goes into the SQL text unquoted, so only an integer is let through
      int houseNumberValue = Integer.parseInt(number.trim());
      try {
        String select;
        // A street id takes precedence, then a city part id. With neither set, the search covers
        // all city parts of the municipality through the COBCE join.
        if (dialog.streetId <= 0) {
          if (dialog.cityPartId <= 0) {
            select = new StringBuilder("SELECT ADRESA.ID AS AID, ADRESA.PSC, ADRESA.COBCE_ID FROM ADRESA, COBCE WHERE (COBCE.ID = ADRESA.COBCE_ID) AND (COBCE.OBEC_ID = ")
              .append(dialog.municipalityId).append(") AND (ADRESA.CPOPISNE = ").append(houseNumberValue).append(") AND ").toString();
          } else {
            select = new StringBuilder("SELECT ADRESA.ID AS AID, ADRESA.PSC, ADRESA.COBCE_ID FROM ADRESA WHERE (COBCE_ID = ")
              .append(dialog.cityPartId).append(") AND (CPOPISNE = ").append(houseNumberValue).append(") AND ").toString();
          }
        } else {
          select = new StringBuilder("SELECT ADRESA.ID AS AID, ADRESA.PSC, ADRESA.COBCE_ID FROM ADRESA WHERE (ULICEGJ_ID = ")
            .append(dialog.streetId).append(") AND (CPOPISNE = ").append(houseNumberValue).append(") AND ").toString();
        }
        (resultSet = dialog.query(select + "((ADRESA.CORIENTACNI = '" + orientation.replace("'", "''") + "')"
          + (orientation.isEmpty() ? " OR (ADRESA.CORIENTACNI = '0')" : "") + ");")).next();
      } catch (Exception e) {
        // Reached only when building or running the first query throws, for example when
        // orientation is null. The retry drops the orientation condition and takes the first row
        // for the house number alone.
        try {
          if (resultSet != null) resultSet.close();
        } catch (Exception e2) {}
        resultSet = null;
        String select;
        if (dialog.streetId <= 0) {
          if (dialog.cityPartId <= 0) {
            select = new StringBuilder("SELECT ADRESA.ID AS AID, ADRESA.PSC, ADRESA.COBCE_ID FROM ADRESA, COBCE WHERE (COBCE.ID = ADRESA.COBCE_ID) AND (COBCE.OBEC_ID = ")
              .append(dialog.municipalityId).append(") AND (ADRESA.CPOPISNE = ").append(houseNumberValue).append(");").toString();
          } else {
            select = new StringBuilder("SELECT ADRESA.ID AS AID, ADRESA.PSC, ADRESA.COBCE_ID FROM ADRESA WHERE (COBCE_ID = ")
              .append(dialog.cityPartId).append(") AND (CPOPISNE = ").append(houseNumberValue).append(");").toString();
          }
        } else {
          select = new StringBuilder("SELECT ADRESA.ID AS AID, ADRESA.PSC, ADRESA.COBCE_ID FROM ADRESA WHERE (ULICEGJ_ID = ")
            .append(dialog.streetId).append(") AND (CPOPISNE = ").append(houseNumberValue).append(");").toString();
        }
        (resultSet = dialog.query(select)).next();
      }
      dialog.addressId = resultSet.getInt("AID");
      dialog.postalCode = resultSet.getString("PSC");
      // A missing COBCE_ID column leaves cityPartId unchanged, while the id and postal code are
      // still stored.
      try {
        dialog.cityPartId = resultSet.getInt("COBCE_ID");
      } catch (Exception e) {}
    } catch (Exception e) {
      // Any failure ends here, including a null or non-numeric house number or an empty result.
      // postalCode and cityPartId then keep their previous values.
      dialog.addressId = 0;
      return;
    } finally {
      try {
        if (resultSet != null) resultSet.close();
      } catch (Exception e) {}
      LocalisedUi.hideWaitCursor();
    }
  }
}
