package unnamed;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point2f;

/**
 * A list of supported image mime-types by the clipboard.
 * 
 */
public class ClipboardImporter {
	
	// image Flavors
	public static final DataFlavor imageFlavor=DataFlavor.imageFlavor;
	public static final DataFlavor pngFlavor = ImageFormat.PNG.getInfo().getFlavor();
	public static final DataFlavor jpegFlavor = ImageFormat.JPEG.getInfo().getFlavor();
	public static final DataFlavor gifFlavor = ImageFormat.GIF.getInfo().getFlavor();
	public static final DataFlavor msBmpFlavor = ImageFormat.BMP.getInfo().getFlavor();
	public static final DataFlavor bmpFlavor = new DataFlavor("image/bmp","OpenOffice Compatible Bitmap Image");
	public static final DataFlavor ppmFlavor = ImageFormat.PPM.getInfo().getFlavor();
	public static final DataFlavor tiffFlavor = ImageFormat.TIFF.getInfo().getFlavor();
	public static final DataFlavor fileListFlavor = DataFlavor.javaFileListFlavor;
	public static final DataFlavor uriListFlavor = new DataFlavor("text/uri-list; class=java.lang.String","uri-list");
	public static final DataFlavor pictFlavor = ImageFormat.MAC_METAFILE.getInfo().getFlavor();
	public static final DataFlavor emfFlavor = ImageFormat.WINDOWS_METAFILE.getInfo().getFlavor();
	public static final DataFlavor pdfFlavor = ImageFormat.PDF.getInfo().getFlavor();
	public static final DataFlavor xPdfFlavor = new DataFlavor("application/x-pdf",ImageFormat.PDF.getInfo().getName()+" (x-pdf)");
	public static final DataFlavor psFlavor = ImageFormat.PS.getInfo().getFlavor();
	public static final DataFlavor odgFlavor = ImageFormat.ODG.getInfo().getFlavor();
	
	// text flavors
	public static final DataFlavor plainTextFlavor = (new StringSelection("")).getTransferDataFlavors()[0];
	public static final DataFlavor unicodeTextFlavor = (new StringSelection("")).getTransferDataFlavors()[1];
	public static final DataFlavor urlFlavor= new DataFlavor("application/x-java-url;class=java.net.URL", "Java URL");;

	// object format flavors
	public static final DataFlavor molFlavor = ChemFormat.MOL.getFileType().getDataFlavor();
	public static final DataFlavor iclFlavor=ChemFormat.ICL.getFileType().getDataFlavor();
	public static final DataFlavor smilesFlavor=ChemFormat.SMILES.getFileType().getDataFlavor();
	public static final DataFlavor slnFlavor=ChemFormat.SLN.getFileType().getDataFlavor();
	public static final DataFlavor inchiFlavor=ChemFormat.INCHI.getFileType().getDataFlavor();
	public static final DataFlavor rosdalFlavor=ChemFormat.ROSDAL.getFileType().getDataFlavor();

	public static final DataFlavor rtfFlavor=new DataFlavor("text/rtf","Rich Text Format");;

	
	/**
	 * This method paste the clipboard content using the specified flavor type.
	 * @param app the application
	 * @param data the Transferable data to paste
	 * @param flavor the format flavor
	 */
	public static void pasteFlavor(SketcherApp app, Transferable data,
			DataFlavor flavor) {
		if (app==null || data==null || flavor==null){ return;}
		FormatEntry f=new FormatEntry(flavor, 0, "");
		paste(app, data, f);
	}

