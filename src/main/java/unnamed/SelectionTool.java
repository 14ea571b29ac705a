/*
 * Implements the select tool as a state machine driven by mouse and key events. onMouseMoved
 * hit-tests the pointer against the hovered item or the selection overlay and picks a dragMode and
 * cursor. onMousePressed records startPoint and prepares that mode, and onMouseDragged applies
 * live edits through the edit controller or the overlay. onMouseReleased turns the finished
 * gesture into commands on the history manager. Key presses and releases replay the last pointer
 * location as synthetic moves or drags, so Shift and Alt take effect without moving the mouse.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class SelectionTool extends InputController{

	/**
	 * Cycled by the Z key; in SHAPES mode the hover test is run with point targets turned off.
	 */
	private SelectionMode selectionMode;
	/**
	 * Set by onMouseMoved from what lies under the pointer, then read by the press, drag, release
	 * and key handlers; onModeExited resets it to SELECT.
	 */
	private DragMode dragMode;
	/**
	 * Document position where the current gesture began, taken from the grabbed atom or arc when
	 * there is one. It is null between gestures, and release measures its offsets from it.
	 */
	private Point2f startPoint;
	/**
	 * Set by scrollToPoint; while it is set, drags are ignored and release skips building
	 * commands. onModeExited and clearDragged reset it.
	 */
	private boolean dragged;
	private boolean mouseDown;
	/**
	 * Item grabbed at press in TRANSLATE or MOVE_SINGLE mode; release builds its command from it
	 * and then clears it.
	 */
	private DocumentItem pressedItem;
	
	// Set when a press was released without moving, so the click can be handled as a click.
	protected static boolean clickPending = false;

	public SelectionTool(final SketcherApp c) {
		super(c);
		selectionMode = SelectionMode.LASSO;
		dragMode = DragMode.SELECT;
		dragged = false;
		mouseDown = false;
	}

	/**
	 * Auto-scroll step during a drag. The point arrives in screen pixels and is divided by the
	 * zoom factor to give the selection anchor; e.g. at scale 2, (300,100) becomes (150,50). The
	 * selection is then dragged relative to startPoint, and the canvas scrolls the original pixel
	 * spot into view. The passed Point is modified in place. Nothing happens when no gesture is in
	 * progress.
	 */
	public final void scrollToPoint(Point point) {

		if (startPoint == null)return;
		dragged = true;
		// The pointer in screen pixels, which the canvas scrolls to at the end.
		Rectangle visible = new Rectangle(point.x, point.y, 1, 1);
		
		point.x = (int)(point.x / AppSettings.scale.value);
		point.y = (int)(point.y / AppSettings.scale.value);
		context.getDocument().getSelection().setAnchor(GeometryUtils.fromPoint(point));

		context.getDocument().getEditController().dragSelection(startPoint.x,
				startPoint.y, false, false);
		context.getWindowHost().getCanvas().scrollRectToVisible(visible);
	}

	/**
	 * Entering the tool shows the idle cursor of the current selection mode.
	 */
	@Override
	protected final void onModeEntered() {
		this.updateCursor();
	}

	/**
	 * Shows the idle cursor of the current selection mode; it is used whenever nothing under the
	 * pointer calls for a special cursor.
	 */
	private void updateCursor() {
		switch (selectionMode) {
		
		case LASSO:
		case SHAPES:
			context.getCursorManager().setCursor(CursorManager.lassoCursor);
			break;
		case RECT_MARQUEE:
			context.getCursorManager().setCursor(CursorManager.crosshairCursor);
		}
	}

	@Override
	protected final void onMouseDragged(MouseEvent me) {
		// Once scrollToPoint has taken over the gesture, live edits here are skipped until the
		// flag is cleared.
		if (dragged)return;

			float cx = snapToGrid(me.getX());
			float cy = snapToGrid(me.getY());

			switch (dragMode) {
			case SCALE:
				this.context.getDocument().getEditController().stretchSelection(cx, cy, me.isShiftDown());
				break;
			case ROTATE:
				EditorActions actions = this.context.getDocument().getEditController();
				boolean doNotConstrain = me.isShiftDown();
				actions.rotateSelectionTo(cx, cy);
				return;
			case TRANSLATE:
				
				// With Shift, the drag is locked to the axis with the larger offset from
				// startPoint. E.g. start (10,10) and pointer (30,14): 20 is greater than 4, so y
				// stays 10 and the move is horizontal.
				if (me.isShiftDown()) {
					float offsetX = cx - startPoint.x;
					float offsetY = cy - startPoint.y;

					if (Math.abs(offsetX) > Math.abs(offsetY))
						cy = startPoint.y;
					else
						cx = startPoint.x;
				}
				this.context.getDocument().getEditController().dragSelection(cx, cy, me.isShiftDown(), me.isAltDown());				
				break;
			case SELECT:
				// SELECT extends the lasso or marquee path with the pointer, then refreshes the
				// overlay bounds after repainting.
				this.context.getSelectionOverlay().addDragPoint(Math.round(cx), Math.round(cy));
				this.context.repaintAll();
				this.context.getSelectionOverlay().updateBounds();
				break;
			case ROTATE_ANCHOR:
				// Dragging the pivot handle moves the rotation centre through the overlay.
				this.context.getSelectionOverlay().snapPivot(cx, cy);
				this.context.repaintAll();
				break;
			case MOVE_SINGLE:
				this.context.getDocument().getEditController().dragSelection(cx, cy, me.isShiftDown(), me.isAltDown());
				break;

			}
	}

	/**
	 * Chooses the dragMode for the next press. With no selection box it hovers items and picks
	 * MOVE_SINGLE when one is under the pointer, or SELECT if Alt is held. With a selection it
	 * tests, in order, the pivot within 5 units, a resize handle, the rotate zone and the inside
	 * of the box. The first hit wins, so the pivot takes priority over a handle at the same spot.
	 */
	@Override
	protected final void onMouseMoved(MouseEvent me) {
			float cx = snapToGrid(me.getX());
			float cy = snapToGrid(me.getY());
			// includePoints is false only in SHAPES mode and is passed for three of the four hover
			// flags.
			boolean includePoints = selectionMode != SelectionMode.SHAPES;
			if (!this.context.getSelectionOverlay().hasSelection()) {
				this.context.getDocument().getMouseHandler().updateHover(cx, cy, includePoints, includePoints, includePoints, true);
				if (this.context.getDocument().getSelection().getPickedItem() != null) {
					if (me.isAltDown()) {
						this.context.getCursorManager().setCursor(CursorManager.pointingHandCursor);

						dragMode = DragMode.SELECT;
						return;
					}

					// A GraphicShape of type 1, 2 or 4 shows the resize cursor; type 3, type 0 and
					// non-shapes show the open hand.
					int type = -1;
					if (this.context.getDocument().getSelection().getPickedItem() instanceof GraphicShape) 
						type = ((GraphicShape) this.context.getDocument().getSelection().getPickedItem()).getActiveHandle();

					if (type > 0 && type != 3) {
						this.context.getCursorManager().setCursor(CursorManager.resizeCursor);
					} else {
						this.context.getCursorManager().setCursor(CursorManager.openHandCursor);
					}
					dragMode = DragMode.MOVE_SINGLE;
				} else {
					this.updateCursor();
					dragMode = DragMode.SELECT;
				}
				return;

			} else {
				dragMode = DragMode.SELECT;
				// The picked item is cleared so that a press acts on the whole selection instead
				// of on one item.
				this.context.getDocument().getSelection().setPickedItem(null);

				if (me.isAltDown()) {
					this.context.getDocument().getMouseHandler().updateHover(cx, cy, includePoints, includePoints, includePoints, true);
					if (this.context.getDocument().getSelection().getPickedItem() != null){
						this.context.getCursorManager().setCursor(CursorManager.pointingHandCursor);
					}
					else
						this.updateCursor();
						
				} else if (me.isShiftDown()
						&& !this.context.getSelectionOverlay().hitTestHandle(cx, cy)) {
					// Shift away from a handle keeps SELECT, so a press starts a new lasso or
					// marquee instead of moving the selection.
					this.updateCursor();
				}

				else if (this.context.getSelectionOverlay().getPivotPoint().distance(new Point2f(cx, cy)) < 5.0f) {
					this.context.getCursorManager().setCursor(CursorManager.resizeCursor);
					dragMode = DragMode.ROTATE_ANCHOR;
				} else if (this.context.getSelectionOverlay().hitTestHandle(cx, cy)) {
					this.context.getCursorManager().setCursor(CursorManager.resizeCursor);
					dragMode = DragMode.SCALE;
				} else if (this.context.getSelectionOverlay().isInRotateZone(cx, cy)) {
					this.context.getCursorManager().setCursor(CursorManager.rotateCursor);
					dragMode = DragMode.ROTATE;
				} else if (this.context.getSelectionOverlay().containsPoint(cx, cy)) {
					this.context.getCursorManager().setCursor(CursorManager.openHandCursor);
					dragMode = DragMode.TRANSLATE;
				} else
					this.updateCursor();
			}
			// Reached only from the selection branch; the no-selection branch returns before this
			// repaint.
			this.context.repaintAll();
	}


	/**
	 * An Alt press toggles the item under the pointer into or out of the selection without
	 * starting a gesture. A SELECT press seeds the lasso or marquee with its first point. Any
	 * other press records startPoint and prepares the mode chosen by the last move.
	 */
	@Override
	protected final void onMousePressed(MouseEvent me) {
		mouseDown = true;
		if (me.isAltDown()) {
			// An Alt press on empty space first clears the whole selection.
			if (this.context.getDocument().getSelection().getPickedItem() == null)
				this.context.getSelectionOverlay().clearSelection(true);
			this.context.getSelectionOverlay().toggleSelection(me.isShiftDown(), me.isAltDown());
			return;
		}
		if (dragMode == DragMode.SELECT) {
			onMouseDragged(me);
			return;
		}
			float cx = snapToGrid(me.getX());

			float cy = snapToGrid(me.getY());
			// A picked atom under Shift or with exactly one connection, and any picked arc, starts
			// from the item's own position rather than the pointer. Release can then use the
			// item's real travel. The immediate drag call applies the first step at once.
			if ((this.context.getDocument().getSelection().getPickedItem() instanceof Atom && (me.isShiftDown() || ((Atom) this.context.getDocument().getSelection().getPickedItem()).getConnections().size() == 1))) {
				startPoint = new Point2f(
						((Atom) this.context.getDocument().getSelection().getPickedItem()).getPosition2D());
				this.onMouseDragged(me);
			} else if ((this.context.getDocument().getSelection().getPickedItem() instanceof Arc)) {
				startPoint = new Point2f(((Arc) this.context.getDocument().getSelection().getPickedItem()).getStartPosition());
				this.onMouseDragged(me);

			} else {
				startPoint = new Point2f(cx, cy);
			}
			this.context.getDocument().getSelection().setAnchor(startPoint.x, startPoint.y);
			switch (dragMode) {
			case SCALE:
				// Saves the box corners, so release can compare the stretched box with the
				// original to get the scale factors.
				this.context.getSelectionOverlay().saveCorners();
				break;
			case ROTATE:
				// Commits the selection and records the starting point of the rotation; release
				// later measures the angle relative to the selection's rotation angle.
				this.context.getDocument().getSelectionHelper().commitSelection();
				this.context.getDocument().getSelectionHelper().beginRotation(cx, cy);
				break;
			case TRANSLATE:
			case MOVE_SINGLE:
				this.context.getCursorManager().setCursor(CursorManager.closedHandCursor);
				
				if (this.context.getDocument().getSelection().getPickedItem() != null) {
					this.context.getDocument().getSelection().getPickedItem().setSelected(true);
					this.context.getDocument().getSelection().getPickedItem().setHighlighted(false);
					// Kept for release, which clears the picked item only after building the
					// command from it.
					this.pressedItem = this.context.getDocument().getSelection().getPickedItem();

					if (this.pressedItem instanceof GraphicShape) {
						this.pressedItem.setSelected(true);
					} 
					this.context.repaintAll();
				}
				break;
			}
	}


	/**
	 * A SELECT release applies the lasso or marquee. In any other mode, release runs only while a
	 * gesture is in progress that scrollToPoint did not take over. It measures the snapped pointer
	 * offset from startPoint and records the matching command. Every path ends with a synthetic
	 * move that re-evaluates the hover state, dragMode and cursor.
	 */
	@Override
	protected final void onMouseReleased(MouseEvent me) {
		mouseDown = false;
		if (dragMode == DragMode.SELECT) {
			this.context.getSelectionOverlay().toggleSelection(me.isShiftDown(), me.isAltDown());
			this.context.getSelectionOverlay().clearDrag();
			this.context.repaintAll();
			this.context.getSelectionOverlay().updateBounds();
		} else if (!dragged && startPoint != null) {
			if (this.context.getWindowHost().getCanvas().getCursor().equals(CursorManager.closedHandCursor))
				this.context.getCursorManager().setCursor(CursorManager.openHandCursor);
			float cx = snapToGrid(me.getX());
			float cy = snapToGrid(me.getY());
			float deltaX = cx - startPoint.x;
			float deltaY = cy - startPoint.y;

			switch (dragMode) {
			case SCALE:
				Point2f min = this.context.getSelectionOverlay().getMinPoint();
				Point2f max = this.context.getSelectionOverlay().getMaxPoint();
				Point2f anchorPoint = this.context.getSelectionOverlay().getSavedMin();
				Point2f movingCorner = this.context.getSelectionOverlay().getSavedMax();

				float deltaX1 = movingCorner.x - anchorPoint.x;
				float deltaY1 = movingCorner.y - anchorPoint.y;

				// Each factor is the current box size over the saved size, and a zero saved extent
				// gives 1. E.g. saved 100 by 50, now 150 by 50: sX=1.5, sY=1, sAve=1.25. When one
				// saved extent is zero, sAve takes the other axis' factor.
				float sX = (deltaX1 == 0) ? 1f : (max.x - min.x) / deltaX1;
				float sY = (deltaY1 == 0) ? 1f : (max.y - min.y) / deltaY1;
				float sAve = (sX + sY) / 2;

				if (deltaX1 == 0)
					sAve = sY;
				else if (deltaY1 == 0)
					sAve = sX;

				// No command is recorded when both factors are 1. The fixed point is the saved
				// minimum corner for handle 2 and the saved maximum corner otherwise.
				if (sX != 1f || sY != 1f)
					this.context.getHistoryManager().add(
							new ScaleCommand(this.context, sX, sY, sAve, this.context.getSelectionOverlay().getActiveHandle(),
									this.context.getSelectionOverlay().getActiveHandle() == 2 ? anchorPoint
											: movingCorner, this.context.getSelectionOverlay().getSelectedNodes(),
									this.context.getSelectionOverlay().getSelectedShapes()), true);
				break;
			case ROTATE:
				Point2f center = this.context.getSelectionOverlay().getPivotPoint();
				// The rotation is the angle from the pivot to the release point minus the
				// selection's recorded rotation angle, in radians.
				float angle = (float) GeometryUtils.getAngle(center, new Point2f(cx,
						cy), 0, false);

				float rotateAngle = (float) (angle - this.context.getDocument().getSelection().getRotationAngle());

				RotateCommand rc = new RotateCommand(this.context, center, rotateAngle,
						AppSettings.drawingRotateAtoms.value, new ArrayList<Atom>(
								this.context.getSelectionOverlay().getSelectedNodes()),
						new ArrayList<GraphicShape>(this.context.getSelectionOverlay().getSelectedShapes()));
				// Angles up to 0.001 radian are applied directly without a history entry; larger
				// ones become an undoable command.
				if (Math.abs(rotateAngle) > .001)
					this.context.getHistoryManager().add(rc, true);
				else
					rc.execute();
				break;
			case TRANSLATE: {
				// A release without movement records nothing. Shift keeps only the larger axis,
				// matching the live axis lock in onMouseDragged.
				if (deltaX == 0 && deltaY == 0)
					break;
				if (me.isShiftDown()) {
					if (Math.abs(deltaX) > Math.abs(deltaY))
						deltaY = 0;
					else
						deltaX = 0;
				}


				MoveCommand MoveCommand = new MoveCommand(this.context,
						new ArrayList<Atom>(this.context.getSelectionOverlay().getSelectedNodes()),
						new ArrayList<GraphicShape>(this.context.getSelectionOverlay().getSelectedShapes()));
				MoveCommand.translate(deltaX, deltaY);
				this.context.getHistoryManager().add(MoveCommand, true);
				break;
			}
			case MOVE_SINGLE:
				// For an arc, the offset is the item's real travel from startPoint, which the live
				// drag has already applied, and not the pointer offset.
				if (this.pressedItem instanceof Arc) {
					deltaX = ((Arc) pressedItem).getPosition().x - startPoint.x;
					deltaY = ((Arc) pressedItem).getPosition().y - startPoint.y;
					if (deltaX != 0 || deltaY != 0)
						this.context.getHistoryManager().add(
								new MoveArcCommand(this.context, (Arc) pressedItem, deltaX, deltaY), true);
				} else if (this.pressedItem instanceof Atom) {
					// An atom with one connection moves alone by its real travel. Any other atom
					// moves alone by the pointer offset only with Shift; without Shift, every atom
					// of its document object moves together.
					if (((Atom) this.pressedItem).getConnections().size() == 1) {
						deltaX = ((Atom) this.pressedItem).getPosition().x - startPoint.x;
						deltaY = ((Atom) this.pressedItem).getPosition().y - startPoint.y;
						if (deltaX != 0 || deltaY != 0) {
							ArrayList<Atom> atomsToTranslate = new ArrayList<Atom>(1);
							atomsToTranslate.add((Atom) this.context.getDocument().getSelection().getPickedItem());
							MoveCommand MoveCommand = new MoveCommand(this.context,
									atomsToTranslate, new ArrayList<GraphicShape>(0));
							MoveCommand.translate(deltaX, deltaY);
							this.context.getHistoryManager().add(MoveCommand, true);
						}
					} else if (me.isShiftDown()) {
						if (!(deltaX == 0 && deltaY == 0)) {
							ArrayList<Atom> atomsToTranslate = new ArrayList<Atom>(1);
							atomsToTranslate.add((Atom) this.context.getDocument().getSelection().getPickedItem());
							MoveCommand MoveCommand = new MoveCommand(this.context,
									atomsToTranslate, new ArrayList<GraphicShape>(0));
							MoveCommand.translate(deltaX, deltaY);
							this.context.getHistoryManager().add(MoveCommand, true);
						}
					} else if (deltaX != 0 || deltaY != 0) {
						MoveCommand MoveCommand = new MoveCommand(this.context,
								((Atom) this.context.getDocument().getSelection().getPickedItem()).getDocumentObject()
										.getAtoms(), new ArrayList<GraphicShape>(0));
						MoveCommand.translate(deltaX, deltaY);
						this.context.getHistoryManager().add(MoveCommand, true);
					}
				} 
				else if (this.pressedItem instanceof Bond) {
					// A bond moves both of its atoms by the pointer offset.
					if (deltaX != 0 || deltaY != 0) {
						ArrayList<Atom> atomsToTranslate = new ArrayList<Atom>(1);
						Bond b = (Bond) this.context.getDocument().getSelection().getPickedItem();
						atomsToTranslate.add(b.getFirstAtom());
						atomsToTranslate.add(b.getSecondAtom());
						MoveCommand MoveCommand = new MoveCommand(this.context,
								atomsToTranslate, new ArrayList<GraphicShape>(0));
						MoveCommand.translate(deltaX, deltaY);
						this.context.getHistoryManager().add(MoveCommand, true);
					}
				} else if (this.pressedItem instanceof GraphicShape) {

					GraphicShape s = (GraphicShape) this.context.getDocument().getSelection().getPickedItem();

					// Handle edits are recorded even without movement; plain shapes only when moved.
					if ((deltaX == 0 && deltaY == 0) || s.getActiveHandle() != 0) {
						// Handle 4 records a raster edit from the image's pixels. Other positive
						// handles record the shape's four corner points for a resize command.
						if (s.getActiveHandle() == 4) {
							ImageItem d = (ImageItem) s;
							this.context.getHistoryManager().add(
									new RasterEditCommand(this.context, d.getPixels(), d.getBounds(), d
											.getOffset(), d.getStride(), d), true);
						} else if (s.getActiveHandle() > 0) {
							Point2f oldPointA = new Point2f(s.getPointA());
							Point2f oldPointB = new Point2f(s.getPointB());
							Point2f oldPointC = new Point2f(s.getPointC());
							Point2f oldPointD = new Point2f(s.getPointD());

							this.context.getHistoryManager().add(
									new ShapeResizeCommand(this.context, oldPointA, oldPointB, oldPointC,
											oldPointD, s), true);
						}
					} else {
						ArrayList<GraphicShape> shapesToTranslate = new ArrayList<GraphicShape>(1);
						shapesToTranslate.add(s);
						MoveCommand MoveCommand = new MoveCommand(this.context,
								new ArrayList<Atom>(0), shapesToTranslate);
						MoveCommand.translate(deltaX, deltaY);
						this.context.getHistoryManager().add(MoveCommand, true);
					}

				}
				// A release with no offset counts as a click. clickPending is raised, and
				// ClickTimerThread gets the pressed atom, both atoms of a pressed bond, or the
				// pressed shape.
				if (deltaX == 0 && deltaY == 0) {
					SelectionTool.clickPending = true;
					ArrayList<Atom> atoms = new ArrayList<Atom>(2);
					ArrayList<GraphicShape> shapes = new ArrayList<GraphicShape>(1);
					if (this.pressedItem instanceof Atom)
						atoms.add((Atom) this.pressedItem);
					else if (this.pressedItem instanceof Bond) {
						Bond b = (Bond) this.pressedItem;
						atoms.add(b.getFirstAtom());
						atoms.add(b.getSecondAtom());
					} else if (this.pressedItem instanceof GraphicShape)
						shapes.add((GraphicShape) this.pressedItem);
						
					ClickTimerThread cttr = new ClickTimerThread(this, atoms, shapes);
					cttr.start();
				}
				// The grabbed item is un-picked and deselected. It stays highlighted only if no
				// selection box remains, and a shape's active handle is set to -1.
				if (this.pressedItem != null) {
					this.context.getDocument().getSelection().setPickedItem(null);
					this.pressedItem.setSelected(false);
					this.pressedItem.setHighlighted(!this.context.getSelectionOverlay().hasSelection());
					if (this.pressedItem instanceof GraphicShape) {
						((GraphicShape)this.pressedItem).setActiveHandle(-1);
					}
					this.pressedItem = null;
					this.context.repaintAll();
				}
			}

			// Clearing startPoint ends the gesture; scrollToPoint and non-SELECT releases then do
			// nothing until the next press.
			startPoint = null;
		}

		this.onMouseMoved(me);
	}

	@Override
	protected final void onDoubleClick() {
		// A double click on the pivot resets it to its default place; a double click anywhere else
		// clears the selection.
		if (dragMode ==DragMode.ROTATE_ANCHOR) {
			this.context.getSelectionOverlay().resetPivot(false);
			this.context.getSelectionOverlay().updatePivot();
		} else
			this.context.getSelectionOverlay().clearSelection(true);
		this.context.repaintAll();
	}

	@Override
	protected final void onModeExited() {
		// Leaving the tool resets the gesture state, so the next entry starts in SELECT with no
		// scroll takeover.
		dragMode = DragMode.SELECT;
		dragged = false;
		this.context.getCursorManager().setCursor(Cursor.getDefaultCursor());
		// The InteractionController constructor leaves this mode before the app holds it.
		if (this.context.getInteractionController() != null)
			this.context.getInteractionController().clearHighlights();

	}

	@Override
	protected final void onKeyPressed(KeyEvent mke) {
		// Keys are ignored unless this tool is the active interaction mode.
		if (this.context.getInteractionController().getMode() != this)return;

		// Z cycles through the selection modes while no button is held.
		if (mke.getKeyCode() == KeyEvent.VK_Z && mke.getModifiers() == 0
				&& !mouseDown) {
			switch (selectionMode) {
			case LASSO:
				selectionMode = SelectionMode.RECT_MARQUEE;
				this.context.getToolBarManager().getFunctionToolBar().getRectMarqueeItem().setSelected(true);
				break;
			case RECT_MARQUEE:
				selectionMode = SelectionMode.SHAPES;
				this.context.getToolBarManager().getFunctionToolBar().getShapesItem().setSelected(true);
				break;
			case SHAPES:
				selectionMode = SelectionMode.LASSO;
				this.context.getToolBarManager().getFunctionToolBar().getLassoItem().setSelected(true);
				break;
			}
		}

			// The last pointer location is replayed as a synthetic drag while the button is down,
			// or as a move otherwise, so modifier changes such as Shift's axis lock take effect at
			// once.
			Point p = this.getMouseLocation();
			switch (dragMode) {
			case SCALE:
			case ROTATE:
			case TRANSLATE:
				if (mouseDown)
					this.onMouseDragged(new MouseEvent(mke.getComponent(),
							MouseEvent.MOUSE_DRAGGED, mke.getWhen(), mke
									.getModifiers(), p.x, p.y, 1, false));
				else
					this.onMouseMoved(new MouseEvent(mke.getComponent(),
							MouseEvent.MOUSE_MOVED, mke.getWhen(), mke
									.getModifiers(), p.x, p.y, 1, false));
				break;
			case SELECT:
				this.onMouseMoved(new MouseEvent(mke.getComponent(),
						MouseEvent.MOUSE_MOVED, mke.getWhen(), mke
								.getModifiers(), p.x, p.y, 1, false));
				break;
				case MOVE_SINGLE:
					// In MOVE_SINGLE only Shift and Alt matter, and only while an item is grabbed.
					if (pressedItem == null || p == null
							|| !(mke.getKeyCode() == KeyEvent.VK_SHIFT || mke.getKeyCode() == KeyEvent.VK_ALT))
						return;
					if (mke.isShiftDown()) {
						if(pressedItem instanceof GraphicShape){
							this.context.getDocument().getSelection().setAnchor(snapToGrid(p.x), snapToGrid(p.y+1));

							this.onMouseDragged(new MouseEvent(mke.getComponent(),
									MouseEvent.MOUSE_DRAGGED, mke.getWhen(), mke
											.getModifiers(), p.x, p.y, 1, false));
						}
						
						// Shift pressed while dragging an atom without one connection, and with no
						// selection box, splits the gesture. The pointer offset so far is
						// committed as a move of the atom's document object. startPoint, the
						// anchor and the grabbed item are then reset to the atom's current
						// position, so the rest of the drag continues as a new move.
						if (pressedItem instanceof Atom && !(pressedItem instanceof Arc)
								&& ((Atom) pressedItem).getConnections().size() != 1
								&& !this.context.getSelectionOverlay().hasSelection()) {
							Atom a = (Atom) pressedItem;
							float deltaX = snapToGrid(p.x)
									- startPoint.x;
							float deltaY = snapToGrid(p.y)
									- startPoint.y;
							if (deltaX != 0 || deltaY != 0) {
								if (mke.isShiftDown()) {
									MoveCommand MoveCommand = new MoveCommand(this.context,
											((Atom) this.context.getDocument().getSelection().getPickedItem())
													.getDocumentObject().getAtoms(), new ArrayList<GraphicShape>(0));
									MoveCommand.translate(deltaX, deltaY);
									this.context.getHistoryManager().add(MoveCommand,
											true);
								} else {
									ArrayList<Atom> atomsToTranslate = new ArrayList<Atom>(
											1);
									atomsToTranslate.add((Atom) this.context.getDocument().getSelection().getPickedItem());
									MoveCommand MoveCommand = new MoveCommand(this.context,
											atomsToTranslate, new ArrayList<GraphicShape>(0));
									MoveCommand.translate(deltaX, deltaY);
									this.context.getHistoryManager().add(MoveCommand,
											true);
								}
							}
							if (pressedItem != null) {
								pressedItem.setSelected(false);
								pressedItem.setHighlighted(true);
							}
							startPoint = new Point2f(a.getPosition()
									.x, a.getPosition().y);
							this.context.getDocument().getSelection().setAnchor(a.getPosition().x,
									a.getPosition().y);
							if (this.context.getDocument().getSelection().getPickedItem() != null) {
								if (this.context.getDocument().getSelection().getPickedItem() instanceof Atom) {
									this.context.getDocument().getSelection().getPickedItem().setSelected(true);
									this.context.getDocument().getSelection().getPickedItem().setHighlighted(false);
								}
							}
							pressedItem = this.context.getDocument().getSelection().getPickedItem();
						}
					}
					// The final synthetic drag applies the new modifier state to the live
					// position.
					this.onMouseDragged(new MouseEvent(mke.getComponent(),
							MouseEvent.MOUSE_DRAGGED, mke.getWhen(), mke
									.getModifiers(), p.x, p.y, 1, false));
					this.context.repaintAll();
					break;
			default:
				break;
			}
	}

	/**
	 * Mirrors onKeyPressed for key releases. In the default branch, releasing Shift on a shape
	 * with handle 2 or 1 sets that end of the shape to the snapped pointer. For an atom without
	 * one connection and with no selection box, it commits the travel so far and restarts from the
	 * atom's position.
	 */
	@Override
	protected final void onKeyReleased(KeyEvent mke) {
			Point p = this.getMouseLocation();
			switch (dragMode) {
			case SCALE:
			case ROTATE:
			case TRANSLATE:
				if (mouseDown)
					this.onMouseDragged(new MouseEvent(mke.getComponent(),
							MouseEvent.MOUSE_DRAGGED, mke.getWhen(), mke
									.getModifiers(), p.x, p.y, 1, false));
				else
					this.onMouseMoved(new MouseEvent(mke.getComponent(),
							MouseEvent.MOUSE_MOVED, mke.getWhen(), mke
									.getModifiers(), p.x, p.y, 1, false));
				break;
			case SELECT:
				this.onMouseMoved(new MouseEvent(mke.getComponent(),
						MouseEvent.MOUSE_MOVED, mke.getWhen(), mke
								.getModifiers(), p.x, p.y, 1, false));
				break;
			default:
				if (pressedItem == null || p == null
						|| !(mke.getKeyCode() == KeyEvent.VK_SHIFT || mke.getKeyCode() == KeyEvent.VK_ALT))
					return;
				if (mke.getKeyCode() == KeyEvent.VK_SHIFT) {
	
					if (pressedItem instanceof GraphicShape) {
						GraphicShape s = (GraphicShape) pressedItem;
						if (s.getActiveHandle() == 2)
							s.setStartPoint(new Point2f(snapToGrid(p.x),
									snapToGrid(p.y)));
						else if (s.getActiveHandle() == 1)
							s.setEndPoint(new Point2f(snapToGrid(p.x),
									snapToGrid(p.y)));
						this.context.repaintAll();
					}
					
					if (pressedItem instanceof Atom && !(pressedItem instanceof Arc)
							&& ((Atom) pressedItem).getConnections().size() != 1
							&& !this.context.getSelectionOverlay().hasSelection()) {
						Atom a = (Atom) pressedItem;
						// Unlike the press path, the committed offset here is the atom's actual
						// position minus startPoint, not the pointer's.
						float deltaX = a.getPosition().x
								- startPoint.x;
						float deltaY = a.getPosition().y
								- startPoint.y;
						if (deltaX != 0 || deltaY != 0) {
							if (mke.isShiftDown()) {
								MoveCommand MoveCommand = new MoveCommand(this.context,
										((Atom) this.context.getDocument().getSelection().getPickedItem())
												.getDocumentObject().getAtoms(), new ArrayList<GraphicShape>(0));
								MoveCommand.translate(deltaX, deltaY);
								this.context.getHistoryManager().add(MoveCommand,
										true);
							} else {
								ArrayList<Atom> atomsToTranslate = new ArrayList<Atom>(
										1);
								atomsToTranslate.add((Atom) this.context.getDocument().getSelection().getPickedItem());
								MoveCommand MoveCommand = new MoveCommand(this.context,
										atomsToTranslate, new ArrayList<GraphicShape>(0));
								MoveCommand.translate(deltaX, deltaY);
								this.context.getHistoryManager().add(MoveCommand,
										true);
							}
						}
						pressedItem.setSelected(false);
						pressedItem.setHighlighted(true);
						startPoint = new Point2f(a.getPosition()
								.x, a.getPosition().y);
						this.context.getDocument().getSelection().setAnchor(a.getPosition().x,
								a.getPosition().y);
						if (this.context.getDocument().getSelection().getPickedItem() != null) {
							if (this.context.getDocument().getSelection().getPickedItem() instanceof Atom) {
								this.context.getDocument().getSelection().getPickedItem().setSelected(true);
								this.context.getDocument().getSelection().getPickedItem().setHighlighted(false);
							}
						}
						pressedItem = this.context.getDocument().getSelection().getPickedItem();
					}
				}
				this.onMouseDragged(new MouseEvent(mke.getComponent(),
						MouseEvent.MOUSE_DRAGGED, mke.getWhen(), mke
								.getModifiers(), p.x, p.y, 1, false));
				this.context.repaintAll();
			}
	}

	public final SelectionMode getSelectionMode() {
		return selectionMode;
	}

	public final void setSelectionMode(SelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * Press position of the current gesture, or null between gestures.
	 */
	public final Point2f getStartPoint() {
		return startPoint;
	}

	public final boolean isDragged() {
		return dragged;
	}

	// Always resets the flag; the argument is not used.
	public final void clearDragged(boolean clear) {
		this.dragged = false;
	}

	public final DragMode getDragMode() {
		return dragMode;
	}

	/**
	 * True between press and release; the key handlers use it to choose between replaying a drag
	 * and replaying a move.
	 */
	public final boolean isMouseDown() {
		return mouseDown;
	}
}
