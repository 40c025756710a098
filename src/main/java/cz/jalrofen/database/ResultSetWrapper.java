/*
 * Wraps a driver result set and forwards every ResultSet call to it unchanged, except close, which
 * also closes the producing statement. The wrapped instance is set once in the constructor and is
 * the only state. All cursor position, current row, wasNull state and warnings therefore belong to
 * the wrapped object. The caller must close this wrapper, not the inner result set, for the
 * statement to be released.
 */
package cz.jalrofen.database;

import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * ResultSet returned by Database.executeQuery: passes every call to the wrapped result set, and
 * close() also closes the statement that produced it, which executeQuery leaves open.
 */
public final class ResultSetWrapper implements ResultSet
{
	/**
	 * The delegate for every call. It is never reassigned, and the constructor does not check it
	 * for null, so a null here fails on the first forwarded call.
	 */
	private final ResultSet rs;

	/**
	 * The wrapper takes over closing rs and its statement; code holding rs directly should stop
	 * using it once the wrapper is closed.
	 */
	public ResultSetWrapper(ResultSet rs)
	{
		this.rs = rs;
	}

	/**
	 * Overrides the pure delegation used by every other method so that one close releases both
	 * JDBC objects.
	 */
	@Override
	public void close() throws SQLException
	{
		// The statement is fetched before rs.close() because JDBC methods on a closed result set
		// may throw. If getStatement itself throws, neither object is closed. JDBC returns null
		// here for result sets that no statement produced, such as those from DatabaseMetaData.
		Statement st = rs.getStatement();
		// The finally closes the statement even when rs.close() throws. If both throw, the
		// statement's exception replaces the result set's, following Java finally semantics.
		try { rs.close(); } finally { if (st != null) st.close(); }
	}

