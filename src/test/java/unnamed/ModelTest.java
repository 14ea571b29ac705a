package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.Test;

/**
 * The chemistry model: element shortcuts on the selected atom, the superatom dictionary file, and
 * the rules fragments, bonds and labels compute.
 */
class ModelTest {

	@Test
	void letterKeysCycleTheSelectedAtomsElementAndUndoStepsBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The editor is built and driven on the event thread.
			SketcherApp app = gui.swing.Sketcher.openEditor();
			// Each key replays a pointer move at the pointer, reported off the canvas at (-5,-5): the
			// atom sits there so that the move keeps it hovered, as under a real pointer.
			Atom atom = new Atom(-5, -5);
			Molecule fragment = new Molecule(false);
			fragment.getAtoms().add(atom);
			// refresh links the atom to its fragment; without it the atom has no owning object.
			fragment.refresh();
			// The atom is registered twice, as an atom of the fragment in the document's objects
			// and in the document's own atom list.
			app.getDocument().getDocumentObjects().add(fragment);
			app.getDocument().getAtoms().add(atom);
			app.getDocument().getSelection().setPickedItem(atom);
			InputController mode = app.getInteractionController().getMode();
			List<String> seen = new ArrayList<String>();
			for (int i = 0; i < 13; i++) {
				mode.handleKeyPressed(key(app, KeyEvent.VK_C, 'c'));
				seen.add(atom.getSymbol());
			}
			// the twelve symbols starting with c, by atomic number; the cycle wraps back to carbon
			assertEquals(Arrays.asList("Cl", "Ca", "Cr", "Co", "Cu", "Cd", "Cs", "Ce", "Cm", "Cf", "Cn", "C", "Cl"), seen);
			mode.handleKeyPressed(key(app, KeyEvent.VK_Q, 'q'));
			assertEquals("Cl", atom.getSymbol(), "no element starts with q");
			// One undo reverts only the thirteenth press (C to Cl), so the q press left no undo
			// step.
			app.getHistoryManager().undo();
			assertEquals("C", atom.getSymbol());
			// The pick is cleared so that no atom stays selected after the test.
			app.getDocument().getSelection().setPickedItem(null);
		});
	}

	private static KeyEvent key(SketcherApp app, int code, char c) {
		return new KeyEvent(app.getWindowHost().getCanvas(), KeyEvent.KEY_PRESSED, 0, 0, code, c);
	}

	@Test
	void superatomDictionaryIsSavedAndLoadedBackAndABadFileKeepsIt() throws IOException {
		// Saving needs the settings directory to exist.
		AppSettings.settingsDirectory.mkdirs();
		// The dictionary is static and shared, so it is cleared to leave exactly these two
		// entries.
		Superatom.dictionary.clear();
		Superatom.dictionary.put("Ph", new Superatom("phenyl", "Ph", "c1ccccc1", 1));
		Superatom.dictionary.put("OMe", new Superatom("methoxy", "OMe", "OC", 1));
		EditorState.saveSuperatomDictionary();
		Superatom.dictionary.clear();
		EditorState.loadSuperatomDictionary();
		assertEquals(2, Superatom.dictionary.size());
		Superatom ph = Superatom.dictionary.get("Ph");
		assertEquals("phenyl", ph.getName());
		assertEquals("c1ccccc1", ph.getSmiles());
		assertEquals(1, ph.getConnections());

		try (FileWriter w = new FileWriter(AppSettings.superatomsFile)) {
			// A truncated XML file that cannot be parsed.
			w.write("<superatoms><entry");
		}
		EditorState.loadSuperatomDictionary();
		// The failed load keeps both entries loaded before it.
		assertEquals(2, Superatom.dictionary.size());
		// Deleted so that later loads do not meet the broken file.
		AppSettings.superatomsFile.delete();
	}

	@Test
	void fragmentsLinkTheirBondsAndCopyDeeply() {
		Atom a = new Atom(0, 0), b = new Atom("O", 10, 0), c = new Atom("N", 10, 10);
		Molecule fragment = new Molecule(false);
		fragment.getAtoms().addAll(Arrays.asList(a, b, c));
		Bond ab = new Bond(a, b), bc = new Bond(b, c);
		fragment.getBonds().addAll(Arrays.asList(ab, bc));
		fragment.refresh();
		assertSame(fragment, c.getDocumentObject());
		assertEquals(2, b.getConnections().size());
		assertSame(a, ab.getOtherAtom(b));
		assertEquals(1, c.getConnections().size());

		Molecule copy = fragment.copy();
		// The copy keeps atom order, so index 1 is b's copy.
		Atom b2 = (Atom) copy.getAtoms().get(1);
		assertNotSame(b, b2);
		assertEquals("O", b2.getSymbol());
		assertSame(copy, b2.getDocumentObject());
		assertEquals(2, b2.getConnections().size());
		// The copied bonds point at copied atoms, not at the originals.
		assertTrue(copy.getAtoms().contains(((Bond) copy.getBonds().get(0)).getOtherAtom(b2)));
		copy.translate(5, 5);
		// Moving the copy leaves the original atom at x 0.
		assertEquals(0, a.getPosition().x);

		// removing a bond and refreshing unlinks it
		fragment.getBonds().remove(bc);
		fragment.refresh();
		assertEquals(1, b.getConnections().size());
		assertTrue(c.getConnections().isEmpty());

		// a quarter turn counter-clockwise on screen (y grows downward) takes (10,0) about (0,0) to (0,-10)
		fragment.rotate(new Point2f(0, 0), (float) (Math.PI / 2));
		assertEquals(0, b.getPosition().x, 1e-4);
		assertEquals(-10, b.getPosition().y, 1e-4);
	}

	@Test
	void labelsAndArcsHaveBoundsOnlyWhenDrawn() {
		Atom a = new Atom(0, 0), b = new Atom(20, 0);
		assertNotNull(a.getBounds(), "a lone carbon shows its symbol");
		Molecule fragment = new Molecule(false);
		fragment.getAtoms().addAll(Arrays.asList(a, b));
		fragment.getBonds().add(new Bond(a, b));
		fragment.refresh();
		assertNull(a.getBounds(), "a bonded carbon is drawn without its symbol");
		a.setSymbol("Cl", null, true);
		assertTrue(a.getBounds().contains(0, 0));
		// The mass arc has no bounds until a mass offset is set.
		assertNull(a.getMassArc().getBounds());
		a.setMassOffset(1);
		assertNotNull(a.getMassArc().getBounds());
		// arcs move with their atom
		a.setPosition(50, 50);
		// The rectangle spans 40 to 60 on both axes, around the atom's new place at (50,50).
		assertTrue(a.getMassArc().getBounds().intersects(40, 40, 20, 20));
	}

	@Test
	void bondTypesCycleOrderAndStereo() {
		// Order cycles single, double, triple and back to single.
		assertEquals(BondType.KEY_2, BondType.nextOrder(BondType.SINGLE));
		assertEquals(BondType.KEY_3, BondType.nextOrder(BondType.KEY_2));
		assertEquals(BondType.SINGLE, BondType.nextOrder(BondType.KEY_3));
		assertTrue(BondType.STEREO_THIRD.isCycleable());
		assertFalse(BondType.KEY_1.isCycleable());
		assertTrue(BondType.KEY_2.isCompound());
		assertFalse(BondType.STEREO.isCompound());
	}

	/** The key test's atom sits where a pointer off the canvas is reported, so the pointer leaves the canvas first. */
	@org.junit.jupiter.api.BeforeEach
	void pointerOffTheCanvas() throws Exception {
		// Robot needs a display; it throws AWTException in a headless environment.
		new java.awt.Robot().mouseMove(0, 0);
	}
}
