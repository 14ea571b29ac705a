package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * Performs the drawing operations on the sketch and records each change in
 * the undo history.
 */
public final class ChemSketchController {

	// the sketch this controller edits
	private SketchDocument sketch;

	ChemSketchController(final SketchDocument sketch) {
		this.sketch = sketch;
	}

	/**
	 * Add an atom at the released pointer location and switch back to the
	 * bond tool.
	 */
	public final void finishPointerDrag(final float mousex, final float mousey,
			final MouseEvent evt) {
		// Nothing is added while no drag target exists or the target is fixed, and no undo entry
		// is pushed in that case.
		if (sketch.selection.anchorItem == null || sketch.selection.anchorItem.isFixed()) {
			return;
		}

		// The command is executed before it is pushed, so the history holds only changes that have
		// already been applied.
		final AddAtomCommand undo = new AddAtomCommand(sketch.context, new Atom(
				mousex, mousey));
		undo.execute();
		sketch.context.getHistoryManager().add(undo, true);
		sketch.context.getInteractionController().setMode(sketch.context.getInteractionController().getBondTool());
		sketch.context.refreshView();
		// With no starting atom required, the newly active mode gets a synthetic move and enter
		// for this event, so it reacts at once without waiting for the next real pointer event.
		if (!AppSettings.drawingRequireStartingAtom.value) {
			sketch.context.getInteractionController().getMode().handleMouseMoved(evt);
			sketch.context.getInteractionController().getMode().handleMousePressed(evt);
		}
	}

	/**
	 * View helper method used generate a bond between the atoms. If a bond
	 * already exists, then it is returned, otherwise a new bond is created and
	 * returned.
	 * 
	 * @param begin
	 *            the begin atom of the bond
	 * @param end
	 *            the end atom of the bond
	 * @return a bond between the begin and end atoms
	 */
	private Bond getOrCreateBond(final Atom begin, final Atom end,
			final boolean geometryFirst) {
		// A bond from an atom to itself is never created; callers get null back.
		if (begin == end) {
			return null;
		}
		// determine if both atoms belong to an existing bond
		Bond getbond = null;
		// The scan does not stop at the first hit, so if several bonds join the two atoms the last
		// one in the list is used.
		for (final Bond tempBond : (ArrayList<Bond>) sketch.bonds) {
			if (tempBond.containsAtom(begin) && tempBond.containsAtom(end)) {
				getbond = tempBond;
			}
		}
		if (getbond == null) {
			// add bond
			getbond = new Bond(begin, end);
			getbond.setBondType(sketch.context.getCanvasState().getBondType());

			final Command cmd;
			// An end atom already in the sketch only needs the bond added; an end atom not yet in
			// the sketch goes through Geometry, which also has to place that atom.
			if (sketch.atoms.contains(end)) {
				cmd = new AddBondCommand(sketch.context, getbond);
			} else {
				cmd = new Geometry(sketch.context, getbond);
			}
			cmd.execute();
			sketch.context.getHistoryManager().add(cmd, true);
			return getbond;
		} else {
			// The bond keeps its type only when it already matches the preferred type and either
			// single bonds may override or the preferred type is not SINGLE; the same condition
			// picks the new type below.
			if ((AppSettings.drawingSingleBondsOverride.value || sketch.context.getCanvasState()
					.getBondType() != BondType.SINGLE)
					&& getbond.getBondType() == sketch.context.getCanvasState().getBondType()) {
				// the bond already has the requested type
			} else {
				// other cases, which all change bond type
				final BondType type = (AppSettings.drawingSingleBondsOverride.value || sketch.context
						.getCanvasState().getBondType() != BondType.SINGLE) ? sketch.context
						.getCanvasState().getBondType() : BondType
						.nextOrder(getbond.getBondType());
				// type change bond
				final Command undo = new BondTypeCommand(sketch.context, getbond,
						type);
				undo.execute();
				sketch.context.getHistoryManager().add(undo, true);
			}
			// Drawing onto an existing bond in its own direction flips its order, but only for
			// non-compound types; this runs after any type change, so it sees the updated type.
			if (getbond.getSecondAtom() == end && !getbond.getBondType()
							.isCompound()) {
				// order change bond
				final Command undo = new ReverseBondCommand(sketch.context, getbond);
				undo.execute();
				sketch.context.getHistoryManager().add(undo, true);
			}
			sketch.context.repaintAll();
			return getbond;
		}

	}

