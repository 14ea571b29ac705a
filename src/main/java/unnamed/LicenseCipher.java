package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * The licence file's cipher and verification digest. The cipher is not part of this tree, so every
 * licence file is refused.
 */
public final class LicenseCipher {

	private static final LicenseCipher instance = new LicenseCipher();

	private LicenseCipher() {}

	public static LicenseCipher getInstance() {
		return instance;
	}

	/**
	 * Refuses every input: returns null, so the licence check fails as for an unreadable file.
	 */
	public String decrypt(String text) {
		return null;
	}

	/**
	 * @return the SHA-256 digest of the text, in hexadecimal
	 */
	public static String digest(String text) {
		try {
			// Hashes the UTF-8 bytes. The result is 64 lower-case hex digits for the 32-byte
			// digest.
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected in practice.
			throw new IllegalStateException(e);
		}
	}
}
