package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.Setting;
import cz.jalrofen.app.AppConfig;
import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialogEx;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Worker that paginates the document and prints the chosen sheets in owner.copies copies. It
 * updates the counters ProgressUpdater reads and always sets owner.finished on exit.
 */
final class PrintThread extends Thread
{
	private PrintProgress owner = null;

	PrintThread(PrintProgress diz, String name)
	{
		super(name);
		owner = diz;
	}

	public final void run()
	{
		try {
			if (owner.printer != null) {

				ArrayList<PageLayout> pages = new ArrayList<PageLayout>();			// Rozvržení strany.
				GC graphics = null;										// Komponenta GraphicsContext pro tisk.

				// Cancel and range errors leave through this label; the finally still clears the
				// page sections.
				printEnd:
				try {
					// Pokud je tiskárna připravena k tisku.
					if ( owner.printer.startJob(ElementFactory.stripExtension((owner.document.hasDocument())? owner.document.title : "")) ) {

						double cx, sx;
						double sliceWidth = 1;

						// Vypočítá počet bodů tiskárny na milimetr.
						Point dpi = owner.printer.getDPI();
						Rectangle clientSize = owner.printer.getClientArea();
						// For example, a value of 600 gives about 23.62 points per millimetre.
						double dpi1x = dpi.x / 25.4;
						double dpi1y = dpi.y / 25.4;

						// Vypočítá velikost pracovní plochy v milimetrech.
						double pageWidth = Math.round(clientSize.width / dpi1x);
						double pageHeight = Math.round(clientSize.height / dpi1y);

					    // Vypočítá počet stran.
						owner.pageCount = PageLayout.paginate(owner.printer, pages, owner.document, pageWidth, pageHeight, owner.marginLeft, owner.marginTop, owner.marginRight, owner.marginBottom, owner.fitToPage, null);

						// Vypočítá šířku sloupce
						cx = pageWidth;
						// Without a laid-out page, the column width stays the full printable
						// width.
						try { cx = pages.get(0).rightEdge - pages.get(0).marginLeft; } catch (Exception exc) { }
						try { sliceWidth = pages.get(0).contentWidth; } catch (Exception exc) { }
						int columns = 1;
						sx = cx;
						// Counts columns: content 450 mm in 190 mm columns goes 450→260→70, so columns
						// = 3.
						while (sliceWidth > sx) { sliceWidth -= sx; columns++; }

						// Korekce počtu strán podle počtu sloupců.
						int pageCount = owner.pageCount;
						// Each page spans one sheet per column, e.g. 4 pages × 3 columns = 12 sheets.
						owner.pageCount = owner.pageCount * columns;

                        // Prevent wrong selection.
                        if (owner.toPage > owner.pageCount) owner.toPage = owner.pageCount;

						// Pokud se strany pro tisk nacházejí mimo rozsah strán.
						if ( (owner.rangeMode == 2) && (owner.fromPage > owner.pageCount) ) {
							// the message box is shown on the UI thread
							owner.progressShell.getDisplay().syncExec(new Runnable() { public void run() {
							MessageBox dlg = new MessageBox(owner.progressShell, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
							dlg.setText("Chyba tisku");
							dlg.setMessage("Stránky k tisku mimo rozsah.");
							dlg.open();
							} });

							owner.printer.cancelJob();
							PageLayout.clearSections(pages);
							// goto printEnd
							break printEnd;
						}

						// Spočítá počet strán k tisku.
						owner.totalPages = owner.copies * owner.pageCount;

						int logicalPage = 0;									// Pořadové číslo logicky tištěné strany

						// Nastavení offsetu pro korekci DPI hodnot tiskárny.
						for (int n=0; n<pages.size(); n++) {
							PageLayout page = pages.get(n);
							// Calibration is looked up per printerID, so each _P/_L variant keeps
							// its own offsets and scales.
							String printerID = owner.printer.getPrinterData().name + (PrintDialogEx.isPortrait(owner.printer.getPrinterData())?"_P":"_L");
							page.pixelOffsetX = AppConfig.getPrinterOffsetX(printerID);
							page.pixelOffsetY = AppConfig.getPrinterOffsetY(printerID);
							page.pixelScaleX  = AppConfig.getPrinterScaleX(printerID);
							page.pixelScaleY  = AppConfig.getPrinterScaleY(printerID);

							double shiftRight = 0;
							double shiftDown = 0;
							// Document-wide shift added on top of the printer offset; a missing
							// entry means no shift.
							try { shiftRight = owner.document.document.findEntry("shift right").doubleValue; } catch (Exception exc) { }
							try { shiftDown = owner.document.document.findEntry("shift down").doubleValue; } catch (Exception exc) { }

							page.pixelOffsetX += shiftRight;
							page.pixelOffsetY += shiftDown;

							page.showCheckBoxes = owner.printBackground;
							page.showBackgrounds = owner.printBackground;
							page.showLines = owner.printLines;
						}

						// Provede kopírování všech stran k tisku do bufferu.
						graphics = new GC(owner.printer);
						// Runs exactly once; copies repeat per sheet in the inner loop, so each
						// sheet's copies come out together.
						for (int copyPage=0; copyPage<=0; copyPage++) {
							for (int printPage=1; printPage<=owner.pageCount; printPage++) {

								// Checked before each sheet, so a sheet already sent still
								// completes.
								if (owner.cancelled) {
									graphics.dispose();
									owner.printer.cancelJob();
									PageLayout.clearSections(pages);
									// goto printEnd
									break printEnd;
								}

								// goto nextCopy (stran neni v rozsahu)
								if ( (owner.rangeMode == 2) && (printPage < owner.fromPage) ) continue;
								if ( (owner.rangeMode == 2) && (printPage > owner.toPage) ) continue;
								try { Thread.sleep(20); } catch (Exception exc) { }

								// Vytiskne stránky ze strany 1 -> pokud je parametr copies větší než 1 provede tisk i pro další kopie.
								for (int copy=0; copy<owner.copies; copy++) {

									if (owner.printer.startPage()) {

										owner.printedCount++;				// Zvedne počet vytištěných stran.

										TreeNode firstPage = null, lastPage = null;
										int sheetPage = (printPage-1)%pageCount+1;		// Strana, jejíž sloupec list tiskne.
										for (int n=0; n<pages.size(); n++) {
											PageLayout pg = pages.get(n);												// Následující strana.
											TreeNode element = pg.element;														// Element ze strany.
											int type = Setting.getIntValueOr(element.findEntry("type"), 1);			// Typ elementu.
											// firstPage keeps the first and lastPage the
											// last type-1 element of the sheet; the early break
											// relies on pages being ordered by index.
											if ( (type == 1) && (logicalPage + pg.index == sheetPage) ) {
												if (firstPage == null) firstPage = element;
												lastPage = element;
											} else if (logicalPage + pg.index > sheetPage) break;
										}

										// Provede tisk všech strán na listu.
										double offset = 0;
										
										// Vypočítá šířku sloupce.
										cx = pageWidth;
										try { cx = pages.get(0).rightEdge - pages.get(0).marginLeft; } catch (Exception exc) { }

										int pp = printPage;
										while (logicalPage + pageCount < pp) { pp -= pageCount; offset += cx; };
										// Non-type-1 elements get the sheet number as index, which
										// drives the "Stránka n/N" label. Type 0 reads from
										// firstPage, the rest from lastPage.
										for (int n=1; n<=owner.document.getElementCount(); n++) {							// Doplní data elementům podle aktuální strany.
											TreeNode element = owner.document.getElement(n);									// Element ze strany.
											int type = Setting.getIntValueOr(element.findEntry("type"), 1);		// Typ elementu.

											if (type == 1) {
												owner.fillPageLabels(element, null);
											} else {
												element.index = printPage;
												if (type == 0)	owner.fillPageLabels(element, firstPage);
												else			owner.fillPageLabels(element, lastPage);
											}
										}

										// Type 2 runs again with a null parent, which changes only
										// the page-number label.
										for (int n=1; n<=owner.document.getElementCount(); n++) {							// Doplní data elementům typu 2.
											TreeNode element = owner.document.getElement(n);									// Element ze strany.
											int type = Setting.getIntValueOr(element.findEntry("type"), 1);		// Typ elementu.

											if (type == 2) owner.fillPageLabels(element, null);
										}

										// Vykreslí komponentu na tisk.
										for (int n=0; n<pages.size(); n++) {
											PageLayout pg = pages.get(n);				// Následující strana.
											if ( (logicalPage + pg.index == pp) ) {				// Strana patří na aktuální list.
												pg.paint(graphics, offset, 0, dpi1x, dpi1y, false);

												// The owner's margins follow the last painted page;
												// the border strips below are computed from them.
												try { owner.marginLeft   = pg.marginLeft  ; } catch (Exception exc) { }
												try { owner.marginTop    = pg.marginTop   ; } catch (Exception exc) { }
												try { owner.marginRight  = pg.rightEdge ; } catch (Exception exc) { }
												try { owner.marginBottom = pg.bottomEdge; } catch (Exception exc) { }

											} else if (logicalPage + pg.index > pp) break;
										}

										// Vykreslí bílé proužky okolo tisknuté plochy (bílé bordéry)...
										PageLayout pg = pages.get(0);								// Absolutní proměnné jsou u všech stejné.
										int x1 = pg.toPixelX((owner.marginLeft	-0.20)*dpi1x);
										int y1 = pg.toPixelY((owner.marginTop	-0.20)*dpi1y);
										int x2 = pg.toPixelX((owner.marginRight   )*dpi1x);
										int y2 = pg.toPixelY((owner.marginBottom  )*dpi1y);
										graphics.setBackground(owner.printer.getSystemColor(SWT.COLOR_WHITE));
										graphics.fillRectangle(0, 0, clientSize.width, y1);			// nahoru
										graphics.fillRectangle(0, 0, x1, clientSize.height);			// vlevo
										graphics.fillRectangle(0, y2+1, clientSize.width, clientSize.height-y2);	// dolu
										graphics.fillRectangle(x2+1, 0, clientSize.width-x2, clientSize.height);	// vpravo

										// Vytiskne blok vytvořené v bufferu.
										owner.printer.endPage();
									}
								}
							}
						}

						graphics.dispose();

						// Dokončí tisk všech strán ze seznamu strán.
						owner.printer.endJob();
						// Reached only when no cancel, range error or exception left the block.
						owner.status = 1;
					}
				} catch (Throwable t) {
					// Any Throwable, Errors included, is stored for runPrintJob to show.
					owner.error = t;
					owner.status = 0;
				} finally {
					if (graphics != null) graphics.dispose();
					PageLayout.clearSections(pages);
				}
			}
		} catch (Exception exc) { }
		// Set on every path so ProgressUpdater stops rescheduling and runPrintJob's loop can end.
		owner.finished = true;
	}
}
