package unnamed;

/**
 * Editing preferences read by the editor actions that have no entry in AppSettings.
 */
public final class Options {

	/**
	 * Defaults to false, so stereo cycling stays on until the user sets this.
	 */
	public static final BooleanPreference disableStereoCycling = new BooleanPreference(false, "disable_stereo_cycling", "b152");
	public static final FloatPreference maxArcRadius = new FloatPreference(20, "max_arc_radius", "f60");
}
