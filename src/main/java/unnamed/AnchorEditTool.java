package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2f;

public final class AnchorEditTool extends InputController{

	public AnchorEditTool(final SketcherApp c) {
		super(c);
	}

	@Override
	protected final void onMouseMoved(MouseEvent me) {
		this.context.getDocument().getGridController().updateHover(snapToGrid(me.getX()),
				snapToGrid(me.getY()), true, false, false, false);
	}

	@Override
	protected final void onDrag() {
	}

	@Override
	protected final void onMouseEntered(MouseEvent me) {
		// Edit mode 1 cycles the atom state, 2 places a ring, anything else adjusts the atom
		// value.
		if (this.context.getPreferences().getZoomMode() == 1)
			this.context.getDocument().getEditController().cycleAtomState();
		else if (this.context.getPreferences().getZoomMode() == 2)
			this.context.getDocument().getEditController().placeRing();
		else
			this.context.getDocument().getEditController().adjustAtomValue();
	}

	@Override
	protected final void onMouseReleased(MouseEvent me) {
			if (this.context.getDocument().getSelection().getSecondaryHandler() != null) {
				Arc s = null;
				ChemDocument c = this.context.getDocument().getSelection().getSecondaryHandler();
				if (c instanceof Atom) {
					Atom a = (Atom)c;
					// Mode 1 uses the outer arc, mode 0 the inner, other modes the item's last
					// child, which must be an Arc and the list non-empty.
					if (this.context.getPreferences().getZoomMode() ==1)
						s= a.getRightArc();
					else if (this.context.getPreferences().getZoomMode() == 0)
						s = a.getLeftArc();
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
	protected final void onMouseExitedEvent(MouseEvent me) {
		this.onMouseMoved(me);
	}

	@Override
	protected final void onPressFinished() {
	}

	@Override
	protected final void onExit() {
	}

	@Override
	protected final void onKeyPressed(KeyEvent mke) {
	}

	@Override
	protected final void onKeyReleased(KeyEvent mke) {
	}
}
