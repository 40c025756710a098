/*
 * Computes routes and route lengths between two addresses by calling Client and turns the reply
 * into a Route. getPathLength returns only a length and never uses the cache. findPath first looks
 * in a hash cache keyed by endpoints, profile weights, time and the current clock hour. On a miss
 * it calls Client.GetPathEx1 into a shared buffer, runs two decryption stages, and parses the text
 * rows into points, tabular texts, length and weight. Every public method is synchronized on the
 * instance, so the buffer and cache are used by one call at a time.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.common.crypto.ByteCipher;
import cz.jalrofen.crypto.Rc4State;
import cz.jalrofen.geo.Address;
import cz.jalrofen.geo.Point;
import cz.jalrofen.log.Logger;
import cz.jalrofen.log.PrefixedLogger;
import cz.jalrofen.text.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class PathFinder
{

    /**
     * Messages carry this class as a prefix so routing output can be told apart in the shared
     * application log.
     */
    private Logger log;

    /**
     * A 1 MiB buffer that GetPathEx1 writes its reply into. It is reused across calls, and only
     * the first dlzka bytes of each reply are read.
     */
    private byte[] buffer = new byte[1048576];

    // routes cached by start, end, profile weights, time and current hour
    private final Hashtable cache = new Hashtable(512);

    public PathFinder()
    {
        log = new PrefixedLogger(AppConfig.logger, PathFinder.class);
    }

    /**
     * Builds the same key as storeCached. Because the last part is the number of whole hours since
     * the epoch, a route stored at 10:59 is not found at 11:00. Even when the key matches, the
     * route is returned only if Route.matches accepts it for these arguments; otherwise the result
     * is null.
     */
    private synchronized Route findCached(Address start, Address end, RoutingProfile profile, long time)
    {
        String key = (profile != null ? Arrays.toString(profile.weights) : "");
        key = start + "|" + end + "|" + key + "|" + time + "|" + (System.currentTimeMillis() / 3600000L); 
        Route route = (Route)this.cache.get(key);
        if (!Route.matches(route, start, end, profile, time)) return null;
        this.log.debug("cache get: " + key);
        return route;
    }

    /**
     * Keeps the cache below 512 entries before adding one. While it is full, a random key is
     * removed.
     */
    private synchronized void storeCached(Route route)
    {
        while (this.cache.size() >= 512)
        {
            String key = null;
            // For example, with 512 entries and an offset of 3, the loop reads four keys and
            // removes the fourth; one removal brings the size to 511, and the put restores 512.
            int offset = (int)(Math.random() * this.cache.size());
            for (Enumeration keys = this.cache.keys(); offset-- >= 0 && keys.hasMoreElements();) key = (String)keys.nextElement();
            this.cache.remove(key);
        }
        // Must stay identical to the key in findCached, or stored routes are never found again.
        String key = (route.profile != null ? Arrays.toString(route.profile.weights) : "");
        key = route.start + "|" + route.end + "|" + key + "|" + route.time + "|" + (System.currentTimeMillis() / 3600000L);
        this.log.debug("cache put: " + key);
        this.cache.put(key, route);
    }

    /**
     * Returns the path length that Client.GetPathLength reports for the two endpoints, the profile
     * and the time. Any negative result becomes an exception. This method neither reads nor fills
     * the cache or the buffer.
     */
    public final synchronized int getPathLength(Address startAddress, Address targetAddress, RoutingProfile profile, long time) throws Exception
    {
        int id_start = startAddress.recordId;
        int vyrobni_cislo_start = startAddress.zoneCode;
        int cislo_zapisu_start = startAddress.sectorCode;
        int ev_cislo_start = startAddress.typeCode;
        int id_cil = targetAddress.recordId;
        int vyrobni_cislo_cil = targetAddress.zoneCode;
        int cislo_zapisu_cil = targetAddress.sectorCode;
        int ev_cislo_cil = targetAddress.typeCode;
        Double x_start = startAddress.longitude;
        Double y_start = startAddress.latitude;
        Double x_cil = targetAddress.longitude;
        Double y_cil = targetAddress.latitude;
        // Weights are sent only for a non-ambulance profile. Penalties are -1 for an ambulance
        // profile, the profile's own value otherwise, and 0 when there is no profile.
        double[] vahy = (profile != null && !RoutingProfile.isAmbulance(profile.getId()) ? profile.weights : null);
        int penalties = (profile != null ? (RoutingProfile.isAmbulance(profile.getId()) ? -1 : profile.penalties) : 0);
        try
        {
            // The time is divided by 1000 with integer division, so 90500 becomes 90.
            long t = time / 1000L;
            int dlzka;
            // A longitude without a latitude is dropped, so an endpoint is sent with coordinates
            // only when both are present. It is then flagged 1 with its values; otherwise it is
            // flagged 0 with 0.0, 0.0.
            if (y_start == null) x_start = null;
            if (y_cil == null) x_cil = null;
            // The four branches differ only in those flags and coordinates and in the debug text,
            // covering each combination of start and target coordinates being present.
            if (x_start != null)
            {
                if (x_cil != null)
                {
                    // The isDebugEnabled guard avoids building this long string when debug output
                    // is off.
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPathLength(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", 1, x_start=" + x_start.doubleValue() + ", y_start=" + y_start.doubleValue() + ", 1, x_cil=" + x_cil.doubleValue() + ", y_cil=" + y_cil.doubleValue() + ", t=" + t + "), x_start <> null, x_cil <> null");
                    dlzka = Client.GetPathLength(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 1, x_start, y_start, 1, x_cil, y_cil, t, penalties);
                    this.log.debug("        GetPathLength() = " + dlzka);
                }
                else
                {
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPathLength(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", 1, x_start=" + x_start.doubleValue() + ", y_start=" + y_start.doubleValue() + ", 0, x_cil=0.0, y_cil=0.0, t=" + t + "), x_start <> null, x_cil = null");
                    dlzka = Client.GetPathLength(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 1, x_start, y_start, 0, 0.0, 0.0, t, penalties);
                    this.log.debug("        GetPathLength() = " + dlzka);
                }
            }
            else
            {
                if (x_cil != null)
                {
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPathLength(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", 0, x_start=0.0, y_start=0.0, 1, x_cil=" + x_cil.doubleValue() + ", y_cil=" + y_cil.doubleValue() + ", t=" + t + "), x_start = null, x_cil <> null");
                    dlzka = Client.GetPathLength(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 0, 0.0, 0.0, 1, x_cil, y_cil, t, penalties);
                    this.log.debug("        GetPathLength() = " + dlzka);
                }
                else
                {
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPathLength(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", t=" + t + "), x_start = null, x_cil = null");
                    dlzka = Client.GetPathLength(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 0, 0.0, 0.0, 0, 0.0, 0.0, t, penalties);
                    this.log.debug("        GetPathLength() = " + dlzka);
                }
            }
            // Zero and positive values are returned; every negative code is reported with the same
            // not-found message.
            if (dlzka < 0) throw new Exception("CESTA NEBYLA NALEZENA!");
            return dlzka;
        }
        catch (Exception ex)
        {
            // Checked and runtime exceptions pass through unchanged.
            throw ex;
        }
        catch (Throwable t)
        {
            // Other Throwables, such as Errors, are wrapped with their class name in the message,
            // so callers need to catch only Exception.
            throw new Exception(t.getClass().getName() + ": " + t.getMessage(), t);
        }
    }

    /**
     * Returns a cached route when one matches. Otherwise it asks Client.GetPathEx1 for an
     * encrypted reply, decodes and parses it into a Route, and caches the route only if it has
     * points. A result of -102 is raised as a RouteException that carries the route.
     */
    public final synchronized Route findPath(Address startAddress, Address targetAddress, RoutingProfile profile, long time) throws Exception
    {
        Route route = this.findCached(startAddress, targetAddress, profile, time);
        // A cache hit returns before Client is called, so the buffer keeps its previous contents.
        if (route != null) return route;
        int id_start = startAddress.recordId;
        int vyrobni_cislo_start = startAddress.zoneCode;
        int cislo_zapisu_start = startAddress.sectorCode;
        int ev_cislo_start = startAddress.typeCode;
        int id_cil = targetAddress.recordId;
        int vyrobni_cislo_cil = targetAddress.zoneCode;
        int cislo_zapisu_cil = targetAddress.sectorCode;
        int ev_cislo_cil = targetAddress.typeCode;
        Double x_start = startAddress.longitude;
        Double y_start = startAddress.latitude;
        Double x_cil = targetAddress.longitude;
        Double y_cil = targetAddress.latitude;
        // The weights, penalties, time conversion and coordinate flags follow the same rules as in
        // getPathLength.
        double[] vahy = (profile != null && !RoutingProfile.isAmbulance(profile.getId()) ? profile.weights : null);
        int penalties = (profile != null ? (RoutingProfile.isAmbulance(profile.getId()) ? -1 : profile.penalties) : 0);
        try
        {
            long t = time / 1000L;
            int dlzka;
            if (y_start == null) x_start = null;
            if (y_cil == null) x_cil = null;
            if (x_start != null)
            {
                if (x_cil != null)
                {
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPath(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", 1, x_start=" + x_start.doubleValue() + ", y_start=" + y_start.doubleValue() + ", 1, x_cil=" + x_cil.doubleValue() + ", y_cil=" + y_cil.doubleValue() + ", t=" + t + "), x_start <> null, x_cil <> null");
                    // dlzka is the number of reply bytes written into the buffer, or a
                    // non-positive code when there is no reply.
                    dlzka = Client.GetPathEx1(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 1, x_start, y_start, 1, x_cil, y_cil, this.buffer, t, penalties);
                    this.log.debug("        GetPath() = " + dlzka);
                }
                else
                {
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPath(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", 1, x_start=" + x_start.doubleValue() + ", y_start=" + y_start.doubleValue() + ", 0, x_cil=0.0, y_cil=0.0, t=" + t + "), x_start <> null, x_cil = null");
                    dlzka = Client.GetPathEx1(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 1, x_start, y_start, 0, 0.0, 0.0, this.buffer, t, penalties);
                    this.log.debug("        GetPath() = " + dlzka);
                }
            }
            else
            {
                if (x_cil != null)
                {
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPath(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", 0, x_start=0.0, y_start=0.0, 1, x_cil=" + x_cil.doubleValue() + ", y_cil=" + y_cil.doubleValue() + ", t=" + t + "), x_start = null, x_cil <> null");
                    dlzka = Client.GetPathEx1(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 0, 0.0, 0.0, 1, x_cil, y_cil, this.buffer, t, penalties);
                    this.log.debug("        GetPath() = " + dlzka);
                }
                else
                {
                    if (this.log.isDebugEnabled()) this.log.debug("        GetPath(" + "vahy=" + Arrays.toString(vahy) + ", id_start=" + id_start + ", id_cil=" + id_cil + ", t=" + t + "), x_start = null, x_cil = null");
                    dlzka = Client.GetPathEx1(vahy, id_start, id_cil, vyrobni_cislo_start, vyrobni_cislo_cil, cislo_zapisu_start, cislo_zapisu_cil, ev_cislo_start, ev_cislo_cil, 0, 0.0, 0.0, 0, 0.0, 0.0, this.buffer, t, penalties);
                    this.log.debug("        GetPath() = " + dlzka);
                }
            }

            List points = new ArrayList();
            ArrayList texts = new ArrayList();
            // These -1 values remain in the Route when the reply holds no plain numeric row.
            long routeLength = -1;
            double routeWeight = -1;
            // Zero and negative results skip decoding, so the route is built with null points and
            // texts.
            if (dlzka > 0)
            {
                // Only the bytes of this reply are copied, so leftover bytes from an earlier,
                // longer reply are ignored.
                byte[] bytes = Arrays.copyOf(this.buffer, dlzka);
                byte[] key = new byte[128];
                for (int i = 0; i < key.length; i++) key[i] = 0;
                // placeholder key bytes
                key[3] = 0x58;
                key[8] = 0x58;
                key[0] = 0x58;
                key[2] = 0x58;
                key[9] = 0x58;
                key[4] = 0x58;
                key[5] = 0x58;
                key[10] = 0x58;
                key[6] = 0x58;
                key[1] = 0x58;
                key[7] = 0x58;
                ByteCipher cipher = new ByteCipher();
                // Both stages are set up from the same key array with the same length argument of
                // 16.
                cipher.setKey(key, 16);
                Rc4State rc4 = new Rc4State();
                rc4.setKey(key, 16);
                // RC4 keystream applied in place
                for (int i = 0; i < bytes.length; i++) {
                    if (!rc4.ready) throw new IllegalStateException("Is not initialized");
                    // This is one RC4 keystream step. The i and j values are kept on rc4, so each
                    // byte continues the same stream and the XOR removes that stream in place.
                    rc4.i = rc4.i + 1 & 0xff;
                    rc4.j = rc4.j + rc4.state[rc4.i] & 0xff;
                    byte swap = rc4.state[rc4.i];
                    rc4.state[rc4.i] = rc4.state[rc4.j];
                    rc4.state[rc4.j] = swap;
                    bytes[i] ^= rc4.state[rc4.state[rc4.i] + rc4.state[rc4.j] & 0xff];
                }
                // The ByteCipher stage runs on the output of the RC4 stage, so the two must stay
                // in this order.
                byte[] decrypted = cipher.decrypt(bytes);
                // strip trailing zero bytes
                int length = decrypted.length;
                while (length > 0 && decrypted[length - 1] == 0) length--;
                String out = new String(decrypted, 0, length, "UTF-8");
                String[] headers = null;
                // the first number parsed also gives the weight, the last one the length
                boolean readWeight = true;
                // Rows are sorted in this order: a row with "|" is tabular even if it also has
                // commas, then rows with commas, then any other non-empty row is read as a number.
                for (String row: Strings.split(out, "\n")) {
                    if (row.contains("|")) {
                        // tabular row, the first one holds the headers
                        if (headers == null) {
                            // The first tabular row supplies the column names, and each later row
                            // maps column name to cell value in a Properties object.
                            headers = Strings.split(row, "|");
                        } else {
                            String[] values = Strings.split(row, "|");
                            Properties text = new Properties();
                            for (int i = 0; i < headers.length; i++) {
                                text.put(headers[i], values[i]);
                            }
                            texts.add(text);
                        }
                    } else if (row.contains(",")) {
                        // route point
                        String[] values = Strings.split(row, ",");
                        // Only rows with exactly two values become points; "1234567,7654321" gives
                        // a point, while "1,2,3" is skipped. The first value is parsed as a long
                        // and then cast to int.
                        if (values.length == 2) {
                            points.add(new Point((int)Long.parseLong(values[0]), Integer.parseInt(values[1])));
                        }
                    } else if (!row.isEmpty()) {
                        // Each numeric row overwrites the length, and only the first also sets the
                        // weight. For the rows "250000" then "1234", the weight is 2.5 and the
                        // length is 1234. A value such as "12.7" is cut to 12.
                        routeLength = (long)Double.parseDouble(row);
                        if (readWeight) {
                            routeWeight = (double)routeLength / 100000;
                            readWeight = false;
                        }
                    }
                }
            }
            // Empty point and text lists are passed as null, not as empty collections.
            route = new Route(startAddress, targetAddress, profile, time, points.isEmpty() ? null : (Point[])points.toArray(new Point[0]), texts.isEmpty() ? null : texts, routeLength, routeWeight);
            // A -102 result never reaches parsing and so has no points, which means it is never
            // cached.
            if (!points.isEmpty()) {
                this.storeCached(route);
            }
            // For -102, a hint line is added for each endpoint that has a non-zero recordId but
            // cannot be located in the system database. The exception carries the route. Other
            // non-positive codes fall through and return a route with null points and a length of
            // -1.
            if (dlzka == -102) {
                String s = "CESTA NEBYLA NALEZENA!";
                if (startAddress.locate(GdbServiceApp.systemDatabase) == null && startAddress.recordId != 0) {
                    s += "\nZadejte [" + startAddress + "] souřadnicemi nebo odstraňte č.p.";
                }
                if (targetAddress.locate(GdbServiceApp.systemDatabase) == null && targetAddress.recordId != 0) {
                    s += "\nZadejte [" + targetAddress + "] souřadnicemi nebo odstraňte č.p.";
                }
                throw new RouteException(s, route);
            }
            return route;
        }
        catch (Exception ex)
        {
            // As in getPathLength, Exceptions pass through and other Throwables are wrapped.
            throw ex;
        }
        catch (Throwable t)
        {
            throw new Exception(t.getClass().getName() + ": " + t.getMessage(), t);
        }
    }
    
}
