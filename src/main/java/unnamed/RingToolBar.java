/*
 * Adds the ring-type tools: each sets CanvasState's ring type and shares the ring tool. The last
 * tool uses the sized ring tool and sets no type.
 */
package unnamed;

/**
 * The ring tool bar: the ring types the ring tool places, and the ring sized by the pointer.
 */
public class RingToolBar extends ToolBarPanel {

	public RingToolBar(final SketcherApp app) {
		super(app);
		InputController rings = app.getInteractionController().getRingTool();
		RingType[] saturated = { RingType.SHIFT_3, RingType.SHIFT_4, RingType.SHIFT_5, RingType.SHIFT_6, RingType.SHIFT_7, RingType.SHIFT_8 };
		// The labels run from 3 to 8. At i = 2 the type is SHIFT_5, labelled "5" and "5-membered
		// ring". Each lambda keeps its own type.
		for (int i = 0; i < saturated.length; i++) {
			final RingType type = saturated[i];
			addTool(Integer.toString(i + 3), (i + 3) + "-membered ring", rings, () -> app.getCanvasState().setRingType(type));
		}
		addTool("C4", "Cyclobutadiene", rings, () -> app.getCanvasState().setRingType(RingType.CYCLOBUTADIENE));
		addTool("C5", "Cyclopentadiene", rings, () -> app.getCanvasState().setRingType(RingType.CYCLOPENTADIENE));
		addTool("Bz", "Benzene", rings, () -> app.getCanvasState().setRingType(RingType.BENZENE));
		addTool("C7", "Cycloheptatriene", rings, () -> app.getCanvasState().setRingType(RingType.CYCLOHEPTATRIENE));
		// A null job here: choosing this tool sets no ring type.
		addTool("n", "Ring sized by the pointer (press an atom, move, press)", app.getInteractionController().getSizedRingTool(), null);
	}
}
