/*
 * Packages sketcher content for the system clipboard as a java.awt.datatransfer.Transferable. Each
 * constructor captures the content and fixes the list of data flavors it will offer. That content
 * is the selected or focused structures and graphics, a prepared image, or given text. The flavor
 * list depends on the clipboard settings, the session's restriction state and the platform flags.
 * getTransferData later turns the captured content into the requested flavor on demand: it renders
 * bitmaps, encodes raster or vector files, or writes a chemical format into a byte stream. Every
 * constructor leaves the flavor array empty when source is null, and getTransferDataFlavors and
 * isDataFlavorSupported both consult only that array.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class ChemTransferable implements Transferable {
    /**
     * Flavors offered, in the order they were added; fixed in the constructor and returned by
     * reference from getTransferDataFlavors.
     */
    private final DataFlavor[] flavors;

    /**
     * Used in getTransferData only by the RTF branch, which hands it to RtfWriter.
     */
    private final SketcherApp source;
    /**
     * Text for the unicode and plain text flavors; set eagerly by the first constructor from the
     * preferred text format or given directly to the third, and otherwise null.
     */
    private String text;
    /**
     * Set only by the image constructor; when present, bitmap requests return or encode it instead
     * of drawing the structure lists.
     */
    private BufferedImage image;

    /**
     * Content lists start empty, are filled once in a constructor and are then passed to every
     * writer and encoder.
     */
    private final ArrayList molecules = new ArrayList<>();
    private final ArrayList shapes = new ArrayList<>();
    private final ArrayList surfaces = new ArrayList<>();

    /**
     * Wraps the ChemDoodle or structure data in a Transferable object.
     *
     */
    public ChemTransferable(final SketcherApp source) {
        this.source = source;
        if (source != null) {
            // A selection takes precedence over focus. Without a selection only the single focused
            // object is copied: an Atom goes to molecules, a Bond to shapes, a GraphicShape to surfaces.
            // Any other focus leaves all three lists empty.
            if (source.getSelectionOverlay().hasSelection()) {
                molecules.addAll(source.getSelectionOverlay().getSelectedLayers());
                shapes.addAll(source.getSelectionOverlay().getSelectedShapes());
                surfaces.addAll(source.getSelectionOverlay().getSelectedSurfaces());
            } else {
                if (source.getDocument().getSelection().getPickedItem() instanceof Atom) {
                    molecules.add((Atom) source.getDocument().getSelection().getPickedItem());
                } else if (source.getDocument().getSelection().getPickedItem() instanceof Bond) {
                    shapes.add((Bond) source.getDocument().getSelection().getPickedItem());
                } else if (source.getDocument().getSelection().getPickedItem() instanceof GraphicShape) {
                    surfaces.add((GraphicShape) source.getDocument().getSelection().getPickedItem());
                }
            }

            // Flavors are appended in a fixed order, and since a Transferable lists its flavors by
            // preference, earlier entries such as ICL come first for receivers that honor that
            // order.
            List<DataFlavor> flavors = new ArrayList<>();
            if (AppSettings.clipboardIcl.value) {
                flavors.add(ClipboardImporter.iclFlavor);
            }

            // The MOL flavor needs an unrestricted session and at least one molecule; either
            // missing and it is never advertised.
            if (SessionInfo.isUnrestricted()) {
                if (AppSettings.clipboardMol.value && !molecules.isEmpty()) {
                    flavors.add(ClipboardImporter.molFlavor);
                }
            }

            if (AppSettings.clipboardBitmapJava.value) {
                flavors.add(ClipboardImporter.imageFlavor);
            }
            if (AppSettings.clipboardBitmapPng.value) {
                flavors.add(ClipboardImporter.pngFlavor);
            }
            if (AppSettings.clipboardBitmapJpeg.value) {
                flavors.add(ClipboardImporter.jpegFlavor);
            }
            if (AppSettings.clipboardBitmapGif.value) {
                flavors.add(ClipboardImporter.gifFlavor);
            }
            if (AppSettings.clipboardBitmapTiff.value) {
                flavors.add(ClipboardImporter.tiffFlavor);
            }
            if (AppSettings.clipboardBitmapPpm.value) {
                flavors.add(ClipboardImporter.ppmFlavor);
            }
            // One BMP setting adds two flavors, and getTransferData serves both with the same BMP
            // encoder.
            if (AppSettings.clipboardBitmapBmp.value) {
                flavors.add(ClipboardImporter.msBmpFlavor);
                flavors.add(ClipboardImporter.bmpFlavor);
            }
            // At most one native metafile flavor is offered, picked by the first true platform
            // flag, and with no flag set nothing is added; on Linux the RTF flavor takes this role
            // and is served by RtfWriter.
            if (AppSettings.clipboardVectorMetafile.value) {
                if (AppSettings.osMac.value) {
                    flavors.add(ClipboardImporter.pictFlavor);
                } else if (AppSettings.osWindows.value) {
                    flavors.add(ClipboardImporter.emfFlavor);
                } else if (AppSettings.osLinux.value) {
                    flavors.add(ClipboardImporter.rtfFlavor);
                }
            }
            // Both PDF flavors map to the same PDF encoder in getTransferData.
            if (AppSettings.clipboardVectorPdf.value) {
                flavors.add(ClipboardImporter.pdfFlavor);
                flavors.add(ClipboardImporter.xPdfFlavor);
            }
            if (AppSettings.clipboardVectorOdg.value) {
                flavors.add(ClipboardImporter.odgFlavor);
            }
            if (AppSettings.clipboardVectorPs.value) {
                flavors.add(ClipboardImporter.psFlavor);
            }

            if (SessionInfo.isUnrestricted()) {
                // Text-style flavors need an unrestricted session, at least one enabled text
                // setting and a molecule; for example, with only clipboardSmiles on and one
                // focused atom, just the SMILES flavor is added, yet text is still written.
                if ((AppSettings.clipboardSmiles.value || AppSettings.clipboardSln.value || AppSettings.clipboardInchi.value || AppSettings.clipboardRosdal.value || AppSettings.clipboardText.value)
                        && !molecules.isEmpty()) {
                    if (AppSettings.clipboardText.value) {
                        flavors.add(ClipboardImporter.unicodeTextFlavor);
                        flavors.add(ClipboardImporter.plainTextFlavor);
                    }
                    if (AppSettings.clipboardSmiles.value) {
                        flavors.add(ClipboardImporter.smilesFlavor);
                    }
                    if (AppSettings.clipboardSln.value) {
                        flavors.add(ClipboardImporter.slnFlavor);
                    }
                    if (AppSettings.clipboardInchi.value) {
                        flavors.add(ClipboardImporter.inchiFlavor);
                    }
                    if (AppSettings.clipboardRosdal.value) {
                        flavors.add(ClipboardImporter.rosdalFlavor);
                    }

                    // need a text representation of the data, so grab one
                    // using the preferred format
                    ChemFormat co = ChemFormat.forName(AppSettings.textCopyType.value);
                    // A name in textCopyType that forName does not resolve falls back to the
                    // default text format, so co is never null below.
                    if (co == null) {
                        co = ChemFormat.DEFAULT_TEXT_FORMAT;
                    }
                    FormatWriter fw = co.createWriter();
                    StringWriter sw = new StringWriter();
                    try {
                        // Unlike the other flavors, the text is produced now; if any caught
                        // exception occurs the trace is printed, text stays null, and the text
                        // flavors already added remain advertised.
                        fw.write(new BufferedWriter(sw), "Copied to System Clipboard", this.molecules, shapes, this.surfaces, new WriteOptions());
                        text = sw.toString();
                        sw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (FormatException e) {
                        e.printStackTrace();
                    } catch (UnsupportedOutputFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Snapshot of the list into the array that getTransferDataFlavors hands out.
            this.flavors = flavors.toArray(new DataFlavor[flavors.size()]);

        } else {
            // A null source leaves the content lists empty as well, so isDataFlavorSupported
            // answers false for every flavor.
            this.flavors = new DataFlavor[0];
        }
    }

    /**
     * Wraps the render canvas data in a Transferable object.
     *
     */
    public ChemTransferable(final SketcherApp source, BufferedImage image) {
        this.source = source;
        // Both source and image are required; if either is null nothing is offered.
        if (source != null && image != null) {
            this.image = image;
            List<DataFlavor> flavorList = new ArrayList<>();
            // The Java image flavor is offered here whatever clipboardBitmapJava says, and no
            // vector flavors are added.
            flavorList.add(ClipboardImporter.imageFlavor);
            if (AppSettings.clipboardBitmapPng.value) {
                flavorList.add(ClipboardImporter.pngFlavor);
            }
            if (AppSettings.clipboardBitmapJpeg.value) {
                flavorList.add(ClipboardImporter.jpegFlavor);
            }
            if (AppSettings.clipboardBitmapGif.value) {
                flavorList.add(ClipboardImporter.gifFlavor);
            }
            if (AppSettings.clipboardBitmapTiff.value) {
                flavorList.add(ClipboardImporter.tiffFlavor);
            }
            if (AppSettings.clipboardBitmapPpm.value) {
                flavorList.add(ClipboardImporter.ppmFlavor);
            }
            if (AppSettings.clipboardBitmapBmp.value) {
                flavorList.add(ClipboardImporter.msBmpFlavor);
                flavorList.add(ClipboardImporter.bmpFlavor);
            }
            flavors = flavorList.toArray(new DataFlavor[flavorList.size()]);
        } else {
            this.flavors = new DataFlavor[0];
        }
    }

    /**
     * Wraps the given text and structure data in a Transferable object.
     * Molecule list and shape list can be null.
     *
     */
    public ChemTransferable(final SketcherApp source, final String text, final ChemFormat co, final ArrayList molecules, final ArrayList shapes) {
        this.source = source;
        // Needs both source and text, while null molecule or shape lists just leave those content
        // lists empty.
        if (source != null && text != null) {
            this.text = text;
            if (molecules != null) {
                this.molecules.addAll(molecules);
            }
            if (shapes != null) {
                this.shapes.addAll(shapes);
            }
            // The array holds 2 entries, or 3 when a format is given; for example, a non-null co
            // gives unicode text, plain text, then that format's file-type flavor.
            this.flavors = new DataFlavor[2 + (co != null ? 1 : 0)];
            flavors[0] = ClipboardImporter.unicodeTextFlavor;
            flavors[1] = ClipboardImporter.plainTextFlavor;
            if (co != null) {
                flavors[2] = co.getFileType().getDataFlavor();
            }
        } else {
            this.flavors = new DataFlavor[0];
        }
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Requests are dispatched with DataFlavor.match against the ClipboardImporter flavors in
        // this order, without checking the advertised list, and a flavor matching none reaches the
        // UnsupportedFlavorException at the end.
        if (flavor.match(ClipboardImporter.imageFlavor)) {
            if (image != null) {
                return image;
            } else {
                // Without a prepared image the content lists are drawn on demand, with background
                // drawing off and restriction following the session.
                ImageExporter i = new ImageExporter();
                i.setBackgroundEnabled(false);
                i.setRestricted(!SessionInfo.isUnrestricted());
                return i.render(molecules, shapes, this.surfaces);
            }
        } else if (flavor.match(ClipboardImporter.pngFlavor) || flavor.match(ClipboardImporter.gifFlavor) || flavor.match(ClipboardImporter.tiffFlavor)
                || flavor.match(ClipboardImporter.jpegFlavor) || flavor.match(ClipboardImporter.ppmFlavor)
                || flavor.match(ClipboardImporter.msBmpFlavor) || flavor.match(ClipboardImporter.bmpFlavor) || flavor.match(ClipboardImporter.pictFlavor)
                || flavor.match(ClipboardImporter.emfFlavor) || flavor.match(ClipboardImporter.pdfFlavor) || flavor.match(ClipboardImporter.xPdfFlavor)
                || flavor.match(ClipboardImporter.psFlavor) || flavor.match(ClipboardImporter.odgFlavor)) {
            // Every flavor in the guard above maps to exactly one format below, so i is always set
            // before createEncoder runs.
            ImageFormat i = null;
            if (flavor.match(ClipboardImporter.pngFlavor)) {
                i = ImageFormat.PNG;
            } else if (flavor.match(ClipboardImporter.gifFlavor)) {
                i = ImageFormat.GIF;
            } else if (flavor.match(ClipboardImporter.tiffFlavor)) {
                i = ImageFormat.TIFF;
            } else if (flavor.match(ClipboardImporter.ppmFlavor)) {
                i = ImageFormat.PPM;
            } else if (flavor.match(ClipboardImporter.msBmpFlavor) || flavor.match(ClipboardImporter.bmpFlavor)) {
                i = ImageFormat.BMP;
            } else if (flavor.match(ClipboardImporter.jpegFlavor)) {
                i = ImageFormat.JPEG;
            } else if (flavor.match(ClipboardImporter.pictFlavor)) {
                i = ImageFormat.MAC_METAFILE;
            } else if (flavor.match(ClipboardImporter.emfFlavor)) {
                i = ImageFormat.WINDOWS_METAFILE;
            } else if (flavor.match(ClipboardImporter.pdfFlavor) || flavor.match(ClipboardImporter.xPdfFlavor)) {
                i = ImageFormat.PDF;
            } else if (flavor.match(ClipboardImporter.odgFlavor)) {
                i = ImageFormat.ODG;
            } else if (flavor.match(ClipboardImporter.psFlavor)) {
                i = ImageFormat.PS;
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            BufferedOutputStream bw = new BufferedOutputStream(bos);
            ImageEncoder w = i.createEncoder();
            // A prepared image is given to the encoder, but the structure lists are passed to
            // write either way.
            if (image != null) {
                w.setImage(image);
            }
            w.setRestricted(!SessionInfo.isUnrestricted());
            try {
                // On an IOException or ImageWriteException the trace is printed, and whatever
                // bytes already reached bos are still returned, possibly none.
                w.write(bw, this.molecules, shapes, this.surfaces);
                bw.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ImageWriteException e) {
                e.printStackTrace();
            }
            return new ByteArrayInputStream(bos.toByteArray());
        } else if (flavor.match(ClipboardImporter.unicodeTextFlavor) || flavor.match(ClipboardImporter.plainTextFlavor)) {
            try {
                // Conversion is delegated to a StringSelection over the stored text.
                return new StringSelection(text).getTransferData(flavor);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when the delegate throws IOException, which is printed and then
            // reported as an unsupported flavor.
            throw new UnsupportedFlavorException(flavor);
        } else if (flavor.match(ClipboardImporter.iclFlavor) || flavor.match(ClipboardImporter.molFlavor) || flavor.match(ClipboardImporter.smilesFlavor)
                || flavor.match(ClipboardImporter.slnFlavor) || flavor.match(ClipboardImporter.inchiFlavor) || flavor.match(ClipboardImporter.rosdalFlavor)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ChemFormat f = ChemFormat.DEFAULT_TRANSFER_FORMAT;
                // Picks the format whose MIME prefix begins the requested MIME type; with no break
                // the last match in getAll wins, and with no match the default transfer format
                // stays.
                for (ChemFormat c : ChemFormat.getAll()) {
                    if (flavor.getMimeType().startsWith(c.getFileType().getMimeTypePrefix())) {
                        f = c;
                    }
                }
                FormatWriter fw = f.createWriter();
                // Text is encoded with the charset from standardCharset; closing bw first flushes
                // the buffered text through ow into bos before toByteArray reads it.
                OutputStreamWriter ow = new OutputStreamWriter(bos, AppSettings.standardCharset.value);
                BufferedWriter bw = new BufferedWriter(ow);
                fw.write(bw, "Copied to System Clipboard", this.molecules, shapes, this.surfaces, new WriteOptions());
                bw.close();
                ow.close();
                bos.close();
                return new ByteArrayInputStream(bos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            } catch (UnsupportedOutputFormatException e) {
                e.printStackTrace();
            }
            // Any caught write error ends here: its trace is printed and the request is refused.
            throw new UnsupportedFlavorException(flavor);
        } else if (flavor.match(ClipboardImporter.rtfFlavor)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            BufferedOutputStream bw = new BufferedOutputStream(bos);
            try {
                RtfWriter bWriter = new RtfWriter(bw);
                // Only this branch uses source, passing it to RtfWriter with the three content
                // lists, and finish runs before the streams are closed.
                bWriter.write(this.source, this.molecules, shapes, surfaces);
                bWriter.finish();
                bw.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // As in the encoder branch, an IOException is printed and the bytes written so far are
            // still returned.
            return new ByteArrayInputStream(bos.toByteArray());
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Uses match, so a flavor counts as supported when its MIME type and representation class
        // agree with any advertised flavor.
        for (DataFlavor d : flavors) {
            if (d.match(flavor)) {
                return true;
            }
        }
        return false;
    }
}
