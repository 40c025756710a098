package cz.jalrofen.gdbservice;

import java.util.Comparator;

/** Basic case-insensitive comparator by profile name. */
final class ProfileNameComparator implements Comparator {

	/**
	 * Orders by profileId ignoring case; arguments must be RoutingProfile.
	 */
	@Override
	public final int compare(Object first, Object second) {
		RoutingProfile firstProfile = (RoutingProfile) first;
		RoutingProfile secondProfile = (RoutingProfile) second;
		return String.CASE_INSENSITIVE_ORDER.compare(firstProfile.profileId, secondProfile.profileId);
	}

}
