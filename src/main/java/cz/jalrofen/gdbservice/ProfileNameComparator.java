package cz.jalrofen.gdbservice;

import java.util.Comparator;

/** Basic case-insensitive comparator by profile name. */
final class ProfileNameComparator implements Comparator {

	/**
	 * Orders by profileId ignoring case; arguments must be RoutingProfile.
	 */
	@Override
	public final int compare(Object anything, Object anything2) {
		RoutingProfile profile = (RoutingProfile) anything;
		RoutingProfile profile2 = (RoutingProfile) anything2;
		return String.CASE_INSENSITIVE_ORDER.compare(profile.profileId, profile2.profileId);
	}

}
