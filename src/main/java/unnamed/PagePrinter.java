/*
 * Prints a RenderCanvas or a JPanel as a single page and manages the page size, through one
 * PrinterJob and PageFormat shared by all static methods and created in the static initializer.
 * The page sink writes sizes into AppSettings.pageWidth and pageHeight and onto the shared
 * PageFormat's paper; choosePageSize feeds it from a dialog, and setupPage follows that with the
 * printer's page dialog and keeps the landscape setting in step. Each print call builds a
 * PagePrinter for one target and hands it to the shared job.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.measure.Measure;
import javax.measure.unit.NonSI;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class PagePrinter implements Printable {

	private static PrinterJob printerJob;
	private static PageFormat pageFormat;

	// true for either landscape orientation
	public static boolean isLandscape() {
		return pageFormat.getOrientation() == PageFormat.LANDSCAPE
				|| pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE;
	}

	/**
	 * The page: a size given to it, in any length unit, becomes the document's page size in its
	 * units (1/72 inch, e.g. 210 mm gives 595) and the size of the paper printed on.
	 */
	public static final PageSizeSink page = new PageSizeSink() {
		// Paper always gets the short side as width and the long side as height, so orientation
		// lives only in the PageFormat; the imageable area is the whole sheet.
		public void setSize(Measure width, Measure height) {
			AppSettings.pageWidth.value = (int) Math.round(width.doubleValue(NonSI.PIXEL));
			AppSettings.pageHeight.value = (int) Math.round(height.doubleValue(NonSI.PIXEL));
			Paper paper = new Paper();
			paper.setSize(Math.min(AppSettings.pageWidth.value, AppSettings.pageHeight.value), Math.max(AppSettings.pageWidth.value, AppSettings.pageHeight.value));
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			pageFormat.setPaper(paper);
		}
	};

	/**
	 * Offers PresetRegistry's page sizes (under their group names) and the page sizes of the
	 * document settings presets; the chosen one is applied to the page, a landscape page keeping
	 * its long side across.
	 */
	public static void choosePageSize(SketcherApp tc) {
		// Holds OptionGroup headers, each followed by its sizes, then a label string and the
		// settings presets; the first size whose short and long sides match the page in either
		// orientation is preselected, so an 842 by 595 page matches a 595 by 842 size.
		final ArrayList sizes = new ArrayList();
		Object current = null;
		for (OptionGroup group : PresetRegistry.sizeGroups) {
			sizes.add(group);
			for (MeasureRange size : group.getOptions()) {
				sizes.add(size);
				long w = Math.round(size.getMinimum().doubleValue(NonSI.PIXEL)), h = Math.round(size.getMaximum().doubleValue(NonSI.PIXEL));
				if (current == null && Math.min(w, h) == Math.min(AppSettings.pageWidth.value, AppSettings.pageHeight.value) && Math.max(w, h) == Math.max(AppSettings.pageWidth.value, AppSettings.pageHeight.value))
					current = size;
			}
		}
		sizes.add("Document Settings");
		PresetRegistry.getSettingsLibrary().populateMenu(new PresetMenu() {
			public void addItem(Object item) {
				if (item instanceof PresetItem)
					sizes.add(new PageSizePreset(((PresetItem) item).getIndex(), ((PresetItem) item).isBuiltin(), ((PresetItem) item).getName()));
			}
		});
		Object chosen = JOptionPane.showInputDialog(tc.getWindowHost().getFrame(), "Page size:", "Page Size", JOptionPane.PLAIN_MESSAGE, null, sizes.toArray(), current);
		// A group header, the label string or a cancelled dialog (null) changes nothing, though
		// the views are still refreshed below.
		if (chosen instanceof MeasureRange) {
			MeasureRange size = (MeasureRange) chosen;
			// A page wider than tall keeps its long side across; a square page counts as upright.
			boolean across = AppSettings.pageWidth.value > AppSettings.pageHeight.value;
			page.setSize(across ? size.getMaximum() : size.getMinimum(), across ? size.getMinimum() : size.getMaximum());
		} else if (chosen instanceof PageSizePreset) {
			((PageSizePreset) chosen).applyTo(page);
		}
		tc.repaintAll();
		tc.getFileUtil().refresh();
	}

	public static void setupPage(SketcherApp tc) {
		choosePageSize(tc);
		// pageDialog returns the format unchanged when cancelled.
		pageFormat = printerJob.pageDialog(pageFormat);
		// When the orientation chosen there differs from AppSettings.printLandscape, the setting
		// follows it and the user may also swap the document's width and height.
		if (AppSettings.printLandscape.value != isLandscape()) {
			AppSettings.printLandscape.toggle();
			ErrorDialog errorDialog = new ErrorDialog(AppFrame.instance,
					new DialogBase("Swap Page Dimensions",
							"Would you also like to swap the width and height of the current document?"),
					tc.getWindowHost().getFrame(), null);
			errorDialog.show();
			if(errorDialog.getResult() == DialogResult.YES) {
				int temp = AppSettings.pageHeight.value;
				AppSettings.pageHeight.value = AppSettings.pageWidth.value;
				AppSettings.pageWidth.value = temp;
				tc.getFileUtil().refresh();
			}
		}
	}

	public static void printDocument(RenderCanvas dhd, String name) {
		PagePrinter printer = new PagePrinter(dhd);
		printer.startPrintJob(name);
	}

	public static void printDocument(JPanel panel, String name) {
		PagePrinter printer = new PagePrinter(panel);
		printer.startPrintJob(name);
	}

	/**
	 * Passing true sets LANDSCAPE, matching how isLandscape reads the orientation back.
	 */
	public static void setLandscape(boolean landscape) {
		if (landscape)
			pageFormat.setOrientation(PageFormat.LANDSCAPE);
		else
			pageFormat.setOrientation(PageFormat.PORTRAIT);
	}

	private RenderCanvas document;
	private JPanel panel;

	static {
		printerJob = PrinterJob.getPrinterJob();
		pageFormat = printerJob.defaultPage();
	}

	private PagePrinter(RenderCanvas document) {
		this.document = document;
	}

	private PagePrinter(JPanel panel) {
		this.panel = panel;
	}

	public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// Only page index 0 exists, so each job prints one page.
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		if (document != null) {
			Graphics2D g2d = (Graphics2D) graphics;
			if (AppSettings.osMac.value && isLandscape())
				graphics.translate(13, 14);
			// The clip is the page minus its margins: a 612 wide page with 36 on each side leaves
			// 540 across.
			graphics.setClip(new Rectangle2D.Float(AppSettings.marginLeft.value, AppSettings.marginTop.value, AppSettings.pageWidth.value
					- AppSettings.marginLeft.value - AppSettings.marginRight.value, AppSettings.pageHeight.value - AppSettings.marginTop.value
							- AppSettings.marginBottom.value));
			// Double buffering is off while painting so the component draws straight onto the
			// printer's graphics, then is turned back on.
			document.setDoubleBuffered(false);
			document.paintComponent(g2d);
			document.setDoubleBuffered(true);
			return PAGE_EXISTS;
		} else if (panel != null) {
			Graphics2D g2 = (Graphics2D) graphics;
			g2.setClip(null);
			double dw = 792 - 100;
			double dh = 612 - 100;
			// Fits the panel into 692 by 512 at an inset of 50, keeping its aspect ratio: a 1384
			// by 512 panel gives min(0.5, 1.0) = 0.5.
			double scale = Math.min(dw / panel.getWidth(), dh
					/ panel.getHeight());
			g2.translate(50, 50);
			g2.scale(scale, scale);
			panel.setDoubleBuffered(false);
			panel.paintAll(g2);
			if (panel instanceof DecoratedPanel)
				PanelDecorator.paint(g2);
			panel.setDoubleBuffered(true);
			return PAGE_EXISTS;
		}
		return NO_SUCH_PAGE;
	}

	private void startPrintJob(String name) {
		printerJob.setJobName("ChemDoodle Document: " + name);
		printerJob.setPrintable(this, pageFormat);
		// A cancelled print dialog cancels the job and replaces the shared one with a fresh
		// PrinterJob for later prints.
		if (printerJob.printDialog()) {
			try {
				printerJob.print();
			} catch (PrinterException pe) {
				pe.printStackTrace();
				// The error dialog is attached to whichever component was being printed.
				new ErrorDialog(AppFrame.ERROR, new UserMessage(pe), document != null ? document : panel, null).show();
			}
		} else {
			printerJob.cancel();
			printerJob = PrinterJob.getPrinterJob();
		}
	}
}