	/**
	 * Finish a drag of the selected item and record it as a command
	 * 
	 * @param hasShift
	 */
	public final void finishSelectionDrag(final boolean hasShift) {
		if (sketch.selection.pickedItem == null) {
			return;
		}
		// A drag without both a start and an end point records nothing.
		if (sketch.selection.startPoint == null || sketch.selection.endPoint == null) {
			return;
		}

		// don't bother with harmless state changes: an end within the hover distance of the start
		// is the click that repeats the release
		if (sketch.selection.endPoint.distance(sketch.selection.startPoint) <= AppSettings.drawingHoverDistance.value) {
			return;
		}
		final AddChainFromAtomCommand app = new AddChainFromAtomCommand(sketch.context,
				(Atom) sketch.selection.pickedItem,
				sketch.selection.endPoint, sketch.selection.anchor, hasShift);

		// The drag state is cleared before the command runs, so nothing later can reuse stale drag
		// points.
		sketch.selection.startPoint = null;
		sketch.selection.endPoint = null;
		sketch.selection.anchor = null;

		sketch.selection.pickedItem.setSelected(false);
		sketch.selection.pickedItem = null;

		// A command that moves nothing is neither executed nor recorded.
		if (app.count() > 0) {
			app.execute();
			sketch.context.getHistoryManager().add(app, true);
			sketch.context.refreshView();
		}
		sketch.context.repaintAll();
	}

	/**
	 * Add lines along the bounds of the given items. This is a graphical
	 * change, not a chemical change.
	 */
	public final void addGraphicLines(final ArrayList atoms,
			final ArrayList bonds, final ArrayList shapes, final int arrowType) {
		// The false argument asks for different bounds than the true passed in addBracketShape;
		// callers depend on that difference.
		final Rectangle2D bounds = GeometryUtils.getDocumentBounds(atoms, bonds,
				shapes, false);
		final ArrayList<LineSegment> lines = new ArrayList<LineSegment>(2);
		// Type 0 adds two axis lines 15 units outside the left and bottom edges. With bounds x
		// 0..100 and y 0..50, they run from (-15,0) to (-15,50) and from (0,65) to (100,65). Type
		// 1 adds one diagonal from bottom-left to top-right. Any other type adds no lines, yet an
		// empty command is still pushed.
		switch (arrowType) {
		case 0:
			lines.add(new LineSegment(new Point2f(
					(float) bounds.getMinX() - 15,
					(float) bounds.getMinY()), new Point2f((float) bounds.getMinX() - 15,
					(float) bounds.getMaxY())));
			lines.add(new LineSegment(new Point2f(
					(float) bounds.getMinX(),
					(float) bounds.getMaxY() + 15), new Point2f((float) bounds.getMaxX(),
					(float) bounds.getMaxY() + 15)));
			break;
		case 1:
			lines.add(new LineSegment(new Point2f(
					(float) bounds.getMinX(),
					(float) bounds.getMaxY()), new Point2f((float) bounds.getMaxX(),
					(float) bounds.getMinY())));
			break;
		}
		// The lines are added to the sketch directly and the command is only pushed, never
		// executed, which avoids adding them twice.
		sketch.shapes.addAll(lines);
		final Command undo = new AddArrowCommand(sketch.context, lines);
		sketch.context.getHistoryManager().add(undo, true);
		sketch.context.repaintAll();
	}

