package unnamed;

import javax.swing.AbstractButton;

/**
 * The bond tool bar: the bond types the bond tool draws, and the chain tool.
 */
public class BondToolBar extends ToolBarPanel {

	private final AbstractButton bondButton;

	public BondToolBar(final SketcherApp app) {
		super(app);
		// The four bond buttons share the bond tool and differ only in the type they set on the
		// canvas state.
		InputController bonds = app.getInteractionController().getBondTool();
		bondButton = addTool("\u2014", "Single bond", bonds, () -> app.getCanvasState().setBondType(BondType.KEY_1));
		addTool("=", "Double bond", bonds, () -> app.getCanvasState().setBondType(BondType.KEY_2));
		addTool("\u2261", "Triple bond", bonds, () -> app.getCanvasState().setBondType(BondType.KEY_3));
		addTool("\u25B2", "Stereo bond (click again to cycle)", bonds, () -> app.getCanvasState().setBondType(BondType.STEREO));
		// Both chain buttons share the chain tool and set only its mode.
		InputController chains = app.getInteractionController().getChainTool();
		addTool("\u2227\u2227", "Carbon chain", chains, () -> app.getCanvasState().setChainMode(ChainMode.CARBON));
		addTool("~", "Free chain", chains, () -> app.getCanvasState().setChainMode(ChainMode.RANDOM));
	}

	/** The single bond button, ticked when Space chooses the bond tool. */
	public AbstractButton getBondButton() {
		return bondButton;
	}
}
