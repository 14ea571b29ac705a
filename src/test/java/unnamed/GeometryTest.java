package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rings, chains and bonds are placed by the angle rules, and the 3D rotation arithmetic is a rotation.
 */
class GeometryTest {

	private SketcherApp app;
	private SketchDocument doc;
	private final float l = AppSettings.bondsLength.value;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		doc = ControllerTest.doc;
	}

	private void key(DocumentItem on, int code, int modifiers) {
		doc.getSelection().setPickedItem(on);
		app.getInteractionController().getInlineEditTool().handleKeyPressed(new KeyEvent(app.getWindowHost().getCanvas(), KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
		doc.getSelection().setPickedItem(null);
	}

	private static double angle(Atom a, Atom at, Atom b) {
		// The angle at vertex at between the directions to a and to b, normalised by
		// GeometryUtils.
		return GeometryUtils.normalizeAngle(GeometryUtils.getAngle(at.getPosition2D(), a.getPosition2D(), 0, false) - GeometryUtils.getAngle(at.getPosition2D(), b.getPosition2D(), 0, false), false);
	}

	/** Every bond of the ring has the side length and every ring angle is (n - 2) pi / n. */
	private static void assertRegular(ArrayList<Atom> ring, float side) {
		int n = ring.size();
		for (int i = 0; i < n; i++) {
			// Indices wrap modulo n, so the closing bond and the two angles around it are checked
			// too.
			Atom a = ring.get(i), b = ring.get((i + 1) % n), c = ring.get((i + 2) % n);
			assertEquals(side, a.getPosition2D().distance(b.getPosition2D()), 1e-3);
			double t = angle(a, b, c);
			// min(t, 2 pi - t) gives the inner angle whatever the winding: 108 degrees for a
			// 5-ring, 120 for a 6-ring.
			assertEquals((n - 2) * Math.PI / n, Math.min(t, 2 * Math.PI - t), 1e-4);
		}
	}

	private ArrayList<Atom> atoms(Atom first, int from, int to, Atom last) {
		ArrayList<Atom> ring = new ArrayList<Atom>();
		ring.add(first);
		for (int i = from; i <= to; i++)
			ring.add((Atom) doc.atoms.get(i));
		if (last != null)
			ring.add(last);
		return ring;
	}

	@Test
	void bondsChainsAndRingsFollowTheAngleRules() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			doc.getEditController().placeAtom(100, 100);
			Atom a = (Atom) doc.atoms.get(0);
			// a click on the anchor: bond length at 30 degrees; a click away: snapped to 30-degree steps
			Atom b = Geometry.getOrCreateAtom(app, a, new Atom(101, 100), false, false, false);
			// The click 1 unit from the anchor gives a bond of length l pointing 30 degrees up: x
			// = 100 + l cos 30, y = 100 - l / 2.
			assertEquals(100 + l * Math.cos(Math.PI / 6), b.getPosition().x, 1e-3);
			assertEquals(100 - l / 2, b.getPosition().y, 1e-3);
			// (150, 104) is about 4.6 degrees off horizontal, so it snaps to 0, and the bond gets
			// length l rather than 50.
			Atom c = Geometry.getOrCreateAtom(app, a, new Atom(100 + 50, 100 + 4), false, false, false);
			assertEquals(100 + l, c.getPosition().x, 1e-3);
			assertEquals(100, c.getPosition().y, 1e-3);

			// a chain of 4 (digit key) zig-zags at 120 degrees with bonds of bond length
			key(a, KeyEvent.VK_4, 0);
			assertEquals(5, doc.atoms.size());
			for (int i = 1; i < 4; i++) {
				Atom p = (Atom) doc.atoms.get(i - 1), q = (Atom) doc.atoms.get(i), r = (Atom) doc.atoms.get(i + 1);
				assertEquals(l, p.getPosition2D().distance(q.getPosition2D()), 1e-3);
				double t = angle(p, q, r);
				assertEquals(2 * Math.PI / 3, Math.min(t, 2 * Math.PI - t), 1e-4);
			}
			// its end atom continues the zig-zag: parallel to the bond two back
			Atom end = (Atom) doc.atoms.get(4);
			assertEquals(angle(end, (Atom) doc.atoms.get(3), (Atom) doc.atoms.get(2)), 2 * Math.PI / 3, 1e-4);

			// a 5-ring on the terminal atom, a 6-ring (Alt: every second bond double) fused on the last bond
			key(end, KeyEvent.VK_5, InputEvent.SHIFT_MASK);
			// 9 = 5 + 4: the 5-ring shares the end atom and adds four.
			assertEquals(9, doc.atoms.size());
			assertRegular(atoms(end, 5, 8, null), l);
			Bond last = (Bond) doc.bonds.get(doc.bonds.size() - 1);
			key(last, KeyEvent.VK_6, InputEvent.SHIFT_MASK);
			// 13 = 9 + 4: the fused 6-ring shares both atoms of the bond.
			assertEquals(13, doc.atoms.size());
			// Ring order: second atom, the new atoms 9 to 12, then the first atom.
			assertRegular(atoms(last.getSecondAtom(), 9, 12, last.getFirstAtom()), last.getLength());
			// on the side away from the first ring: every new atom outside its circle
			float cx = 0, cy = 0;
			for (Atom r : atoms(end, 5, 8, null)) {
				cx += r.getPosition().x / 5;
				cy += r.getPosition().y / 5;
			}
			for (int i = 9; i <= 12; i++)
				assertEquals(true, ((Atom) doc.atoms.get(i)).getPosition2D().distance(new javax.vecmath.Point2f(cx, cy)) > l / (2 * Math.sin(Math.PI / 5)) + 1);
			// Chain and both rings stay in one document object.
			assertEquals(1, doc.documentObjects.size());
		});
	}

	@Test
	void projectedAngleTakesTheOffsetAndTheUnit() {
		// (0, 0, 5) to (1, -1, 0) is pi/4 on the page; a quarter turn more, in degrees
		assertEquals(135, GeometryUtils.getProjectedAngle(new Point3f(0, 0, 5), new Point3f(1, -1, 0), Math.PI / 2, true), 1e-4);
	}

	@Test
	void trackballQuaternionIsTheRotationOfTheDrag() {
		float[] q = new float[4];
		// Equal start and end points give the identity quaternion (0, 0, 0, 1).
		TrackballMath.setQuaternion(q, 0.1F, 0.2F, 0.1F, 0.2F);
		assertArrayEquals(new float[] { 0, 0, 0, 1 }, q);
		// a horizontal drag turns about the vertical axis only, by a unit quaternion
		TrackballMath.setQuaternion(q, 0.0F, 0.0F, 0.2F, 0.0F);
		assertEquals(0, q[0], 1e-6);
		assertEquals(0, q[2], 1e-6);
		assertEquals(1, q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3], 1e-5);
		// The expected angle is for a sphere of radius 0.8: the centre sits at z = 0.8 and the
		// point 0.2 across at z = sqrt(0.64 - 0.04); the chord between them gives the angle as 2
		// asin(chord / 1.6).
		double dz = 0.8 - Math.sqrt(0.64 - 0.04);
		// q[3] is cos(angle / 2), so 2 acos(q[3]) is the turn angle.
		assertEquals(2 * Math.asin(Math.sqrt(0.04 + dz * dz) / 1.6), 2 * Math.acos(q[3]), 1e-4);
	}

	@Test
	void determinantAndCombinationsCount() {
		// 1 * 4 - 2 * 3 = -2; the next matrix's rows are proportional, so its determinant is 0.
		assertEquals(-2.0, new LUDecomposition(new Matrix(new double[] { 1, 2, 3, 4 }, 2)).determinant(), 1e-12);
		assertEquals(0.0, new LUDecomposition(new Matrix(new double[] { 1, 2, 2, 4 }, 2)).determinant(), 1e-12);
		// a wide matrix factors without running past its rows
		new LUDecomposition(new Matrix(new double[] { 1, 2, 3, 4, 5, 6 }, 2));
		Combinations c = new Combinations(5, 2);
		int count = 0;
		int[] last = null;
		while (c.hasNext()) {
			last = c.next();
			count++;
		}
		// C(5, 2) = 10; the last pair, zero based, is {3, 4}.
		assertEquals(10, count);
		assertArrayEquals(new int[] { 3, 4 }, last);
	}
}
