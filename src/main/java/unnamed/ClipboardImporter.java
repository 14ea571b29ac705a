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
	public static final DataFlavor writerFlavor = ImageFormat.PNG.getInfo().getFlavor();
	public static final DataFlavor calcFlavor = ImageFormat.JPEG.getInfo().getFlavor();
	public static final DataFlavor drawFlavor = ImageFormat.GIF.getInfo().getFlavor();
	public static final DataFlavor impressFlavor = ImageFormat.BMP.getInfo().getFlavor();
	public static final DataFlavor bmpFlavor = new DataFlavor("image/bmp","OpenOffice Compatible Bitmap Image");
	public static final DataFlavor mathFlavor = ImageFormat.PPM.getInfo().getFlavor();
	public static final DataFlavor chartFlavor = ImageFormat.TIFF.getInfo().getFlavor();
	public static final DataFlavor fileListFlavor = DataFlavor.javaFileListFlavor;
	public static final DataFlavor uriListFlavor = new DataFlavor("text/uri-list; class=java.lang.String","uri-list");
	public static final DataFlavor formulaFlavor = ImageFormat.MAC_METAFILE.getInfo().getFlavor();
	public static final DataFlavor textFlavor = ImageFormat.WINDOWS_METAFILE.getInfo().getFlavor();
	public static final DataFlavor spreadsheetFlavor = ImageFormat.PDF.getInfo().getFlavor();
	public static final DataFlavor pdfFlavor = new DataFlavor("application/x-pdf",ImageFormat.PDF.getInfo().getName()+" (x-pdf)");
	public static final DataFlavor drawingFlavor = ImageFormat.PS.getInfo().getFlavor();
	public static final DataFlavor presentationFlavor = ImageFormat.ODG.getInfo().getFlavor();
	
	// text flavors
	public static final DataFlavor plainTextFlavor = (new StringSelection("")).getTransferDataFlavors()[0];
	public static final DataFlavor unicodeTextFlavor = (new StringSelection("")).getTransferDataFlavors()[1];
	public static final DataFlavor urlFlavor= new DataFlavor("application/x-java-url;class=java.net.URL", "Java URL");;

	// object format flavors
	public static final DataFlavor objectFlavorN = ClipboardOptions.MOL.getFileType().getDataFlavor();
	public static final DataFlavor objectFlavorH=ClipboardOptions.ICL.getFileType().getDataFlavor();
	public static final DataFlavor objectFlavorG=ClipboardOptions.SMILES.getFileType().getDataFlavor();
	public static final DataFlavor objectFlavorX=ClipboardOptions.SLN.getFileType().getDataFlavor();
	public static final DataFlavor objectFlavorJ=ClipboardOptions.INCHI.getFileType().getDataFlavor();
	public static final DataFlavor objectFlavorB=ClipboardOptions.ROSDAL.getFileType().getDataFlavor();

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
			if(flavor.getFlavor().match(objectFlavorH) || flavor.getFlavor().match(objectFlavorN) 
					|| flavor.getFlavor().match(objectFlavorG) ||flavor.getFlavor().match(objectFlavorX) 
					|| flavor.getFlavor().match(objectFlavorJ) || flavor.getFlavor().match(objectFlavorB)){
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
						ClipboardOptions option = ClipboardOptions.ICL;
						for(ClipboardOptions c : ClipboardOptions.getAll()){
							if(flavor.getFlavor().getMimeType().startsWith(c.getFileType().getMimeTypePrefix())){
								option=c;
							}
						}
						FormatWriter format = option.createWriter();
						format.write(source, true);
						// Removed and added objects go to the toolbar in a single call, so the
						// import replaces what the writer removed.
						app.getToolBar().pasteFragments(format.getRemovedObjects(),format.getAddedObjects());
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
					app.getToolBar().pasteFragments(new ArrayList(0), op);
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
				app.getToolBar().pasteFragments(new ArrayList(0), it);
			}else if(flavor.getFlavor().match(writerFlavor) || flavor.getFlavor().match(calcFlavor) 
					|| flavor.getFlavor().match(drawFlavor) ||flavor.getFlavor().match(chartFlavor) 
					|| flavor.getFlavor().match(mathFlavor) || flavor.getFlavor().match(impressFlavor) || flavor.getFlavor().match(bmpFlavor)
					|| flavor.getFlavor().match(formulaFlavor) || flavor.getFlavor().match(spreadsheetFlavor) 
					|| flavor.getFlavor().match(pdfFlavor) || flavor.getFlavor().match(presentationFlavor)
					|| flavor.getFlavor().match(textFlavor) ){
				InputStream st = (InputStream) data.getTransferData(flavor.getFlavor());
				BufferedInputStream inputStream = new BufferedInputStream(st);
				ImageFormat imageFormat=null;
				// The pdf flavor maps to PDF below, the same format as the spreadsheet
				// flavor, and presentation maps to none.
				if(flavor.getFlavor().match(writerFlavor)){
					imageFormat=ImageFormat.PNG;
				}else if(flavor.getFlavor().match(calcFlavor)){
					imageFormat=ImageFormat.JPEG;
				}else if(flavor.getFlavor().match(drawFlavor)){
					imageFormat=ImageFormat.GIF;
				}else if(flavor.getFlavor().match(chartFlavor)){
					imageFormat=ImageFormat.TIFF;
				}else if(flavor.getFlavor().match(mathFlavor)){
					imageFormat=ImageFormat.PPM;
				}else if(flavor.getFlavor().match(impressFlavor) || flavor.getFlavor().match(bmpFlavor)){
					imageFormat=ImageFormat.BMP;
				}else if(flavor.getFlavor().match(formulaFlavor)){
					imageFormat=ImageFormat.MAC_METAFILE;
				}else if(flavor.getFlavor().match(spreadsheetFlavor) || flavor.getFlavor().match(pdfFlavor)){
					imageFormat=ImageFormat.PDF;
				}else if(flavor.getFlavor().match(presentationFlavor)){
					// presentation content is not imported
				}else if(flavor.getFlavor().match(textFlavor)){
					imageFormat=ImageFormat.WINDOWS_METAFILE;
				}	
				// For presentation content imageFormat stays null, so nothing is pasted and the
				// stream is never closed.
				if(imageFormat!=null){
					ImageEncoder encoder = imageFormat.createEncoder();
					try {
						// Recognition and size errors are only printed; the paste then goes on
						// with whatever result or shape the encoder holds.
						encoder.encode(inputStream, null, "from paste");
					} catch (UnrecognizedImageError e) {
						e.printStackTrace();
					} catch (ImageTooLargeError e) {
						e.printStackTrace();
					}
					// A full result replaces objects; with no result the encoder's single shape is
					// added instead.
					if(encoder.getResult()!=null){
						app.getToolBar().pasteFragments(encoder.getResult().getRemovedObjects(), encoder.getResult().getAddedObjects());	
					}else{
						ArrayList list = new ArrayList<>(1);
						list.add(encoder.getShape());
						app.getToolBar().pasteFragments(new ArrayList(0), list);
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
				app.getToolBar().pasteFragments(new ArrayList(0), op);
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
				app.getToolBar().pasteFragments(new ArrayList(0), op);
			}else if(flavor.getFlavor().match(unicodeTextFlavor)){
				String content=FileUtil.readToString(data.getTransferData(unicodeTextFlavor));
				ShapeItem shape=new ShapeItem(new Point2f(0, 0), new Point2f(200, 100));
				shape.setText(content, false);
				ArrayList op = new ArrayList<>(1);
				op.add(shape);
				app.getToolBar().pasteFragments(new ArrayList(0), op);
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
		ClipboardOptions option = ClipboardOptions.byExtension(suffix);
		ImageFormat imageFormat=ImageFormat.fromExtension(suffix);
		// Content is sniffed only when the extension matches neither a clipboard option nor an
		// image format.
		if(option==null && imageFormat==null){option = ClipboardOptions.byFile(file);}
		// A clipboard option takes precedence over an image format when an extension matches both.
		if(option!=null){
			app.getMenuManager().loadFile(file.getPath(), file, false);
		}else if(imageFormat!=null){
			app.getMenuManager().loadImage(file);
		}else{
			UnreadableFileError fileError= new UnreadableFileError(file.getAbsolutePath());
			fileError.showNotNativeError();
			ErrorDialog dialog = new ErrorDialog(DialogType.ERROR, fileError, app.getWindowHost().getFrame(), null);
			dialog.show();
		}
	}
	
	protected ClipboardImporter() {}
	
}
