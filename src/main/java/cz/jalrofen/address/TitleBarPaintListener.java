/*
 * Hands the graphics context of each paint event to the group, which draws its title bar and
 * rounded border.
 */
package cz.jalrofen.address;

final class TitleBarPaintListener implements org.eclipse.swt.events.PaintListener {

  private TitleBarGroup owner;

  TitleBarPaintListener(TitleBarGroup owner) { this.owner = owner; }

  @Override public final void paintControl(org.eclipse.swt.events.PaintEvent event) {
    owner.paintTitleBar(event.gc);
  }

}
