package cz.jalrofen.gdbservice;

import cz.jalrofen.app.AppConfig;
import cz.jalrofen.text.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A record about set of weights used for route search.
 */
public final class RoutingProfile {

	/**
	 * Present velocities for particular road types.
	 *
	 * @see #defaultVelocity(int)
	 */
	public final int[] velocities = new int[7];

	/**
	 * Present weights for particular road types.
	 *
	 * @see #defaultWeight(int)
	 */
	public final double[] weights = new double[7];

	/** Present penalties setting bitmap. */
	public int penalties;

	/** Profile name (it can be optionally normalized to proper identifier). */
	public final String profileId;

	/** Get a default velocity for given road class. */
	public static int defaultVelocity(int i) {
		// Indices outside 0..5, including 6 and negatives, all get 15.
		int defaultVelocity;
		switch (i) {
		case 0:
			defaultVelocity = 100;
			break;
		case 1:
			defaultVelocity = 70;
			break;
		case 2:
			defaultVelocity = 55;
			break;
		case 3:
			defaultVelocity = 50;
			break;
		case 4:
			defaultVelocity = 40;
			break;
		case 5:
			defaultVelocity = 30;
			break;
		default:
			defaultVelocity = 15;
		}
		return defaultVelocity;
	}

	/** Get a default weight for given road class. */
	public static double defaultWeight(int i) {
		// Indices outside 0..5 all get 9.
		double defaultWeight;
		switch (i) {
		case 0:
			defaultWeight = 1.28;
			break;
		case 1:
			defaultWeight = 1.55;
			break;
		case 2:
			defaultWeight = 1.6;
			break;
		case 3:
			defaultWeight = 1.98;
			break;
		case 4:
			defaultWeight = 2.8;
			break;
		case 5:
			defaultWeight = 4.5;
			break;
		default:
			defaultWeight = 9;
		}
		return defaultWeight;
	}

	/**
	 * Same transformation as getId, so its result can be passed to findProfile.
	 */
	public static String normalizeId(String title) {
		return Strings.toIdentifier(title).toLowerCase();
	}

	// Identity test on ambulance-related profile

	/**
	 * Identity test on ambulance profile.
	 *
	 * @param profileName given profile name.
	 * @return True if given profile name is 'ambulance'-related.
	 */
	public static boolean isAmbulance(String profileName) {
		// Compares against the identifier form ignoring case, so callers should pass getId() or a
		// normalized id.
		return Strings.toIdentifier("sanitka").equalsIgnoreCase(profileName);
	}

	/**
	 * @param profileName given profile name.
	 * @return True if given profile identifier is fastest-related.
	 */
	public static boolean isFastest(String profileName) {
		return Strings.toIdentifier("nejrychlejší").equalsIgnoreCase(profileName);
	}

	/**
	 * @param profileName given profile name.
	 * @return True if given profile identifier is shortest-related.
	 */
	public static boolean isShortest(String profileName) {
		return Strings.toIdentifier("nejkratší").equalsIgnoreCase(profileName);
	}

	/** Set profile to default weights. */
	private void resetWeights() {
		// Velocities are kept; only weights and penalties go back to defaults.
		for (int i = 0; i < 7; i++)
			weights[i] = defaultWeight(i);
		penalties = 0;
	}

	/** Quick profile: fastest, weights derived from the velocities. */
	public final void recomputeWeights() {
		// Weights scale with sMax/velocity and use the slowest velocity, capped at 10000 and at
		// least 1. Defaults give sMax 15 and d 13500: 100 km/h gives 1.35 and 15 gives 9.0.
		int sMax = 10000;
		for (int j = 0; j < 7; j++)
			if (sMax > velocities[j])
				sMax = velocities[j];
		if (sMax <= 0)
			sMax = 1;
		double d = 900.0d * sMax;
		for (int k = 0; k < 7; k++) {
			// Truncated to two decimals. A velocity of 0 gives an infinite quotient, and a
			// negative one a negative weight; the clamps below turn these into 9.99 and 0.01.
			weights[k] = (long) (d / velocities[k]) / 100.0d;
			if (weights[k] > 9.9d)
				weights[k] = 9.99d;
			if (weights[k] < 0.01d)
				weights[k] = 0.01d;
		}
		penalties = 0;
	}

