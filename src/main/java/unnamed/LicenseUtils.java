package unnamed;

import java.io.IOException;

/**
 * Checks the site-licence configuration file.
 */
public final class LicenseUtils {

	/**
	 * Throws when the site-licence file is missing, unreadable, or does not name the configured
	 * affiliation. An unchecked exception is used, so the caller counts it as a failed licence.
	 */
	public static void validate() {
		if (!AppSettings.siteLicenseFile.exists()) {
			throw new IllegalStateException("Site licence file missing");
		}
		String affiliation;
		try {
			// Trimmed, so surrounding whitespace and a trailing newline in the file do not count.
			affiliation = FileUtil.readFile(AppSettings.siteLicenseFile).trim();
		} catch (IOException e) {
			throw new IllegalStateException("Site licence file unreadable", e);
		}
		// The match is exact and case-sensitive.
		if (!affiliation.equals(AppSettings.institutionOfDiscovery.value)) {
			throw new IllegalStateException("Site licence does not match");
		}
	}
}
