/*
 * A stand-in for the vendor's activation server, written for this project: it runs in this process,
 * does no network I/O, and refuses every activation code.
 */
package licenseserver;

/**
 * Answers activation requests; every code is refused.
 */
public final class ActivationServer {

	/**
	 * @return false: no code is ever accepted
	 */
	public static boolean activate(String code) {
		return false;
	}
}
