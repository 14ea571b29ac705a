/*
 * Holds a session's user, password and role, which clear sets back to null; hasCredentials needs
 * both user and password, and isManager needs the role "manager".
 */
package unnamed;

public final class SessionInfo {

	private String user, password, role;

	public final void clear() {
		user = password = role = null;
	}

	public final String getUser() {
		return user;
	}

	public final String getPassword() {
		return password;
	}

	public final boolean hasCredentials() {
		if (password != null && user != null)
			return true;
		return false;
	}

	public static boolean isUnrestricted() {
		// Reads only global settings, not this object: true when the half-life setting is "-1" or
		// electron configuration display is on.
		if (!AppSettings.isotopeHalfLife.value.equals("-1") && !AppSettings.showElectronConfiguration.value)
			return false;
		return true;
	}

	public final boolean isManager() {
		if (role != null && role.equals("manager"))
			return true;
		return false;
	}

	public final void setRole(String role) {
		this.role = role;
	}

	public final void setUser(String user) {
		this.user = user;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

}
