package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each kind of edit the editor makes, issued by the editor's own controllers, is undone and redone
 * leaving the model exactly as before and after.
 */
class CommandTest {

	/**
	 * The editor opened fresh before each test by ControllerTest.openEmpty, so every test starts
	 * with an empty document and empty undo and redo stacks.
	 */
	private SketcherApp app;
	private SketchDocument doc;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		doc = ControllerTest.doc;
	}

	/** The model: items by identity, positions, symbols, marks, bond ends and types, molecules. */
	private String model() {
		// Items are listed by identity, so an undo that puts back an equal but new object shows up
		// as a difference. Positions are rounded to two decimals, so float drift from undoing a
		// move does not.
		StringBuilder sb = new StringBuilder();
		for (Object o : doc.atoms) {
			Atom a = (Atom) o;
			// A zero rotation is written as nothing, so the model of an unrotated atom does not
			// change with how rotation is formatted.
			sb.append(id(a)).append(a.getSymbol()).append(String.format("(%.2f,%.2f,%.2f)", a.position.x, a.position.y, a.position.z))
					.append(a.getMassOffset()).append(a.getAtomState()).append(a.getRotation() == 0 ? "" : String.format("r%.4f", a.getRotation()))
					.append(" in ").append(id(a.getDocumentObject())).append(" to");
			for (Connection c : a.getConnections())
				sb.append(' ').append(id(c));
			sb.append('\n');
		}
		for (Object o : doc.bonds) {
			Bond b = (Bond) o;
			sb.append(id(b)).append(id(b.getFirstAtom())).append(id(b.getSecondAtom())).append(b.getBondType()).append('\n');
		}
		for (Object o : doc.documentObjects)
			sb.append(id(o)).append(((Molecule) o).getAtoms().size()).append('/').append(((Molecule) o).getBonds().size()).append('\n');
		// Shapes are counted but not compared field by field.
		sb.append(doc.shapes.size());
		return sb.toString();
	}

	private static String id(Object o) {
		// The identity hash is used rather than equals or hashCode, so two equal items stay
		// distinct. The trailing space keeps neighbouring fields apart.
		return "#" + System.identityHashCode(o) + " ";
	}

	/** Runs the edit, then checks that undo gives the model before it and redo the model after it. */
	private void roundTrip(Runnable edit) throws Exception {
		// Everything runs on the event thread, where the editor's state lives. The edit must
		// change the model and push exactly one undo step, so edits made of several calls have to
		// fold into one.
		SwingUtilities.invokeAndWait(() -> {
			String before = model();
			int depth = app.getHistoryManager().getUndoStack().size();
			edit.run();
			String after = model();
			// Without this an edit that did nothing would pass undo and redo trivially.
			assertNotEquals(before, after);
			assertEquals(depth + 1, app.getHistoryManager().getUndoStack().size());
			app.getHistoryManager().undo();
			assertEquals(before, model());
			app.getHistoryManager().redo();
			assertEquals(after, model());
		});
	}

	private void key(Atom or, Bond bond, int code, int modifiers) {
		key(or, bond, code, modifiers, KeyEvent.CHAR_UNDEFINED);
	}

	/**
	 * The atom wins over the bond when both are given. The pick is cleared afterwards so later
	 * steps do not act on it.
	 */
	private void key(Atom or, Bond bond, int code, int modifiers, char c) {
		doc.getSelection().setPickedItem(or != null ? (DocumentItem) or : bond);
		app.getInteractionController().getInlineEditTool().handleKeyPressed(new KeyEvent(app.getWindowHost().getCanvas(), KeyEvent.KEY_PRESSED, 0, modifiers, code, c));
		doc.getSelection().setPickedItem(null);
	}

	private Atom atom(int i) {
		// Index in drawing order, as atoms were added to the document.
		return (Atom) doc.atoms.get(i);
	}

	/** A bond and its new end atom, placed by a click from the anchor atom. */
	private void bondFrom(Atom anchor, float x, float y) {
		// With an anchor set, placeAtom adds a bond from it. The click may be at the anchor's own
		// point; drawBond relies on this still adding a second atom.
		doc.getSelection().setAnchorItem(anchor);
		doc.getSketchController().placeAtom(x, y, false, false, null);
	}

	/** Two bonded atoms drawn with the editor's atom and bond placement. */
	private void drawBond() throws Exception {
		// Two round trips, so each placement is checked as its own undo step.
		roundTrip(() -> doc.getEditController().placeAtom(100, 100));
		roundTrip(() -> bondFrom(atom(0), 100, 100));
		assertEquals(2, doc.atoms.size());
		assertEquals(1, doc.documentObjects.size());
	}

	@Test
	void addingAndRemovingStructureIsUndoneAndRedone() throws Exception {
		drawBond();
		// chain of 3 from an atom (digit key), ring on an atom and on a bond (Shift+digit)
		roundTrip(() -> key(atom(1), null, KeyEvent.VK_3, 0));
		roundTrip(() -> key(atom(0), null, KeyEvent.VK_5, InputEvent.SHIFT_MASK));
		roundTrip(() -> key(null, (Bond) doc.bonds.get(0), KeyEvent.VK_6, InputEvent.SHIFT_MASK));
		// a chain dragged from the anchor to a point, and an arc (ring) towards a point
		roundTrip(() -> {
			doc.getSelection().setAnchorItem(atom(0));
			doc.getSketchController().addChain(0, 300, false, false);
		});
		roundTrip(() -> {
			doc.getSelection().setAnchorItem(atom(1));
			doc.getSketchController().addSizedRing(300, 0, false, false);
		});
		// removing an atom in the middle splits its molecule; removing a bond too
		roundTrip(() -> key(atom(1), null, KeyEvent.VK_DELETE, 0));
		roundTrip(() -> key(null, (Bond) doc.bonds.get(doc.bonds.size() - 1), KeyEvent.VK_DELETE, 0));
		// a template bond whose first atom lands on the selected atom
		roundTrip(() -> {
			Molecule t = new Molecule(false);
			Atom joint = new Atom(0, 0), end = new Atom(20, 0);
			t.atoms.add(joint);
			t.atoms.add(end);
			t.bonds.add(new Bond(joint, end));
			// Only the first atom is selected; the template's first atom lands on it, so that atom
			// gains exactly one connection.
			app.getSelectionOverlay().setSelection(new ArrayList(doc.atoms.subList(0, 1)), null);
			int before = atom(0).getConnections().size();
			doc.getEditController().addFragment(new FragmentData(t));
			assertEquals(before + 1, atom(0).getConnections().size());
		});
	}

	@Test
	void mergingAtomsAndFusingBondsAreUndoneAndRedone() throws Exception {
		drawBond();
		roundTrip(() -> doc.getEditController().placeAtom(200, 40));
		// the first atom is merged onto the second: it leaves, its bond now ends on the second
		roundTrip(() -> {
			app.getSelectionOverlay().setSelection(new ArrayList(doc.atoms.subList(1, 3)), null);
			ControllerTest.menu(app, "Join");
		});
		// Checked after the round trip, so this is the state after redo.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, doc.atoms.size());
			assertEquals(1, atom(1).getConnections().size());
		});
		roundTrip(() -> key(atom(0), null, KeyEvent.VK_2, 0));
		// An array so the lambdas below can pass bonds from one event-thread call to the next.
		Bond[] fused = new Bond[2];
		SwingUtilities.invokeAndWait(() -> {
			// Built outside roundTrip, so this setup is not part of the step being checked. The
			// second bondFrom starts from the atom the first one just added.
			doc.getEditController().placeAtom(300, 300);
			bondFrom(atom(doc.atoms.size() - 1), 300, 300);
			fused[0] = (Bond) doc.bonds.get(doc.bonds.size() - 1);
			bondFrom(atom(doc.atoms.size() - 1), 300, 300);
		});
		// the first selected bond (in drawing order) and its two atoms leave; the bond beyond it
		// now ends on the other bond
		roundTrip(() -> {
			// Read inside the edit, so it is the first bond in drawing order at that moment.
			fused[1] = (Bond) doc.bonds.get(0);
			app.getSelectionOverlay().setSelection(new ArrayList(List.of(fused[0].getFirstAtom(), fused[0].getSecondAtom(),
					fused[1].getFirstAtom(), fused[1].getSecondAtom())), null);
			ControllerTest.menu(app, "Join");
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(1, doc.documentObjects.size());
			assertEquals(4, doc.atoms.size());
			assertFalse(doc.atoms.contains(fused[1].getFirstAtom()) || doc.atoms.contains(fused[1].getSecondAtom()));
		});
	}

	@Test
	void changesOfAtomsAndBondsAreUndoneAndRedone() throws Exception {
		drawBond();
		// element replaced by the element key, by Enter with the current element, and by a click
		roundTrip(() -> key(atom(0), null, KeyEvent.VK_N, 0, 'n'));
		roundTrip(() -> {
			app.getCanvasState().setElementSymbol("S");
			doc.getSelection().setPickedItem(atom(1));
			doc.getEditController().placeAtom(0, 0);
		});
		// bond type by number key, order (direction) by F
		roundTrip(() -> key(null, (Bond) doc.bonds.get(0), KeyEvent.VK_3, 0));
		roundTrip(() -> key(null, (Bond) doc.bonds.get(0), KeyEvent.VK_F, 0));
		// the mass: repeated presses fold into one step, + then - leaves none
		roundTrip(() -> {
			// Two presses inside one round trip: roundTrip demands a single new undo step, so they
			// must fold. The offset ends at 2.
			key(atom(0), null, KeyEvent.VK_EQUALS, 0);
			key(atom(0), null, KeyEvent.VK_EQUALS, 0);
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2.0F, atom(0).getMassOffset());
			int depth = app.getHistoryManager().getUndoStack().size();
			// Plus then minus on the other atom nets to zero and must leave no step behind.
			key(atom(1), null, KeyEvent.VK_EQUALS, 0);
			key(atom(1), null, KeyEvent.VK_MINUS, 0);
			assertEquals(depth, app.getHistoryManager().getUndoStack().size());
		});
		// the state mark
		SwingUtilities.invokeAndWait(() -> atom(0).atomState = AtomState.ATOM_STATE_1);
		roundTrip(() -> {
			doc.getSelection().setPickedItem(atom(0));
			doc.getEditController().cycleAtomState();
		});
	}

	@Test
	void movesOfTheSelectionAreUndoneAndRedone() throws Exception {
		drawBond();
		SwingUtilities.invokeAndWait(() -> app.getSelectionOverlay().setSelection(new ArrayList(doc.atoms), null));
		// nudges fold into one step until they cancel out
		roundTrip(() -> {
			doc.getEditController().translateSelection(3, 0);
			doc.getEditController().translateSelection(0, -2);
		});
		roundTrip(() -> doc.getEditController().rotateSelection(1.0F, new ArrayList(doc.atoms), new ArrayList(0)));
		SwingUtilities.invokeAndWait(() -> {
			// undo and redo clear the selection
			app.getSelectionOverlay().setSelection(new ArrayList(doc.atoms), null);
			int depth = app.getHistoryManager().getUndoStack().size();
			doc.getEditController().translateSelection(1, 0);
			doc.getEditController().translateSelection(-1, 0);
			assertEquals(depth, app.getHistoryManager().getUndoStack().size());
		});
		roundTrip(() -> doc.getEditController().scaleSelection(2.0F, 0.5F, new ArrayList(doc.atoms), new ArrayList(0), true));
		roundTrip(() -> doc.getArrangeActions().center(true, new ArrayList(doc.documentObjects), new ArrayList(0), ArrangeDirection.ALL));
	}

	@Test
	void emptyHistoryPeeksNullAndUndoDoesNothing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertNull(app.getHistoryManager().getUndoStack().peek());
			String before = model();
			app.getHistoryManager().undo();
			app.getHistoryManager().redo();
			assertEquals(before, model());
		});
	}

	@Test
	void compositeUndoesItsPartsLastFirst() throws Exception {
		drawBond();
		SwingUtilities.invokeAndWait(() -> {
			Atom a = atom(1);
			ArrayList parts = new ArrayList();
			// The same atom is removed, then added back. After execute it is present but without
			// its bond, so undo must run the add's undo before the remove's.
			parts.add(new RemoveAtomCommand(app, a));
			parts.add(new AddAtomCommand(app, a));
			CompositeCommand c = new CompositeCommand(app, "", parts);
			String before = model();
			c.execute();
			assertEquals(0, a.getConnections().size());
			c.undo();
			assertEquals(before, model());
			// a trial placement is reverted by revert()
			MoveCommand m = new MoveCommand(app, doc.atoms, new ArrayList(0));
			m.translate(5, 5);
			m.execute();
			ArrayList trial = new ArrayList();
			trial.add(m);
			new CompositeCommand(app, "", trial).revert();
			assertEquals(before, model());
		});
	}
}
