package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The ring mode: a press puts a ring of the chosen type (CanvasState's ring type) on the atom or
 * bond under the pointer, or on a new atom placed at the pointer.
 */
public final class RingTool extends InputController {

	public RingTool(SketcherApp context) {
		super(context);
	}

	@Override
	protected final void onDoubleClick() {
	}

	@Override
	protected final void onModeEntered() {
		context.getCursorManager().setCursor(CursorManager.crosshairCursor);
	}

	@Override
	protected final void onModeExited() {
		context.getInteractionController().clearHighlights();
	}

	@Override
	protected final void onKeyPressed(KeyEvent e) {
	}

	@Override
	protected final void onKeyReleased(KeyEvent e) {
	}

	@Override
	protected final void onMouseDragged(MouseEvent e) {
	}

	@Override
	protected final void onMouseMoved(MouseEvent e) {
		context.getDocument().getMouseHandler().updateHover(snapToGrid(e.getX()), snapToGrid(e.getY()), true, false, true, false);
	}

	@Override
	protected final void onMousePressed(MouseEvent e) {
		DocumentItem picked = context.getDocument().getSelection().getPickedItem();
		// The new atom and its ring are one step.
		final CompositeCommand step = new CompositeCommand(context, "Added a ring");
		// When the picked item is neither an atom nor a bond, a new atom is placed at the snapped
		// pointer and the ring grows from it.
		if (!(picked instanceof Atom) && !(picked instanceof Bond))
			step.getCommands().add(new AddAtomCommand(context, (Atom) (picked = new Atom(snapToGrid(e.getX()), snapToGrid(e.getY())))));
		final RingType type = context.getCanvasState().getRingType();
		// The cast picks the atom or the bond overload of AddChainCommand.
		step.getCommands().add(picked instanceof Atom ? new AddChainCommand(context, (Atom) picked, type) : new AddChainCommand(context, (Bond) picked, type));
		// The step runs before it goes into the history, so the new atom and its ring are undone
		// together.
		step.execute();
		context.getHistoryManager().add(step, true);
		// picked is never null here, since anything other than an atom or a bond was replaced by a
		// new atom.
		picked.setHighlighted(false);
		context.getDocument().getSelection().setPickedItem(null);
		context.refreshView();
		context.repaintAll();
	}

	@Override
	protected final void onMouseReleased(MouseEvent e) {
		// A release only refreshes the hover, so a drag places nothing more.
		onMouseMoved(e);
	}
}