	/** Quick profile: shortest. */
	private void applyPresetWeights() {
		// Classes 0-3 weigh 1.0, so length alone decides among them; 4 and 5 get 1.2 and 2.0 and
		// the rest 9.99.
		for (int j = 0; j < 7; j++) {
			switch (j) {
			case 0:
				weights[j] = 1.00d;
				break;
			case 1:
				weights[j] = 1.00d;
				break;
			case 2:
				weights[j] = 1.00d;
				break;
			case 3:
				weights[j] = 1.00d;
				break;
			case 4:
				weights[j] = 1.20d;
				break;
			case 5:
				weights[j] = 2.00d;
				break;
			default:
				weights[j] = 9.99d;
			}
		}
		penalties = 0;
	}

	/**
	 * Defaults first, then built-in ids overwrite the weights. Name checks are separate ifs, so a
	 * name matching several rules ends with the last.
	 */
	public RoutingProfile(String profileName) {
		this.profileId = profileName;
		for (int i = 0; i < 7; i++) {
			velocities[i] = defaultVelocity(i);
			weights[i] = defaultWeight(i);
		}
		penalties = 0;
		final String profileIdentifier = this.getId();
		if (isAmbulance(profileIdentifier))
			resetWeights();
		if (isFastest(profileIdentifier))
			recomputeWeights();
		if (isShortest(profileIdentifier))
			applyPresetWeights();
	}

