package unnamed;

/**
 * The orbital tool bar: s and p orbitals, drawn by the orbital stroke tool.
 */
public class OrbitalToolBar extends ToolBarPanel {

	public OrbitalToolBar(final SketcherApp app) {
		super(app);
		InputController orbitals = app.getInteractionController().getOrbitalTool();
		// Both buttons share one tool; only the loaded picture and the mode tell s and p apart.
		addTool("s", "s orbital", orbitals, () -> choose("s", InteractionMode.MODE_S));
		addTool("p", "p orbital", orbitals, () -> choose("p", InteractionMode.MODE_P));
	}

	/** Loads the orbital's picture as the preview and makes the tool draw that orbital. */
	private void choose(String name, InteractionMode kind) {
		// The path is built from the name, so every button name needs a matching file.
		app.getDocument().getSelection().loadScene("/materials/orbitals/" + name + ".svg");
		app.getCanvasState().setTool(kind);
	}
}
