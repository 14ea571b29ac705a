/*
 * Base class for canvas tools: each public final handle method may run shared behaviour first and
 * then calls the matching abstract on hook, so subclasses see each event only after that work. The
 * shared behaviour opens an editor for a double-clicked picked item, applies keyboard shortcuts to
 * the picked atom, bond, arc or shape, tracks Alt and Shift, and rebuilds a popup menu on demand.
 * Most document changes go through a Command that is executed, added to the history manager, and
 * followed by refreshView and repaintAll.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

public abstract class InputController {

	/**
	 * Protected so subclass hooks reach the document, toolbars and history through the same
	 * application object.
	 */
	protected SketcherApp context;

	/**
	 * Created once per controller and attached to the canvas; its items are rebuilt on every
	 * context-menu request.
	 */
	private final JPopupMenu popupMenu;

	/**
	 * Set when the key is pressed and cleared when it is released, through handleKeyPressed and
	 * handleKeyReleased; read through isAltDown and isShiftDown.
	 */
	private boolean altDown, shiftDown;

	public InputController(SketcherApp context) {
		this.context = context;
		popupMenu = new JPopupMenu();
		// The window host and its canvas must already exist when a controller is constructed.
		context.getWindowHost().getCanvas().add(popupMenu);
	}

	public final void handleDoubleClick(MouseEvent event) {
		// Clears the static flag on SelectionTool at the start of each double click (RenderCanvas
		// sends only those here); it is shared by every instance of that class.
		if (this instanceof SelectionTool)
			SelectionTool.clickPending = false;
		// The inline-edited kinds are tested before the general GraphicShape case, so those three
		// never reach ShapeDialog; an item matching none of the branches opens nothing.
		DocumentItem selected;
		// A double click on the focused object opens that object's editor before the tool's own
		// handling runs.
		if ((selected = context.getDocument().getSelection().getPickedItem()) != null) {
			// These three kinds of GraphicShape are edited inline.
			if (selected instanceof TextItem || selected instanceof ShapeItem || selected instanceof FieldItem)
				context.getInlineEditController().openEditorFor((GraphicShape) selected);
			else if (selected instanceof Atom)
				new AtomDialog(context, (Atom) selected);
			else if (selected instanceof Bond)
				new BondDialog(context, (Bond) selected);
			else if (selected instanceof GraphicShape)
				new ShapeDialog(context, (GraphicShape) selected, null);
			else if (selected instanceof Arc)
				new ArcDialog(context, (Arc) selected);
		}
		// Runs whether or not an editor was opened, and also when nothing is picked.
		onDoubleClick();
	}

	protected abstract void onDoubleClick();

	public final void handleModeEntered() {
		onModeEntered();
	}

	protected abstract void onModeEntered();

	/**
	 * The cursor is reset before the hook, so a cursor set inside onModeExited remains; without a
	 * cursor manager only the hook runs.
	 */
	public final void handleModeExited() {
		if (context.getCursorManager() != null)
			context.getCursorManager().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		onModeExited();
	}

	protected abstract void onModeExited();

	public final void handleKeyPressed(KeyEvent event) {
		// Only Alt is consumed; Shift is recorded and the event is left unconsumed.
		if (event.getKeyCode() == KeyEvent.VK_ALT) {
			altDown = true;
			event.consume();
		} else if (event.getKeyCode() == KeyEvent.VK_SHIFT)
			shiftDown = true;
		// Exact comparison: plain Ctrl+key or Meta+key skips every shortcut below, while a
		// combination such as Ctrl+Shift, whose modifiers equal neither mask, still enters.
		if (event.getModifiers() != InputEvent.CTRL_MASK && event.getModifiers() != InputEvent.META_MASK) {
			// With an overlay selection, Delete and Backspace erase it and arrows move it one
			// unit; the picked-item block further down is tested on its own, whether or not this
			// block acted.
			if (context.getSelectionOverlay().hasSelection()) {
				if (event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					context.getDocument().getEditController().eraseSelection(false);
				} else if (event.getKeyCode() == KeyEvent.VK_DOWN)
					context.getDocument().getEditController().translateSelection(0, 1);
				else if (event.getKeyCode() == KeyEvent.VK_RIGHT)
					context.getDocument().getEditController().translateSelection(1, 0);
				else if (event.getKeyCode() == KeyEvent.VK_UP)
					context.getDocument().getEditController().translateSelection(0, -1);
				else if (event.getKeyCode() == KeyEvent.VK_LEFT)
					context.getDocument().getEditController().translateSelection(-1, 0);
			} else if (context.getInteractionController().getMode() == context.getInteractionController().getSelectMode() && event.getKeyCode() == KeyEvent.VK_SPACE) {
				// Space in select mode with nothing selected switches to the bond tool, marks its
				// toolbar button and sets bond type KEY_1.
				context.getInteractionController().setMode(context.getInteractionController().getBondTool());
				context.getToolBarManager().getBondToolBar().getBondButton().setSelected(true);
				context.getCanvasState().setBondType(BondType.KEY_1);
			}
			// The picked item is a single focused item; each branch below handles one kind of it.
			if (context.getDocument().getSelection().getPickedItem() != null) {
				DocumentItem selected = context.getDocument().getSelection().getPickedItem();
				if (selected instanceof Atom) {
					final Atom atom = (Atom) selected;
					// Letters with no modifier cycle the atom's symbol through the list
					// ElementShortcuts keeps for that lowercase letter.
					if (event.getKeyCode() >= KeyEvent.VK_A && event.getKeyCode() <= KeyEvent.VK_Z && event.getModifiers() == 0) {
						// change element
						ArrayList<String> list = ElementShortcuts.SYMBOLS_BY_KEY.get(Character.toLowerCase(event.getKeyChar()));
						if (!list.isEmpty()) {
							// indexOf yields -1 when the current symbol is not listed, so the
							// first entry is chosen; in a 3-entry list with the atom on the third,
							// i becomes 3 == size and wraps to 0.
							int i = list.indexOf(atom.getSymbol()) + 1;
							if (i == list.size())
								i = 0;
							String s = list.get(i);
							// No command is recorded when the next symbol equals the current one,
							// as with a one-entry list already holding the atom's symbol.
							if (!atom.getSymbol().equals(s)) {
								final Command command = new ChangeSymbolCommand(context, atom, s);
								command.execute();
								context.getHistoryManager().add(command, true);
								context.refreshView();
								context.repaintAll();
							}
						}
					} else if (event.getKeyCode() == KeyEvent.VK_A && event.getModifiers() == InputEvent.SHIFT_MASK) {
						// select all
						context.getToolBarManager().getEditActions().getSelectAllAction().perform();
					} else if (event.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter applies the element chosen in the canvas state.
						if (!atom.getSymbol().equals(context.getCanvasState().getElementSymbol())) {
							// Enter records a change only when the canvas state's element differs
							// from the atom's.
							final Command command = new ChangeSymbolCommand(context, atom, context.getCanvasState().getElementSymbol());
							command.execute();
							context.getHistoryManager().add(command, true);
							context.refreshView();
							context.repaintAll();
						}
					} else if (event.getKeyCode() >= KeyEvent.VK_0 && event.getKeyCode() <= KeyEvent.VK_9 && event.getModifiers() == 0) {
						// digit keys 1 to 9, with 0 meaning 10
						int i = event.getKeyCode() - KeyEvent.VK_0;
						if (i == 0)
							i = 10;
						final Command command = new AddChainFromAtomCommand(context, atom, i);
						command.execute();
						context.getHistoryManager().add(command, true);
						context.refreshView();
						context.repaintAll();
					} else if (event.getKeyCode() >= KeyEvent.VK_3 && event.getKeyCode() <= KeyEvent.VK_8 && (event.getModifiers() == InputEvent.SHIFT_MASK || event.getModifiers() == InputEvent.ALT_MASK)) {
						// sizes 3 to 8
						int i = event.getKeyCode() - KeyEvent.VK_0;
						// Only a starting value: this branch sees Shift or Alt with 3 to 8
						// (unmodified digits were taken above), and both switches overwrite it for
						// every such digit.
						RingType ringType = RingType.ALT_6;
						if (event.getModifiers() == InputEvent.SHIFT_MASK) {
							switch (i) {
							case 3:
								ringType = RingType.SHIFT_3;
								break;
							case 4:
								ringType = RingType.SHIFT_4;
								break;
							case 5:
								ringType = RingType.SHIFT_5;
								break;
							case 6:
								ringType = RingType.SHIFT_6;
								break;
							case 7:
								ringType = RingType.SHIFT_7;
								break;
							case 8:
								ringType = RingType.SHIFT_8;
								break;
							}
						} else {
							switch (i) {
							case 3:
								ringType = RingType.ALT_3;
								break;
							case 4:
								ringType = RingType.ALT_4;
								break;
							case 5:
								ringType = RingType.ALT_5;
								break;
							case 6:
								ringType = RingType.ALT_6;
								break;
							case 7:
								ringType = RingType.ALT_7;
								break;
							case 8:
								ringType = RingType.ALT_8;
								break;
							}
						}
						final Command command = new AddChainCommand(context, atom, ringType);
						command.execute();
						context.refreshView();
						context.getHistoryManager().add(command, true);
						context.repaintAll();
					} else if (event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						// delete
						final Command command = new RemoveAtomCommand(context, atom);
						command.execute();
						context.getHistoryManager().add(command, true);
						atom.setSelected(false);
						context.refreshView();
						// Clearing the picked item stops later keys from acting on the removed
						// atom.
						context.getDocument().getSelection().setPickedItem(null);
						context.repaintAll();
					} else if (event.getKeyCode() == KeyEvent.VK_EQUALS || event.getKeyCode() == KeyEvent.VK_MINUS) {
						// modify mass number
						final Command command = (Command) context.getHistoryManager().getUndoStack().peek();
						// Repeated +/- presses on the same atom build up in the MassOffsetCommand on
						// top of the stack instead of pushing a new one each time.
						if (command != null && command instanceof MassOffsetCommand && atom.getKey() != null && ((MassOffsetCommand) command).getAtomKey().equals(atom.getKey())) {
							// fold into the previous command
							final MassOffsetCommand massCommand = (MassOffsetCommand) command;
							// Pressing '=' twice on one atom: the first press makes a command with
							// delta 1, the second folds in, giving delta 2 and offset +2.
							final float f = event.getKeyCode() == KeyEvent.VK_EQUALS ? 1 : -1;
							massCommand.addDelta(f);
							// '=' then '-' sums the delta to 0, so the command is popped and the
							// history keeps no entry.
							if (massCommand.getDelta() == 0)
								// nothing left to undo, so pop stack
								context.getHistoryManager().getUndoStack().pop();
							// The folded path changes the atom directly; only the new-command path
							// calls execute.
							atom.setMassOffset(atom.getMassOffset() + f);
						} else {
							// new command
							final Command massCommand = new MassOffsetCommand(context, atom, event.getKeyCode() == KeyEvent.VK_EQUALS ? 1 : -1);
							massCommand.execute();
							context.getHistoryManager().add(massCommand, true);
						}
						context.refreshView();
						context.repaintAll();
					} else if (event.getKeyCode() == KeyEvent.VK_COMMA) {
						// popup dialog for atom
						new AtomDialog(context, atom);
					}
				} else if (selected instanceof Bond) {
					Bond bond = (Bond) selected;
					if (event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						// delete
						final Command command = new RemoveBondCommand(context, bond);
						command.execute();
						context.getHistoryManager().add(command, true);
						bond.setSelected(false);
						context.refreshView();
						context.getDocument().getSelection().setPickedItem(null);
						context.repaintAll();
					} else if (event.getKeyCode() >= KeyEvent.VK_0 && event.getKeyCode() <= KeyEvent.VK_9 && (event.getModifiers() == 0 || event.getModifiers() == InputEvent.ALT_MASK)) {
						// change bond type
						BondType type = BondType.KEY_1;
						// Alt variants exist only for 1, 2, 7, 8 and 9; Alt with 0 or 3 to 6 gives
						// the plain type.
						switch (event.getKeyCode()) {
						case KeyEvent.VK_0:
							type = BondType.KEY_0;
							break;
						case KeyEvent.VK_1:
							if (event.getModifiers() == InputEvent.ALT_MASK)
								type = BondType.ALT_KEY_1;
							else
								type = BondType.KEY_1;
							break;
						case KeyEvent.VK_2:
							if (event.getModifiers() == InputEvent.ALT_MASK)
								type = BondType.ALT_KEY_2;
							else
								type = BondType.KEY_2;
							break;
						case KeyEvent.VK_3:
							type = BondType.KEY_3;
							break;
						case KeyEvent.VK_4:
							type = BondType.KEY_4;
							break;
						case KeyEvent.VK_5:
							type = BondType.KEY_5;
							break;
						case KeyEvent.VK_6:
							type = BondType.KEY_6;
							break;
						case KeyEvent.VK_7:
							if (event.getModifiers() == InputEvent.ALT_MASK)
								type = BondType.ALT_KEY_7;
							else
								type = BondType.KEY_7;
							break;
						case KeyEvent.VK_8:
							if (event.getModifiers() == InputEvent.ALT_MASK)
								type = BondType.ALT_KEY_8;
							else
								type = BondType.KEY_8;
							break;
						case KeyEvent.VK_9:
							if (event.getModifiers() == InputEvent.ALT_MASK)
								type = BondType.ALT_KEY_9;
							else
								type = BondType.KEY_9;
							break;
						}
						// Nothing is recorded when the key maps to the bond's current type.
						if (type != bond.getBondType()) {
							final Command command = new BondTypeCommand(context, bond, type);
							command.execute();
							context.refreshView();
							context.getHistoryManager().add(command, true);
							context.repaintAll();
						}
					} else if (event.getKeyCode() >= KeyEvent.VK_3 && event.getKeyCode() <= KeyEvent.VK_8 && event.getModifiers() == InputEvent.SHIFT_MASK) {
						// sizes 3 to 8
						final int i = event.getKeyCode() - KeyEvent.VK_0;
						// A starting value; this branch is reached only with Shift and 3 to 8,
						// since the digit branch above takes no Shift, and the switch overwrites
						// it.
						RingType ringType = RingType.SHIFT_6;
						switch (i) {
						case 3:
							ringType = RingType.SHIFT_3;
							break;
						case 4:
							ringType = RingType.SHIFT_4;
							break;
						case 5:
							ringType = RingType.SHIFT_5;
							break;
						case 6:
							ringType = RingType.SHIFT_6;
							break;
						case 7:
							ringType = RingType.SHIFT_7;
							break;
						case 8:
							ringType = RingType.SHIFT_8;
							break;
						}
						final Command command = new AddChainCommand(context, bond, ringType);
						command.execute();
						context.refreshView();
						context.getHistoryManager().add(command, true);
						context.repaintAll();
					} else if (event.getKeyCode() == KeyEvent.VK_A && event.getModifiers() == InputEvent.SHIFT_MASK) {
						// select all
						context.getToolBarManager().getEditActions().getSelectAllAction().perform();
					} else if (event.getKeyCode() == KeyEvent.VK_F) {
						// F carries no modifier test, so it also fires with Shift or Alt held.
						final Command command = new ReverseBondCommand(context, bond);
						command.execute();
						context.refreshView();
						context.getHistoryManager().add(command, true);
						context.repaintAll();
					} else if (event.getKeyCode() == KeyEvent.VK_DOWN || event.getKeyCode() == KeyEvent.VK_UP || event.getKeyCode() == KeyEvent.VK_LEFT || event.getKeyCode() == KeyEvent.VK_RIGHT) {
						// transform with arrow keys
						context.getToolBarManager().getEditActions().getTransformer().transform(bond, event.getKeyCode());
					} else if (event.getKeyCode() == KeyEvent.VK_COMMA) {
						// popup dialog for bond
						new BondDialog(context, bond);
					}
				} else if (selected instanceof Arc) {
					Arc arc = (Arc) selected;
					if (event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						// delete
						// mass and state arcs are reset through their atom;
						// special bonds are not removed
						if (arc instanceof MassArc) {
							final Atom atom = (Atom) arc.getOwner();
							// Resets the mass by applying the negative of the current offset: an
							// offset of 2 gives a command of -2.
							final Command massCommand = new MassOffsetCommand(context, atom, -atom.getMassOffset());
							massCommand.execute();
							context.getHistoryManager().add(massCommand, true);
						} else if (arc instanceof StateArc) {
							final StateArc stateArc = (StateArc) arc;
							final Atom atom = (Atom) stateArc.getOwner();
							// A state arc is cleared by setting the owning atom's state to NONE.
							final Command stateCommand = new AtomStateCommand(context, atom, AtomState.NONE);
							stateCommand.execute();
							context.getHistoryManager().add(stateCommand, true);
						} else if (!arc.getTypeName().equals("*ICL_SPECIAL_BOND")) {
							final Command command = new RemoveArcCommand(context, arc);
							command.execute();
							context.getHistoryManager().add(command, true);
						}
						// Deselecting and clearing the picked item run for all arc kinds,
						// including the special bond that was not removed.
						arc.setSelected(false);
						context.refreshView();
						context.getDocument().getSelection().setPickedItem(null);
						context.repaintAll();
					} else if (event.getKeyCode() == KeyEvent.VK_COMMA) {
						// popup dialog for arc
						new ArcDialog(context, arc);
					}
				} else if (selected instanceof GraphicShape) {
					GraphicShape shape = (GraphicShape) selected;
					if (event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						// delete
						final Command command = new RemoveShapeCommand(context, shape);
						command.execute();
						context.getHistoryManager().add(command, true);
						shape.setSelected(false);
						// -1 clears the shape's selection index together with its selected flag.
						shape.setSelectionIndex(-1);
						context.refreshView();
						context.getDocument().getSelection().setPickedItem(null);
						context.repaintAll();
					} else if (event.getKeyCode() == KeyEvent.VK_COMMA) {
						// popup dialog for the shape
						new ShapeDialog(context, shape, null);
					}
				}
			}
		}
		// The subclass hook runs for every key, including Ctrl and Meta keys and keys a shortcut
		// already handled.
		onKeyPressed(event);
	}

	protected abstract void onKeyPressed(KeyEvent event);

	public final void handleKeyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ALT)
			altDown = false;
		else if (event.getKeyCode() == KeyEvent.VK_SHIFT)
			shiftDown = false;
		DocumentItem selected;
		if (context.getDocument().getSelection().getPickedItem() != null) {
			if ((selected = context.getDocument().getSelection().getPickedItem()) instanceof Atom) {
				final Atom atom = (Atom) selected;
				// Releasing Space with no modifier starts inline editing at the picked atom's
				// position.
				if (event.getKeyCode() == KeyEvent.VK_SPACE && event.getModifiers() == 0) {
					context.getInlineEditController().startEditAt(atom.getPosition().x, atom.getPosition().y);
				}
			}
		}
		onKeyReleased(event);
	}

	protected abstract void onKeyReleased(KeyEvent event);

	public final void handleMouseDragged(MouseEvent event) {
		onMouseDragged(event);
	}

	protected abstract void onMouseDragged(MouseEvent event);

	public final void handleMouseMoved(MouseEvent event) {
		onMouseMoved(event);
	}

	protected abstract void onMouseMoved(MouseEvent event);

	public final void handleMousePressed(MouseEvent event) {
		onMousePressed(event);
	}

	protected abstract void onMousePressed(MouseEvent event);

	public final void handleMouseReleased(MouseEvent event) {
		onMouseReleased(event);
	}

	protected abstract void onMouseReleased(MouseEvent event);

	/**
	 * The menu is emptied and refilled through the static fillMenu on every request; when it stays
	 * empty no menu shows and the pointer is refreshed instead.
	 */
	public final void handleContextMenu(MouseEvent event) {
		popupMenu.removeAll();
		SketcherApp.fillMenu(popupMenu);
		if (popupMenu.getComponentCount() > 0)
			popupMenu.show(context.getWindowHost().getCanvas(), event.getX(), event.getY());
		else
			context.getInteractionController().refreshPointer(false);
	}

	/**
	 * Divides by the scale to give model units; with a positive grid distance, a leftover past the
	 * last grid line greater than half the distance adds one more step, so the value rounds to the
	 * nearer grid line. Scale 2, distance 10, value 36: 18 units, leftover 8 > 5, so left becomes
	 * 1.
	 */
	protected static float snapToGrid(float value) {
		// logic for grid snap
		if (AppSettings.gridSnapDistance.value > 0) {
			double leftover = value / AppSettings.scale.value % AppSettings.gridSnapDistance.value;
			int left = 0;
			if (leftover > AppSettings.gridSnapDistance.value / 2f)
				left = 1;
			value = (((int) (value / AppSettings.scale.value) / AppSettings.gridSnapDistance.value) + left) * AppSettings.gridSnapDistance.value;
		} else {
			value = (float) (value / AppSettings.scale.value);
		}
		return value;
	}

	protected final Point getMouseLocation() {
		// getMousePosition returns null while the pointer is outside the canvas; the fallback
		// point lies just off its top-left corner.
		Point p = context.getWindowHost().getCanvas().getMousePosition();
		if (p == null)
			p = new Point(-5, -5);
		return p;
	}

	public final boolean isAltDown() {
		return altDown;
	}

	public final boolean isShiftDown() {
		return shiftDown;
	}

	/** Whether the statistics of the bond being drawn show its angle. */
	public boolean showsAngle() {
		return true;
	}

	/** Whether the statistics of the bond being drawn show its length. */
	public boolean showsLength() {
		return true;
	}
}
