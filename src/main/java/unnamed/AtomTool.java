/*
 * An atom-drawing tool: moving highlights the atom under the snapped pointer. A press either adds
 * a substituent node from the anchored selection or places an atom, depending on a setting.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Atom tool: choosing it sets the crosshair cursor, and a press either places a label or tracks the
 * hover.
 */
@SuppressWarnings("serial")
public final class AtomTool extends InputController {

	public AtomTool(SketcherApp tc) {
		super(tc);
	}

	@Override
	protected final void onModeEntered() {
		context.getCursorManager().useCrosshairCursor();
	}

	@Override
	protected final void onDoubleClick() {}

	@Override
	protected final void onModeExited() {}

	@Override
	protected final void onKeyPressed(KeyEvent e) {}

	@Override
	protected final void onKeyReleased(KeyEvent e) {}

	@Override
	protected final void onMouseDragged(MouseEvent e) {}

	@Override
	protected final void onMouseMoved(MouseEvent e) {
		context.getDocument().getMouseHandler().highlightAtomAt(snapToGrid(e.getX()), snapToGrid(e.getY()));
	}

	@Override
	protected final void onMousePressed(MouseEvent e) {
		// The substituent path needs the setting on and an anchor item present. Otherwise the
		// press places an atom at the snapped point.
		if (AppSettings.drawingLabelsAddAsSubstituent.value && context.getDocument().getSelection().getAnchorItem() != null) {
			context.getDocument().getMouseHandler().selectOrAddNode(snapToGrid(e.getX()), snapToGrid(e.getY()), context.getCanvasState().getElementSymbol());
			// The preview is refreshed at the same point right after the node is added, with the
			// Shift and Alt state passed through.
			context.getDocument().getMouseHandler().updateSizedRingPreview(snapToGrid(e.getX()), snapToGrid(e.getY()), e.isShiftDown(), e.isAltDown());
		} else {
			context.getDocument().getEditController().placeAtom(snapToGrid(e.getX()), snapToGrid(e.getY()));
		}
	}

	@Override
	protected final void onMouseReleased(MouseEvent e) {}
}
