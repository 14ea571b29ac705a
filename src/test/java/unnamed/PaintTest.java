package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The canvas painted as the editor paints it (RenderCanvas, StructureRenderer, ObjectPainter) and
 * the structure check behind its warnings.
 */
class PaintTest {

	private SketcherApp app;
	private SketchDocument doc;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		doc = ControllerTest.doc;
		SwingUtilities.invokeAndWait(() -> {
			// Scale 1 makes document units equal canvas pixels, which every pixel probe below
			// relies on.
			AppSettings.scale.value = 1;
			app.getCanvasState().setElementSymbol("C");
		});
	}

	/** An atom placed by the editor at (x, y) and a bonded one the editor's geometry places; returns the bond. */
	private Bond drawBond(float x, float y) {
		doc.getEditController().placeAtom(x, y);
		// The atom just placed is the last in the document's list.
		Atom anchor = (Atom) doc.atoms.get(doc.atoms.size() - 1);
		new Geometry(app, new Bond(anchor, Geometry.getOrCreateAtom(app, anchor, new Atom(x, y), false, false, false))).execute();
		return (Bond) doc.bonds.get(doc.bonds.size() - 1);
	}

	private void key(DocumentItem target, int code) {
		doc.getSelection().setPickedItem(target);
		// The key code alone picks the action; no character is given.
		app.getInteractionController().getInlineEditTool().handleKeyPressed(new KeyEvent(app.getWindowHost().getCanvas(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		doc.getSelection().setPickedItem(null);
	}

	private BufferedImage paint() throws Exception {
		return paint(() -> {
		});
	}

	/** Runs the change, then paints the canvas as the editor does after a change, on the event thread. */
	private BufferedImage paint(Runnable change) throws Exception {
		BufferedImage[] image = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			change.run();
			app.refreshView();
			RenderCanvas canvas = app.getWindowHost().getCanvas();
			// The image matches the canvas size so that probes use canvas coordinates.
			image[0] = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
			canvas.paint(image[0].getGraphics());
		});
		return image[0];
	}

	/** The darkest brightness (0-255) within a pixel of the point at t along the bond, k units across it (r 1), or at it (r 0). */
	private static int ink(BufferedImage img, Bond b, float t, float k) {
		return ink(img, b, t, k, 1);
	}

	private static int ink(BufferedImage img, Bond b, float t, float k, int r) {
		Point3f p = b.getFirstAtom().getPosition(), q = b.getSecondAtom().getPosition();
		// The point is t along the bond, moved k units along the normal (-dy, dx)/len; for a bond
		// from (0,0) to (10,0), t 0.5 and k 2.5 give (5, 2.5).
		float len = p.distance(q), x = p.x + (q.x - p.x) * t - (q.y - p.y) / len * k, y = p.y + (q.y - p.y) * t + (q.x - p.x) / len * k;
		int min = 255;
		for (int i = -r; i <= r; i++)
			for (int j = -r; j <= r; j++) {
				int rgb = img.getRGB(Math.round(x) + i, Math.round(y) + j);
				// Brightness is the mean of the red, green and blue channels.
				min = Math.min(min, ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3);
			}
		return min;
	}

	/** The number of pixels in the rectangle darker than the brightness. */
	private static int count(BufferedImage img, Rectangle2D r, int below) {
		int n = 0;
		// Pixels run from the rectangle's minimum, truncated, up to but not including its maximum.
		for (int x = (int) r.getMinX(); x < r.getMaxX(); x++)
			for (int y = (int) r.getMinY(); y < r.getMaxY(); y++)
				if ((img.getRGB(x, y) & 255) < below)
					n++;
		return n;
	}

	@Test
	void canvasShowsBondsLabelsWatermarkAndWarnings() throws Exception {
		Bond[] b = new Bond[1];
		SwingUtilities.invokeAndWait(() -> {
			b[0] = drawBond(300, 400);
			app.getCanvasState().setElementSymbol("N");
			// With the second atom picked, placing an atom while N is chosen is what the N label
			// check below relies on.
			doc.getSelection().setPickedItem(b[0].getSecondAtom());
			doc.getEditController().placeAtom(0, 0);
			doc.getSelection().setPickedItem(null);
		});
		BufferedImage img = paint();
		assertTrue(ink(img, b[0], 0.3F, 0) < 100, "bond line");
		// Only a labelled atom has bounds, so this box holds the N label.
		assertTrue(count(img, b[0].getSecondAtom().getBounds(), 100) > 10, "label N");
		// the trial watermark (grey title and texture), and no warning for a sound structure
		assertTrue(count(img, new Rectangle2D.Float(150, 50, 300, 60), 230) > 200, "watermark title");
		// Any pixel short of pure white in this 10 by 1 strip counts as texture.
		assertTrue(count(img, new Rectangle2D.Float(500, 600, 10, 1), 255) > 0, "watermark texture");
		// No dark pixels in the first warning slot while the structure is sound.
		assertEquals(0, count(img, new Rectangle2D.Float(30, 5, 150, 20), 100));
		// five bonds on one carbon: "Improper Valency" beside the first warning slot
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 4; i++) {
				Atom c = b[0].getFirstAtom();
				// Four more neighbours at radius 20, at angles i*1.5+2 radians, give the first
				// carbon five bonds.
				new Geometry(app, new Bond(c, Geometry.getOrCreateAtom(app, c, new Atom(300 + 20 * (float) Math.cos(i * 1.5 + 2), 400 + 20 * (float) Math.sin(i * 1.5 + 2)), false, false, false))).execute();
			}
		});
		assertTrue(count(paint(), new Rectangle2D.Float(30, 5, 150, 20), 100) > 20, "warning text");
	}

	@Test
	void bondsAreDrawnByOrderAndStereo() throws Exception {
		Bond[] b = new Bond[3];
		SwingUtilities.invokeAndWait(() -> {
			b[0] = drawBond(250, 350);
			b[1] = drawBond(350, 350);
			b[2] = drawBond(450, 350);
			// Key 2 makes the middle bond double and key 7 makes the last a wedge, as the checks
			// below expect.
			key(b[1], KeyEvent.VK_2);
			key(b[2], KeyEvent.VK_7);
		});
		BufferedImage img = paint();
		// single: one line; double: two lines 5 units apart and nothing between; wedge: wide at its end
		assertTrue(ink(img, b[0], 0.5F, 0) < 100 && ink(img, b[0], 0.9F, 2.5F, 0) > 200);
		assertTrue(ink(img, b[1], 0.5F, 2.5F) < 150 && ink(img, b[1], 0.5F, -2.5F) < 150 && ink(img, b[1], 0.5F, 0, 0) > 200);
		assertTrue(ink(img, b[2], 0.9F, 2.3F) < 100 && ink(img, b[2], 0.1F, 2.3F, 0) > 200);
	}

	@Test
	void structureCheckFindsEachKindOfProblem() {
		// Five sound centres checked together must raise no flag.
		assertEquals("", report(mol("C", 4, BondType.SINGLE), mol("N+", 4, BondType.SINGLE), mol("CH3", 1, BondType.SINGLE),
				mol("O", 1, BondType.KEY_2), mol("Fe3+", 0, BondType.SINGLE)));
		assertEquals("oxidation", report(mol("Fe9+", 0, BondType.SINGLE)));
		assertEquals("valency", report(mol("C", 5, BondType.SINGLE)));
		assertEquals("valency", report(mol("CH3", 2, BondType.SINGLE)));
		assertEquals("sum", report(mol("C", 1, BondType.KEY_5)));
		assertEquals("label", report(mol("Xy", 1, BondType.SINGLE)));
		ArrayList<Atom> residues = mol("Ala", 2, BondType.SINGLE); // H-Ala-OH as ResidueSequenceTool builds it
		residues.get(1).setSymbol("H");
		residues.get(2).setSymbol("OH");
		assertEquals("", report(residues));
		assertEquals("stereo", report(mol("C", 1, BondType.KEY_7)));
		Atom c14 = mol("C", 0, BondType.SINGLE).get(0), c200 = mol("C", 0, BondType.SINGLE).get(0);
		c14.setMassOffset(2);
		c200.setMassOffset(188);
		assertEquals("", report(list(c14)));
		assertEquals("mass", report(list(c200)));
		// Atoms one unit apart count as overlapping.
		Atom a = new Atom(10, 10), b = new Atom(11, 10);
		assertEquals("overlap", report(list(a, b)));
	}

	/** An atom with the label and n neighbours (carbons, far apart) bonded by the type; the list holds the atom first. */
	private static ArrayList<Atom> mol(String label, int n, BondType type) {
		Molecule o = new Molecule(false);
		Atom centre = new Atom(label, 0, 0);
		o.getAtoms().add(centre);
		for (int i = 0; i < n; i++) {
			Atom other = new Atom((float) Math.cos(i) * 20, (float) Math.sin(i) * 20);
			Bond bond = new Bond(centre, other);
			bond.setBondType(type);
			o.getAtoms().add(other);
			o.getBonds().add(bond);
		}
		o.refresh();
		// A copy of the fragment's atom list, centre first.
		return new ArrayList<Atom>(o.getAtoms());
	}

	private static ArrayList list(Atom... atoms) {
		ArrayList l = new ArrayList();
		for (Atom a : atoms)
			l.add(a);
		return l;
	}

	/** The report's flags for the first atom of each list (all atoms in one check: no overlaps among lists). */
	@SafeVarargs
	private static String report(ArrayList<Atom>... mols) {
		ArrayList atoms = new ArrayList();
		for (int i = 0; i < mols.length; i++)
			for (Atom a : mols[i]) {
				// Shifting list i by 100*i in x keeps separate lists from overlapping; it moves
				// the atoms themselves.
				a.getPosition().x += 100 * i;
				atoms.add(a);
			}
		Atom.Warnings w = new Animation(atoms, null).getReport();
		return (w.hasImproperValency() ? "valency" : "") + (w.hasNonIntegerBondSum() ? "sum" : "") + (w.hasUninterpretableLabel() ? "label" : "")
				+ (w.hasUnpublishedOxidationState() ? "oxidation" : "") + (w.hasQuestionableStereochemistry() ? "stereo" : "")
				+ (w.hasUnpublishedMassNumber() ? "mass" : "") + (w.isOverlapping() ? "overlap" : "");
	}

	@Test
	void movedMoleculeGlidesToItsPlace() throws Exception {
		Bond[] b = new Bond[1];
		SwingUtilities.invokeAndWait(() -> b[0] = drawBond(200, 450));
		// A first paint settles the drawing, so the next paint shows the move in progress.
		paint();
		assertTrue(ink(paint(() -> b[0].getFirstAtom().getDocumentObject().translate(150, 0)), b[0], 0.5F, 0) > 200, "still on its way");
		// Long enough for the glide to finish.
		Thread.sleep(1500);
		assertTrue(ink(paint(), b[0], 0.5F, 0) < 100, "settled");
	}

	@Test
	void offscreenRenderAndLayerViewPaintTheMolecules() throws Exception {
		Bond[] b = new Bond[1];
		SwingUtilities.invokeAndWait(() -> {
			b[0] = drawBond(300, 450);
			new Animation(500, 500).build().run();
		});
		assertTrue(ink(Animation.getRendered(), b[0], 0.5F, 0) < 100);
		// the layer view paints the molecules (not the atoms) through the layer order
		BufferedImage img = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		// A new image's graphics draws in white, so this clears the image to a white ground for
		// the ink probes.
		g.fillRect(0, 0, 500, 500);
		InlineEditController.paintLayers(g, doc.documentObjects, doc.shapes);
		assertTrue(ink(img, b[0], 0.5F, 0) < 100);
		Molecule near = new Molecule(false), far = new Molecule(false);
		near.getAtoms().add(new Atom(0, 0));
		far.getAtoms().add(new Atom(0, 0));
		((Atom) far.getAtoms().get(0)).setPosition(0, 0, 50);
		ArrayList layers = list();
		layers.add(near);
		layers.add(far);
		assertEquals(far, LayerSorter.sort(layers).get(0));
	}
}