	/**
	 * Wraps the bounds of the given items in a rectangle or ellipse padded by 10 units on every
	 * side. For any other tool, shape stays null and a null entry is added to the sketch.
	 */
	public final void addBracketShape(final ArrayList atoms,
			final ArrayList bonds, final ArrayList shapes,
			final InteractionMode tool, final int bracket) {
		final Rectangle2D bounds = GeometryUtils.getDocumentBounds(atoms, bonds,
				shapes, true);
		GraphicShape shape = null;
		// Only the ellipse uses the bracket argument; a rectangle ignores it.
		switch (tool) {
		case RECTANGLE:
			final RectangleShape square = new RectangleShape(new Point2f(
					(float) bounds.getMinX() - 10, (float) bounds.getMinY() - 10),
					new Point2f((float) bounds.getMaxX() + 10,
							(float) bounds.getMaxY() + 10));
			shape = square;
			break;
		case ELLIPSE:
			final EllipseShape ellipse = new EllipseShape(new Point2f(
					(float) bounds.getMinX() - 10, (float) bounds.getMinY() - 10),
					new Point2f((float) bounds.getMaxX() + 10,
							(float) bounds.getMaxY() + 10));
			shape = ellipse;
			ellipse.setCount(bracket);
			break;
		}
		sketch.shapes.add(shape);
		final Command undo = new AddShapeCommand(sketch.context, shape);
		sketch.context.getHistoryManager().add(undo, true);
		sketch.context.repaintAll();
	}

	/**
	 * Complete a shape drag, using the specified tool to render it.
	 * 
	 * @param shape
	 *            the shape instance; may be null in normal use.
	 * @return true if committed, else false
	 */
	public final boolean commitShape(GraphicShape shape) {
		// A null shape means it is built from the drag points, so both points must be present and
		// must differ; with a shape supplied, the drag points are not checked.
		if (shape == null
				&& (sketch.selection.startPoint == null || sketch.selection.endPoint == null)) {
			return false;
		}
		if (shape == null && sketch.selection.endPoint.x == sketch.selection.startPoint.x
				&& sketch.selection.endPoint.y == sketch.selection.startPoint.y) {
			return false;
		}
		if (shape == null) {
			// The template tool builds the shape through the pending action's factory, using that
			// action's order and stroke width.
			if (sketch.context.getCanvasState().getTool() == InteractionMode.TEMPLATE) {
				shape = sketch.context.getCanvasState().getPendingAction()
						.createShape(sketch.selection.startPoint,
								sketch.selection.endPoint,
								sketch.context.getCanvasState().getPendingAction().getOrder());
				shape.setStrokeWidth(sketch.context.getCanvasState().getPendingAction().getStrokeWidth());
			} else if (sketch.context.getCanvasState().getTool() == InteractionMode.TEXT) {
				// Text is centred on the drag start and the drag end is ignored; the point values
				// are set after construction, since the layout size is only known from the created
				// shape.
				shape = new TextShape(new Point2f(), new Point2f(),
						sketch.context.getCanvasState().getIconPath());
				final ContentLayout layout = ((TextShape) shape).getLayout();
				final float xOff = (float) layout.getBounds().getWidth() / 2.0F;
				final float yOff = (float) layout.getBounds().getHeight() / 2.0F;
				shape.getStartPoint().set(sketch.selection.startPoint.x - xOff,
						sketch.selection.startPoint.y - yOff);
				shape.getEndPoint().set(sketch.selection.startPoint.x + xOff,
						sketch.selection.startPoint.y + yOff);
			} else {
				shape = GraphicShape.createShape(sketch.selection.startPoint,
						sketch.selection.endPoint,
						sketch.context.getCanvasState().getTool());
			}
		}
		// The lock and snap settings come from the current preferences, so a shape passed in also
		// picks them up.
		shape.setLocked(sketch.context.getCanvasState().isSelectionLocked());
		shape.setSnapping(sketch.context.getCanvasState().isSnapping());
		if (sketch.context.getCanvasState().hasSelection()) {
			shape.setSelected(sketch.context.getCanvasState().hasSelection());
			shape.setColor(Color.BLACK);
		}
		// Head and tail are copies of the templates, so editing this arrow never changes the
		// templates themselves.
		if (sketch.context.getCanvasState().getTool() == InteractionMode.ARROW) {
			final Draggable arrow = (Draggable) shape;
			if (sketch.context.getCanvasState().getTailTemplate() != null) {
				final ArrowHead tail = sketch.context.getCanvasState()
						.getTailTemplate().copy();
				if (sketch.context.getCanvasState().isUsingDefaults()) {
					AppSettings.syncDocumentPreferences(tail, null);
				}
				arrow.setTail(tail);
			}
			if (sketch.context.getCanvasState().getHeadTemplate() != null) {
				final ArrowHead head = sketch.context.getCanvasState()
						.getHeadTemplate().copy();
				if (sketch.context.getCanvasState().isUsingDefaults()) {
					AppSettings.syncDocumentPreferences(head, null);
				}
				arrow.setHead(head);
				// mirror the side of the new head
				if (arrow.getHead().getSide() == HeadSide.RIGHT) {
					arrow.getHead().setSide(HeadSide.LEFT);
				} else if (arrow.getHead().getSide() == HeadSide.LEFT) {
					arrow.getHead().setSide(HeadSide.RIGHT);
				}
			}
			if (sketch.context.getCanvasState().isRotating()) {
				arrow.setRotatable(true);
			}
			if (sketch.context.getCanvasState().isScaling()) {
				arrow.setScalable(true);
			}
			if (sketch.context.getCanvasState().isAnimated()) {
				arrow.setAnimated(true);
			}
			if (sketch.context.getCanvasState().isEditing()) {
				arrow.setEditable(true);
			}
			arrow.setPinned(false);
		}
		// These casts rely on the shape having been made for the current tool; a shape passed in
		// from another tool would throw ClassCastException.
		if (sketch.context.getCanvasState().getTool() == InteractionMode.ELLIPSE) {
			((EllipseShape) shape).setCount(sketch.context.getCanvasState()
					.getPageCount());
		} else if (sketch.context.getCanvasState().getTool() == InteractionMode.RECTANGLE) {
			((RectangleShape) shape).setAntialiased(sketch.context.getCanvasState()
					.isAntialiasing());
		} else if (sketch.context.getCanvasState().getTool() == InteractionMode.ARROW) {
			((Draggable) shape)
					.setScale(sketch.context.getCanvasState().getScale());
			((Draggable) shape)
					.setDirty(sketch.context.getCanvasState().isDirty());
			((Draggable) shape).setPrinting(sketch.context.getCanvasState()
					.isPrinting());
			((Draggable) shape).setMoveEnabled(false);
			((Draggable) shape).setHidden(false);
		}
		sketch.shapes.add(shape);
		// transient shapes are not recorded in the undo history
		if (sketch.context.getCanvasState().getTool() != InteractionMode.TRANSIENT) {
			final Command undo = new AddShapeCommand(sketch.context, shape);
			sketch.context.getHistoryManager().add(undo, true);
		}
		sketch.selection.startPoint = null;
		sketch.selection.endPoint = null;
		sketch.context.repaintAll();
		return true;
	}

