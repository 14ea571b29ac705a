package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * Each chemical and picture format is written by the clipboard's own transferable from a selected
 * phenol and an arrow, and read back by the clipboard importer where the editor reads it.
 */
class FormatTest {

	SketcherApp app;
	SketchDocument doc;
	ArrayList mols = new ArrayList();

	@BeforeEach
	void open() throws Exception {
		ControllerTest.openEmpty();
		app = ControllerTest.app;
		doc = ControllerTest.doc;
		SwingUtilities.invokeAndWait(() -> {
			Molecule phenol = new Molecule(false);
			for (int i = 0; i < 6; i++)
				phenol.getAtoms().add(new Atom("C", (float) (100 + 20 * Math.cos(i * Math.PI / 3)), (float) (100 + 20 * Math.sin(i * Math.PI / 3))));
			phenol.getAtoms().add(new Atom("O", 140, 100));
			for (int i = 0; i < 7; i++) {
				// Bonds 0 to 5 close the ring; bond 6 joins carbon 0 to the oxygen.
				Bond b = new Bond((Atom) phenol.getAtoms().get(i < 6 ? i : 0), (Atom) phenol.getAtoms().get(i < 6 ? (i + 1) % 6 : 6));
				// Ring bonds 0, 2 and 4 are double, three per phenol; so after one paste
				// doubleBonds() is 6.
				b.setBondType(i % 2 == 0 && i < 6 ? BondType.KEY_2 : BondType.DEFAULT);
				phenol.getBonds().add(b);
			}
			phenol.refresh();
			doc.atoms.addAll(phenol.getAtoms());
			doc.bonds.addAll(phenol.getBonds());
			doc.documentObjects.add(phenol);
			Draggable arrow = new Draggable(new Point2f(10, 10), new Point2f(60, 40));
			arrow.setHead(new ArrowHead()); // as the arrow tool bar makes it
			doc.shapes.add(arrow);
			// Everything is selected, so the transferables copy both the phenol and the arrow.
			app.getSelectionOverlay().setSelection(new ArrayList(doc.atoms), new ArrayList(doc.shapes));
			mols.add(phenol);
		});
	}

	static String text(Object data) throws Exception {
		return new String(((InputStream) data).readAllBytes(), "UTF-8");
	}

	/** Pastes the flavor on the event thread as the importer does for a paste or a drop. */
	void paste(Transferable t, DataFlavor flavor, int mode) throws Exception {
		SwingUtilities.invokeAndWait(() -> ClipboardImporter.paste(app, t, new FormatEntry(flavor, mode, "")));
	}

	int doubleBonds() {
		int n = 0;
		for (Object b : doc.bonds)
			n += ((Bond) b).getBondType() == BondType.KEY_2 ? 1 : 0;
		return n;
	}

	@ParameterizedTest
	@CsvSource({ "ICL,<objects>", "MOL,M  END", "SMILES,C1(=CC=CC=C1)O", "INCHI,'InChI=1S/C6H6O/c7-6-4-2-1-3-5-6/h1-5,7H'" })
	void chemicalFormatIsCopiedAndPastedBackAsStructure(ChemFormat format, String expected) throws Exception {
		// ICL is offered in the trial session; the others only through a fragment copy of their own format
		Transferable t = format == ChemFormat.ICL ? new ChemTransferable(app) : new ChemTransferable(app, "text", format, mols, null);
		DataFlavor flavor = format.getFileType().getDataFlavor();
		assertTrue(t.isDataFlavorSupported(flavor));
		assertTrue(text(t.getTransferData(flavor)).contains(expected));
		paste(t, flavor, 0);
		// 14 atoms is the original 7 plus the pasted 7; 14 bonds likewise.
		assertEquals(14, doc.atoms.size());
		assertEquals(14, doc.bonds.size());
		assertEquals(6, doubleBonds());
		// Only ICL carries the arrow along; the other formats bring back the molecule alone.
		assertEquals(format == ChemFormat.ICL ? 2 : 1, doc.shapes.size());
		if (format == ChemFormat.ICL)
			assertTrue(((Draggable) doc.shapes.get(1)).getHead() != null && ((Draggable) doc.shapes.get(1)).getTail() == null);
		// The pasted structure becomes a second document object beside the original phenol.
		assertEquals(2, doc.documentObjects.size());
	}

	@Test
	void lineNotationsAreWrittenAndOnlyPastedAsText() throws Exception {
		assertEquals("C[1](=CHCH=CHCH=CH@1)OH", text(new ChemTransferable(app, "t", ChemFormat.SLN, mols, null).getTransferData(ClipboardImporter.slnFlavor)));
		Transferable rosdal = new ChemTransferable(app, "t", ChemFormat.ROSDAL, mols, null);
		assertEquals("1=2-3=4-5=6,1-7O,6-1", text(rosdal.getTransferData(ClipboardImporter.rosdalFlavor)));
		// Mode 1 pastes the notation as text: it lands as the text of a shape item at index 1,
		// after the arrow.
		paste(rosdal, ClipboardImporter.rosdalFlavor, 1);
		assertEquals("1=2-3=4-5=6,1-7O,6-1", ((ShapeItem) doc.shapes.get(1)).text);
	}

