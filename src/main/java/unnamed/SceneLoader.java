package unnamed;

/**
 * Reads scenes from their files.
 */
public class SceneLoader {
	public SceneData load(String name) {
		throw new UnsupportedOperationException();
	}
}
