/*
 * Static table that maps map modes to small branch numbers for the switch in MapHoverListener; any
 * slot not set stays 0, which falls to the default branch.
 */
package cz.jalrofen.gdbservice;

final class ModeIndexMap {

	static final int indexMap[] = new int[MapMode.COUNT];
	
	
	// indexMap[mode - 1] prevadi rezim mapy na cislo vetve switch
	static {
		// Each NoSuchFieldError catch leaves its slot at 0 when that mode constant is absent at
		// run time.
		try { int mode = MapMode.MOVE; indexMap[1] = 1; } catch (NoSuchFieldError ex) {}
		try { int mode = MapMode.AREA_MOVE; indexMap[2] = 2; } catch (NoSuchFieldError ex) {}
		try { int mode = MapMode.SELECTION; indexMap[3] = 3; } catch (NoSuchFieldError ex) {}
	}
	
}
