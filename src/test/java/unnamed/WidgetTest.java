/*
 * Tests the editor's overlay widgets by driving their buttons, bubbles and events and then
 * checking the settings, canvas, document and history they change. Each test works on the editor
 * in the shared `app` field. The first four open a fresh editor on the event thread through `run`,
 * while the rest use the editor from ControllerTest and run their steps through its `edt`. Tests
 * that change the page size restore 612 × 792 in a finally block, so later tests see the default
 * page again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.swing.Sketcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.Test;

/**
 * Each overlay widget, used through its own controls, does its job on the canvas, the page or the
 * selection; the off-page bars stack what lies past the page.
 */
class WidgetTest {

	private SketcherApp app;

	/**
	 * Opens a new editor and stores it in `app` before the job, so the job reads the new instance;
	 * invokeAndWait rethrows a failure inside the job as an InvocationTargetException, which fails
	 * the test.
	 */
	private void run(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			app = Sketcher.openEditor();
			job.run();
		});
	}

	/**
	 * Searches only the widget's direct children and returns the first whose tooltip matches; each
	 * child is cast to JComponent, so a plain AWT child would fail the cast.
	 */
	private static AbstractButton button(Container widget, String tip) {
		for (Component c : widget.getComponents())
			if (tip.equals(((JComponent) c).getToolTipText()))
				return (AbstractButton) c;
		throw new AssertionError("no button " + tip);
	}

	@Test
	void zoomScrollAndNavigatorMoveTheView() throws Exception {
		run(() -> {
			OverlayManager widgets = app.getOverlayManager();
			double before = AppSettings.scale.value;
			// Widget 0 is expected to be the zoom widget; any other type hands null to `button`,
			// and the call fails.
			button(widgets.getWidgets().get(0) instanceof ZoomWidget ? (Container) widgets.getWidgets().get(0) : null, "Zoom in").doClick();
			assertTrue(AppSettings.scale.value > before);
			for (int i = 0; i < 4; i++)
				button((Container) widgets.getWidgets().get(0), "Zoom in").doClick();
			// Validating the frame after five zoom steps lays out the enlarged canvas, so the
			// visible rectangle below reflects the new size.
			app.getWindowHost().getFrame().validate();
			RenderCanvas canvas = app.getWindowHost().getCanvas();
			Rectangle view = canvas.getVisibleRect();
			button(widgets.getScrollWidget(), "Scroll down").doClick();
			assertTrue(canvas.getVisibleRect().y > view.y);
			// Centring on the origin must bring the view back to the top, giving a visible y of 0.
			widgets.getNavigatorWidget().centreOn(0, 0);
			assertEquals(0, canvas.getVisibleRect().y);
			// Puts the scale selector back on index 6, the entry the workspace tests pair with a
			// scale of 1.0.
			app.getToolBarManager().getFormatToolBar().getScaleSelector().setSelectedIndex(6);
		});
	}

	@Test
	void selectionWidgetsShowAndActOnTheSelection() throws Exception {
		run(() -> {
			Atom atom = new Atom("N", 50, 60);
			new AddAtomCommand(app, atom).execute();
			GraphicShape box = GraphicShape.createShape(new Point2f(10, 10), new Point2f(40, 30), InteractionMode.RECTANGLE);
			app.getDocument().getShapes().add(box);
			ArrayList atoms = new ArrayList();
			atoms.add(atom);
			// Selects the atom alone; the two lists hold the selected atoms and the selected
			// shapes.
			app.getSelectionOverlay().setSelection(atoms, new ArrayList());
			InspectorWidget inspector = (InspectorWidget) app.getOverlayManager().getWidgets().get(5);
			assertTrue(inspector.describe().startsWith("Atom N"));
			assertTrue(app.getOverlayManager().getStatusWidget().status().contains(" atom"));
			ArrayList shapes = new ArrayList();
			shapes.add(box);
			// Switching the selection to the box alone lets the palette and delete button act on a
			// shape.
			app.getSelectionOverlay().setSelection(new ArrayList(), shapes);
			Container palette = (Container) app.getOverlayManager().getWidgets().get(9);
			((AbstractButton) palette.getComponent(1)).doClick();
			assertEquals(Color.RED, box.color);
			AbstractButton delete = button(app.getOverlayManager().getToolbarWidget(), "Delete the selection");
			assertTrue(delete.isEnabled());
			delete.doClick();
			assertFalse(app.getDocument().getShapes().contains(box));
			// Once the selection is deleted nothing is left selected, so the delete button turns
			// off.
			assertFalse(delete.isEnabled());
		});
	}

	@Test
	void pageSettingsAndBubblesFollowTheirControls() throws Exception {
		run(() -> {
			OverlayManager widgets = app.getOverlayManager();
			// The page widget's first label starts with the default page size in points, 612 by
			// 792.
			assertTrue(((javax.swing.JLabel) widgets.getPageWidget().getComponent(0)).getText().startsWith("612 \u00D7 792 pt"));
			SettingsWidget settings = (SettingsWidget) widgets.getWidgets().get(11);
			boolean crosshairs = AppSettings.viewCrosshairs.value;
			((AbstractButton) settings.getComponent(10)).doClick();
			assertEquals(!crosshairs, AppSettings.viewCrosshairs.value);
			((AbstractButton) settings.getComponent(10)).doClick();
			WidgetBubble bubble = widgets.findBubble(settings);
			// Each bubble click flips the settings widget's visibility, first showing it and then
			// hiding it.
			bubble.doClick();
			assertTrue(settings.isVisible());
			bubble.doClick();
			assertFalse(settings.isVisible());
		});
	}

	@Test
	void offPageBarStacksTheObjectsOntoThePage() throws Exception {
		run(() -> {
			Atom atom = new Atom("C", 100, -200);
			new AddAtomCommand(app, atom).execute();
			// Marks only the first side as holding off-page objects, so one visible bar should
			// carry the stacking tooltip; if none matches, `north` stays null and the dispatch
			// fails.
			app.getWindowHost().getOverlayPanel().setOutside(new boolean[] { true, false, false, false });
			Component north = null;
			for (Component c : app.getWindowHost().getOverlayPanel().getComponents())
				if (c.isVisible() && "Objects Off-Page (Click Red Bar to Stack)".equals(((JComponent) c).getToolTipText()))
					north = c;
			// A single left click at (1, 1) inside the bar moves the atom, which sits at y = -200,
			// onto the page.
			north.dispatchEvent(new MouseEvent(north, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			assertTrue(atom.getPosition().y > 0);
			app.getHistoryManager().undo();
			// Undo must restore the exact off-page position, to within 0.01.
			assertEquals(-200f, atom.getPosition().y, 0.01);
		});
	}

	/** A page made taller in Page Setup grows the Thumbnail, and the Navigator below it moves down. */
	@Test
	void widgetsAreLaidOutAgainWhenTheThumbnailGrows() throws Throwable {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		try {
			// Laid out for a page lying across, then a tall page: the picture grows from 92 to 120 px high.
			ControllerTest.edt(() -> {
				// Lays the widgets out for a wide 792 × 612 page first, so Page Setup then has to
				// grow the thumbnail and push the navigator down.
				AppSettings.pageWidth.value = 792;
				AppSettings.pageHeight.value = 612;
				app.repaintAll();
				app.getOverlayManager().layoutWidgets();
			});
			PrintTest.pageSetup(app, "RSC (1 column)");
			ThumbnailWidget thumbnail = app.getOverlayManager().getThumbnailWidget();
			// The navigator's top edge must lie below the thumbnail's bottom edge after the
			// re-layout.
			assertTrue(app.getOverlayManager().getNavigatorWidget().getY() > thumbnail.getY() + thumbnail.getHeight());
		} finally {
			AppSettings.pageWidth.value = 612;
			AppSettings.pageHeight.value = 792;
		}
	}

	/** The widget's first box ticks the perpendicular atom guides: a bond is hovered and a digit key changes it; the tick is kept by the workspace. */
	@Test
	void settingsWidgetTicksThePerpendicularAtomGuides() throws Throwable {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		SettingsWidget settings = (SettingsWidget) app.getOverlayManager().getWidgets().get(11);
		AbstractButton guides = (AbstractButton) settings.getComponent(0);
		ControllerTest.edt(() -> {
			// The settings widget holds 12 components, and the guide checkbox is the first.
			assertEquals(12, settings.getComponentCount());
			assertEquals("Perpendicular atom guides", guides.getText());
			guides.doClick();
			Bond bond = ControllerTest.bond(ControllerTest.atom(100, 100), ControllerTest.atom(140, 100));
			app.getInteractionController().setMode(app.getInteractionController().getSelectMode());
			RenderCanvas canvas = app.getWindowHost().getCanvas();
			// Model point (120, 101) lies midway along the bond from (100, 100) to (140, 100), one
			// unit below it; scaling to screen pixels keeps the hover on the bond at any zoom, for
			// example (180, 151) at scale 1.5.
			int x = (int) (120 * AppSettings.scale.value), y = (int) (101 * AppSettings.scale.value);
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_2, '2'));
			assertEquals(BondType.KEY_2, bond.getBondType());
			// Saves the ticked state, clears the setting by hand, then reopens the editor so the
			// tick can only come back from the workspace.
			new WorkspaceSettings(app).saveWorkspace("workspace");
			AppSettings.viewPerpendicularAtomGuidelines.value = false;
			Sketcher.openEditor();
			assertTrue(guides.isSelected());
			// Unticks and saves again, so the stored workspace does not carry the tick into later
			// tests.
			guides.doClick();
			new WorkspaceSettings(app).saveWorkspace("workspace");
		});
	}

	/** On a tall narrow page and on A4 every widget, with the Settings widget shown last, lies within the board. */
	@Test
	void widgetsStayWithinTheBoardOnATallPage() throws Throwable {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		// The bubble belongs to widget 11, the settings widget; clicking it shows that widget
		// before the check and hides it afterwards.
		WidgetBubble settings = app.getOverlayManager().findBubble((OverlayWidget) app.getOverlayManager().getWidgets().get(11));
		try {
			for (String page : new String[] { "J. Mol. Model. (1 column)", "A4" }) {
				PrintTest.pageSetup(app, page);
				ControllerTest.edt(() -> {
					settings.doClick();
					// Hidden widgets are skipped; each visible widget's bottom edge must not pass
					// the overlay panel's height, and a failure names the page and the widget's
					// title.
					for (Object w : app.getOverlayManager().getWidgets())
						assertTrue(!((Component) w).isVisible() || ((Component) w).getY() + ((Component) w).getHeight() <= app.getWindowHost().getOverlayPanel().getHeight(), page + ": " + ((OverlayWidget) w).getTitle());
					settings.doClick();
				});
			}
		} finally {
			AppSettings.pageWidth.value = 612;
			AppSettings.pageHeight.value = 792;
		}
	}

	/** With atoms, bonds and shapes selected, the Status and Inspector widgets hold their whole lines. */
	@Test
	void statusAndInspectorShowTheirWholeLines() throws Throwable {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		StatusWidget status = app.getOverlayManager().getStatusWidget();
		InspectorWidget inspector = (InspectorWidget) app.getOverlayManager().getWidgets().get(5);
		// Clicks the inspector's bubble before anything is selected, so the inspector is shown for
		// the checks below.
		ControllerTest.edt(() -> app.getOverlayManager().findBubble(inspector).doClick());
		ControllerTest.edt(() -> {
			ControllerTest.chain(100, 100, 120, 100, 140, 110);
			app.getDocument().getShapes().add(new LineSegment(new Point2f(40, 60), new Point2f(90, 60)));
			app.getDocument().getShapes().add(new LineSegment(new Point2f(40, 80), new Point2f(90, 80)));
			app.getToolBarManager().getEditActions().getSelectAllAction().perform();
			app.repaintAll();
		});
		// The pause lets the pending repaints and layout finish before the labels are measured.
		Thread.sleep(300);
		ControllerTest.edt(() -> {
			// Bonds do not appear in the count; three chained atoms and two line segments give
			// this exact line.
			assertEquals("Selected: 3 atoms and 2 shapes", ((JLabel) inspector.getComponent(0)).getText());
			for (OverlayWidget widget : new OverlayWidget[] { status, inspector }) {
				JLabel text = (JLabel) widget.getComponent(0);
				// Each label's right edge must stay inside the widget's right inset, so no text is
				// clipped.
				assertTrue(text.getX() + text.getWidth() <= widget.getWidth() - widget.getInsets().right, text.getText());
			}
		});
	}
}