	/**
	 * Commit the clicked point to the sketcher, creating or modifying a bond,
	 * or modifying an atom,
	 * 
	 * @param mousex
	 *            mouse x location in screen coords
	 * @param mousey
	 *            mouse y location in screen coords
	 * @param hasShift
	 *            is shift held
	 * @param hasMod2
	 *            is mod2 held
	 * @param symbol
	 *            the label of the new atom, or null
	 */
	public final void placeAtom(final float mousex, final float mousey,
			final boolean hasShift, final boolean hasMod2, final String symbol) {

		// Without an anchor atom there is nothing to bond from, so the click is ignored.
		if (sketch.selection.getAnchorItem() == null) {
			return;
		}
		Atom atom = new Atom(mousex, mousey);

		// Move the atom to a place that supports the bonds.
		atom = Geometry.getOrCreateAtom(sketch.context,
				(Atom) sketch.selection.getAnchorItem(), atom, false, hasShift,
				hasMod2);
		// The label is set only on a newly placed atom, so clicking an existing atom never
		// relabels it.
		if (symbol != null && !sketch.atoms.contains(atom)) {
			atom.setSymbol(symbol, null, false);
			atom.setSymbol(symbol);
		}

		// create or move to atom
		Atom getatom = null;
		// Any existing atom closer than 4 units counts as a hit; when several qualify, the last
		// one in the list wins.
		for (final Atom tempAtom : (ArrayList<Atom>) sketch.atoms) {
			if (atom.getPosition2D().distance(tempAtom.getPosition2D()) < 4.0F) {
				getatom = tempAtom;
			}
		}

		final Atom begin = (Atom) sketch.selection.getAnchorItem();

		if (getatom != null) {
			getOrCreateBond(begin, getatom, false);
		} else {
			// Use any pre-existing atom with that location.
			int indexOfAtom1;
			// This falls back to an atom that is equal by indexOf, for cases where the distance
			// check found no match.
			if ((indexOfAtom1 = sketch.atoms.indexOf(atom)) >= 0) {
				atom = (Atom) sketch.atoms.get(indexOfAtom1);
			}
			getOrCreateBond(begin, atom, false);
		}

		sketch.context.refreshView();
		// Without a symbol the tool returns to the bond tool; with a symbol the atom tool
		// stays active for more placements.
		if (symbol == null) {
			sketch.context.getInteractionController().setMode(sketch.context.getInteractionController().getBondTool());
		} else {
			sketch.context.getInteractionController().setMode(sketch.context.getInteractionController().getAtomTool());
		}
		// The anchor is cleared last, so every click needs a new anchor before it can place
		// another atom.
		sketch.selection.setAnchorItem(null);
		sketch.context.repaintAll();
	}

