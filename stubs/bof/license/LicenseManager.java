package bof.license;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the licence check: there is no licence here, so it always refuses and grants no
 * module.
 */
public class LicenseManager {

	public static List<String> getLicensedModules() {
		return Collections.emptyList();
	}
}