	/**
	 * Not based on object reference but on content.
	 */
	@Override
	public int hashCode() {
		// Consistent with profilesEqual: it XORs the same weights truncated at 100x. Penalties and
		// name are left out.
		int i = 0;
		for (double d : weights)
			i ^= (int) (d * 100.0d);
		return i;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RoutingProfile)
			return profilesEqual(this, (RoutingProfile) obj);
		return false;
	}

	/** Profiles are equal if their weights and penalties are equal. */
	public static boolean profilesEqual(RoutingProfile profile, RoutingProfile profile2) {
		if (profile == profile2)
			return true;
		if (profile == null)
			return false;
		if (profile2 == null)
			return false;
		for (int i = 0; i < 7; i++) {
			// Only two decimals count, e.g. 1.281 and 1.289 are equal. Profile names are not
			// compared.
			if ((int) (profile.weights[i] * 100.0d) != (int) (profile2.weights[i] * 100.0d))
				return false;
		}
		return profile.penalties == profile2.penalties;
	}

	public final String getId() {
		return Strings.toIdentifier(profileId).toLowerCase();
	}

	/**
	 * A missing or unparsable setting falls back to its default. Built-in ids then overwrite
	 * stored weights, but the fastest profile still derives them from stored velocities.
	 */
	private void loadSettings() {
		final String id = this.getId();
		for (int i = 0; i < 7; i++) {
			try {
				velocities[i] = Integer.parseInt(
						AppConfig.settings.getString("optimalization.velocity." + id + "." + i, null));
			} catch (Throwable th) {
				velocities[i] = defaultVelocity(i);
			}
			try {
				weights[i] = Double.parseDouble(AppConfig.settings.getString("optimalization.weight." + id + "." + i, null));
			} catch (Throwable th) {
				weights[i] = defaultWeight(i);
			}
		}
		try {
			penalties = Integer.parseInt(AppConfig.settings.getString("optimalization.penalties." + id, null));
		} catch (Throwable th) {
			penalties = 0;
		}
		if (isAmbulance(id))
			resetWeights();
		if (isFastest(id))
			recomputeWeights();
		if (isShortest(id))
			applyPresetWeights();
	}

	/** Returns the profile name. */
	@Override
	public String toString() {
		return profileId;
	}

	public static ArrayList loadProfiles(ArrayList addedProfiles) {
		if (addedProfiles == null)
			addedProfiles = new ArrayList();
		boolean needsSave = false;
		boolean hasFastest = false, hasShortest = false;
		// Ids come '|'-separated; with nothing stored, only the ambulance profile is listed.
		String ids = AppConfig.settings.getString("optimalization.id.list", "sanitka");
		// Combined ids are skipped only when one of these two markers is present in the list.
		boolean containsCombinedIds = ids.contains("sanitka___nejkratsi") || ids.contains("nejkratsi__osobni_automobil_");
		for (String id : Strings.split(ids, "|")) {
			if (containsCombinedIds) {
				// skip the combined profile ids
				if ("sanitka___nejkratsi".equalsIgnoreCase(id) || "nejkratsi__osobni_automobil_".equalsIgnoreCase(id)
						|| "nejkratsi__sanitka_".equalsIgnoreCase(id)
						|| "nejrychlejsi__sanitka_".equalsIgnoreCase(id))
					continue;
			}
			if (isFastest(id))
				hasFastest = true;
			if (isShortest(id))
				hasShortest = true;
			// Profiles already in addedProfiles are kept as they are and not reloaded from
			// settings.
			RoutingProfile profile = findProfile(addedProfiles, id);
			if (profile == null) {
				String profileName = AppConfig.settings.getString("optimalization.name." + id, id);
				(profile = new RoutingProfile(profileName)).loadSettings();
				addedProfiles.add(profile);
			}
		}
		// ensure fastest and shortest profiles are present
		if (!hasFastest) {
			addedProfiles.add(new RoutingProfile("nejrychlejší"));
			AppConfig.settings.setBoolean("fastest_profile", true);
			needsSave = true;
		}
		if (!hasShortest) {
			addedProfiles.add(new RoutingProfile("nejkratší"));
			AppConfig.settings.setBoolean("shortest_profile", true);
			needsSave = true;
		}
		if (needsSave) {
			saveProfiles(addedProfiles);
			// A failed save is ignored; the profiles are still returned.
			try {
			    AppConfig.settings.save();
			} catch (Exception ex) {
			}
		}
		sortProfiles(addedProfiles);
		// Sorted in place; a non-null argument is returned as the same list.
		return addedProfiles;
	}

	/** Stores the profiles into the settings, recomputing the weights of the built-in profiles first. */
	public static void saveProfiles(List profiles) {
		if (profiles == null)
			return;
		String idList = "";
		for (RoutingProfile profile : (List<RoutingProfile>) profiles) {
			String id = profile.getId();

			AppConfig.settings.setString("optimalization.name." + id, profile.profileId);
			if (isAmbulance(id))
				profile.resetWeights();
			if (isFastest(id))
				profile.recomputeWeights();
			if (isShortest(id))
				profile.applyPresetWeights();
			for (int i = 0; i < 7; i++) {
				AppConfig.settings.setInt("optimalization.velocity." + id + "." + i, profile.velocities[i]);
				AppConfig.settings.setDouble("optimalization.weight." + id + "." + i, profile.weights[i]);
			}
			AppConfig.settings.setInt("optimalization.penalties." + id, profile.penalties);
			idList = idList + (idList.isEmpty() ? "" : "|") + profile.getId();
		}
		// The id list is rebuilt only from the given profiles, so any profile left out drops from
		// it.
		AppConfig.settings.setString("optimalization.id.list", idList);
	}

	/** Find in collections according identifier. */
	public static RoutingProfile findProfile(List profiles, String profileIdentifier) {
		// Exact match on the lowercased identifier; a null list or no match gives null.
		if (profiles != null)
			for (RoutingProfile profile : (List<RoutingProfile>) profiles) {
				if (profile.getId().equals(profileIdentifier))
					return profile;
			}
		return null;
	}

	/** Sorts the list in place by profile name and returns it. */
	public static List sortProfiles(List profiles) {
		if (profiles != null)
			Collections.sort(profiles, nameComparator);
		return profiles;
	}

    private static Comparator nameComparator = new ProfileNameComparator();
}
