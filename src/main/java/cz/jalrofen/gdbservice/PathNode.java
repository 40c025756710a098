/*
 * Node of a search path. Each node links to its parent, and depth and cost accumulate from the
 * root. compareTo orders nodes by total cost, so sorting or a priority queue puts the cheapest
 * path first. containsLocation walks the parent chain back to the root.
 */
package cz.jalrofen.gdbservice;

import cz.jalrofen.geo.Address;

final class PathNode implements Comparable {

	public Address location;
	public PathNode parent;
	public int depth;
	public long cost;


	public PathNode(Address location) {
		this.location = location;
		this.parent = null;
		this.depth = 1;
		this.cost = 0;
	}


	public PathNode(PathNode parent, Address location, long cost) {
		this.location = location;
		this.parent = parent;
		// A root has depth 1 and cost 0; a child with step cost 40 gets depth 2 and cost 40; its
		// child with step cost 25 gets depth 3 and cost 65.
		this.depth = parent.depth + 1;
		this.cost = parent.cost + cost;
	}


	public final boolean containsLocation(Address location) {
		PathNode node = this;
		while (node != null) {
			// Locations match on their flags field alone, not on object identity.
			if (node.location.flags == location.flags) {
				return true;
			}
			node = node.parent;
		}
		return false;
	}


	public final int compareTo(Object o) {
		PathNode otherNode = (PathNode) o;
		return Long.compare(this.cost, otherNode.cost);
	}

}
