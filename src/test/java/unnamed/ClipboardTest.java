/*
 * Tests of the clipboard paths: the Edit menu with the system clipboard, a dragged selection, the
 * paste list, picture and URI-list drops, and a malformed-data error dialog. Each test reuses
 * FormatTest's open step and shares its app, document and molecule list. Judging by the counts,
 * that document starts with 7 atoms and 1 shape. Most tests paste through one path and then
 * compare atom and shape counts with that start. The Robot and clipboard tests need a real
 * display.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Copy and paste through the Edit menu and the system clipboard, the paste list, an empty
 * clipboard, a dropped picture and malformed data reported in the error dialog.
 */
class ClipboardTest {

	final FormatTest f = new FormatTest();
	SketcherApp app;
	SketchDocument doc;
	ArrayList mols;

	@BeforeEach
	void open() throws Exception {
		f.open();
		app = f.app;
		doc = f.doc;
		mols = f.mols;
	}

	@Test
	void editMenuCopiesToTheSystemClipboardWithoutTheWithheldFlavorsAndPastesBack() throws Exception {
		// invokeAndWait keeps the menu action on the event thread and lets it finish before the
		// system clipboard is read.
		SwingUtilities.invokeAndWait(() -> ControllerTest.menu(app, "Copy"));
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		assertTrue(t.isDataFlavorSupported(ClipboardImporter.iclFlavor));
		// the trial session withholds MOL and the text notations
		assertFalse(SessionInfo.isUnrestricted());
		for (DataFlavor f : new DataFlavor[] { ClipboardImporter.molFlavor, ClipboardImporter.smilesFlavor, ClipboardImporter.plainTextFlavor })
			assertFalse(t.isDataFlavorSupported(f), f.getMimeType());
		SwingUtilities.invokeAndWait(() -> ControllerTest.menu(app, "Paste"));
		// The counts are 14 atoms (7 original plus 7 pasted) and 2 shapes (1 plus 1), so the copy
		// carried the whole document.
		assertEquals(14, doc.atoms.size());
		assertEquals(2, doc.shapes.size());
	}