	@Test
	void cmlFileIsWrittenAndRecognisedAndRead() throws Exception {
		// The .txt name means byFile has to recognise CML without the extension.
		File file = new File(Files.createTempDirectory("cml").toFile(), "phenol.txt");
		try (BufferedWriter w = new BufferedWriter(new java.io.FileWriter(file))) {
			app.getFileUtil().writeToWriter(ChemFormat.CML, w, "phenol", new WriteOptions());
		}
		assertEquals(ChemFormat.CML, ChemFormat.byFile(file));
		// The same FormatWriter instance reads as well as writes.
		FormatWriter reader = ChemFormat.CML.createWriter();
		reader.read(new ImportSource(new BufferedReader(new FileReader(file)), file.getName()), false);
		assertEquals(7, ((Molecule) reader.getReadMolecules().get(0)).getAtoms().size());
		// The oxygen comes back as the seventh atom, in the order the phenol was built.
		assertEquals("O", ((Atom) ((Molecule) reader.getReadMolecules().get(0)).getAtoms().get(6)).getSymbol());
	}

	@ParameterizedTest
	@EnumSource(names = { "PNG", "JPEG", "GIF", "TIFF", "PPM", "BMP", "MAC_METAFILE", "WINDOWS_METAFILE" })
	void bitmapIsCopiedAndPastedAsImageWithItsPixels(ImageFormat format) throws Exception {
		DataFlavor flavor = format.getInfo().getFlavor();
		paste(new ChemTransferable(app), flavor, 0);
		ImageItem item = (ImageItem) doc.shapes.get(1);
		// After the paste, subList(0, 1) is the arrow alone, so the expected width comes from
		// rendering phenol and arrow as they were copied.
		assertEquals(new ImageExporter().render(mols, new ArrayList(doc.shapes.subList(0, 1)), null).getWidth(), item.getStride());
		int dark = 0;
		for (int p : item.getPixels())
			dark += (p & 0xff) < 100 ? 1 : 0;
		assertTrue(dark > 20, "the drawing's lines are in the pasted pixels");
	}

	@Test
	void pdfCarriesTheObjectsBackAndPostScriptAndRichTextHoldThePicture() throws Exception {
		Transferable t = new ChemTransferable(app);
		assertTrue(text(t.getTransferData(ClipboardImporter.pdfFlavor)).startsWith("%PDF"));
		paste(t, ClipboardImporter.pdfFlavor, 0);
		assertEquals(14, doc.atoms.size());
		assertEquals(2, doc.shapes.size());
		// a clipboard offering only application/x-pdf pastes its first entry too
		Transferable pdfOnly = new StringSelection("") {
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return flavor.match(ClipboardImporter.xPdfFlavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
				// Every other flavor goes to the StringSelection of an empty string.
				return isDataFlavorSupported(flavor) ? t.getTransferData(flavor) : super.getTransferData(flavor);
			}
		};
		SwingUtilities.invokeAndWait(() -> new ClipboardFormats(pdfOnly).paste(app, 0));
		// 21 = 14 + 7: the PDF-only clipboard pastes one more phenol.
		assertEquals(21, doc.atoms.size());
		assertTrue(text(t.getTransferData(ClipboardImporter.psFlavor)).startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
		String rtf = text(t.getTransferData(ClipboardImporter.rtfFlavor));
		assertTrue(rtf.startsWith("{\\rtf1\\ansi{\\pict\\pngblip") && rtf.endsWith("}}"), rtf.substring(0, 40));
	}

	@Test
	void odgHoldsThePictureAndCopiedEmfAndPictOpenAsPicturesOfTheDrawingsSize() throws Exception {
		Transferable t = new ChemTransferable(app);
		BufferedImage drawing = new ImageExporter().render(mols, new ArrayList(doc.shapes), null);
		ZipInputStream odg = new ZipInputStream((InputStream) t.getTransferData(ClipboardImporter.odgFlavor));
		// An OpenDocument package starts with an uncompressed mimetype entry, and its text is the
		// media type read next.
		assertEquals(ZipEntry.STORED, odg.getNextEntry().getMethod());
		assertEquals("application/vnd.oasis.opendocument.graphics", text(odg));
		String names = "";
		// Stops at the first PNG entry, leaving the zip stream at the picture so ImageIO can read
		// it.
		for (ZipEntry e; (e = odg.getNextEntry()) != null && !e.getName().endsWith(".png");)
			names += e.getName() + " ";
		assertEquals("META-INF/manifest.xml content.xml ", names);
		BufferedImage picture = ImageIO.read(odg);
		assertEquals(drawing.getWidth(), picture.getWidth());
		for (int x = 0; x < picture.getWidth(); x++)
			for (int y = 0; y < picture.getHeight(); y++)
				assertTrue((picture.getRGB(x, y) & 0xff) <= (picture.getRGB(x, y) >> 16 & 0xff), "no selection handles at " + x + "," + y);
		File dir = Files.createTempDirectory("metafiles").toFile();
		for (DataFlavor flavor : new DataFlavor[] { ClipboardImporter.emfFlavor, ClipboardImporter.pictFlavor }) {
			File file = new File(dir, flavor == ClipboardImporter.emfFlavor ? "copy.emf" : "copy.pict");
			Files.write(file.toPath(), ((InputStream) t.getTransferData(flavor)).readAllBytes());
			SwingUtilities.invokeAndWait(() -> ClipboardImporter.importFile(app, file));
			ImageItem item = (ImageItem) doc.shapes.get(doc.shapes.size() - 1);
			assertEquals(drawing.getWidth(), item.getStride(), file.getName());
			// The picture's height in document units equals the drawing's height in pixels.
			assertEquals(drawing.getHeight(), item.getBottomRight().y - item.getTopLeft().y, 1e-3);
		}
		File junk = new File(dir, "junk.emf");
		Files.write(junk.toPath(), "not a metafile ".repeat(20).getBytes());
		SwingUtilities.invokeLater(() -> ClipboardImporter.importFile(app, junk));
		ErrorDialogTest.click(ErrorDialogTest.waitFor("Unreadable File"), "OK");
		// Three shapes: the arrow and the two metafile pictures; the junk file adds none.
		assertEquals(3, doc.shapes.size());
	}
}
