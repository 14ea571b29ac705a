/*
 * Converts between the editor's molecules and shapes and one chemical text format, fixed at
 * construction. Writing turns the molecules into a CDK container for the matching CDK writer or
 * generator, or for the line-notation walker here; the ICL XML format also carries shapes and
 * bypasses CDK. Reading runs the other way and appends its results to two lists that callers fetch
 * afterwards. To save a file, open and load must both be called before apply.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

import javax.vecmath.Point2f;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.inchi.InChIGenerator;
import org.openscience.cdk.inchi.InChIGeneratorFactory;
import org.openscience.cdk.inchi.InChIToStructure;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IPseudoAtom;
import org.openscience.cdk.io.CMLReader;
import org.openscience.cdk.io.CMLWriter;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.io.MDLV2000Writer;
import org.openscience.cdk.silent.AtomContainer;
import org.openscience.cdk.silent.ChemFile;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;
import org.openscience.cdk.tools.manipulator.ChemFileManipulator;

import io.github.dan2097.jnainchi.InchiStatus;

/**
 * Reads and writes one chemical format; after a read it holds the objects to remove and to add.
 */
public class FormatWriter {

	private final ChemFormat format;
	/**
	 * Filled by read and never cleared here, so a second read on the same writer adds to what the
	 * first read left.
	 */
	private final ArrayList readMolecules = new ArrayList();
	private final ArrayList readShapes = new ArrayList();
	private DocumentFile file;
	private boolean overwrite;
	private Properties properties, pageSettings;
	private ArrayList molecules, shapes;
	private float scale;

	public FormatWriter(ChemFormat format) {
		this.format = format;
	}

	/**
	 * ICL is written straight from the molecule and shape lists; every other format first becomes
	 * one CDK container carrying the given title, and CDK failures surface as FormatException with
	 * the CDK message.
	 */
	public void write(BufferedWriter out, String title, ArrayList molecules, ArrayList shapes, ArrayList surfaces, WriteOptions options) throws IOException, ParseException, FormatException, UnsupportedOutputFormatException {
		try {
			if (format == ChemFormat.ICL) {
				new XMLOutputter(Format.getPrettyFormat()).output(toXml(molecules, shapes), out);
				out.flush();
				return;
			}
			IAtomContainer mol = StructureConverter.toContainer(molecules);
			mol.setTitle(title);
			switch (format) {
			case MOL:
				new MDLV2000Writer(out).write(mol);
				break;
			case CML:
				new CMLWriter(out).write(mol);
				break;
			case SMILES:
				out.write(new SmilesGenerator(SmiFlavor.Default).create(mol));
				break;
			case INCHI:
				InChIGenerator g = InChIGeneratorFactory.getInstance().getInChIGenerator(mol);
				// Only an ERROR status stops the write; with a warning status the generated InChI
				// is still written.
				if (g.getStatus() == InchiStatus.ERROR)
					throw new FormatException("InChI: " + g.getMessage());
				out.write(g.getInchi());
				break;
			default:
				// Any format not listed above goes to the line-notation walker, which writes SLN
				// only for SLN and ROSDAL otherwise.
				out.write(writeLineNotation(mol, format == ChemFormat.SLN));
			}
			out.flush();
		} catch (CDKException e) {
			throw new FormatException(e.getMessage());
		}
	}

	public void write(BufferedWriter out, String title, ArrayList molecules, ArrayList shapes, WriteOptions options) throws FormatException, UnsupportedOutputFormatException {
		try {
			// Passes an empty surfaces list and wraps I/O and parse failures too, so callers
			// handle only the two checked exceptions declared here.
			write(out, title, molecules, shapes, new ArrayList(), options);
		} catch (IOException e) {
			throw new FormatException(e.getMessage());
		} catch (ParseException e) {
			throw new FormatException(e.getMessage());
		}
	}