	/**
	 * The paste method pastes the content of the specified flavor from the transferable.
	 * Object formats are imported with the mode of the entry, images are pasted as image items,
	 * other documents are read by the matching image encoder and text based content is pasted as text.
	 * @param app the application
	 * @param data the Transferable data to paste
	 * @param flavor the format flavor
	 */
	public static void paste(SketcherApp app, Transferable data,
			FormatEntry flavor) {
		if (app==null || data==null || flavor==null){ return;}
		try{
			// The six object flavors are tested first, so a flavor that also matches a later image
			// or text flavor is still imported as an object format.
			if(flavor.getFlavor().match(iclFlavor) || flavor.getFlavor().match(molFlavor) 
					|| flavor.getFlavor().match(smilesFlavor) ||flavor.getFlavor().match(slnFlavor) 
					|| flavor.getFlavor().match(inchiFlavor) || flavor.getFlavor().match(rosdalFlavor)){
				// Only modes 0 and 1 are handled; any other mode pastes nothing and raises no
				// error.
				switch(flavor.getMode()){
				case 0:
					InputStream stream = (InputStream) data.getTransferData(flavor.getFlavor());
					BufferedInputStream in = new BufferedInputStream(stream);
					InputStreamReader reader = new InputStreamReader(in,AppSettings.standardCharset.value);
					ImportSource source = new ImportSource(new BufferedReader(reader),"Paste");
					try {
						// Falls back to ICL when no option's mime prefix matches; when several
						// match, the last one in getAll() wins.
						ChemFormat option = ChemFormat.ICL;
						for(ChemFormat c : ChemFormat.getAll()){
							if(flavor.getFlavor().getMimeType().startsWith(c.getFileType().getMimeTypePrefix())){
								option=c;
							}
						}
						FormatWriter format = option.createWriter();
						format.read(source, true);
						// The molecules and shapes read are pasted in a single call.
						app.getPasteHandler().pasteFragments(format.getReadMolecules(),format.getReadShapes());
					} catch (Exception e) {
						e.printStackTrace();
						// describeError is called on the same source that was read, so the dialog
						// can report where parsing stopped.
						ErrorDialog dlg = new ErrorDialog(DialogType.ERROR, 
								source.describeError(e), app.getWindowHost().getFrame(), null);
						dlg.show();
					} finally {
						// The streams are closed whether the write succeeded or threw.
						reader.close();
						in.close();
						stream.close();
					}
					break;
				case 1:
					// Mode 1 pastes the raw transfer data as text in a 200 by 100 shape at the
					// origin instead of parsing it.
					String content=FileUtil.readToString(data.getTransferData(flavor.getFlavor()));
					ShapeItem shape=new ShapeItem(new Point2f(0, 0), new Point2f(200, 100));
					shape.setText(content, false);
					ArrayList op = new ArrayList<>(1);
					op.add(shape);
					app.getPasteHandler().pasteFragments(new ArrayList(0), op);
					break;
				}
			}else if(flavor.getFlavor().match(imageFlavor)){
				// The image size sets the item's second corner, e.g. a 640x480 image yields an
				// item spanning (0,0) to (640,480).
				Image picture = (Image) data.getTransferData(imageFlavor);
				BufferedImage image = picture instanceof BufferedImage ? (BufferedImage) picture : ImageUtils.toBufferedImage(picture);
				ImageItem item = new ImageItem(new Point2f(0, 0), new Point2f(image.getWidth(), image.getHeight()));
				item.pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
				item.stride = image.getWidth();
				ArrayList it = new ArrayList<>(1);
				it.add(item);
				app.getPasteHandler().pasteFragments(new ArrayList(0), it);
			}else if(flavor.getFlavor().match(pngFlavor) || flavor.getFlavor().match(jpegFlavor) 
					|| flavor.getFlavor().match(gifFlavor) ||flavor.getFlavor().match(tiffFlavor) 
					|| flavor.getFlavor().match(ppmFlavor) || flavor.getFlavor().match(msBmpFlavor) || flavor.getFlavor().match(bmpFlavor)
					|| flavor.getFlavor().match(pictFlavor) || flavor.getFlavor().match(pdfFlavor) 
					|| flavor.getFlavor().match(xPdfFlavor) || flavor.getFlavor().match(odgFlavor)
					|| flavor.getFlavor().match(emfFlavor) ){
				InputStream st = (InputStream) data.getTransferData(flavor.getFlavor());
				BufferedInputStream inputStream = new BufferedInputStream(st);
				ImageFormat imageFormat=null;
				// The x-pdf flavor maps to PDF below, the same format as the pdf
				// flavor, and odg maps to none.
				if(flavor.getFlavor().match(pngFlavor)){
					imageFormat=ImageFormat.PNG;
				}else if(flavor.getFlavor().match(jpegFlavor)){
					imageFormat=ImageFormat.JPEG;
				}else if(flavor.getFlavor().match(gifFlavor)){
					imageFormat=ImageFormat.GIF;
				}else if(flavor.getFlavor().match(tiffFlavor)){
					imageFormat=ImageFormat.TIFF;
				}else if(flavor.getFlavor().match(ppmFlavor)){
					imageFormat=ImageFormat.PPM;
				}else if(flavor.getFlavor().match(msBmpFlavor) || flavor.getFlavor().match(bmpFlavor)){
					imageFormat=ImageFormat.BMP;
				}else if(flavor.getFlavor().match(pictFlavor)){
					imageFormat=ImageFormat.MAC_METAFILE;
				}else if(flavor.getFlavor().match(pdfFlavor) || flavor.getFlavor().match(xPdfFlavor)){
					imageFormat=ImageFormat.PDF;
				}else if(flavor.getFlavor().match(odgFlavor)){
					// presentation content is not imported
				}else if(flavor.getFlavor().match(emfFlavor)){
					imageFormat=ImageFormat.WINDOWS_METAFILE;
				}	
				// For presentation content imageFormat stays null, so nothing is pasted and the
				// stream is never closed.
				if(imageFormat!=null){
					ImageEncoder encoder = imageFormat.createEncoder();
					try {
						// Recognition and size errors are only printed; the paste then goes on
						// with whatever result or shape the encoder holds.
						encoder.read(inputStream, null, "from paste");
					} catch (UnrecognizedImageError e) {
						e.printStackTrace();
					} catch (ImageTooLargeError e) {
						e.printStackTrace();
					}
					// A full result replaces objects; with no result the encoder's single shape is
					// added instead.
					if(encoder.getResult()!=null){
						app.getPasteHandler().pasteFragments(encoder.getResult().getReadMolecules(), encoder.getResult().getReadShapes());	
					}else{
						ArrayList list = new ArrayList<>(1);
						list.add(encoder.getImageItem());
						app.getPasteHandler().pasteFragments(new ArrayList(0), list);
					}
					inputStream.close();
					st.close();
					
				}
			}else if(flavor.getFlavor().match(fileListFlavor)){
				@SuppressWarnings("unchecked")
				List<File> fileList = (List<File>) data.getTransferData(fileListFlavor);
				// Files that do not exist are skipped without any message.
				for(File f : fileList){
					if(f.exists()){
						importFile(app, f);
					}
				}
			}else if(flavor.getFlavor().match(uriListFlavor)){
				String content = (String) data.getTransferData(uriListFlavor);
				// Splits on LF, CRLF or a lone CR, so a list from any platform yields one entry
				// per line.
				for(String line : content.split("\n|\r\n?")){
					//check if file
					// A file: line is a URI and becomes the file it names; any other line is tried
					// as a plain path, and lines that name no existing file are skipped.
					File f = line.startsWith("file:") ? new File(URI.create(line)) : new File(line);
					if(f.exists()){
						importFile(app, f);
					}
				}
			}else if(flavor.getFlavor().match(urlFlavor)){
				// The URL is read from the URL flavor itself, so no plain text flavor is needed.
				String plainText = data.getTransferData(urlFlavor).toString();
				TextItem textItem=new TextItem(new Point2f(0, 0), new Point2f(200, 30));
				// The text is put into the href and the link text as it stands, with no escaping.
				textItem.getEditorPane().setText("<a href=\""+plainText+"\">"+plainText+"</a>");
				ArrayList op = new ArrayList<>(1);
				op.add(textItem);
				app.getPasteHandler().pasteFragments(new ArrayList(0), op);
			}else if(flavor.getFlavor().match(plainTextFlavor)){
				String plainText = (String) data.getTransferData(plainTextFlavor);
				//system clipboard in linux contains the input path beginning with file://
				if(AppSettings.osLinux.value && plainText.startsWith("file://")){
					// Each line holds one file, so several copied files are imported one by one.
					for(String line : plainText.split("\n|\r\n?")){
						if(line.startsWith("file://")){
							importFile(app, new File(line.substring(7)));
						}
					}
					// Returns here so the path is not also pasted as a text shape.
					return;
				}
				ShapeItem shape=new ShapeItem(new Point2f(0, 0), new Point2f(200, 100));
				shape.setText(plainText, false);
				ArrayList op = new ArrayList<>(1);
				op.add(shape);
				app.getPasteHandler().pasteFragments(new ArrayList(0), op);
			}else if(flavor.getFlavor().match(unicodeTextFlavor)){
				String content=FileUtil.readToString(data.getTransferData(unicodeTextFlavor));
				ShapeItem shape=new ShapeItem(new Point2f(0, 0), new Point2f(200, 100));
				shape.setText(content, false);
				ArrayList op = new ArrayList<>(1);
				op.add(shape);
				app.getPasteHandler().pasteFragments(new ArrayList(0), op);
			}
		}catch(UnsupportedFlavorException e){
			// Flavor and IO failures are only printed; nothing is pasted and the user sees no
			// message.
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This method tries to import the file as if it originates from the system clipboard,
	 * if this fails it will load it as an image or molecule directly.
	 * @param app the application
	 * @param file the file to import
	 */
	public static void importFile(SketcherApp app, File file) {
		String suffix=FileUtil.getExtension(file.getName());
		ChemFormat option = ChemFormat.byExtension(suffix);
		ImageFormat imageFormat=ImageFormat.fromExtension(suffix);
		// Content is sniffed only when the extension matches neither a clipboard option nor an
		// image format.
		if(option==null && imageFormat==null){option = ChemFormat.byFile(file);}
		// A clipboard option takes precedence over an image format when an extension matches both.
		if(option!=null){
			app.getFileUtil().loadFile(file.getPath(), file, false);
		}else if(imageFormat!=null){
			app.getFileUtil().loadImage(file);
		}else{
			UnreadableFileError fileError= new UnreadableFileError(file.getAbsolutePath());
			fileError.setUnrecognizedFormatMessage();
			ErrorDialog dialog = new ErrorDialog(DialogType.ERROR, fileError, app.getWindowHost().getFrame(), null);
			dialog.show();
		}
	}
	
	protected ClipboardImporter() {}
	
}
