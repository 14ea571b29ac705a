/*
 * Builds a tool bar of tool buttons plus a group of three toggle buttons that pick how the select
 * tool selects. Each of these way buttons writes its mode onto the select tool held by the
 * interaction controller, then clicks the select button, so choosing a way also switches to
 * selecting. The getters hand the buttons out to other code.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * The functions tool bar: selecting (with its lasso, marquee and shapes-only ways) and the other
 * tools that act on what is drawn.
 */
public class FunctionToolBar extends ToolBarPanel {

	private final AbstractButton selectButton;
	private final AbstractButton lassoItem;
	private final AbstractButton rectMarqueeItem;
	private final AbstractButton shapesItem;

	public FunctionToolBar(final SketcherApp app) {
		super(app);
		final SelectionTool select = app.getInteractionController().getSelectMode();
		selectButton = addTool("Sel", "Select", select, null);
		// Putting the three way buttons in one group keeps at most one of them pressed at a time.
		ButtonGroup ways = new ButtonGroup();
		lassoItem = addWay(ways, "Las", "Select with a lasso", SelectionMode.LASSO);
		rectMarqueeItem = addWay(ways, "Box", "Select with a rectangle", SelectionMode.RECT_MARQUEE);
		shapesItem = addWay(ways, "Shp", "Select shapes only", SelectionMode.SHAPES);
		// setSelected only marks the lasso button as pressed and fires no action, so the select
		// tool's mode is not set here.
		lassoItem.setSelected(true);
		addTool("Swp", "Sweep selection", app.getInteractionController().getSweepSelectTool(), null);
		addTool("Tgl", "Click to toggle selection", app.getInteractionController().getToggleSelectTool(), null);
		addTool("3D", "Rotate in 3D", app.getInteractionController().getRotateTool(), null);
		addTool("Lnk", "Link: drag from one bond to another", app.getInteractionController().getLinkBondsTool(), null);
		addTool("Ed", "Edit an atom", app.getInteractionController().getEditAtomTool(), null);
		addTool("Atm", "Add an atom, then draw bonds", app.getInteractionController().getAddAtomTool(), null);
		addTool("Off", "No tool: the canvas ignores input", app.getInteractionController().getIdleTool(), null);
	}

	/** A way of selecting: chooses it on the select tool and makes that tool current. */
	private AbstractButton addWay(ButtonGroup ways, String text, String tip, final SelectionMode way) {
		AbstractButton item = setUp(new JToggleButton(), text, tip);
		ways.add(item);
		// The listener reads selectButton when it is clicked, which is after the constructor has
		// assigned it.
		item.addActionListener(e -> {
			app.getInteractionController().getSelectMode().setSelectionMode(way);
			// doClick fires the select button's own action as if it were pressed, after the chosen
			// mode is already stored.
			selectButton.doClick();
		});
		return item;
	}

	public AbstractButton getSelectButton() {
		return selectButton;
	}

	public AbstractButton getLassoItem() {
		return lassoItem;
	}

	public AbstractButton getRectMarqueeItem() {
		return rectMarqueeItem;
	}

	public AbstractButton getShapesItem() {
		return shapesItem;
	}
}