	@Test
	void selectionDraggedOutOfTheCanvasGoesOnAsASystemDragOfItsPicture() throws Exception {
		// The one-element array lets the anonymous listener hand the drop result back to the test
		// thread.
		Transferable[] dragged = new Transferable[1];
		DragSourceAdapter watch = new DragSourceAdapter() {
			public void dragDropEnd(DragSourceDropEvent e) {
				dragged[0] = e.getDragSourceContext().getTransferable();
			}
		};
		DragSource.getDefaultDragSource().addDragSourceListener(watch);
		Point[] from = new Point[1];
		SwingUtilities.invokeAndWait(() -> {
			app.getInteractionController().setMode(app.getInteractionController().getSelectMode());
			from[0] = app.getWindowHost().getCanvas().getLocationOnScreen();
			// Document point (140, 100) is scaled by the zoom and offset by the canvas's screen
			// position.
			from[0].translate((int) (140 * AppSettings.scale.value), (int) (100 * AppSettings.scale.value));
		});
		// pressed on the selected oxygen and dragged left, out of the canvas: past 50 pixels the
		// capture starts, and the next step starts the system drag
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		robot.mouseMove(from[0].x, from[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The pointer moves left in 10-pixel steps up to 250 pixels. It pauses, then takes one
		// more step to 270 pixels.
		for (int x = from[0].x; x > from[0].x - 260; x -= 10)
			robot.mouseMove(x, from[0].y);
		robot.delay(300);
		robot.mouseMove(from[0].x - 270, from[0].y);
		robot.delay(300);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// The test waits at most 100 polls of 50 ms, about 5 seconds. If no drop ever ends,
		// dragged[0] stays null and the next read fails.
		for (int i = 0; i < 100 && dragged[0] == null; i++)
			Thread.sleep(50);
		DragSource.getDefaultDragSource().removeDragSourceListener(watch);
		BufferedImage picture = (BufferedImage) dragged[0].getTransferData(DataFlavor.imageFlavor);
		assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
		assertTrue(dragged[0].isDataFlavorSupported(ClipboardImporter.iclFlavor));
	}

	@Test
	void pasteListOffersStructureAndTextAndPastesTheChosenEntry() throws Exception {
		ClipboardFormats formats = new ClipboardFormats(new ChemTransferable(app, "CCO", ChemFormat.SMILES, mols, null));
		SwingUtilities.invokeAndWait(() -> {
			// Component 1 of the paste-list components is the list itself. It has four entries,
			// with the structure entry first and preselected.
			JList list = (JList) formats.createComponents().get(1);
			assertEquals(4, list.getModel().getSize());
			assertTrue(((String) list.getModel().getElementAt(0)).contains("as Structure"));
			assertEquals(0, list.getSelectedIndex());
			// paste(app, -1) pastes the entry chosen in the list, here index 1, and paste(app, 2)
			// names its entry directly. Both add text shapes, so the atom count stays at 7.
			list.setSelectedIndex(1);
			formats.paste(app, -1);
			formats.paste(app, 2);
		});
		assertEquals("C1(=CC=CC=C1)O", ((ShapeItem) doc.shapes.get(1)).text);
		assertEquals("CCO", ((ShapeItem) doc.shapes.get(2)).text);
		assertEquals(7, doc.atoms.size());
	}

	@Test
	void emptyClipboardOffersNothingAndPastesNothing() throws Exception {
		// With no transferable, the list shows a single entry with nothing selected, and pasting
		// leaves the document at one shape.
		ClipboardFormats formats = new ClipboardFormats(null);
		assertFalse(formats.hasFormats());
		SwingUtilities.invokeAndWait(() -> {
			JList list = (JList) formats.createComponents().get(1);
			assertEquals(1, list.getModel().getSize());
			assertEquals(-1, list.getSelectedIndex());
			formats.paste(app, -1);
		});
		assertEquals(1, doc.shapes.size());
		// A transferable that offers no flavors at all also counts as having no formats.
		assertFalse(new ClipboardFormats(new java.awt.datatransfer.StringSelection("x") {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[0];
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return false;
			}
		}).hasFormats());
	}

	@Test
	void droppedPictureBecomesAnImageWithItsPixels() throws Exception {
		// In a 3-by-2 image, pixel (2, 1) is at row-major index 1 * 3 + 2 = 5 when the stride is
		// 3.
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(2, 1, 0xff123456);
		SwingUtilities.invokeAndWait(() -> ClipboardImporter.pasteFlavor(app, new ChemTransferable(app, image), DataFlavor.imageFlavor));
		ImageItem item = (ImageItem) doc.shapes.get(1);
		assertEquals(3, item.getStride());
		assertEquals(0xff123456, item.getPixels()[5]);
	}

	@Test
	void droppedUriListImportsTheFilesItNames() throws Exception {
		// The directory name contains a space, so the raw URI path carries it percent-encoded. The
		// import has to decode it to find the file.
		File file = new File(Files.createTempDirectory("uri list").toFile(), "phenol.mol");
		Files.copy((InputStream) new ChemTransferable(app, "t", ChemFormat.MOL, mols, null).getTransferData(ClipboardImporter.molFlavor), file.toPath());
		// The list follows the text/uri-list form: a comment line starting with # and lines ended
		// by CR LF.
		String uris = "# dropped\r\nfile://" + file.toURI().getRawPath() + "\r\n";
		SwingUtilities.invokeAndWait(() -> ClipboardImporter.pasteFlavor(app, new StringSelection(uris) {
			public Object getTransferData(DataFlavor flavor) {
				return uris;
			}
		}, ClipboardImporter.uriListFlavor));
		// Importing the named file adds its 7 atoms to the existing 7.
		assertEquals(14, doc.atoms.size());
	}

	@Test
	void pastedArrowIsAttachedToTheCopiesOfItsAtoms() throws Exception {
		Draggable arrow = new Draggable(new Point2f(140, 100), new Point2f(220, 100));
		arrow.getStartAtoms().add((Atom) doc.atoms.get(6));
		arrow.getEndAtoms().add((Atom) doc.atoms.get(3));
		SwingUtilities.invokeAndWait(() -> app.getPasteHandler().pasteFragments(mols, new ArrayList(java.util.List.of(arrow))));
		Molecule pasted = (Molecule) doc.documentObjects.get(1);
		Draggable copy = (Draggable) doc.shapes.get(1);
		// assertSame shows that the copied arrow is attached to the pasted molecule's atoms at the
		// same indices 6 and 3, not to the originals.
		assertSame(pasted.getAtoms().get(6), copy.getStartAtoms().get(0));
		assertSame(pasted.getAtoms().get(3), copy.getEndAtoms().get(0));
	}

	@Test
	void malformedStructureIsReportedInTheErrorDialog() throws Exception {
		// This transferable claims MOL data but supplies three short text lines.
		Transferable garbage = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { ClipboardImporter.molFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return flavor.match(ClipboardImporter.molFlavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return new ByteArrayInputStream("not\na\nmolfile\n".getBytes());
			}
		};
		// invokeLater keeps the test thread free of the event thread, so it can find the dialog,
		// press OK and wait for it to close.
		SwingUtilities.invokeLater(() -> new ClipboardFormats(garbage).paste(app, 0));
		JDialog dialog = ErrorDialogTest.waitFor("Format Error");
		String text = "";
		for (JEditorPane pane : ErrorDialogTest.find(dialog, JEditorPane.class))
			text += pane.getDocument().getText(0, pane.getDocument().getLength());
		assertTrue(text.contains("The data of Paste (3 lines) could not be read."), text);
		ErrorDialogTest.click(dialog, "OK");
		ErrorDialogTest.waitClosed(dialog);
		// The failed paste adds nothing, and the document keeps its 7 atoms.
		assertEquals(7, doc.atoms.size());
	}

	@Test
	void undoingAPasteLeavesNothingSelected() throws Exception {
		// Copy, paste and undo run in one event-thread task, so undo removes exactly the pasted 7
		// atoms.
		SwingUtilities.invokeAndWait(() -> {
			ControllerTest.menu(app, "Copy");
			ControllerTest.menu(app, "Paste");
			ControllerTest.menu(app, "Undo");
		});
		assertEquals(7, doc.atoms.size());
		assertFalse(app.getSelectionOverlay().hasSelection());
	}
}
