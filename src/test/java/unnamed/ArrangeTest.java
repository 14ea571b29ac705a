/*
 * Tests that the document's arranging controller aligns, distributes, centres and stacks two
 * molecules and a line segment, whether reached through menu items or called directly. Every test
 * runs on the event thread against ControllerTest's shared app and document. Each test starts from
 * an empty document holding the same three items, and ControllerTest.restore undoes the setup
 * afterwards. Positions are checked against the margins and page size in AppSettings. Undo-stack
 * sizes confirm that each arrange call adds exactly one undoable step.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static unnamed.ControllerTest.app;
import static unnamed.ControllerTest.chain;
import static unnamed.ControllerTest.doc;
import static unnamed.ControllerTest.edt;
import static unnamed.ControllerTest.menu;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import javax.vecmath.Point2f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Align, distribute, centre and stack through the document's arranging controller, in the editor.
 */
class ArrangeTest {

	private Molecule a, b;
	private LineSegment line;

	@BeforeEach
	void open() throws Throwable {
		ControllerTest.openEmpty();
		edt(() -> {
			// Molecule a's atom points span x 100 to 140 and y 100 to 110. Molecule b is a
			// vertical pair at x 300 from y 200 to 240, and the line runs from (200, 400) to (260,
			// 430).
			a = chain(100, 100, 120, 110, 140, 100)[0].getDocumentObject();
			b = chain(300, 200, 300, 240)[0].getDocumentObject();
			// The line goes straight into the shape list, not through a command, so the undo stack
			// starts empty and the tests can count arrange steps from zero.
			line = new LineSegment(new Point2f(200, 400), new Point2f(260, 430));
			doc.shapes.add(line);
		});
	}

	@AfterEach
	void close() throws Exception {
		ControllerTest.restore();
	}

	/**
	 * A fresh mutable list is built on each call, because List.of alone cannot be changed and the
	 * controller gets its own list every time.
	 */
	private ArrayList objects() {
		return new ArrayList(List.of(a, b));
	}

	private ArrayList shapes() {
		return new ArrayList(List.of(line));
	}

	/** The edge the given side reads is the same for both molecules and the shape. */
	private void assertAligned(ToDoubleFunction<Rectangle2D> side) {
		double edge = side.applyAsDouble(a.getBounds());
		assertEquals(edge, side.applyAsDouble(b.getBounds()), 0.01);
		assertEquals(edge, side.applyAsDouble(line.getBounds()), 0.01);
	}

	@Test
	void alignBringsEachSideOfTheItemsToTheirJointBounds() throws Throwable {
		edt(() -> {
			// Molecules are selected through their atoms and the line as a shape. Align Top moves
			// every item to the highest top: a at 100 rather than b at 200 or the line at 400.
			// Align Left likewise keeps a's left edge at 100.
			ArrayList atoms = new ArrayList(a.getAtoms());
			atoms.addAll(b.getAtoms());
			app.getSelectionOverlay().setSelection(atoms, shapes());
			menu(app, "Align Top");
			assertAligned(Rectangle2D::getMinY);
			assertEquals(100, a.getBounds().getMinY(), 0.01);
			assertEquals(1, app.getHistoryManager().getUndoStack().size());
			menu(app, "Align Bottom");
			assertAligned(Rectangle2D::getMaxY);
			menu(app, "Align Middles");
			assertAligned(Rectangle2D::getCenterY);
			menu(app, "Align Left");
			assertAligned(Rectangle2D::getMinX);
			assertEquals(100, a.getBounds().getMinX(), 0.01);
			menu(app, "Align Right");
			assertAligned(Rectangle2D::getMaxX);
			menu(app, "Align Centres");
			assertAligned(Rectangle2D::getCenterX);
		});
	}

	@Test
	void distributeSpreadsTheItemsBetweenTheMarginsOrByTheGivenSpacing() throws Throwable {
		edt(() -> {
			ArrangeActions arrange = doc.getArrangeActions();
			// With no spacing given, the items go from the left margin to the right one. They are
			// ordered by their left edges: a at 100, the line at 200, b at 300.
			arrange.distribute(true, objects(), shapes(), ArrangeDirection.HORIZONTAL, null);
			// Left to right: a, line, b, from the left margin to the right one with equal gaps.
			assertEquals(AppSettings.marginLeft.value, a.getBounds().getMinX(), 0.01);
			assertEquals(AppSettings.pageWidth.value - AppSettings.marginRight.value, b.getBounds().getMaxX(), 0.5);
			double gap = line.getBounds().getMinX() - a.getBounds().getMaxX();
			assertEquals(gap, b.getBounds().getMinX() - line.getBounds().getMaxX(), 0.5);
			// The vertical order comes from the tops left by the horizontal pass: a at 100, b at
			// 200, the line at 400.
			arrange.distribute(true, objects(), shapes(), ArrangeDirection.VERTICAL, 15.0);
			// Top to bottom: a, b, line, 15 apart.
			assertEquals(15, b.getBounds().getMinY() - a.getBounds().getMaxY(), 0.01);
			assertEquals(15, line.getBounds().getMinY() - b.getBounds().getMaxY(), 0.01);
			assertEquals(2, app.getHistoryManager().getUndoStack().size());
		});
	}

