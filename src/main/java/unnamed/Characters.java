package unnamed;

/**
 * Special characters used in displayed text.
 */
public class Characters {
	/**
	 * Written as an escape so the file's encoding cannot change it.
	 */
	public static final String DEGREE_SIGN = "\u00B0";
}
