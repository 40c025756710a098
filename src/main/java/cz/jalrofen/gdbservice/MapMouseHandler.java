/*
 * Turns mouse presses and releases on the map view into panning, rectangle zooming and address
 * picking, with mouseDown working under the view's renderLock. In pick mode the press does all the
 * work: it looks for a drawn address point near the click, then for the nearest register address
 * in a small box, and otherwise uses the bare clicked coordinates, and it appends the result as a
 * track point. In other modes a left press starts a drag, and mouseUp ends it by panning or
 * zooming according to the mode.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.geo.Address;

import java.sql.ResultSet;

final class MapMouseHandler implements org.eclipse.swt.events.MouseListener {
    private MapView mapView;

    MapMouseHandler(MapView view) {
        this.mapView = view;
    }

    @Override
    public final void mouseDown(org.eclipse.swt.events.MouseEvent mouseEvent) {
        this.mapView.setFocus();
        synchronized (this.mapView.renderLock) {
            // The press is ignored while renderLock[0] is nonzero or while the same button already
            // holds a drag.
            if (this.mapView.renderLock[0] == 0 && this.mapView.dragState != mouseEvent.button) {
                this.mapView.dragStartX = mouseEvent.x;
                this.mapView.dragStartY = mouseEvent.y;
                // Pick mode never starts a drag: it resolves an address on the press and returns.
                if (this.mapView.mode == MapMode.PICK_ADDRESS) {
                    this.mapView.dragState = 0;

                    Address address = null;

                    // The hit test is a square reaching 8 pixels either way, not a circle, and
                    // only entries below addressCount are tested.
                    synchronized (this) {
                        // look for a displayed address point within 8 pixels of the click
                        for (int i = 0; i < this.mapView.addressCount; ++i) {
                            if (Math.abs(this.mapView.dragStartX - this.mapView.addressPoints[i].x) <= 8 && Math.abs(this.mapView.dragStartY - this.mapView.addressPoints[i].y) <= 8) {
                                ResultSet rs = null;
                                String sql = "";

                                try {
                                    // The id of the hit point is looked up in the working
                                    // database, where the JMENO column supplies the prefix.
                                    sql = "SELECT * FROM TBL_ADRESY WHERE ID = " + this.mapView.addressPoints[i].id;
                                    rs = GdbServiceApp.workingDatabase.executeQuery(sql);
                                    if (rs.next()) {
                                        address = new Address();
                                        address.recordId = rs.getInt("ADRESA_ID");
                                        address.typeCode = rs.getInt("ADRESA_ULICE_ID");
                                        address.sectorCode = rs.getInt("ADRESA_COBCE_ID");
                                        address.zoneCode = rs.getInt("ADRESA_OBEC_ID");
                                        address.name = rs.getString("ADRESA_OBEC");
                                        address.municipality = rs.getString("ADRESA_COBCE");
                                        address.district = rs.getString("ADRESA_PSC");
                                        address.street = rs.getString("ADRESA_ULICE");
                                        address.houseNumber = rs.getString("ADRESA_POPISNE");
                                        address.orientationNumber = rs.getString("ADRESA_ORIENTACNI");
                                        // A null X or Y column leaves the coordinate null, because
                                        // getDouble alone would return 0.
                                        address.longitude = rs.getString("ADRESA_X") != null ? rs.getDouble("ADRESA_X") : null;
                                        address.latitude = rs.getString("ADRESA_Y") != null ? rs.getDouble("ADRESA_Y") : null;
                                        address.prefix = rs.getString("JMENO");
                                        // Keeps only the text before the first comma, so "A, B"
                                        // becomes "A".
                                        if (address.prefix != null && address.prefix.contains(",")) {
                                            address.prefix = address.prefix.substring(0, address.prefix.indexOf(','));
                                        }
                                    }
                                } catch (Throwable ignored) {
                                } finally {
                                    if (rs != null) {
                                        try {
                                            rs.close();
                                        } catch (Exception ignored) {
                                        }
                                    }

                                }

                                // The loop stops at the first point inside the square even if its
                                // query failed or found no row. In that case address stays null
                                // and the nearest-address search below runs.
                                break;
                            }
                        }
                    }

                    double clickX;
                    double clickY;
                    double x2;
                    if (address == null) {
                        // The label lets an empty result leave the block early, and the finally
                        // still closes the result set.
                        nearestSearch:
                        synchronized (this) {
                            ResultSet rs = null;

                            try {
                                // map coordinates are packed as x in the high and y in the low 32 bits
                                org.eclipse.swt.graphics.Point point = this.mapView.screenToMap(this.mapView.dragStartX, this.mapView.dragStartY);
                                // The returned long packs x in the high half and y in the low
                                // half, in millionths of a degree, so a high half of 14420000
                                // gives 14.42.
                                long geoPoint = Client.GdbUtm33N2Wgs84(((long) point.x) << 32 | (long) point.y);
                                clickX = (double) (geoPoint >> 32) / 1000000.0D;
                                // Masking reads the low 32 bits as unsigned, while the shift keeps
                                // the sign of the high half.
                                clickY = (double) (geoPoint & 4294967295L) / 1000000.0D;
                                // Corners 8 pixels up-left and down-right of the click bound the
                                // search box, so a click at (100, 200) uses screen points (92,
                                // 192) and (108, 208).
                                point = this.mapView.screenToMap(this.mapView.dragStartX - 8, this.mapView.dragStartY - 8);
                                geoPoint = Client.GdbUtm33N2Wgs84(((long) point.x) << 32 | (long) point.y);
                                double x1 = (double) (geoPoint >> 32) / 1000000.0D;
                                double y1 = (double) (geoPoint & 4294967295L) / 1000000.0D;
                                point = this.mapView.screenToMap(this.mapView.dragStartX + 8, this.mapView.dragStartY + 8);
                                geoPoint = Client.GdbUtm33N2Wgs84(((long) point.x) << 32 | (long) point.y);
                                x2 = (double) (geoPoint >> 32) / 1000000.0D;
                                double y2 = (double) (geoPoint & 4294967295L) / 1000000.0D;
                                // After conversion the corners can come out in either order, so
                                // each pair is swapped into ascending order for the range tests in
                                // the query.
                                if (x1 > x2) {
                                    double t = x1;
                                    x1 = x2;
                                    x2 = t;
                                }

                                if (y1 > y2) {
                                    double t = y1;
                                    y1 = y2;
                                    y2 = t;
                                }

                                // Selects register addresses inside the box, ordered by squared
                                // distance d from the click, so the first row is the nearest. The
                                // street table is left-joined, so addresses without a street still
                                // match.
                                String sqlQuery = "select ADRESA.ID as ADRESA_ID, ADRESA.ULICEGJ_ID as ADRESA_ULICE_ID, ADRESA.COBCE_ID as ADRESA_COBCE_ID, COBCE.OBEC_ID as ADRESA_OBEC_ID, OBEC.NAZEV as ADRESA_OBEC, COBCE.NAZEV as ADRESA_COBCE, ADRESA.PSC as ADRESA_PSC, ULICEGJ.NAZEV as ADRESA_ULICE, ADRESA.CPOPISNE as ADRESA_POPISNE, ADRESA.CORIENTACNI as ADRESA_ORIENTACNI, X as ADRESA_X, Y as ADRESA_Y, ((X-" + clickX + ")*(X-" + clickX + ")+(Y-" + clickY + ")*(Y-" + clickY + ")) as d from COBCE, OBEC, ADRESA LEFT JOIN ULICEGJ ON (ADRESA.ULICEGJ_ID = ULICEGJ.ID) where (ADRESA.COBCE_ID=COBCE.ID) AND (COBCE.OBEC_ID=OBEC.ID) AND (" + x1 + " <= X) AND (X <= " + x2 + ") AND (" + y1 + " <= Y) AND (Y <= " + y2 + ") order by d";
                                // Unlike the point lookup, this query runs against the system
                                // database.
                                rs = GdbServiceApp.systemDatabase.executeQuery(sqlQuery);
                                if (!rs.next()) {
                                    break nearestSearch;
                                }

                                address = new Address();
                                address.recordId = rs.getInt("ADRESA_ID");
                                address.typeCode = rs.getInt("ADRESA_ULICE_ID");
                                address.sectorCode = rs.getInt("ADRESA_COBCE_ID");
                                address.zoneCode = rs.getInt("ADRESA_OBEC_ID");
                                address.name = rs.getString("ADRESA_OBEC");
                                address.municipality = rs.getString("ADRESA_COBCE");
                                address.district = rs.getString("ADRESA_PSC");
                                address.street = rs.getString("ADRESA_ULICE");
                                address.houseNumber = rs.getString("ADRESA_POPISNE");
                                address.orientationNumber = rs.getString("ADRESA_ORIENTACNI");
                                // An address found this way keeps the register's coordinates.
                                address.latitude = rs.getString("ADRESA_Y") != null ? rs.getDouble("ADRESA_Y") : null;
                                address.longitude = rs.getString("ADRESA_X") != null ? rs.getDouble("ADRESA_X") : null;

                                try {
                                    // An orientation number ending in E moves the letter to the
                                    // house number: house 5 with orientation 12E becomes E5 and
                                    // 12. A null orientation number throws here and the step is
                                    // skipped.
                                    if (address.orientationNumber.endsWith("E")) {
                                        address.houseNumber = "E" + address.houseNumber;
                                        address.orientationNumber = address.orientationNumber.substring(0, address.orientationNumber.length() - 1);
                                    }
                                } catch (Throwable orientationException) {
                                }

                                // An orientation number of "0" is dropped.
                                if ("0".equals(address.orientationNumber)) {
                                    address.orientationNumber = null;
                                }
                            } catch (Throwable ignored) {
                            } finally {
                                try {
                                    if (rs != null) {
                                        rs.close();
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }
                    }

                    // When nothing matched, the address carries only the clicked coordinates.
                    if (address == null) {
                        address = new Address();
                        org.eclipse.swt.graphics.Point point = this.mapView.screenToMap(this.mapView.dragStartX, this.mapView.dragStartY);
                        long geoPoint = Client.GdbUtm33N2Wgs84(((long) point.x) << 32 | (long) point.y);
                        address.longitude = (double) (geoPoint >> 32) / 1000000.0D;
                        address.latitude = (double) (geoPoint & 4294967295L) / 1000000.0D;
                    }

                    // Returning here skips setCapture, and dragState stays at zero.
                    GdbServiceApp.addTrackPoint(address, false);
                    this.mapView.redraw();
                    return;
                }

                // With no mode nothing is dragged. In other modes only button 1 starts a drag.
                if (this.mapView.mode == MapMode.NONE) {
                    this.mapView.dragState = 0;
                } else {
                    this.mapView.dragState = mouseEvent.button == 1 ? mouseEvent.button : 0;
                    this.mapView.redraw();
                }
            }
        }

        // Captures the mouse while a drag is active so the release still reaches this handler
        // outside the control, and drops capture otherwise.
        this.mapView.setCapture(this.mapView.dragState != 0);
    }

    @Override
    public final void mouseUp(org.eclipse.swt.events.MouseEvent mouseEvent) {
        // Only the release of the button that started the drag ends it; any other release just
        // refreshes the capture.
        if (this.mapView.dragState == mouseEvent.button) {
            this.mapView.dragState = 0;
            int moveX = Math.abs(this.mapView.dragStartX - mouseEvent.x);
            int moveY = Math.abs(this.mapView.dragStartY - mouseEvent.y);
            // The press point in map coordinates, used by the pan case.
            org.eclipse.swt.graphics.Point startPos = this.mapView.screenToMap(this.mapView.dragStartX, this.mapView.dragStartY);
            org.eclipse.swt.graphics.Point endPos;
            double zoomFactor;
            // Modes are mapped through ModeIndexMap.indexMap, and the index mode - 1 assumes modes
            // numbered from 1.
            switch (ModeIndexMap.indexMap[this.mapView.mode - 1]) {
                case 1:
                    endPos = this.mapView.screenToMap(mouseEvent.x, mouseEvent.y);
                    // Moves the center the opposite way by the dragged map distance. If the press
                    // maps to x 1000 and the release to 1100, centerX drops by 100.
                    this.mapView.centerX += startPos.x - endPos.x;
                    this.mapView.centerY += startPos.y - endPos.y;

                    // A failing center callback is shown to the user, but rendering still goes
                    // ahead.
                    try {
                        this.mapView.onCenterChanged(this.mapView.centerX, this.mapView.centerY);
                    } catch (Exception e) {
                        LocalisedUi.showError(e);
                    }

                    this.mapView.renderMap();
                    break;
                case 2:
                    // The midpoint of the dragged rectangle, found with integer halving, becomes
                    // the new center.
                    endPos = this.mapView.screenToMap((this.mapView.dragStartX + mouseEvent.x) / 2, (this.mapView.dragStartY + mouseEvent.y) / 2);
                    this.mapView.centerX = endPos.x;
                    this.mapView.centerY = endPos.y;

                    try {
                        this.mapView.onCenterChanged(this.mapView.centerX, this.mapView.centerY);
                    } catch (Exception e) {
                        LocalisedUi.showError(e);
                    }

                    // Both sides must exceed 3 pixels, so a 50 by 2 drag counts as a click and
                    // just doubles the scale.
                    if (moveX > 3 && moveY > 3) {
                        // A 200 by 100 drag in an 800 by 600 view gives min(4, 6) = 4, so the
                        // scale is multiplied by 4.
                        zoomFactor = Math.min((double) this.mapView.viewWidth / (double) moveX, (double) this.mapView.viewHeight / (double) moveY);
                        this.mapView.setScale(this.mapView.scale * zoomFactor, null, true);
                    } else {
                        this.mapView.setScale(this.mapView.scale * 2.0D, null, true);
                    }
                    break;
                case 3:
                    // Centers on the rectangle's midpoint the same way as the zoom-in case.
                    endPos = this.mapView.screenToMap((this.mapView.dragStartX + mouseEvent.x) / 2, (this.mapView.dragStartY + mouseEvent.y) / 2);
                    this.mapView.centerX = endPos.x;
                    this.mapView.centerY = endPos.y;

                    try {
                        this.mapView.onCenterChanged(this.mapView.centerX, this.mapView.centerY);
                    } catch (Exception e) {
                        LocalisedUi.showError(e);
                    }

                    if (moveX > 3 && moveY > 3) {
                        // Zooming out uses the larger ratio: the same 200 by 100 drag gives max(4,
                        // 6) = 6 and divides the scale by 6, while a click halves it.
                        zoomFactor = Math.max((double) this.mapView.viewWidth / (double) moveX, (double) this.mapView.viewHeight / (double) moveY);
                        this.mapView.setScale(this.mapView.scale / zoomFactor, null, true);
                    } else {
                        this.mapView.setScale(this.mapView.scale / 2.0D, null, true);
                    }
            }
        }

        this.mapView.setCapture(this.mapView.dragState != 0);
    }

    @Override
    public final void mouseDoubleClick(org.eclipse.swt.events.MouseEvent mouseEvent) {
    }
}
