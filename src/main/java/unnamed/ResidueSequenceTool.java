/*
 * Drawing mode that builds residue chains on the canvas. Moving the pointer marks the atom nearest
 * the grid-snapped pointer as hovered. A press makes a hovered atom the anchor or, with no anchor,
 * starts an "H"–"OH" chain. Releasing an unmodified letter key appends the residue mapped to that
 * letter. The handlers share state only through the document selection's hovered and anchor items,
 * so a key does nothing until a press has set an anchor; appendResidue records every change it
 * makes in one composite history entry.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ResidueSequenceTool extends InputController {
	
	public ResidueSequenceTool(SketcherApp context) {
		super(context);
	}

	@Override
	protected final void onDoubleClick() {
	}

	@Override
	protected final void onModeEntered() {
	}
	
	@Override
	protected final void onMouseMoved(MouseEvent e) {
		// A move picks the hovered atom as a drag does, so a press selects it.
		onMouseDragged(e);
	}

	/**
	 * Scans every atom, clearing its hover flag, and keeps the strictly closest one, so of two
	 * atoms at equal distance the earlier in the list wins. Only an atom closer than
	 * drawingHoverDistance is hovered: with a limit of 10, atoms at 4 and 12 leave the first
	 * hovered, and atoms at 11 and 12 leave none.
	 */
	@Override
	protected final void onMouseDragged(MouseEvent e) {
		context.getDocument().getSelection().setHoveredItem(null);
		float x = snapToGrid(e.getX());
		float y = snapToGrid(e.getY());
		double closest = Double.POSITIVE_INFINITY;
		Atom toHover = null;
		for (int i = 0; i < context.getDocument().getAtoms().size(); i++) {
			Atom toCheck = (Atom) context.getDocument().getAtoms().get(i);
			toCheck.setHovered(false);
			double check = Point2D.distance(x, y, toCheck.getPosition().x, toCheck.getPosition().y);
			if (closest > check) {
				closest = check;
				toHover = toCheck;
			}
		}
		if (toHover != null && closest < AppSettings.drawingHoverDistance.value) {
			// The anchor is never marked hovered, so a press over it finds no hovered item and,
			// since an anchor exists, changes nothing.
			if (toHover != context.getDocument().getSelection().getAnchorItem()) {
				toHover.setHovered(true);
				context.getDocument().getSelection().setHoveredItem(toHover);
			}
		}
		context.repaintAll();
	}

	/**
	 * Three cases: a hovered atom becomes the anchor; with nothing hovered and no anchor, a new
	 * two-atom chain starts at the pointer; with nothing hovered but an anchor set, only a repaint
	 * happens.
	 */
	@Override
	protected final void onMousePressed(MouseEvent e) {
		if (context.getDocument().getSelection().getHoveredItem() != null) { // select the hovered atom
			Atom hovered = (Atom) context.getDocument().getSelection().getHoveredItem();
			hovered.setHovered(false);
			if (context.getDocument().getSelection().getAnchorItem() != null) {
				context.getDocument().getSelection().getAnchorItem().setSelected(false);
			}
			context.getDocument().getSelection().setAnchorItem(hovered);
			context.getDocument().getSelection().setHoveredItem(null);
			hovered.setSelected(true);
		} else if (context.getDocument().getSelection().getAnchorItem() == null) { // start new residue
			Molecule toAdd = new Molecule(true);
			Atom lastAtom = null;
			for (int i = 0; i < 2; i++) {
				Atom a = new Atom();
				toAdd.getAtoms().add(a);
				if (lastAtom != null) {
					Bond newBond = new Bond(lastAtom, a);
					toAdd.getBonds().add(newBond);
				}
				lastAtom = a;
			}
			// The "OH" end sits two bond lengths right of the "H" start: with the snapped press at
			// (100, 50) and a bond length of 20, the atoms land at (100, 50) and (140, 50).
			float x = snapToGrid(e.getX());
			float y = snapToGrid(e.getY());
			((Atom) toAdd.getAtoms().get(0)).getPosition().set(x, y, 0);
			((Atom) toAdd.getAtoms().get(0)).setSymbol("H");
			((Atom) toAdd.getAtoms().get(1)).getPosition().set(x + AppSettings.bondsLength.value * 2, y, 0);
			((Atom) toAdd.getAtoms().get(1)).setSymbol("OH");
			ArrayList molsToAdd = new ArrayList(1);
			molsToAdd.add(toAdd);
			AddSequenceCommand command = new AddSequenceCommand(context, molsToAdd);
			command.setDescription("Started residue sequence with water");
			command.execute();
			((Atom) toAdd.getAtoms().get(0)).setSelected(true);
			context.getDocument().getSelection().setAnchorItem((Atom) toAdd.getAtoms().get(0));
			context.getHistoryManager().add(command, true);
			context.refreshView();
		}
		context.repaintAll();
	}

	/**
	 * Repeats the press only when an atom is hovered, so releasing after dragging onto an atom
	 * selects it, while a release over empty space never starts a second chain.
	 */
	@Override
	protected final void onMouseReleased(MouseEvent e) {
		if (context.getDocument().getSelection().getHoveredItem() != null) {
			onMousePressed(e);
		}
	}

	@Override
	protected final void onKeyPressed(KeyEvent e) {
	}

	/**
	 * First drops an anchor that is no longer among the document's atoms, so appendResidue never
	 * starts from a removed atom. Enter and space end here; otherwise only an unmodified letter
	 * with an anchor set reaches the switch.
	 */
	@Override
	protected final void onKeyReleased(KeyEvent e) {
		// ensure selection valid
		if (context.getDocument().getSelection().getAnchorItem() != null && !context.getDocument().getAtoms().contains(context.getDocument().getSelection().getAnchorItem())) {
			context.getDocument().getSelection().getAnchorItem().setSelected(false);
			context.getDocument().getSelection().setAnchorItem(null);
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
			return;
		}
		if (context.getDocument().getSelection().getAnchorItem() != null && e.getModifiers() == 0 && e.getKeyCode() >= KeyEvent.VK_A && e.getKeyCode() <= KeyEvent.VK_Z) { // atom selected,
																		// letter key
																		// typed
			switch (e.getKeyCode()) {
				case KeyEvent.VK_A:
					appendResidue("Ala");
					break;
				case KeyEvent.VK_C:
					appendResidue("Cys");
					break;
				case KeyEvent.VK_D:
					appendResidue("Asp");
					break;
				case KeyEvent.VK_E:
					appendResidue("Glu");
					break;
				case KeyEvent.VK_F:
					appendResidue("Phe");
					break;
				case KeyEvent.VK_G:
					appendResidue("Gly");
					break;
				case KeyEvent.VK_H:
					appendResidue("His");
					break;
				case KeyEvent.VK_I:
					appendResidue("Ile");
					break;
				case KeyEvent.VK_K:
					appendResidue("Lys");
					break;
				case KeyEvent.VK_L:
					appendResidue("Leu");
					break;
				case KeyEvent.VK_M:
					appendResidue("Met");
					break;
				case KeyEvent.VK_N:
					appendResidue("Asn");
					break;
				case KeyEvent.VK_P:
					appendResidue("Pro");
					break;
				case KeyEvent.VK_Q:
					appendResidue("Gln");
					break;
				case KeyEvent.VK_R:
					appendResidue("Arg");
					break;
				case KeyEvent.VK_S:
					appendResidue("Ser");
					break;
				case KeyEvent.VK_T:
					appendResidue("Thr");
					break;
				case KeyEvent.VK_V:
					appendResidue("Val");
					break;
				case KeyEvent.VK_W:
					appendResidue("Trp");
					break;
				case KeyEvent.VK_Y:
					appendResidue("Tyr");
					break;
				// B, J, O, U, X and Z have no residue, so they reach this error dialog; letters
				// typed with a modifier never get this far.
				default:
					ErrorDialog dialog = new ErrorDialog(AppFrame.ERROR, new DialogBase("Unknown Residue Code", "The '" + e.getKeyChar() + "' hotkey is not defined to any residue."),
							context.getWindowHost().getFrame(), null);
					dialog.show();
					break;
			}
		}
	}
	
	/**
	 * Looks in the anchor's molecule for an atom named "OH" with exactly one connection, the open
	 * chain end; if several match, the last in iteration order is used. Every atom's highlight is
	 * cleared because the walk below uses the highlight as its visited mark.
	 */
	private void appendResidue(String symbol) {
		Atom toAppendTo = null;
		for (Iterator iter = ((Atom) context.getDocument().getSelection().getAnchorItem()).getDocumentObject().getAtoms().iterator(); iter.hasNext();) {
			Atom atom = (Atom) iter.next();
			if (atom.getConnections().size() == 1 && atom.getSymbol().equals("OH")) {
				toAppendTo = atom;
			}
			atom.setHighlighted(false);
		}
		if (toAppendTo == null) { // unable to append
			ErrorDialog dialog = new ErrorDialog(AppFrame.ERROR, new DialogBase("Sequence Extension Error",
					"The atom you are appending does not appear to be part of a residue sequence."), context.getWindowHost().getFrame(), null);
			dialog.show();
			return;
		}
		// When the "OH" end itself is the anchor, its single neighbour takes over the selection,
		// so the walk below stops at once and the new residue lands in the old end atom.
		if (toAppendTo.isSelected()) { // move the selection to the neighbouring atom
			toAppendTo.setSelected(false);
			Atom other = (Atom) ((Connection) toAppendTo.getConnections().iterator().next()).getOtherAtom(toAppendTo);
			context.getDocument().getSelection().setAnchorItem(other);
			other.setSelected(true);
		}
		// add the new atom and its bond
		Atom newAtom = new Atom("OH", toAppendTo.getPosition().x + AppSettings.bondsLength.value * 2, toAppendTo.getPosition().y);
		// If the spot to the right is taken by the end's neighbour, the chain runs leftward, so
		// the new atom moves four bond lengths back, ending two left of the end: with the end at
		// 140, the neighbour at 180 and a bond length of 20, x goes from 180 to 100.
		if (newAtom.getPosition2D().distance(((Connection) toAppendTo.getConnections().iterator().next()).getOtherAtom(toAppendTo).getPosition2D()) < 0.01) {
			newAtom.getPosition().x -= AppSettings.bondsLength.value * 4;
		}
		// Outside the horizontal margins, the atom goes left only when it is past the right margin
		// and the turn-angle test exceeds 1.0; every other case, including past the left margin,
		// places it two bond lengths below the end atom.
		if (newAtom.getPosition().x < AppSettings.marginLeft.value || newAtom.getPosition().x > AppSettings.pageWidth.value - AppSettings.marginRight.value) {
			if (newAtom.getPosition().x > AppSettings.pageWidth.value - AppSettings.marginRight.value
					&& GeometryUtils.getAngle(((Connection) toAppendTo.getConnections().iterator().next()).getOtherAtom(toAppendTo).getPosition2D(), toAppendTo.getPosition2D(), 0.0, false)
							- GeometryUtils.getAngle(toAppendTo.getPosition2D(), newAtom.getPosition2D(), 0.0, false) > 1.0) {
				newAtom.getPosition().x -= AppSettings.bondsLength.value * 4;
			} else {
				newAtom.getPosition().set(toAppendTo.getPosition().x, toAppendTo.getPosition().y + AppSettings.bondsLength.value * 2, 0);
			}
		}
		newAtom.setHighlighted(true);
		Bond newBond = new Bond(toAppendTo, newAtom);
		Geometry g = new Geometry(context, newBond);
		g.execute();
		CompositeCommand command = new CompositeCommand(context, "Extended residue sequence with '" + symbol + "'");
		command.getCommands().add(g);
		
		// shift the residue symbols along the chain up to the selected atom
		Atom current = null;
		// Example: in H–Ala–Gly–OH with "H" anchored, typing C walks the old "OH" (which takes
		// "Gly"), then the old Gly atom (which takes "Ala"), then the old Ala atom, whose
		// neighbour "H" is selected, so it takes "Cys". The result is H–Cys–Ala–Gly–OH with the
		// Cys atom anchored.
		Atom next = (Atom) ((Connection) newAtom.getConnections().iterator().next()).getOtherAtom(newAtom);
		ArrayQueue queue = new ArrayQueue();
		queue.offer(next);
		// Walks from the new atom back along the chain, shifting each symbol one place toward the
		// end, and stops at the atom whose neighbour is the selected one, or that has no neighbour
		// left to visit (in a ring), which takes the new residue.
		while (!queue.isEmpty()) {
			current = (Atom) queue.remove();
			// the neighbour that is not highlighted yet
			Atom last = null;
			HashSet connections = current.getConnections();
			for (Iterator iter = connections.iterator(); iter.hasNext();) {
				Connection connection = (Connection) iter.next();
				if (!connection.getOtherAtom(current).isHighlighted()) {
					last = (Atom) connection.getOtherAtom(current);
				}
			}
			// Created before the symbol changes and completed by recordAfter once it has, so each
			// visited atom adds its own step to the composite command.
			ChangeSymbolCommand reattachCommand = new ChangeSymbolCommand(context, current);
			if (last == null || last.isSelected()) { // done symbolize
				if (last != null)
					last.setSelected(false);
				current.setSymbol(symbol);
				current.setSelected(true);
				context.getDocument().getSelection().setAnchorItem(current);
			} else { // next
				current.setSymbol(last.getSymbol());
				current.setHighlighted(true);
				queue.offer(last);
			}
			reattachCommand.recordAfter();
			command.getCommands().add(reattachCommand);
		}
		context.getHistoryManager().add(command, true);
		context.refreshView();
		context.repaintAll();
	}

	@Override
	protected final void onModeExited() {
		// reset active GUI setup
		context.getCanvasState().reset();
		// reset (if necessary) the appearance of the last clicked atom
		if (context.getDocument().getSelection().getAnchorItem() != null) {
			context.getDocument().getSelection().getAnchorItem().setSelected(false);
			context.getDocument().getSelection().setAnchorItem(null);
			context.repaintAll();
		}
	}

}
