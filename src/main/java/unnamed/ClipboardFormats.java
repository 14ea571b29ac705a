/*
 * Turns a clipboard Transferable into a choice of pasteable formats. The constructor probes a
 * fixed sequence of flavors and records a FormatEntry for each supported one. createComponents
 * shows their display names in a striped, scrollable list, and paste hands the chosen entry and
 * the transferable to ClipboardImporter. List rows and the formats list share indices, so a
 * selected row maps straight to an entry, and createComponents must run before paste is called
 * with a negative index. describeFormats reports every raw flavor the transferable offers,
 * pasteable or not.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Lists the formats of a clipboard transferable that can be pasted.
 */
public final class ClipboardFormats
{

	/**
	 * Holds FormatEntry objects in detection order; an entry's index here is its row in the list
	 * built by createComponents.
	 */
	private final ArrayList	formats;
	private final Transferable		transferable;
	/**
	 * Created by createComponents and null until then.
	 */
	private JList					list;

	public ClipboardFormats(Transferable transferable)
	{

		formats = new ArrayList(20);
		this.transferable = transferable;
		// A null transferable leaves the formats empty, so hasFormats is false and paste does
		// nothing.
		if (this.transferable != null)
		{
			// The check order fixes both the display order and the default pick: the first
			// supported flavor becomes row 0 and is preselected.
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.iclFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.iclFlavor, 0, "<html><b>ChemDoodle Objects</b> <font size=\"1\">as Collage</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.molFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.molFlavor, 0, "<html><b>MDL MOLFile</b> <font size=\"1\">as Structure</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.smilesFlavor))
			{
				// Text notations get two entries for the same flavor: 0 for the structure entry
				// and 1 for the text-area entry, as their labels show.
				formats.add(new FormatEntry(ClipboardImporter.smilesFlavor, 0, "<html><b>Daylight SMILES</b> <font size=\"1\">as Structure</font></html>"));
				formats.add(new FormatEntry(ClipboardImporter.smilesFlavor, 1, "<html><b>Daylight SMILES</b> <font size=\"1\">in a Text Area</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.slnFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.slnFlavor, 0, "<html><b>SYBYL Line Notation</b> <font size=\"1\">as Structure</font></html>"));
				formats.add(new FormatEntry(ClipboardImporter.slnFlavor, 1, "<html><b>SYBYL Line Notation</b> <font size=\"1\">in a Text Area</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.inchiFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.inchiFlavor, 0, "<html><b>IUPAC InChI</b> <font size=\"1\">as Structure</font></html>"));
				formats.add(new FormatEntry(ClipboardImporter.inchiFlavor, 1, "<html><b>IUPAC InChI</b> <font size=\"1\">in a Text Area</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.rosdalFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.rosdalFlavor, 0, "<html><b>Beilstein ROSDAL</b> <font size=\"1\">as Structure</font></html>"));
				formats.add(new FormatEntry(ClipboardImporter.rosdalFlavor, 1, "<html><b>Beilstein ROSDAL</b> <font size=\"1\">in a Text Area</font></html>"));
			}
			// Either flavor adds one entry, carrying the application/pdf flavor when it is offered and
			// the x-pdf flavor otherwise.
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.pdfFlavor) || this.transferable.isDataFlavorSupported(ClipboardImporter.xPdfFlavor))
			{
				// When both flavors are offered, only one entry is added.
				formats.add(new FormatEntry((this.transferable.isDataFlavorSupported(ClipboardImporter.pdfFlavor) ? ClipboardImporter.pdfFlavor : ClipboardImporter.xPdfFlavor), 0, "<html><b>PDF</b> <font size=\"1\">resizable vector graphic (or round trip)</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.odgFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.odgFlavor, 0, "<html><b>ODG</b> <font size=\"1\">chemical content from OpenOffice</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.emfFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.emfFlavor, 0, "<html><b>Windows Enhanced Metafile</b> <font size=\"1\">Search for chemical content</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.imageFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.imageFlavor, 0, "<html><b>Picture</b> <font size=\"1\">as Image</font></html>"));
			}
			// Pict is listed only when the flavor is offered, the settings mark the system as a
			// Mac, and os.version starts with 10.5.
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.pictFlavor) && AppSettings.osMac.value && System.getProperty("os.version").startsWith("10.5."))
			{
				formats.add(new FormatEntry(ClipboardImporter.pictFlavor, 0, "<html><b>Macintosh Pict</b> <font size=\"1\">as Image</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.pngFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.pngFlavor, 0, "<html><b>PNG Image</b> <font size=\"1\">as Image</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.gifFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.gifFlavor, 0, "<html><b>GIF Image</b> <font size=\"1\">as Image</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.jpegFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.jpegFlavor, 0, "<html><b>JPG Image</b> <font size=\"1\">as Image</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.tiffFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.tiffFlavor, 0, "<html><b>TIFF Image</b> <font size=\"1\">as Image</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.ppmFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.ppmFlavor, 0, "<html><b>PPM Image</b> <font size=\"1\">as Image</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.msBmpFlavor) || this.transferable.isDataFlavorSupported(ClipboardImporter.bmpFlavor))
			{
				// As with PDF, a single entry is added, and the first flavor tested is preferred
				// when both are offered.
				formats.add(new FormatEntry((this.transferable.isDataFlavorSupported(ClipboardImporter.msBmpFlavor) ? ClipboardImporter.msBmpFlavor : ClipboardImporter.bmpFlavor), 0, "<html><b>BMP Image</b> <font size=\"1\">as Image</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.urlFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.urlFlavor, 0, "<html><b>URL</b> <font size=\"1\">in an HTMLArea</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.plainTextFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.plainTextFlavor, 0, "<html><b>String</b> <font size=\"1\">in a Text Area</font></html>"));
			}
			if (this.transferable.isDataFlavorSupported(ClipboardImporter.unicodeTextFlavor))
			{
				formats.add(new FormatEntry(ClipboardImporter.unicodeTextFlavor, 0, "<html><b>Text</b> <font size=\"1\">in a Text Area</font></html>"));
			}
		}
	}

	/**
	 * @return the scroll pane and the list of formats
	 */
	public final ArrayList createComponents()
	{

		list = new ClipboardList();
		list.setFixedCellHeight(20);
		DefaultListModel defaultlistmodel = new DefaultListModel();
		// Display names are added in formats order, so list row i maps to formats entry i.
		for (FormatEntry formatEntry : (ArrayList<FormatEntry>) formats)
		{
			defaultlistmodel.addElement(formatEntry.getDisplayName());
		}
		list.setModel(defaultlistmodel);
		if (defaultlistmodel.getSize() > 0)
		{
			// Preselects the first format, the one highest in the constructor's check order.
			list.setSelectedIndex(0);
		}
		else
		{
			// This placeholder row exists only in the model; formats stays empty and paste returns
			// early, so the row never maps to an entry.
			defaultlistmodel.addElement("<html><font color=\"#C10000\">There are no compatible objects on the system clipboard.</font></html>");
		}
		list.setCellRenderer(new StripedCellRenderer());
		ScrollWrapper scrollwrapper;
		(scrollwrapper = new ScrollWrapper(list)).setPreferredSize(new Dimension(320, 250));
		ArrayList arraylist;
		(arraylist = new ArrayList(2)).add(scrollwrapper);
		arraylist.add(list);
		return arraylist;
	}

	/**
	 * @return an HTML list of all flavors offered by the transferable
	 */
	public final String describeFormats()
	{

		StringBuilder stringbuilder;
		stringbuilder = new StringBuilder();
		if (transferable != null)
		{
			// Lists every flavor the transferable offers, including those with no entry in
			// formats, numbered from 1 with their MIME type and presentable name and separated by
			// HTML line breaks; the result is an empty string for a null transferable.
			DataFlavor adataflavor[] = transferable.getTransferDataFlavors();
			for (int i = 0; i < adataflavor.length; i++)
			{
				DataFlavor dataflavor = adataflavor[i];
				stringbuilder.append(new StringBuilder("<b>").append(i + 1).append(".</b> ").append(dataflavor.getMimeType()).append(" (").append(dataflavor.getHumanPresentableName()).append(")<br>").toString());
			}

		}
		return stringbuilder.toString();
	}

	public final boolean hasFormats()
	{

		// Counts only detected entries, never the placeholder row.
		if (formats.isEmpty())
		{
			return false;
		}
		return true;
	}

	/**
	 * Pastes the format at the given index, or the one selected in the list when the index is negative.
	 */
	public final void paste(SketcherApp app, int n)
	{

		if (formats.size() == 0)
		{
			return;
		}
		// A negative n reads the list's selection, so createComponents must have run first.
		if (n < 0)
		{
			n = list.getSelectedIndex();
		}
		// getSelectedIndex returns -1 when no row is selected, and then nothing is pasted. A
		// non-negative n must be below the number of formats, since formats.get runs outside the
		// try.
		if (n >= 0)
		{
			FormatEntry formatEntry = (FormatEntry) formats.get(n);
			try
			{
				// Any exception from the import is printed and shown in an error dialog over the
				// app frame instead of reaching the caller.
				ClipboardImporter.paste(app, transferable, formatEntry);
			}
			catch (Exception exception1)
			{
				Exception exception = exception1;
				exception.printStackTrace();
				ErrorDialog errordialog;
				(errordialog = new ErrorDialog(AppFrame.ERROR, new UserMessage(exception), app.getWindowHost().getFrame(), null)).show();
				return;
			}
		}
	}
}