	/**
	 * Reconnect the bond to the second bond
	 * 
	 * @param firstBond
	 *            the source bond to reconnect
	 * @param secondBond
	 *            the second bond to reconnect to
	 */
	public final void reconnectBond(final Bond firstBond, final Bond secondBond) {
		if (firstBond.equals(secondBond)) {
			return;
		}
		// the linked target is already the second bond
		if (firstBond.getLinked() != null
				&& firstBond.getLinked().getTarget()
						.equals(secondBond)) {
			final Command undo = new LinkHandlesCommand(sketch.context,
					firstBond.getLinked(), firstBond.getLinked()
							.getTarget().getLinked());
			undo.execute();
			sketch.context.getHistoryManager().add(undo, true);
		} else {
			final Command undo = new ReconnectBondCommand(sketch.context,
					firstBond, secondBond);
			undo.execute();
			sketch.context.getHistoryManager().add(undo, true);
			sketch.context.refreshView();
			// The edit starts only after the refresh, so it uses the reconnected state.
			sketch.context.getInlineEditController().startEdit(
					firstBond.getLinked(),
					secondBond.getLinked(), true);
		}
	}

	/**
	 * Add a chain at the given position.
	 * 
	 * @param xPos
	 *            x position (in pixels)
	 * @param yPos
	 *            y position (in pixels)
	 * @param hasShift
	 *            is shift held
	 * @param hasMod2
	 *            is mod2 held
	 */
	public final void addChain(final float xPos, final float yPos,
			final boolean hasShift, final boolean hasMod2) {
		final AddChainCommand act = new AddChainCommand(sketch.context, xPos, yPos,
				hasShift, hasMod2);
		act.execute();
		sketch.context.getHistoryManager().add(act, true);
		// switch to the inline edit tool
		sketch.context.refreshView();
		// After a chain is added, the inline edit tool becomes active and the anchor is cleared.
		sketch.context.getInteractionController().setMode(sketch.context.getInteractionController().getInlineEditTool());
		sketch.selection.setAnchorItem(null);
		sketch.context.repaintAll();
	}

	/**
	 * Works like addChain but adds a sized ring and then switches to the sized ring tool.
	 */
	public final void addSizedRing(final float xPos, final float yPos,
			final boolean hasShift, final boolean hasMod2) {
		final AddSizedRingCommand act = new AddSizedRingCommand(sketch.context, xPos, yPos,
				hasShift, hasMod2);
		act.execute();
		sketch.context.getHistoryManager().add(act, true);
		// switch to the sized ring tool
		sketch.context.refreshView();
		sketch.context.getInteractionController().setMode(sketch.context.getInteractionController().getSizedRingTool());
		sketch.selection.setAnchorItem(null);
		sketch.context.repaintAll();
	}

	/**
	 * Add a text label for the current text anchor atom to the canvas
	 */
	public final void addTextLabel() {
		if (sketch.selection.getPickedItem() == null) {
			return;
		}
		// add the "atom" showing the text on the screen
		final Atom addatom = (Atom) sketch.selection.getPickedItem();
		// The text command is executed and then pushed, as the other additions are.
		final TextLabel textlayout = addatom.createTextLabel(sketch.context.getCanvasState().getPageIndex());

		final Command undo = new AddTextCommand(sketch.context, textlayout);
		undo.execute();
		sketch.context.getHistoryManager().add(undo, true);
		sketch.context.refreshView();
		sketch.context.repaintAll();
	}
}
