package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Constructor;

import javax.measure.Measure;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Page setup (with the page sizes offered) and the printed page, rendered into an image: no printer is needed.
 */
class PrintTest {

	@TempDir
	File dir;
	private SketcherApp app;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
	}

	/**
	 * PagePrinter.page is shared by every test, so after each one it goes back to an 8.5 by 11
	 * inch page, which is 612 by 792 units.
	 */
	@AfterEach
	void letterPage() {
		PagePrinter.page.setSize(Measure.valueOf(8.5f, NonSI.INCH), Measure.valueOf(11f, NonSI.INCH));
	}

	/**
	 * Runs File > Page Setup: picks the entry shown as `choice` in the page size list, then closes the printer's page
	 * dialog (or its no-printer notice) unchanged and answers Yes to swapping the page's width and height.
	 */
	static void pageSetup(SketcherApp app, String choice) throws Exception {
		// The menu runs through invokeLater because its dialogs are modal. This thread must stay
		// free to answer them, and done turns true only once the menu call has returned.
		boolean[] done = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			ControllerTest.menu(app, "Page Setup...");
			done[0] = true;
		});
		JDialog sizes = ErrorDialogTest.waitFor("Page Size");
		JList list = ErrorDialogTest.find(sizes.getContentPane(), JList.class).get(0);
		// If choice is not in the list, nothing is selected and the assertion below fails.
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (choice.equals(String.valueOf(list.getModel().getElementAt(i))))
				list.setSelectedIndex(i);
		assertEquals(choice, String.valueOf(list.getSelectedValue()));
		ErrorDialogTest.click(sizes, "OK");
		// This runs up to 200 rounds of 50 ms, about 10 seconds. Any other dialog that is showing
		// is answered with Cancel if it offers one, else Yes, else OK.
		for (int i = 0; i < 200 && !done[0]; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w != sizes) {
					java.util.List<String> texts = ErrorDialogTest.find((JDialog) w, AbstractButton.class).stream().map(AbstractButton::getText).toList();
					String close = texts.contains("Cancel") ? "Cancel" : texts.contains("Yes") ? "Yes" : "OK";
					ErrorDialogTest.click((JDialog) w, close);
				}
			Thread.sleep(50);
		}
		assertTrue(done[0]);
	}

	@Test
	void pageSetupAppliesTheChosenSize() throws Exception {
		pageSetup(app, "A4");
		assertEquals(595, AppSettings.pageWidth.value);
		assertEquals(842, AppSettings.pageHeight.value);
		assertEquals(595, app.getWindowHost().getCanvas().getPreferredSize().width / AppSettings.scale.value, 1);
		// a page lying across keeps its long side across
		AppSettings.pageWidth.value = 792;
		AppSettings.pageHeight.value = 612;
		pageSetup(app, "A5");
		assertEquals(595, AppSettings.pageWidth.value);
		assertEquals(420, AppSettings.pageHeight.value);
	}

	/** Sizes in mm or inches become the page's 1/72 inch units, rounded; the printed paper follows. */
	@Test
	void pageSizesAreConvertedToPageUnits() {
		// 210 mm is 595.3 units and 297 mm is 841.9, rounded to 595 and 842. 3.5 by 2 inches is
		// exactly 252 by 144.
		PagePrinter.page.setSize(Measure.valueOf(210f, SI.MILLI(SI.METER)), Measure.valueOf(297f, SI.MILLI(SI.METER)));
		assertEquals(595, AppSettings.pageWidth.value);
		assertEquals(842, AppSettings.pageHeight.value);
		PagePrinter.page.setSize(Measure.valueOf(3.5f, NonSI.INCH), Measure.valueOf(2f, NonSI.INCH));
		assertEquals(252, AppSettings.pageWidth.value);
		assertEquals(144, AppSettings.pageHeight.value);
	}

	/** The canvas is printed on one page, clipped to the page inside its margins. */
	@Test
	void printsTheDrawingOnOnePageInsideTheMargins() throws Exception {
		FileTest.load(app, FileTest.write(dir, "ethanol.mol", FileTest.ETHANOL));
		for (Object o : app.getDocument().getAtoms())
			((Atom) o).getPosition().add(new javax.vecmath.Point3f(250, 300, 0));
		// the move is settled first, so the page shows the atoms where they are, not on their way there
		SwingUtilities.invokeAndWait(() -> new Animation(app.getDocument().getAtoms(), null).start());
		Thread.sleep(300);
		// The constructor is not public, so it is reached by reflection.
		Constructor<PagePrinter> make = PagePrinter.class.getDeclaredConstructor(RenderCanvas.class);
		make.setAccessible(true);
		PagePrinter printer = make.newInstance(app.getWindowHost().getCanvas());
		// 612 by 792 is the letter page of a default PageFormat, whose paper has one-inch margins,
		// so pixel (20, 20) lies outside the printable area.
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		int[] result = new int[2];
		SwingUtilities.invokeAndWait(() -> {
			java.awt.Graphics2D g = page.createGraphics();
			// Magenta marks every pixel the printer left untouched, and the margin pixel must keep
			// it.
			g.setColor(java.awt.Color.MAGENTA);
			g.fillRect(0, 0, 612, 792);
			result[0] = printer.print(g, new PageFormat(), 0);
			result[1] = printer.print(page.createGraphics(), new PageFormat(), 1);
		});
		assertEquals(Printable.PAGE_EXISTS, result[0]);
		assertEquals(Printable.NO_SUCH_PAGE, result[1]);
		assertEquals(0xff00ff, page.getRGB(20, 20) & 0xffffff);
		// Atom coordinates are read as page pixels. A pixel within 3 of an atom counts as ink when
		// it is neither magenta nor near white.
		int dark = 0;
		for (Object o : app.getDocument().getAtoms()) {
			Atom a = (Atom) o;
			int x = Math.round(a.getPosition().x), y = Math.round(a.getPosition().y);
			for (int dx = -3; dx <= 3; dx++)
				for (int dy = -3; dy <= 3; dy++)
					if (new java.awt.Color(page.getRGB(x + dx, y + dy)).getGreen() < 230 && (page.getRGB(x + dx, y + dy) & 0xffffff) != 0xff00ff)
						dark++;
		}
		assertTrue(dark > 10, "ink at the atoms: " + dark);
	}

	/** The Page widget shows the size chosen in Page Setup at once. */
	@Test
	void pageWidgetShowsTheChosenSize() throws Exception {
		pageSetup(app, "A4");
		assertTrue(((JLabel) app.getOverlayManager().getPageWidget().getComponent(0)).getText().startsWith("595 \u00D7 842 pt"));
	}

	/** A landscape page from the printer's dialog, with width and height swapped, sizes the canvas and turns the Thumbnail and Navigator at once. */
	@Test
	void swappedPageSizesTheCanvas() throws Exception {
		PagePrinter.setLandscape(true);
		try {
			pageSetup(app, "A4");
			// The empty task waits until the events queued by the page setup have run.
			SwingUtilities.invokeAndWait(() -> {
			});
			assertEquals(842, AppSettings.pageWidth.value);
			RenderCanvas canvas = app.getWindowHost().getCanvas();
			// The canvas is as tall as its preferred height or its viewport, whichever is larger.
			assertEquals(Math.max(canvas.getPreferredSize().height, canvas.getParent().getHeight()), canvas.getHeight());
			for (ThumbnailWidget w : new ThumbnailWidget[] { app.getOverlayManager().getThumbnailWidget(), app.getOverlayManager().getNavigatorWidget() })
				assertTrue(w.picture.getPreferredSize().width > w.picture.getPreferredSize().height, w.getTitle());
		} finally {
			// Both the printer's flag and the stored setting go back to portrait for the tests
			// that follow.
			PagePrinter.setLandscape(false);
			AppSettings.printLandscape.value = false;
		}
	}
}
