package cz.jalrofen.gdbservice;

/**
 * Mouse modes of the map view, numbered from 1 as {@link ModeIndexMap} needs.
 */
public final class MapMode {

	/** no mouse action */
	public static final int NONE = 1, NORMAL = NONE, VIEW = NONE;

	/** the map is dragged */
	public static final int MOVE = 2;

	/** a dragged rectangle zooms in */
	public static final int AREA_MOVE = 3;

	/** a dragged rectangle zooms out */
	public static final int SELECTION = 4;

	/** Ctrl held: a click adds the address under the mouse to the route */
	public static final int CONTROL_KEY = 5, ROUTE = CONTROL_KEY, PICK_ADDRESS = CONTROL_KEY;

	/** number of modes */
	static final int COUNT = 5;

	private MapMode() {
	}
}
