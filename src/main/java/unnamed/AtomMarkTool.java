/*
 * A marking tool that tracks hover as the pointer moves and, on a press, runs one of three edit
 * actions chosen by the canvas mark mode. Dragging moves an arc of the picked item to the snapped
 * pointer, held within a set distance of the item. A release repeats the move handling.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

public final class AtomMarkTool extends InputController{

	public AtomMarkTool(final SketcherApp c) {
		super(c);
	}

	@Override
	protected final void onMouseMoved(MouseEvent me) {
		this.context.getDocument().getMouseHandler().updateHover(snapToGrid(me.getX()),
				snapToGrid(me.getY()), true, false, false, false);
	}

	@Override
	protected final void onModeEntered() {
	}

	@Override
	protected final void onMousePressed(MouseEvent me) {
		// Mark mode 1 cycles the atom state and 2 places a ring; any other mode, including 0,
		// adjusts the mass offset.
		if (this.context.getCanvasState().getMarkMode() == 1)
			this.context.getDocument().getEditController().cycleAtomState();
		else if (this.context.getCanvasState().getMarkMode() == 2)
			this.context.getDocument().getEditController().placeRing();
		else
			this.context.getDocument().getEditController().adjustMassOffset();
	}

	@Override
	protected final void onMouseDragged(MouseEvent me) {
			// With nothing picked the drag moves nothing, but the canvas is still repainted below.
			if (this.context.getDocument().getSelection().getPickedItem() != null) {
				Arc s = null;
				DocumentItem c = this.context.getDocument().getSelection().getPickedItem();
				if (c instanceof Atom) {
					Atom a = (Atom)c;
					// Mode 1 uses the state arc, mode 0 the mass arc, other modes the item's last
					// child, which must be an Arc and the list non-empty.
					if (this.context.getCanvasState().getMarkMode() ==1)
						s= a.getStateArc();
					else if (this.context.getCanvasState().getMarkMode() == 0)
						s = a.getMassArc();
					else
						s = (Arc)a.getChildren().get(a.getChildren().size()-1);
				}
				else
					s = (Arc)c.getChildren().get(c.getChildren().size()-1);
	
				if (s != null) {
					float x = snapToGrid(me.getX());
					float y = snapToGrid(me.getY());
					Point2f anchor = new Point2f(x, y);
					Point2f center = GeometryUtils.toPoint2f(c.getPosition());
					// Keep the end point within the allowed distance from the item.
					if ((center.distance(anchor) > AppSettings.attributesDistance.value)) {
						double a = GeometryUtils.getAngle(center, anchor, 0, false);
						x = center.x + (float) Math.cos(a) * AppSettings.attributesDistance.value;
						y = center.y - (float) Math.sin(a) * AppSettings.attributesDistance.value;
					}
					s.setPosition(x, y);
				}
			}
			this.context.repaintAll();

	}

	@Override
	protected final void onMouseReleased(MouseEvent me) {
		// The release is handled as a move, so the hover is refreshed at the release point after a
		// drag.
		this.onMouseMoved(me);
	}

	@Override
	protected final void onDoubleClick() {
	}

	@Override
	protected final void onModeExited() {
	}

	@Override
	protected final void onKeyPressed(KeyEvent mke) {
	}

	@Override
	protected final void onKeyReleased(KeyEvent mke) {
	}
}
