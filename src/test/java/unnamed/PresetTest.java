package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Document settings presets: the built-in ones, user presets, choosing one from the File menu (one undoable edit that
 * may rescale the drawing) and the page size a preset carries.
 */
class PresetTest {

	@TempDir
	File dir;
	private SketcherApp app;
	private String settings;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		// The current settings are saved as a string and restored after each test.
		settings = CanvasMouseHandler.serializePreferences(null, null);
	}

	@AfterEach
	void restore() {
		CanvasMouseHandler.loadPreferences(settings);
	}

	/** Opens File > Document Settings and returns the items it lists. */
	private ArrayList<JMenuItem> presetMenu() throws Exception {
		ArrayList<JMenuItem> items = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			JMenu file = app.getWindowHost().getFrame().getJMenuBar().getMenu(0);
			for (Component c : file.getMenuComponents())
				if (c instanceof JMenu && "Document Settings".equals(((JMenu) c).getText())) {
					((JMenu) c).setSelected(true);
					for (Component i : ((JMenu) c).getMenuComponents())
						if (i instanceof JMenuItem)
							items.add((JMenuItem) i);
					((JMenu) c).setSelected(false);
				}
		});
		return items;
	}

	private void choose(String name) throws Exception {
		for (JMenuItem item : presetMenu())
			if (name.equals(item.getText())) {
				// invokeLater, because the click opens dialogs the test must answer from this
				// thread.
				SwingUtilities.invokeLater(item::doClick);
				return;
			}
		throw new AssertionError("no preset " + name);
	}

	@Test
	void builtinPresetsLoadSortedAndNamed() throws Exception {
		ArrayList<String> names = new ArrayList<>();
		for (JMenuItem item : presetMenu())
			names.add(item.getText());
		// Fourteen built-in presets, sorted by name.
		assertEquals(14, names.size(), names.toString());
		assertEquals("ACS Document 1996", names.get(0));
		assertTrue(names.contains("Wiley") && names.contains("Orthographic 3D Scene"), names.toString());
	}

	/** Choosing ACS 1996 over a drawing: its values apply, the drawing is scaled on Yes, and one undo reverts all. */
	@Test
	void builtinPresetAppliesScalesAndUndoes() throws Exception {
		FileTest.load(app, FileTest.write(dir, "ethanol.mol", FileTest.ETHANOL));
		float length = ((Bond) app.getDocument().getBonds().get(0)).getLength();
		float oldBondLength = AppSettings.bondsLength.value, oldLine = AppSettings.bondsLineThickness.value;
		int undoDepth = app.getHistoryManager().getUndoStack().size();
		choose("ACS Document 1996");
		// The font question comes first, then the bond length question; answering Yes rescales the
		// drawing.
		ErrorDialogTest.click(ErrorDialogTest.waitFor("Changed Fonts"), "No");
		ErrorDialogTest.click(ErrorDialogTest.waitFor("Changed Bond Length"), "Yes");
		// Empty tasks flush the event queue; the pause lets work queued later run before the
		// second flush.
		SwingUtilities.invokeAndWait(() -> {
		});
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(14.4f, AppSettings.bondsLength.value, 1e-6);
		assertEquals(0.6f, AppSettings.bondsLineThickness.value, 1e-6);
		assertEquals(10, AppSettings.displayFont.font.getSize());
		// Bonds scale by new over old length; with an old length of 30, a 30-unit bond becomes
		// 14.4.
		assertEquals(length * 14.4f / oldBondLength, ((Bond) app.getDocument().getBonds().get(0)).getLength(), 1e-3);
		// The preset, with its rescale, is a single undo step.
		assertEquals(undoDepth + 1, app.getHistoryManager().getUndoStack().size());
		SwingUtilities.invokeAndWait(() -> app.getHistoryManager().undo());
		assertEquals(oldBondLength, AppSettings.bondsLength.value, 1e-6);
		assertEquals(oldLine, AppSettings.bondsLineThickness.value, 1e-6);
		assertEquals(length, ((Bond) app.getDocument().getBonds().get(0)).getLength(), 1e-3);
		SwingUtilities.invokeAndWait(() -> app.getHistoryManager().redo());
		assertEquals(14.4f, AppSettings.bondsLength.value, 1e-6);
	}

	/** Fitting the bond length leaves atoms without bonds in place and lists no edit for bonds that already fit. */
	@Test
	void fittingTheBondLengthKeepsLooseAtomsAndListsNoEmptyEdit() throws Throwable {
		ControllerTest.edt(() -> {
			Atom a = ControllerTest.atom(100, 100), b = ControllerTest.atom(200, 100);
			// Atoms without bonds keep their places.
			PresetRegistry.createItems(app, new ArrayList(List.of(a, b)), new ArrayList(), new ArrayList(), true);
			ControllerTest.assertAt(200, 100, b);
			Atom[] m = ControllerTest.chain(0, 0, AppSettings.bondsLength.value, 0);
			// Bonds that already have the preset length produce no null entry in the returned
			// list.
			assertTrue(!PresetRegistry.createItems(app, new ArrayList(List.of(m)), new ArrayList(m[0].getConnections()), new ArrayList(), true).contains(null));
		});
	}

	/** A preset saved by the editor is listed after the built-ins and applies its values. */
	@Test
	void userPresetIsAddedAndApplied() throws Exception {
		AppSettings.bondsLength.value = 33f;
		File saved = new File(AppSettings.presetsDirectory, "Mine.cds");
		// The file carries the name "My Style" and the current length, 33.
		AppSettings.saveFontSettings(saved.getPath(), "My Style", null, null);
		// Changed so that applying the preset visibly restores 33.
		AppSettings.bondsLength.value = 20f;
		ArrayList<JMenuItem> items = presetMenu();
		// User presets come after the built-ins.
		assertEquals("My Style", items.get(items.size() - 1).getText());
		choose("My Style");
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(33f, AppSettings.bondsLength.value, 1e-6);
		saved.delete();
	}

	/** The presets directory's .cds files (and only those) are read as user presets at start. */
	@Test
	void userPresetsAreReadFromThePresetsDirectory() throws Exception {
		File kept = new File(AppSettings.presetsDirectory, "Kept.cds");
		// Only .cds files are read, so notes.txt must not appear in the list below.
		Files.write(kept.toPath(), "Kept\n<preferences/>\n".getBytes());
		File other = new File(AppSettings.presetsDirectory, "notes.txt");
		Files.write(other.toPath(), "Other\n<preferences/>\n".getBytes());
		try {
			ArrayList users = new DocumentSettingsLibrary().userSettings;
			assertTrue(users.contains("Kept\n<preferences/>\n"), users.toString());
			assertTrue(!users.toString().contains("Other"), users.toString());
		} finally {
			kept.delete();
			other.delete();
		}
	}

	/** Page Setup lists the presets' page sizes too; choosing one sizes the page as the preset says. */
	@Test
	void pageSizeOfAPresetIsChosen() throws Exception {
		try {
			PrintTest.pageSetup(app, "RSC (1 column)");
			// The RSC one-column preset carries a page of 235 by 842 points.
			assertEquals(235, AppSettings.pageWidth.value);
			assertEquals(842, AppSettings.pageHeight.value);
		} finally {
			// Restores a 612 by 792 point page, US Letter.
			AppSettings.pageWidth.value = 612;
			AppSettings.pageHeight.value = 792;
		}
	}

	/** A preset with a taller page sizes the canvas at once. */
	@Test
	void presetPageSizesTheCanvas() throws Exception {
		choose("RSC (1 column)");
		// The first flush runs the queued click; the second runs any work that click queued.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			RenderCanvas canvas = app.getWindowHost().getCanvas();
			assertEquals(842, AppSettings.pageHeight.value);
			// The canvas takes the taller of its preferred height and its parent's height.
			assertEquals(Math.max(canvas.getPreferredSize().height, canvas.getParent().getHeight()), canvas.getHeight());
		});
	}

	/** Undo and Redo of a preset that changes the page each leave the Page widget showing the page's size. */
	@Test
	void presetUndoAndRedoShowThePageSize() throws Throwable {
		choose("RSC (1 column)");
		for (String step : new String[] { "Undo", "Redo" })
			ControllerTest.edt(() -> {
				ControllerTest.menu(app, step);
				// The widget reads "width × height pt" for the current page, for example "235 ×
				// 842 pt" after Redo.
				assertTrue(((JLabel) app.getOverlayManager().getPageWidget().getComponent(0)).getText().startsWith(AppSettings.pageWidth.value + " \u00D7 " + AppSettings.pageHeight.value + " pt"));
			});
	}
}
