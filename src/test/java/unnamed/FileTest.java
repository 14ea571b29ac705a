/*
 * Each test starts from an empty document through ControllerTest.openEmpty and writes its input
 * files into a JUnit temporary directory. FileUtil is driven on the event thread with
 * invokeAndWait, so the document and the undo history can be checked as soon as the call returns.
 * Exports are checked by loading them into a fresh document. Failed loads are checked through the
 * error dialogs they raise, found and closed with the ErrorDialogTest helpers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opening files into the document and writing the document as MOL, CML and InChI through FileUtil.
 */
class FileTest {

	/**
	 * The V2000 counts line "  3  2" declares three atoms, C, C and O, and two bonds; the bond
	 * lines "1 2 1" and "2 3 1" are single bonds C–C and C–O, which give the counts the tests
	 * expect.
	 */
	static final String ETHANOL = "ethanol\n  test\n\n  3  2  0  0  0  0  0  0  0  0999 V2000\n"
			+ "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "    1.2990    0.7500    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "    2.5981    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "  1  2  1  0\n  2  3  1  0\nM  END\n";

	/**
	 * JUnit gives each test a new directory and deletes it afterwards.
	 */
	@TempDir
	File dir;
	private SketcherApp app;

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		// The shared application is taken from ControllerTest after the reset.
		app = ControllerTest.app;
	}

	static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** Opens a file the way File > Open does. */
	static void load(SketcherApp app, File file) throws Exception {
		// invokeAndWait returns only after loadFile has run, so the document is already filled
		// when the caller asserts.
		SwingUtilities.invokeAndWait(() -> app.getFileUtil().loadFile(file.getPath(), file, false));
	}

	@Test
	void opensMolFileAsOneUndoableStep() throws Exception {
		load(app, write(dir, "ethanol.mol", ETHANOL));
		assertEquals(3, app.getDocument().getAtoms().size());
		assertEquals(2, app.getDocument().getBonds().size());
		// One undo empties the document, so the whole load was recorded as a single step.
		SwingUtilities.invokeAndWait(() -> app.getHistoryManager().undo());
		assertEquals(0, app.getDocument().getAtoms().size());
	}

	@Test
	void exportsMolCmlAndInchiThatReadBack() throws Exception {
		load(app, write(dir, "ethanol.mol", ETHANOL));
		for (ChemFormat format : new ChemFormat[] { ChemFormat.MOL, ChemFormat.CML, ChemFormat.INCHI }) {
			StringWriter text = new StringWriter();
			try (BufferedWriter writer = new BufferedWriter(text)) {
				// The same document is written through a Writer and through a stream, each named
				// from the lower-cased enum name, for example "out.mol".
				app.getFileUtil().writeToWriter(format, writer, "out." + format.name().toLowerCase(), new WriteOptions());
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (BufferedOutputStream stream = new BufferedOutputStream(bytes)) {
				app.getFileUtil().writeToStream(format, stream, "out." + format.name().toLowerCase(), new WriteOptions());
			}
			// "CDK" followed by spaces and digits is removed from both outputs before they are
			// compared, so only the rest of the two outputs must match.
			assertEquals(text.toString().replaceAll("CDK +\\d+", ""), bytes.toString("UTF-8").replaceAll("CDK +\\d+", ""), format.name());
			if (format == ChemFormat.INCHI) {
				// InChI is not read back; only its prefix is checked: formula C2H6O, atoms
				// connected 1-2-3.
				assertTrue(text.toString().startsWith("InChI=1S/C2H6O/c1-2-3/h3H,2H2,1H3"), text.toString());
				continue;
			}
			// A fresh document before each read-back keeps the counts from adding onto the ethanol
			// loaded first.
			ControllerTest.openEmpty();
			load(app, write(dir, "back." + format.name().toLowerCase(), text.toString()));
			assertEquals(3, app.getDocument().getAtoms().size(), format.name());
			assertEquals(2, app.getDocument().getBonds().size(), format.name());
		}
	}

	@Test
	void exportDocumentWritesTheFile() throws Exception {
		load(app, write(dir, "ethanol.mol", ETHANOL));
		File out = new File(dir, "saved.mol");
		SwingUtilities.invokeAndWait(() -> app.getFileUtil().exportDocument(ChemFormat.MOL, new DocumentFile(out)));
		ControllerTest.openEmpty();
		load(app, out);
		assertEquals(3, app.getDocument().getAtoms().size());
	}

	@Test
	void exportedMolCarriesWedgeHashedAndWavyBonds() throws Exception {
		// The eight numbers are four x, y pairs, so the chain has four atoms and three bonds.
		ControllerTest.chain(0, 0, 20, 0, 40, 0, 60, 0);
		BondType[] types = { BondType.STEREO, BondType.STEREO_SECOND, BondType.STEREO_THIRD };
		for (int i = 0; i < 3; i++)
			((Bond) app.getDocument().getBonds().get(i)).setBondType(types[i]);
		File out = new File(dir, "stereo.mol");
		SwingUtilities.invokeAndWait(() -> app.getFileUtil().exportDocument(ChemFormat.MOL, new DocumentFile(out)));
		String[] lines = new String(Files.readAllBytes(out.toPath()), "UTF-8").split("\n");
		for (int i = 0; i < 3; i++)
			assertEquals(new String[] { "1", "6", "4" }[i], lines[8 + i].trim().split(" +")[3]);
		// opened again, the file shows the same wedge, hashed and wavy bonds
		ControllerTest.openEmpty();
		load(app, out);
		for (int i = 0; i < 3; i++)
			assertEquals(types[i], ((Bond) app.getDocument().getBonds().get(i)).getBondType());
	}

	@Test
	void opensPictureAsImageItem() throws Exception {
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(2, 1, 0xff123456);
		File file = new File(dir, "dot.png");
		ImageIO.write(image, "png", file);
		SwingUtilities.invokeAndWait(() -> app.getFileUtil().loadImage(file));
		ImageItem item = (ImageItem) app.getDocument().getShapes().get(0);
		assertEquals(4, item.getStride());
		assertEquals(0xff123456, item.getPixels()[item.getOffset() + 1 * 4 + 2]);
		// The item is as tall as the picture: 3 pixels give 3 units.
		assertEquals(3f, item.getBottomRight().y - item.getTopLeft().y, 1e-6);
	}

	/** Unknown, missing, empty and malformed files each end in their error dialog and add nothing. */
	@Test
	void badFilesAreReportedAndAddNothing() throws Exception {
		File missing = new File(dir, "missing.mol");
		// Each row holds a file path, the title of the dialog that must appear, and text that
		// dialog must contain.
		String[][] cases = {
				{ write(dir, "notes.qqq", "hello world").getPath(), "Unreadable File", "is not in a recognized format." },
				{ missing.getPath(), "Unreadable File", "could not be read." },
				{ write(dir, "empty.mol", "").getPath(), "Empty File Error", "is empty." },
				{ write(dir, "broken.mol", "not a molfile\n").getPath(), "Format Error", "could not be read." } };
		for (String[] c : cases) {
			File file = new File(c[0]);
			// invokeLater leaves the test thread free to find and close the error dialog the load
			// raises.
			SwingUtilities.invokeLater(() -> app.getFileUtil().loadFile(file.getPath(), file, false));
			JDialog dialog = ErrorDialogTest.waitFor(c[1]);
			String texts = "";
			for (JEditorPane pane : ErrorDialogTest.find(dialog, JEditorPane.class))
				texts += pane.getDocument().getText(0, pane.getDocument().getLength());
			assertTrue(texts.contains(c[2]), c[0] + ": " + texts);
			ErrorDialogTest.click(dialog, "OK");
			ErrorDialogTest.waitClosed(dialog);
		}
		// An empty task waits until every event queued before it has run, so nothing from the last
		// load is still pending when the document is checked.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(app.getDocument().getAtoms().isEmpty());
		// No failed load leaves an undo step behind.
		assertTrue(app.getHistoryManager().getUndoStack().isEmpty());
	}

	@Test
	void fileOpenAddsPictureAsUndoableItem() throws Exception {
		File file = new File(dir, "dot.png");
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", file);
		// The menu is queued; the file chooser titled "Open" is then found with waitFor.
		SwingUtilities.invokeLater(() -> ControllerTest.menu(app, "Open..."));
		ErrorDialogTest.waitFor("Open");
		SwingUtilities.invokeAndWait(() -> {
			app.getWindowHost().getOpenChooser().setSelectedFile(file);
			// Selecting and approving the file goes through the same path as a user's choice in
			// the chooser.
			app.getWindowHost().getOpenChooser().approveSelection();
		});
		// Waits for the events the approval queued before the shapes are checked.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(app.getDocument().getShapes().get(0) instanceof ImageItem);
		SwingUtilities.invokeAndWait(() -> app.getHistoryManager().undo());
		// A single undo removes the picture, so adding it was one step.
		assertTrue(app.getDocument().getShapes().isEmpty());
	}
}