	/**
	 * Reads the source; the objects read are then in getReadMolecules() and getReadShapes(). SLN and ROSDAL cannot be read.
	 */
	public void read(ImportSource source, boolean pasted) throws IOException, FormatException {
		String text = source.readAll();
		try {
			IAtomContainer mol;
			switch (format) {
			case ICL:
				// ICL returns here, skipping the empty-structure check below, and can add shapes
				// as well as molecules.
				fromXml(new SAXBuilder().build(new StringReader(text)).getRootElement());
				return;
			case MOL:
				mol = new MDLV2000Reader(new StringReader(text)).read(new AtomContainer());
				break;
			case CML:
				// The text is re-encoded as UTF-8 bytes for the stream-based CML reader, and only
				// the first container is kept; a file with none fails at get(0) and ends as a
				// FormatException through the RuntimeException handler.
				mol = ChemFileManipulator.getAllAtomContainers(new CMLReader(new ByteArrayInputStream(text.getBytes("UTF-8"))).read(new ChemFile())).get(0);
				break;
			case SMILES:
				// Only the first whitespace-separated token of the trimmed text is parsed, so "CCO
				// ethanol" reads as CCO.
				mol = new SmilesParser(SilentChemObjectBuilder.getInstance()).parseSmiles(text.trim().split("\\s+")[0]);
				break;
			case INCHI:
				InChIToStructure t = InChIGeneratorFactory.getInstance().getInChIToStructure(text.trim(), SilentChemObjectBuilder.getInstance());
				if (t.getStatus() == InchiStatus.ERROR)
					throw new FormatException("InChI: " + t.getMessage());
				mol = t.getAtomContainer();
				break;
			default:
				throw new FormatException(format.getFileType().getDataFlavor().getHumanPresentableName() + " cannot be read.");
			}
			// A null or atom-free result is an error, so input that parses to nothing adds nothing
			// to the read lists.
			if (mol == null || mol.getAtomCount() == 0)
				throw new FormatException("No structure was found.");
			readMolecules.addAll(StructureConverter.toMolecules(mol));
		} catch (CDKException e) {
			throw new FormatException(e.getMessage());
		} catch (JDOMException e) {
			throw new FormatException(e.getMessage());
		} catch (RuntimeException e) {
			throw new FormatException(String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Writes SYBYL Line Notation (atoms with their hydrogens, ring closures as [n]...@n, branches in
	 * parentheses) or ROSDAL (numbered atoms in chains, branches and ring closures as further
	 * comma-separated chains), walking the structure depth first.
	 */
	private static String writeLineNotation(IAtomContainer mol, boolean sln) {
		StringBuilder sb = new StringBuilder();
		// Atom numbers are indexed by container position; 0 marks an atom not yet visited, so
		// numbering starts at 1.
		int[] order = new int[mol.getAtomCount()];
		for (IAtom root : mol.atoms()) {
			// Each atom still unnumbered here starts a new disconnected component, written after a
			// dot in SLN or a comma in ROSDAL.
			if (order[mol.indexOf(root)] != 0)
				continue;
			if (sb.length() > 0)
				sb.append(sln ? "." : ",");
			ArrayList<IBond> closures = new ArrayList<IBond>();
			// The counter starts at the highest number used so far, so a two-atom first component
			// takes 1 and 2, and the next component starts at 3.
			number(mol, root, null, order, new int[] { maxOf(order) }, closures);
			if (sln)
				writeSln(mol, root, null, order, closures, sb);
			else
				writeRosdal(mol, root, null, order, closures, sb, true);
			// ROSDAL appends ring closures after the component as begin number, bond character and
			// end number, such as ,3-1; SLN has already written them inline.
			for (int i = 0; !sln && i < closures.size(); i++)
				sb.append(',').append(order[mol.indexOf(closures.get(i).getBegin())]).append(bondChar(closures.get(i)))
						.append(order[mol.indexOf(closures.get(i).getEnd())]);
		}
		return sb.toString();
	}

	private static int maxOf(int[] order) {
		int max = 0;
		for (int o : order)
			max = Math.max(max, o);
		return max;
	}

	/** Numbers the atoms in depth-first order from 1 and collects the ring closure bonds. */
	private static void number(IAtomContainer mol, IAtom a, IBond in, int[] order, int[] count, ArrayList<IBond> closures) {
		// The pre-increment makes the first atom 1, and the one-element array lets every recursive
		// call share one counter.
		order[mol.indexOf(a)] = ++count[0];
		for (IBond b : mol.getConnectedBondsList(a)) {
			// Skipping the incoming tree bond and closures already recorded from their other end
			// means each ring bond is recorded once.
			if (b == in || closures.contains(b))
				continue;
			// An already numbered neighbour means the bond closes a ring: walking ring A-B-C from
			// A, bond C-A is met at C and becomes the closure.
			if (order[mol.indexOf(b.getOther(a))] != 0)
				closures.add(b);
			else
				number(mol, b.getOther(a), b, order, count, closures);
		}
	}

	private static String bondChar(IBond b) {
		return b.getOrder() == IBond.Order.TRIPLE ? "#" : b.getOrder() == IBond.Order.DOUBLE ? "=" : "-";
	}

	/**
	 * Tree children are bonds to higher-numbered neighbours, minus the incoming bond and closures,
	 * taken in the container's bond order.
	 */
	private static ArrayList<IBond> children(IAtomContainer mol, IAtom a, IBond in, int[] order, ArrayList<IBond> closures) {
		ArrayList<IBond> list = new ArrayList<IBond>();
		for (IBond b : mol.getConnectedBondsList(a))
			if (b != in && !closures.contains(b) && order[mol.indexOf(b.getOther(a))] > order[mol.indexOf(a)])
				list.add(b);
		return list;
	}

	private static void writeSln(IAtomContainer mol, IAtom a, IBond in, int[] order, ArrayList<IBond> closures, StringBuilder sb) {
		sb.append(a instanceof IPseudoAtom ? ((IPseudoAtom) a).getLabel() : a.getSymbol());
		// An atom that opens a closure (its other end is numbered higher) gets its own number in
		// brackets, only once even if it opens several.
		for (IBond c : closures)
			if (c.contains(a) && order[mol.indexOf(c.getOther(a))] > order[mol.indexOf(a)]) {
				sb.append('[').append(order[mol.indexOf(a)]).append(']');
				break;
			}
		int h = a.getImplicitHydrogenCount() == null ? 0 : a.getImplicitHydrogenCount();
		// Hydrogens follow as H or Hn, with a missing implicit count taken as 0.
		if (h > 0)
			sb.append('H').append(h > 1 ? String.valueOf(h) : "");
		// A closing atom writes @ and the opener's number, preceded by the bond character unless
		// single; cyclopropane with two implicit hydrogens per carbon gives C[1]H2CH2CH2@1.
		for (IBond c : closures)
			if (c.contains(a) && order[mol.indexOf(c.getOther(a))] < order[mol.indexOf(a)])
				sb.append(c.getOrder() == IBond.Order.SINGLE ? "" : bondChar(c)).append('@').append(order[mol.indexOf(c.getOther(a))]);
		ArrayList<IBond> next = children(mol, a, in, order, closures);
		for (int i = 0; i < next.size(); i++) {
			IBond b = next.get(i);
			// Every child but the last is a parenthesised branch, and the last continues the
			// chain; single bonds stay implicit.
			boolean branch = i < next.size() - 1;
			sb.append(branch ? "(" : "").append(b.getOrder() == IBond.Order.SINGLE ? "" : bondChar(b));
			writeSln(mol, b.getOther(a), b, order, closures, sb);
			sb.append(branch ? ")" : "");
		}
	}

	private static void writeRosdal(IAtomContainer mol, IAtom a, IBond in, int[] order, ArrayList<IBond> closures, StringBuilder sb, boolean chained) {
		// A later child restarts a comma-separated chain from its parent's number and the bond,
		// such as ,1-3.
		if (!chained)
			sb.append(',').append(order[mol.indexOf(in.getOther(a))]).append(bondChar(in));
		String symbol = a instanceof IPseudoAtom ? ((IPseudoAtom) a).getLabel() : a.getSymbol();
		// Carbon is written as a bare number and other atoms as number then symbol, such as 2O.
		sb.append(order[mol.indexOf(a)]).append(symbol.equals("C") ? "" : symbol);
		ArrayList<IBond> next = children(mol, a, in, order, closures);
		for (int i = 0; i < next.size(); i++) {
			// Only the first child continues the chain after its bond character, so atom 1 bonded
			// to atoms 2 and 3 gives 1-2,1-3.
			if (i == 0)
				sb.append(bondChar(next.get(i)));
			writeRosdal(mol, next.get(i).getOther(a), next.get(i), order, closures, sb, i == 0);
		}
	}

	/** The editor's own format: every molecule (atoms, bonds) and shape with what it keeps. */
	private static Document toXml(ArrayList molecules, ArrayList shapes) {
		Element root = new Element("objects");
		for (Object m : molecules) {
			Molecule d = (Molecule) m;
			Element e = new Element("molecule").setAttribute("sequence", String.valueOf(d.sequence));
			for (Object o : d.getAtoms()) {
				Atom a = (Atom) o;
				e.addContent(new Element("atom").setAttribute("symbol", a.getSymbol()).setAttribute("x", String.valueOf(a.getPosition().x))
						.setAttribute("y", String.valueOf(a.getPosition().y)).setAttribute("state", a.getAtomState().name())
						.setAttribute("mass", String.valueOf(a.getMassOffset())));
			}
			for (Object o : d.getBonds()) {
				Bond b = (Bond) o;
				// Bonds name their atoms by position in the molecule's atom list, so fromXml must
				// add every atom, in the same order, before any bond.
				e.addContent(new Element("bond").setAttribute("from", String.valueOf(d.getAtoms().indexOf(b.getFirstAtom())))
						.setAttribute("to", String.valueOf(d.getAtoms().indexOf(b.getSecondAtom()))).setAttribute("type", b.getBondType().name()));
			}
			root.addContent(e);
		}
		for (Object o : shapes) {
			GraphicShape s = (GraphicShape) o;
			// fromXml matches the simple class name exactly, so a shape of any class outside its
			// list cannot be read back.
			Element e = new Element("shape").setAttribute("class", s.getClass().getSimpleName())
					.setAttribute("x1", String.valueOf(s.startPoint.x)).setAttribute("y1", String.valueOf(s.startPoint.y))
					.setAttribute("x2", String.valueOf(s.endPoint.x)).setAttribute("y2", String.valueOf(s.endPoint.y))
					.setAttribute("stroke", String.valueOf(s.strokeWidth));
			if (s.mode != null)
				e.setAttribute("mode", s.mode.name());
			// getRGB packs alpha and colour into one signed int; fromXml rebuilds the colour with
			// alpha kept.
			if (s.color != null)
				e.setAttribute("color", String.valueOf(s.color.getRGB()));
			// The chain stops at the first matching type, so each shape writes the extra data of
			// one kind at most.
			if (s instanceof ShapeItem)
				e.setText(((ShapeItem) s).text);
			else if (s instanceof TextItem)
				e.setText(((TextItem) s).text);
			else if (s instanceof FieldItem)
				e.setText(((FieldItem) s).text);
			else if (s instanceof TextShape)
				e.setText(((TextShape) s).iconPath);
			else if (s instanceof EllipseShape)
				e.setAttribute("count", String.valueOf(((EllipseShape) s).count));
			else if (s instanceof Draggable) {
				Draggable d = (Draggable) s;
				// The attribute exists only when that arrow end exists; an empty value marks an
				// end without a side.
				if (d.head != null)
					e.setAttribute("head", d.head.getSide() == null ? "" : d.head.getSide().name());
				if (d.tail != null)
					e.setAttribute("tail", d.tail.getSide() == null ? "" : d.tail.getSide().name());
			} else if (s instanceof ImageItem && ((ImageItem) s).pixels != null) {
				ImageItem i = (ImageItem) s;
				StringBuilder sb = new StringBuilder();
				// Values from offset to the end go out as unsigned hex, so -16777216 is written as
				// ff000000 and parseUnsignedInt turns it back into -16777216.
				for (int k = i.offset; k < i.pixels.length; k++)
					sb.append(Integer.toHexString(i.pixels[k])).append(' ');
				e.setAttribute("stride", String.valueOf(i.stride)).setText(sb.toString().trim());
			}
			root.addContent(e);
		}
		return new Document(root);
	}

	private void fromXml(Element root) throws FormatException {
		if (!root.getName().equals("objects"))
			throw new FormatException("Not a document of objects: <" + root.getName() + ">");
		for (Object m : root.getChildren("molecule")) {
			Element e = (Element) m;
			Molecule d = new Molecule(Boolean.parseBoolean(e.getAttributeValue("sequence")));
			for (Object o : e.getChildren("atom")) {
				Element a = (Element) o;
				Atom atom = new Atom(a.getAttributeValue("symbol"), Float.parseFloat(a.getAttributeValue("x")), Float.parseFloat(a.getAttributeValue("y")));
				// An unknown state name makes valueOf throw, and molecules finished earlier stay
				// in readMolecules.
				atom.atomState = AtomState.valueOf(a.getAttributeValue("state"));
				atom.massOffset = Float.parseFloat(a.getAttributeValue("mass"));
				d.getAtoms().add(atom);
			}
			for (Object o : e.getChildren("bond")) {
				Element b = (Element) o;
				Bond bond = new Bond((Atom) d.getAtoms().get(Integer.parseInt(b.getAttributeValue("from"))), (Atom) d.getAtoms().get(Integer.parseInt(b.getAttributeValue("to"))));
				bond.setBondType(BondType.valueOf(b.getAttributeValue("type")));
				d.getBonds().add(bond);
			}
			d.refresh();
			readMolecules.add(d);
		}
		for (Object o : root.getChildren("shape")) {
			Element e = (Element) o;
			Point2f a = new Point2f(Float.parseFloat(e.getAttributeValue("x1")), Float.parseFloat(e.getAttributeValue("y1")));
			Point2f b = new Point2f(Float.parseFloat(e.getAttributeValue("x2")), Float.parseFloat(e.getAttributeValue("y2")));
			String kind = e.getAttributeValue("class");
			GraphicShape s;
			if (kind.equals("ImageItem")) {
				ImageItem i = new ImageItem(a, b);
				// Pixels are read only when a stride is present, matching toXml, which writes both
				// or neither.
				if (e.getAttributeValue("stride") != null) {
					String[] hex = e.getTextTrim().split(" ");
					i.pixels = new int[hex.length];
					for (int k = 0; k < hex.length; k++)
						i.pixels[k] = Integer.parseUnsignedInt(hex[k], 16);
					i.stride = Integer.parseInt(e.getAttributeValue("stride"));
				}
				s = i;
			} else if (kind.equals("TextShape"))
				s = new TextShape(a, b, e.getText());
			else if (kind.equals("ShapeItem"))
				s = new ShapeItem(a, b);
			else if (kind.equals("TextItem"))
				s = new TextItem(a, b);
			else if (kind.equals("FieldItem"))
				s = new FieldItem(a, b);
			else if (kind.equals("Draggable"))
				s = new Draggable(a, b);
			else if (kind.equals("RectangleShape"))
				s = new RectangleShape(a, b);
			else if (kind.equals("EllipseShape"))
				s = new EllipseShape(a, b);
			else if (kind.equals("LineSegment"))
				s = new LineSegment(a, b);
			else
				throw new FormatException("Unknown shape: " + kind);
			if (s instanceof ShapeItem)
				((ShapeItem) s).setText(e.getText(), false);
			else if (s instanceof TextItem)
				((TextItem) s).setText(e.getText(), false);
			else if (s instanceof FieldItem)
				((FieldItem) s).text = e.getText();
			else if (s instanceof EllipseShape)
				((EllipseShape) s).setCount(Integer.parseInt(e.getAttributeValue("count")));
			else if (s instanceof Draggable) {
				Draggable d = (Draggable) s;
				// Whether the attribute is present decides if the arrow end exists; only a
				// non-empty value sets its side.
				d.setHead(e.getAttributeValue("head") == null ? null : new ArrowHead());
				d.setTail(e.getAttributeValue("tail") == null ? null : new ArrowHead());
				if (d.getHead() != null && !e.getAttributeValue("head").isEmpty())
					d.getHead().setSide(HeadSide.valueOf(e.getAttributeValue("head")));
				if (d.getTail() != null && !e.getAttributeValue("tail").isEmpty())
					d.getTail().setSide(HeadSide.valueOf(e.getAttributeValue("tail")));
			}
			if (e.getAttributeValue("mode") != null)
				s.mode = InteractionMode.valueOf(e.getAttributeValue("mode"));
			if (e.getAttributeValue("color") != null)
				s.setColor(new Color(Integer.parseInt(e.getAttributeValue("color")), true));
			// The stroke attribute is required; without it parseFloat throws and the read fails.
			s.setStrokeWidth(Float.parseFloat(e.getAttributeValue("stroke")));
			readShapes.add(s);
		}
	}

	public ArrayList getReadMolecules() {
		return readMolecules;
	}

	public ArrayList getReadShapes() {
		return readShapes;
	}

	/**
	 * Opens the writer on a document file.
	 */
	public void open(DocumentFile file, boolean overwrite) {
		this.file = file;
		this.overwrite = overwrite;
	}

	/**
	 * Loads a document's properties, page settings, structures, shapes and scale into the writer.
	 */
	public void load(Properties properties, Properties pageSettings, ArrayList molecules, ArrayList shapes, float scale) {
		this.properties = properties;
		this.pageSettings = pageSettings;
		this.molecules = molecules;
		this.shapes = shapes;
		this.scale = scale;
	}

	/**
	 * Writes the loaded structures and shapes in this format to the file opened (an existing file
	 * only when opened to overwrite); a failure is reported in an error dialog.
	 */
	public void apply(SketcherApp app) {
		// An existing file opened without overwrite is left untouched, and nothing is reported.
		if (file.getFile().exists() && !overwrite)
			return;
		try {
			// Encoded with the charset from the app settings; the file name also serves as the
			// structure title.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.getFile()), AppSettings.standardCharset.value));
			write(out, file.getFile().getName(), molecules, shapes, new WriteOptions());
			out.close();
		} catch (Exception e) {
			// Any exception, FormatException and I/O errors included, ends in a modal error dialog
			// on the main frame instead of propagating.
			new ErrorDialog(AppFrame.ERROR, new UserMessage(e), app.getWindowHost().getFrame(), null).show();
		}
	}
}