	@Test
	void centreUsesThePageCentreAtAnyZoomAndAcceptsShapesAlone() throws Throwable {
		// The zoom is a shared static setting, so it is saved here and put back in the finally
		// block even when an assertion fails.
		double zoom = AppSettings.scale.value;
		try {
			edt(() -> {
				// At zoom 2 the item must still land at half the page width and height, which
				// shows that centring works in page units, not view pixels.
				AppSettings.scale.value = 2;
				ArrangeActions arrange = doc.getArrangeActions();
				arrange.center(true, new ArrayList(List.of(a)), new ArrayList(), ArrangeDirection.ALL);
				assertEquals(AppSettings.pageWidth.value / 2.0, a.getBounds().getCenterX(), 0.01);
				assertEquals(AppSettings.pageHeight.value / 2.0, a.getBounds().getCenterY(), 0.01);
				// No atoms are selected, so Centre on Page must act on a selection made of shapes
				// alone.
				app.getSelectionOverlay().setSelection(new ArrayList(), shapes());
				Rectangle2D before = line.getBounds();
				menu(app, "Centre on Page");
				assertEquals(AppSettings.pageWidth.value / 2.0, line.getBounds().getCenterX(), 0.01);
				assertEquals(AppSettings.pageHeight.value / 2.0, line.getBounds().getCenterY(), 0.01);
				// One entry comes from the direct center call and one from the menu item.
				assertEquals(2, app.getHistoryManager().getUndoStack().size());
				// undo and redo move the shapes that were selected, though they clear the selection
				menu(app, "Undo");
				assertEquals(before, line.getBounds());
				menu(app, "Redo");
				assertEquals(AppSettings.pageWidth.value / 2.0, line.getBounds().getCenterX(), 0.01);
			});
		} finally {
			AppSettings.scale.value = zoom;
		}
	}

	@Test
	void stackLaysMoleculesThenShapesInARowFromTheTopLeftMargin() throws Throwable {
		edt(() -> {
			// Molecules are laid first, then shapes, in list order. Each row starts at the
			// top-left margin, with 25 between one item's right edge and the next item's left
			// edge.
			doc.getArrangeActions().stack(true, objects(), shapes());
			assertEquals(AppSettings.marginLeft.value, a.getBounds().getMinX(), 0.01);
			assertEquals(AppSettings.marginTop.value, a.getBounds().getMinY(), 0.01);
			assertEquals(a.getBounds().getMaxX() + 25, b.getBounds().getMinX(), 0.01);
			assertEquals(AppSettings.marginTop.value, b.getBounds().getMinY(), 0.01);
			assertEquals(b.getBounds().getMaxX() + 25, line.getBounds().getMinX(), 0.01);
			assertEquals(AppSettings.marginTop.value, line.getBounds().getMinY(), 0.01);
			assertEquals(1, app.getHistoryManager().getUndoStack().size());
		});
	}

	@Test
	void stackWrapsRowsAtTheRightMarginAndStartsThemAtTheLeftOne() throws Throwable {
		edt(() -> {
			// Molecule c spans x 100 to 560. That is wide enough that it cannot follow a on the
			// first row and has to start a new one.
			Molecule c = chain(100, 300, 560, 300)[0].getDocumentObject();
			LineSegment s = new LineSegment(new Point2f(0, 500), new Point2f(40, 510));
			doc.shapes.add(s);
			// The order is a, c, b, then s, line. After b, the 40-wide segment s would end inside
			// the right margin, so it also starts a row.
			doc.getArrangeActions().stack(true, new ArrayList(List.of(a, c, b)), new ArrayList(List.of(s, line)));
			// c wraps and b follows it; s would end in the right margin, so it wraps and line follows it.
			assertEquals(AppSettings.marginLeft.value, c.getBounds().getMinX(), 0.01);
			assertEquals(c.getBounds().getMaxX() + 25, b.getBounds().getMinX(), 0.01);
			assertEquals(AppSettings.marginLeft.value, s.getBounds().getMinX(), 0.01);
			assertEquals(s.getBounds().getMaxX() + 25, line.getBounds().getMinX(), 0.01);
		});
	}
}
