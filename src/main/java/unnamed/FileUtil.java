/*
 * Connects a SketcherApp to the file system. The instance methods write the current document's
 * structures and shapes in a chosen ChemFormat, import dropped or pasted chemical files and
 * pictures through the paste handler, and export to a DocumentFile; imports end with refresh() to
 * update toolbar, menus, status and page views. Failures during import or writeToWriter are shown
 * in an error dialog instead of being thrown. The static helpers handle path and extension
 * strings, read files and streams into text, empty directories and compute MD5 digests.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.vecmath.Point2f;

public class FileUtil {

	/**
	 * Refreshes the toolbar, the edit actions, the status, the page size (its widget and the canvas)
	 * and the view actions, in that order.
	 */
	public final void refresh() {
		controller.getOverlayManager().getToolbarWidget().refresh();
		controller.getToolBarManager().getEditActions().update();
		controller.getOverlayManager().getStatusWidget().refresh();
		controller.getOverlayManager().getPageWidget().update();
		controller.getWindowHost().getCanvas().revalidate();
		controller.getToolBarManager().getViewActions().update();
	}
	
	private SketcherApp controller;
	
	public FileUtil(SketcherApp tc){
		controller = tc;
	}
	
	/**
	 * Only MOL, CML and INCHI have a case here; any other format writes nothing to the stream.
	 */
	public final void writeToStream(ChemFormat clipboardOptions, BufferedOutputStream stream, String extension, WriteOptions options) {
		switch (clipboardOptions) {
			case MOL:
				new MolStreamWriter().write(stream, extension, controller.getDocument().getDocumentObjects(), controller.getDocument().getShapes(), options);
				break;
			case CML:
				new CmlStreamWriter().write(stream, extension, controller.getDocument().getDocumentObjects(), controller.getDocument().getShapes(), options);
				break;
			case INCHI:
				new InchiStreamWriter().write(stream, extension, controller.getDocument().getDocumentObjects(), controller.getDocument().getShapes(), options);
				break;
		}
	}
	
	/**
	 * FormatException and UnsupportedOutputFormatException are printed and shown in an error
	 * dialog over the main frame rather than passed on.
	 */
	public final void writeToWriter(ChemFormat clipboardOptions, BufferedWriter writer, String extension, WriteOptions options) {
		FormatWriter form = clipboardOptions.createWriter();
		try {
			form.write(writer, extension, controller.getDocument().getDocumentObjects(), controller.getDocument().getShapes(), options);
		} catch (FormatException e) {
			e.printStackTrace();
			new ErrorDialog(DialogType.ERROR, new UserMessage(e), controller.getWindowHost().getFrame(), null).show();
		} catch (UnsupportedOutputFormatException e) {
			e.printStackTrace();
			new ErrorDialog(DialogType.ERROR, e, controller.getWindowHost().getFrame(), null).show();
		}
	}
	
	/**
	 * Opens a chemical document file that was dropped or pasted.
	 */
	public final void loadFile(String path, File file, boolean option) {
		// Tries the format given by the name's extension first and looks at the file itself only
		// when that yields none.
		ChemFormat format = ChemFormat.byExtension(getExtension(file.getName()));
		if (format == null)
			format = ChemFormat.byFile(file);
		DialogBase error;
		if (format == null) {
			UnreadableFileError unknown = new UnreadableFileError(path);
			unknown.setUnrecognizedFormatMessage();
			error = unknown;
		} else if (file.isFile() && file.length() == 0) {
			error = new EmptyFileError(path);
		} else {
			ImportSource source = null;
			try {
				source = new ImportSource(new BufferedReader(new FileReader(file)), file.getName());
				FormatWriter reader = format.createWriter();
				// the flag tells the reader whether the file was pasted
				reader.read(source, option);
				addToDocument(reader.getReadMolecules(), reader.getReadShapes());
				return;
			} catch (IOException e) {
				// source is still null when the FileReader itself fails to open, so the generic
				// unreadable-file message is used.
				error = source == null ? new UnreadableFileError(path) : source.describeError(e);
			} catch (FormatException e) {
				error = source.describeError(e);
			}
		}
		new ErrorDialog(DialogType.ERROR, error, controller.getWindowHost().getFrame(), null).show();
	}

	/**
	 * Adds read structures and shapes to the document as a paste does (placed on the page, one
	 * undoable step, selected), then brings the tool bar, menus and status up to date.
	 */
	private void addToDocument(ArrayList molecules, ArrayList shapes) {
		controller.getPasteHandler().pasteFragments(molecules, shapes);
		refresh();
	}

	/**
	 * Adds a dropped or pasted picture file to the document.
	 */
	public final void loadImage(File file) {
		BufferedImage image = null;
		try {
			// Windows metafiles go through ImageEncoder; anything else uses ImageIO, which returns
			// null when no reader handles the file, giving the same error as a read failure.
			if (ImageFormat.fromExtension(getExtension(file.getName())) == ImageFormat.WINDOWS_METAFILE) {
				try (InputStream in = new FileInputStream(file)) {
					image = ImageEncoder.readEmf(in);
				}
			} else
				image = ImageIO.read(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (image == null) {
			new ErrorDialog(DialogType.ERROR, new UnreadableFileError(file.getPath()), controller.getWindowHost().getFrame(), null).show();
			return;
		}
		// The picture sits at the origin at its pixel size; getRGB returns packed ARGB ints row by
		// row, so a 40 by 30 image gives 1200 ints with stride 40.
		ImageItem item = new ImageItem(new Point2f(0, 0), new Point2f(image.getWidth(), image.getHeight()));
		item.pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		item.stride = image.getWidth();
		ArrayList shapes = new ArrayList(1);
		shapes.add(item);
		addToDocument(new ArrayList(0), shapes);
	}
	
	/**
	 * Hands the document's properties, page settings, structures, shapes and the canvas scale to
	 * the format's writer, which then applies itself to the controller before the view is redrawn.
	 */
	public final void exportDocument(ChemFormat clipboardOptions, DocumentFile file) {
		FormatWriter form = clipboardOptions.createWriter();
		form.open(file, true);
		form.load(controller.getDocument().getProperties(), controller.getDocument().getPageSettings(), controller.getDocument().getDocumentObjects(), controller.getDocument().getShapes(), controller.getCanvasState().getScale());
		form.apply(controller);
		controller.refreshView();
		// Setting the current view to itself makes the interaction controller apply it again.
		controller.getInteractionController().setMode(controller.getInteractionController().getMode());
	}
	
	/**
	 * "a/b" with png gives "a/b.png", "a/b.txt" gives "a/b.png" and "a/b.png" is returned as is; a
	 * replaced extension rebuilds the path with '/' as separator.
	 */
	public static String withExtension(String path, String ext) {
		File file = new File(path);
		String parent = file.getParent();
		String name = file.getName();
		int index = name.lastIndexOf('.');
		if (index == -1) {
			path = path + '.' + ext;
		} else if (!name.endsWith("." + ext)) {
			name = name.substring(0, index);
			path = (parent == null ? "" : parent + '/') + name + '.' + ext;
		}
		return path;
	}
	
	/**
	 * mkdir makes only the last path level; the File is returned whether or not it now exists.
	 */
	public static File ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists())
			file.mkdir();
		return file;
	}
	
	/**
	 * Each line, the last included, ends with '\n' whatever terminator the file used, so "a\r\nb"
	 * reads as "a\nb\n"; the default charset is used.
	 */
	public static String readFile(File file) throws IOException {
		StringBuilder builder = new StringBuilder();
		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		String content;
		while ((content = br.readLine()) != null)
			builder.append(content + '\n');
		br.close();
		fr.close();
		return (builder.toString());
	}
	
	/**
	 * Unlike readFile, lines are joined with '\n' and no newline follows the last; the caller's
	 * stream is closed afterwards.
	 */
	public static String readStream(InputStream stream) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedInputStream bis = new BufferedInputStream(stream);
		InputStreamReader isr = new InputStreamReader(bis);
		BufferedReader reader = new BufferedReader(isr);
		String line;
		while ((line = reader.readLine()) != null) {
			if (sb.length() > 0)
				sb.append("\n");
			sb.append(line);
		}
		stream.close();
		bis.close();
		isr.close();
		reader.close();
		return (sb.toString());
	}
	
	/**
	 * Text after the last dot: "a.tar.gz" gives "gz", while "README" and "name." give an empty
	 * string.
	 */
	public static String getExtension(String name) {
		String ext = "";
		if (name.contains(".") && !name.endsWith("."))
			ext = name.substring(name.lastIndexOf('.') + 1);
		return (ext);
	}
	
	/**
	 * A dot only counts after the last '/', so "dir.v2/file" is returned whole and "a/b.txt" gives
	 * "a/b".
	 */
	public static String stripExtension(String path) {
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		if (dot != -1 && dot >= slash)
			return (path.substring(0, dot));
		return (path);
	}
	
	/**
	 * Keeps the trailing separator: "a/b/c.txt" gives "a/b/", and a bare name gives an empty
	 * string.
	 */
	public static String getDirectory(String path) {
		File file = new File(path);
		return file.getPath().substring(0, file.getPath().length() - file.getName().length());
	}
	
	/**
	 * Empties a directory, recursing into subdirectories, but never deletes the directory passed
	 * in; children whose names start with "Icon" are kept. Returns false for a non-directory or
	 * when any direct child fails to delete.
	 */
	public static boolean deleteRecursive(File path) {
		if (!path.isDirectory())
			return (false);
		boolean flag = true;
		for (File child : path.listFiles()) {
			if (child.isDirectory())
				deleteRecursive(child);
			if (!child.getName().startsWith("Icon"))
				flag = child.delete() && flag;
		}
		return flag;
	}
	
	private FileUtil() {
	}

	/**
	 * A StringReader is copied char by char and an InputStream byte by byte, each byte becoming
	 * one char; any other object gives an empty string.
	 */
	public static String readToString(Object obj) {
		StringBuilder builder = new StringBuilder();
		try {
			if (obj instanceof StringReader) {
				StringReader reader = (StringReader) obj;
				int i;
				while ((i = reader.read()) != -1)
					builder.append((char) i);
				reader.close();
			} else if (obj instanceof InputStream) {
				InputStream is = (InputStream) obj;
				BufferedInputStream bis = new BufferedInputStream(is);
				int i;
				while ((i = bis.read()) != -1)
					builder.append((char) i);
				bis.close();
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (builder.toString());
	}
	
	/**
	 * The hex form drops leading zeros, so the result can be shorter than 32 characters; null is
	 * returned on any failure.
	 */
	public static String md5Hash(File path) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream is = new FileInputStream(path);
			byte[] b = new byte[8192];
			int read = 0;
			while ((read = is.read(b)) >= 0)
				md.update(b, 0, read);
			is.close();
			BigInteger bi = new BigInteger(1, md.digest());
			return (bi.toString(16));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (null);
	}
}