	/**
	 * Cursor moves (absolute, afterLast, beforeFirst, first, last, previous, relative) go to the
	 * driver, which throws SQLException for a TYPE_FORWARD_ONLY result set.
	 */
	@Override public boolean absolute(int row) throws SQLException { return rs.absolute(row); }
	@Override public void afterLast() throws SQLException { rs.afterLast(); }
	@Override public void beforeFirst() throws SQLException { rs.beforeFirst(); }
	/**
	 * cancelRowUpdates discards pending updateXxx values only when it is called before updateRow.
	 */
	@Override public void cancelRowUpdates() throws SQLException { rs.cancelRowUpdates(); }
	/**
	 * clearWarnings and getWarnings act on the wrapped result set's warning chain, not on the
	 * statement's.
	 */
	@Override public void clearWarnings() throws SQLException { rs.clearWarnings(); }
	@Override public void deleteRow() throws SQLException { rs.deleteRow(); }
	/**
	 * findColumn resolves a label to the 1-based index that the int overloads below expect.
	 */
	@Override public int findColumn(String columnLabel) throws SQLException { return rs.findColumn(columnLabel); }
	@Override public boolean first() throws SQLException { return rs.first(); }
	/**
	 * Each getter pair takes either a column label or a 1-based column index, and both forward to
	 * the matching driver overload.
	 */
	@Override public Array getArray(String columnLabel) throws SQLException { return rs.getArray(columnLabel); }
	@Override public Array getArray(int columnIndex) throws SQLException { return rs.getArray(columnIndex); }
	@Override public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException { return rs.getAsciiStream(columnLabel); }
	@Override public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException { return rs.getAsciiStream(columnIndex); }
	/**
	 * The BigDecimal overloads with a scale argument are deprecated in JDBC but are still
	 * forwarded as they are.
	 */
	@Override public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return rs.getBigDecimal(columnLabel, scale); }
	@Override public java.math.BigDecimal getBigDecimal(String columnLabel) throws SQLException { return rs.getBigDecimal(columnLabel); }
	@Override public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { return rs.getBigDecimal(columnIndex, scale); }
	@Override public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException { return rs.getBigDecimal(columnIndex); }
	@Override public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException { return rs.getBinaryStream(columnLabel); }
	@Override public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException { return rs.getBinaryStream(columnIndex); }
	/**
	 * Blob and Clob values come straight from the driver; whether they survive closing the result
	 * set is driver-defined.
	 */
	@Override public Blob getBlob(String columnLabel) throws SQLException { return rs.getBlob(columnLabel); }
	@Override public Blob getBlob(int columnIndex) throws SQLException { return rs.getBlob(columnIndex); }
	/**
	 * For a SQL NULL, primitive getters such as getBoolean, getInt or getDouble return false or
	 * zero; call wasNull afterwards to tell NULL apart from a real zero.
	 */
	@Override public boolean getBoolean(String columnLabel) throws SQLException { return rs.getBoolean(columnLabel); }
	@Override public boolean getBoolean(int columnIndex) throws SQLException { return rs.getBoolean(columnIndex); }
	@Override public byte getByte(String columnLabel) throws SQLException { return rs.getByte(columnLabel); }
	@Override public byte getByte(int columnIndex) throws SQLException { return rs.getByte(columnIndex); }
	@Override public byte[] getBytes(String columnLabel) throws SQLException { return rs.getBytes(columnLabel); }
	@Override public byte[] getBytes(int columnIndex) throws SQLException { return rs.getBytes(columnIndex); }
	@Override public java.io.Reader getCharacterStream(String columnLabel) throws SQLException { return rs.getCharacterStream(columnLabel); }
	@Override public java.io.Reader getCharacterStream(int columnIndex) throws SQLException { return rs.getCharacterStream(columnIndex); }
	@Override public Clob getClob(String columnLabel) throws SQLException { return rs.getClob(columnLabel); }
	@Override public Clob getClob(int columnIndex) throws SQLException { return rs.getClob(columnIndex); }
	@Override public int getConcurrency() throws SQLException { return rs.getConcurrency(); }
	@Override public String getCursorName() throws SQLException { return rs.getCursorName(); }
	/**
	 * The Calendar overloads let the driver build date, time and timestamp values in that
	 * calendar's time zone rather than the JVM default.
	 */
	@Override public Date getDate(String columnLabel, Calendar cal) throws SQLException { return rs.getDate(columnLabel, cal); }
	@Override public Date getDate(String columnLabel) throws SQLException { return rs.getDate(columnLabel); }
	@Override public Date getDate(int columnIndex, Calendar cal) throws SQLException { return rs.getDate(columnIndex, cal); }
	@Override public Date getDate(int columnIndex) throws SQLException { return rs.getDate(columnIndex); }
	@Override public double getDouble(String columnLabel) throws SQLException { return rs.getDouble(columnLabel); }
	@Override public double getDouble(int columnIndex) throws SQLException { return rs.getDouble(columnIndex); }
	/**
	 * Fetch direction and size are hints the driver may ignore.
	 */
	@Override public int getFetchDirection() throws SQLException { return rs.getFetchDirection(); }
	@Override public int getFetchSize() throws SQLException { return rs.getFetchSize(); }
	@Override public float getFloat(String columnLabel) throws SQLException { return rs.getFloat(columnLabel); }
	@Override public float getFloat(int columnIndex) throws SQLException { return rs.getFloat(columnIndex); }
	@Override public int getHoldability() throws SQLException { return rs.getHoldability(); }
	@Override public int getInt(String columnLabel) throws SQLException { return rs.getInt(columnLabel); }
	@Override public int getInt(int columnIndex) throws SQLException { return rs.getInt(columnIndex); }
	@Override public long getLong(String columnLabel) throws SQLException { return rs.getLong(columnLabel); }
	@Override public long getLong(int columnIndex) throws SQLException { return rs.getLong(columnIndex); }
	/**
	 * The metadata describes the wrapped result set's columns and can be read before the first
	 * next().
	 */
	@Override public ResultSetMetaData getMetaData() throws SQLException { return rs.getMetaData(); }
	@Override public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException { return rs.getNCharacterStream(columnLabel); }
	@Override public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException { return rs.getNCharacterStream(columnIndex); }
	@Override public NClob getNClob(String columnLabel) throws SQLException { return rs.getNClob(columnLabel); }
	@Override public NClob getNClob(int columnIndex) throws SQLException { return rs.getNClob(columnIndex); }
	@Override public String getNString(String columnLabel) throws SQLException { return rs.getNString(columnLabel); }
	@Override public String getNString(int columnIndex) throws SQLException { return rs.getNString(columnIndex); }
	/**
	 * The Class-typed getObject overloads convert in the driver; an unsupported target type makes
	 * the driver throw.
	 */
	@Override public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return rs.getObject(columnLabel, type); }
	@Override public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return rs.getObject(columnLabel, map); }
	@Override public Object getObject(String columnLabel) throws SQLException { return rs.getObject(columnLabel); }
	@Override public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return rs.getObject(columnIndex, type); }
	@Override public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { return rs.getObject(columnIndex, map); }
	@Override public Object getObject(int columnIndex) throws SQLException { return rs.getObject(columnIndex); }
	@Override public Ref getRef(String columnLabel) throws SQLException { return rs.getRef(columnLabel); }
	@Override public Ref getRef(int columnIndex) throws SQLException { return rs.getRef(columnIndex); }
	/**
	 * getRow reports 0 when there is no current row, for example before the first next() or after
	 * the last row.
	 */
	@Override public int getRow() throws SQLException { return rs.getRow(); }
	@Override public RowId getRowId(String columnLabel) throws SQLException { return rs.getRowId(columnLabel); }
	@Override public RowId getRowId(int columnIndex) throws SQLException { return rs.getRowId(columnIndex); }
	@Override public SQLXML getSQLXML(String columnLabel) throws SQLException { return rs.getSQLXML(columnLabel); }
	@Override public SQLXML getSQLXML(int columnIndex) throws SQLException { return rs.getSQLXML(columnIndex); }
	@Override public short getShort(String columnLabel) throws SQLException { return rs.getShort(columnLabel); }
	@Override public short getShort(int columnIndex) throws SQLException { return rs.getShort(columnIndex); }
	/**
	 * Returns the same statement that close() will close. Closing it directly also closes the
	 * result set under JDBC rules, so a later close() on this wrapper runs against objects that
	 * are already closed.
	 */
	@Override public Statement getStatement() throws SQLException { return rs.getStatement(); }
	@Override public String getString(String columnLabel) throws SQLException { return rs.getString(columnLabel); }
	@Override public String getString(int columnIndex) throws SQLException { return rs.getString(columnIndex); }
	@Override public Time getTime(String columnLabel, Calendar cal) throws SQLException { return rs.getTime(columnLabel, cal); }
	@Override public Time getTime(String columnLabel) throws SQLException { return rs.getTime(columnLabel); }
	@Override public Time getTime(int columnIndex, Calendar cal) throws SQLException { return rs.getTime(columnIndex, cal); }
	@Override public Time getTime(int columnIndex) throws SQLException { return rs.getTime(columnIndex); }
	@Override public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return rs.getTimestamp(columnLabel, cal); }
	@Override public Timestamp getTimestamp(String columnLabel) throws SQLException { return rs.getTimestamp(columnLabel); }
	@Override public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return rs.getTimestamp(columnIndex, cal); }
	@Override public Timestamp getTimestamp(int columnIndex) throws SQLException { return rs.getTimestamp(columnIndex); }
	@Override public int getType() throws SQLException { return rs.getType(); }
	@Override public java.net.URL getURL(String columnLabel) throws SQLException { return rs.getURL(columnLabel); }
	@Override public java.net.URL getURL(int columnIndex) throws SQLException { return rs.getURL(columnIndex); }
	/**
	 * getUnicodeStream is deprecated in JDBC and is only forwarded.
	 */
	@Override public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException { return rs.getUnicodeStream(columnLabel); }
	@Override public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException { return rs.getUnicodeStream(columnIndex); }
	@Override public SQLWarning getWarnings() throws SQLException { return rs.getWarnings(); }
	/**
	 * Inserting follows a fixed order: moveToInsertRow, updateXxx calls for the columns,
	 * insertRow, then moveToCurrentRow to return the cursor.
	 */
	@Override public void insertRow() throws SQLException { rs.insertRow(); }
	@Override public boolean isAfterLast() throws SQLException { return rs.isAfterLast(); }
	@Override public boolean isBeforeFirst() throws SQLException { return rs.isBeforeFirst(); }
	/**
	 * Reports only the wrapped result set's state; the statement may be open or closed
	 * independently of this answer.
	 */
	@Override public boolean isClosed() throws SQLException { return rs.isClosed(); }
	@Override public boolean isFirst() throws SQLException { return rs.isFirst(); }
	@Override public boolean isLast() throws SQLException { return rs.isLast(); }
	/**
	 * Asked of the driver's result set, so the answer never concerns this wrapper class itself.
	 */
	@Override public boolean isWrapperFor(Class<?> iface) throws SQLException { return rs.isWrapperFor(iface); }
	@Override public boolean last() throws SQLException { return rs.last(); }
	@Override public void moveToCurrentRow() throws SQLException { rs.moveToCurrentRow(); }
	@Override public void moveToInsertRow() throws SQLException { rs.moveToInsertRow(); }
	/**
	 * The only way to advance a forward-only result set; it returns false once the rows are
	 * exhausted, and getters then throw.
	 */
	@Override public boolean next() throws SQLException { return rs.next(); }
	@Override public boolean previous() throws SQLException { return rs.previous(); }
	@Override public void refreshRow() throws SQLException { rs.refreshRow(); }
	@Override public boolean relative(int rows) throws SQLException { return rs.relative(rows); }
	/**
	 * rowDeleted, rowInserted and rowUpdated depend on the driver detecting the change, and many
	 * drivers simply return false.
	 */
	@Override public boolean rowDeleted() throws SQLException { return rs.rowDeleted(); }
	@Override public boolean rowInserted() throws SQLException { return rs.rowInserted(); }
	@Override public boolean rowUpdated() throws SQLException { return rs.rowUpdated(); }
	@Override public void setFetchDirection(int direction) throws SQLException { rs.setFetchDirection(direction); }
	@Override public void setFetchSize(int rows) throws SQLException { rs.setFetchSize(rows); }
	/**
	 * Returns the driver's object, not this wrapper. Closing what it returns skips the statement
	 * close done in close().
	 */
	@Override public <T> T unwrap(Class<T> iface) throws SQLException { return rs.unwrap(iface); }
	/**
	 * Each updateXxx only stages a value in the current or insert row. Nothing reaches the
	 * database until updateRow or insertRow, and it needs a CONCUR_UPDATABLE result set.
	 */
	@Override public void updateArray(String columnLabel, Array x) throws SQLException { rs.updateArray(columnLabel, x); }
	@Override public void updateArray(int columnIndex, Array x) throws SQLException { rs.updateArray(columnIndex, x); }
	/**
	 * The int and long length overloads and the length-less overloads each go to their own driver
	 * method; no conversion happens here.
	 */
	@Override public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws SQLException { rs.updateAsciiStream(columnLabel, x, length); }
	@Override public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException { rs.updateAsciiStream(columnLabel, x, length); }
	@Override public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException { rs.updateAsciiStream(columnLabel, x); }
	@Override public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException { rs.updateAsciiStream(columnIndex, x, length); }
	@Override public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException { rs.updateAsciiStream(columnIndex, x, length); }
	@Override public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException { rs.updateAsciiStream(columnIndex, x); }
	@Override public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException { rs.updateBigDecimal(columnLabel, x); }
	@Override public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException { rs.updateBigDecimal(columnIndex, x); }
	@Override public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws SQLException { rs.updateBinaryStream(columnLabel, x, length); }
	@Override public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException { rs.updateBinaryStream(columnLabel, x, length); }
	@Override public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException { rs.updateBinaryStream(columnLabel, x); }
	@Override public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException { rs.updateBinaryStream(columnIndex, x, length); }
	@Override public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException { rs.updateBinaryStream(columnIndex, x, length); }
	@Override public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException { rs.updateBinaryStream(columnIndex, x); }
	@Override public void updateBlob(String columnLabel, java.io.InputStream x, long length) throws SQLException { rs.updateBlob(columnLabel, x, length); }
	@Override public void updateBlob(String columnLabel, java.io.InputStream x) throws SQLException { rs.updateBlob(columnLabel, x); }
	@Override public void updateBlob(String columnLabel, Blob x) throws SQLException { rs.updateBlob(columnLabel, x); }
	@Override public void updateBlob(int columnIndex, java.io.InputStream x, long length) throws SQLException { rs.updateBlob(columnIndex, x, length); }
	@Override public void updateBlob(int columnIndex, java.io.InputStream x) throws SQLException { rs.updateBlob(columnIndex, x); }
	@Override public void updateBlob(int columnIndex, Blob x) throws SQLException { rs.updateBlob(columnIndex, x); }
	@Override public void updateBoolean(String columnLabel, boolean x) throws SQLException { rs.updateBoolean(columnLabel, x); }
	@Override public void updateBoolean(int columnIndex, boolean x) throws SQLException { rs.updateBoolean(columnIndex, x); }
	@Override public void updateByte(String columnLabel, byte x) throws SQLException { rs.updateByte(columnLabel, x); }
	@Override public void updateByte(int columnIndex, byte x) throws SQLException { rs.updateByte(columnIndex, x); }
	@Override public void updateBytes(String columnLabel, byte[] x) throws SQLException { rs.updateBytes(columnLabel, x); }
	@Override public void updateBytes(int columnIndex, byte[] x) throws SQLException { rs.updateBytes(columnIndex, x); }
	@Override public void updateCharacterStream(String columnLabel, java.io.Reader x, int length) throws SQLException { rs.updateCharacterStream(columnLabel, x, length); }
	@Override public void updateCharacterStream(String columnLabel, java.io.Reader x, long length) throws SQLException { rs.updateCharacterStream(columnLabel, x, length); }
	@Override public void updateCharacterStream(String columnLabel, java.io.Reader x) throws SQLException { rs.updateCharacterStream(columnLabel, x); }
	@Override public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException { rs.updateCharacterStream(columnIndex, x, length); }
	@Override public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException { rs.updateCharacterStream(columnIndex, x, length); }
	@Override public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { rs.updateCharacterStream(columnIndex, x); }
	@Override public void updateClob(String columnLabel, java.io.Reader x, long length) throws SQLException { rs.updateClob(columnLabel, x, length); }
	@Override public void updateClob(String columnLabel, java.io.Reader x) throws SQLException { rs.updateClob(columnLabel, x); }
	@Override public void updateClob(String columnLabel, Clob x) throws SQLException { rs.updateClob(columnLabel, x); }
	@Override public void updateClob(int columnIndex, java.io.Reader x, long length) throws SQLException { rs.updateClob(columnIndex, x, length); }
	@Override public void updateClob(int columnIndex, java.io.Reader x) throws SQLException { rs.updateClob(columnIndex, x); }
	@Override public void updateClob(int columnIndex, Clob x) throws SQLException { rs.updateClob(columnIndex, x); }
	@Override public void updateDate(String columnLabel, Date x) throws SQLException { rs.updateDate(columnLabel, x); }
	@Override public void updateDate(int columnIndex, Date x) throws SQLException { rs.updateDate(columnIndex, x); }
	@Override public void updateDouble(String columnLabel, double x) throws SQLException { rs.updateDouble(columnLabel, x); }
	@Override public void updateDouble(int columnIndex, double x) throws SQLException { rs.updateDouble(columnIndex, x); }
	@Override public void updateFloat(String columnLabel, float x) throws SQLException { rs.updateFloat(columnLabel, x); }
	@Override public void updateFloat(int columnIndex, float x) throws SQLException { rs.updateFloat(columnIndex, x); }
	@Override public void updateInt(String columnLabel, int x) throws SQLException { rs.updateInt(columnLabel, x); }
	@Override public void updateInt(int columnIndex, int x) throws SQLException { rs.updateInt(columnIndex, x); }
	@Override public void updateLong(String columnLabel, long x) throws SQLException { rs.updateLong(columnLabel, x); }
	@Override public void updateLong(int columnIndex, long x) throws SQLException { rs.updateLong(columnIndex, x); }
	@Override public void updateNCharacterStream(String columnLabel, java.io.Reader x, long length) throws SQLException { rs.updateNCharacterStream(columnLabel, x, length); }
	@Override public void updateNCharacterStream(String columnLabel, java.io.Reader x) throws SQLException { rs.updateNCharacterStream(columnLabel, x); }
	@Override public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException { rs.updateNCharacterStream(columnIndex, x, length); }
	@Override public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { rs.updateNCharacterStream(columnIndex, x); }
	@Override public void updateNClob(String columnLabel, java.io.Reader x, long length) throws SQLException { rs.updateNClob(columnLabel, x, length); }
	@Override public void updateNClob(String columnLabel, java.io.Reader x) throws SQLException { rs.updateNClob(columnLabel, x); }
	@Override public void updateNClob(String columnLabel, NClob x) throws SQLException { rs.updateNClob(columnLabel, x); }
	@Override public void updateNClob(int columnIndex, java.io.Reader x, long length) throws SQLException { rs.updateNClob(columnIndex, x, length); }
	@Override public void updateNClob(int columnIndex, java.io.Reader x) throws SQLException { rs.updateNClob(columnIndex, x); }
	@Override public void updateNClob(int columnIndex, NClob x) throws SQLException { rs.updateNClob(columnIndex, x); }
	@Override public void updateNString(String columnLabel, String x) throws SQLException { rs.updateNString(columnLabel, x); }
	@Override public void updateNString(int columnIndex, String x) throws SQLException { rs.updateNString(columnIndex, x); }
	/**
	 * updateNull stages SQL NULL, which the primitive update methods cannot express.
	 */
	@Override public void updateNull(String columnLabel) throws SQLException { rs.updateNull(columnLabel); }
	@Override public void updateNull(int columnIndex) throws SQLException { rs.updateNull(columnIndex); }
	@Override public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { rs.updateObject(columnLabel, x, scaleOrLength); }
	/**
	 * The SQLType overloads of updateObject have default bodies in the ResultSet interface;
	 * overriding them sends the call to the driver instead.
	 */
	@Override public void updateObject(String columnLabel, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException { rs.updateObject(columnLabel, x, targetSqlType, scaleOrLength); }
	@Override public void updateObject(String columnLabel, Object x, SQLType targetSqlType) throws SQLException { rs.updateObject(columnLabel, x, targetSqlType); }
	@Override public void updateObject(String columnLabel, Object x) throws SQLException { rs.updateObject(columnLabel, x); }
	@Override public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { rs.updateObject(columnIndex, x, scaleOrLength); }
	@Override public void updateObject(int columnIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException { rs.updateObject(columnIndex, x, targetSqlType, scaleOrLength); }
	@Override public void updateObject(int columnIndex, Object x, SQLType targetSqlType) throws SQLException { rs.updateObject(columnIndex, x, targetSqlType); }
	@Override public void updateObject(int columnIndex, Object x) throws SQLException { rs.updateObject(columnIndex, x); }
	@Override public void updateRef(String columnLabel, Ref x) throws SQLException { rs.updateRef(columnLabel, x); }
	@Override public void updateRef(int columnIndex, Ref x) throws SQLException { rs.updateRef(columnIndex, x); }
	/**
	 * updateRow writes the staged values of the current row; calling it while on the insert row
	 * makes the driver throw.
	 */
	@Override public void updateRow() throws SQLException { rs.updateRow(); }
	@Override public void updateRowId(String columnLabel, RowId x) throws SQLException { rs.updateRowId(columnLabel, x); }
	@Override public void updateRowId(int columnIndex, RowId x) throws SQLException { rs.updateRowId(columnIndex, x); }
	@Override public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { rs.updateSQLXML(columnLabel, x); }
	@Override public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { rs.updateSQLXML(columnIndex, x); }
	@Override public void updateShort(String columnLabel, short x) throws SQLException { rs.updateShort(columnLabel, x); }
	@Override public void updateShort(int columnIndex, short x) throws SQLException { rs.updateShort(columnIndex, x); }
	@Override public void updateString(String columnLabel, String x) throws SQLException { rs.updateString(columnLabel, x); }
	@Override public void updateString(int columnIndex, String x) throws SQLException { rs.updateString(columnIndex, x); }
	@Override public void updateTime(String columnLabel, Time x) throws SQLException { rs.updateTime(columnLabel, x); }
	@Override public void updateTime(int columnIndex, Time x) throws SQLException { rs.updateTime(columnIndex, x); }
	@Override public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { rs.updateTimestamp(columnLabel, x); }
	@Override public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { rs.updateTimestamp(columnIndex, x); }
	/**
	 * Reports on the last column read through any getter, because every getter uses the same
	 * wrapped result set.
	 */
	@Override public boolean wasNull() throws SQLException { return rs.wasNull(); }
}
