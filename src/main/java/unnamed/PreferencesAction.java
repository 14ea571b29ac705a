package unnamed;

/**
 * Names the preferences page that a preferences button reopens.
 */
public class PreferencesAction {
}
