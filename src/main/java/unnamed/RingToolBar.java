package unnamed;

/**
 * The ring tool bar: the ring types the ring tool places, and the ring sized by the pointer.
 */
public class RingToolBar extends ToolBarPanel {

	public RingToolBar(final SketcherApp app) {
		super(app);
		InputController rings = app.getViewSettings().getRingTool();
		RingType[] saturated = { RingType.SHIFT_3, RingType.SHIFT_4, RingType.SHIFT_5, RingType.SHIFT_6, RingType.SHIFT_7, RingType.SHIFT_8 };
		for (int i = 0; i < saturated.length; i++) {
			final RingType type = saturated[i];
			addTool(Integer.toString(i + 3), (i + 3) + "-membered ring", rings, () -> app.getPreferences().setCanvasMode(type));
		}
		addTool("C4", "Cyclobutadiene", rings, () -> app.getPreferences().setCanvasMode(RingType.CYCLOBUTADIENE));
		addTool("C5", "Cyclopentadiene", rings, () -> app.getPreferences().setCanvasMode(RingType.CYCLOPENTADIENE));
		addTool("Bz", "Benzene", rings, () -> app.getPreferences().setCanvasMode(RingType.BENZENE));
		addTool("C7", "Cycloheptatriene", rings, () -> app.getPreferences().setCanvasMode(RingType.CYCLOHEPTATRIENE));
		addTool("n", "Ring sized by the pointer (press an atom, move, press)", app.getViewSettings().getRulerTool(), null);
	}
}
