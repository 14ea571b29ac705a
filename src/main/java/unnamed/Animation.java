package unnamed;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Timer;
import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

import org.openscience.cdk.config.Elements;
import org.openscience.cdk.config.Isotopes;

/**
 * A job over the document: the settle animation of atoms and bonds (run by start() or by its
 * driver), the structure check behind the warnings, or an offscreen render of the given size.
 */
public class Animation implements ActionListener {
	/** A jump of an atom at least this long (in document units) glides, for GLIDE milliseconds, instead of snapping. */
	private static final float JUMP = 30F;
	private static final long GLIDE = 250;
	/** Last settled position of each atom; where gliding atoms come from, and since when. */
	private static final Map<Atom, Point2f> settled = new WeakHashMap<Atom, Point2f>(), gliding = new WeakHashMap<Atom, Point2f>();
	/**
	 * All three maps are weakly keyed, so atoms that are no longer referenced drop out without
	 * cleanup.
	 */
	private static final Map<Atom, Long> since = new WeakHashMap<Atom, Long>();
	/** The usual valences of the elements checked, lowest first. */
	private static final String VALENCES = " H1 Li1 Na1 K1 Be2 Mg2 Ca2 B3 Al3 C4 Si4 Ge4 Sn4 Pb4 N3 P3,5 As3,5 Sb3,5 O2 S2,4,6 Se2,4,6 Te2,4,6 F1 Cl1,3,5,7 Br1,3,5,7 I1,3,5,7 He0 Ne0 Ar0 ";
	/**
	 * TOKEN takes an element symbol with an optional count; ION requires a count, so that a label
	 * such as Fe3+ can scale its charge.
	 */
	private static final Pattern TOKEN = Pattern.compile("([A-Z][a-z]?)(\\d*)"), ION = Pattern.compile("([A-Z][a-z]?)(\\d+)");
	/**
	 * Shared by every instance, so the last build() run of any instance wins.
	 */
	private static BufferedImage rendered;
	private ArrayList atoms;
	private ArrayList bonds;
	private int width;
	private int height;
	private Timer driver;
	private Atom.Warnings report;

	public Animation(ArrayList atoms, ArrayList bonds) {
		this.atoms = atoms;
		this.bonds = bonds;
	}

	public Animation(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Settles the atoms at once and keeps the driver running while any of them glides. */
	public final void start() {
		// A null event settles the atoms without repainting the canvas.
		actionPerformed(null);
		if (!gliding.isEmpty())
			getDriver().start();
	}

	/** The timer that repaints the canvas while atoms glide and ends their glides. */
	public final Timer getDriver() {
		// Created on first use; it ticks every 25 ms, about 40 times a second.
		if (driver == null)
			driver = new Timer(25, this);
		return driver;
	}

	public void actionPerformed(ActionEvent e) {
		long now = System.currentTimeMillis();
		for (Object o : atoms) {
			Atom a = (Atom) o;
			Point2f p = a.getPosition2D(), last = settled.put(a, p);
			// A glide starts only for an atom that is not already gliding and has moved at least
			// JUMP since the last tick; an atom seen for the first time has no last position and
			// never glides.
			if (!gliding.containsKey(a) && last != null && last.distance(p) >= JUMP) {
				gliding.put(a, last);
				since.put(a, now);
			} else if (gliding.containsKey(a) && now - since.get(a) >= GLIDE) {
				// The glide ends on the first tick at least GLIDE ms after it began.
				gliding.remove(a);
				since.remove(a);
			}
		}
		// The timer stops only once nothing glides; driver is null if start() never needed it.
		if (gliding.isEmpty() && driver != null)
			driver.stop();
		if (e != null && SketcherApp.getInstance().getWindowHost().getCanvas() != null)
			SketcherApp.getInstance().getWindowHost().getCanvas().repaint();
	}

	/** Where the atom is drawn: on its way from where it was while it glides, else at its position. */
	static Point2f drawnAt(Atom a) {
		Point2f p = a.getPosition2D(), from = gliding.get(a);
		// The fraction is elapsed / GLIDE, capped at 1; 100 ms into a 250 ms glide, the atom is
		// drawn 40% of the way from its old position.
		if (from != null)
			p.interpolate(from, p, Math.min(1F, (System.currentTimeMillis() - since.get(a)) / (float) GLIDE));
		return p;
	}

	/** Paints the document into an image of the given size (read back by getRendered()). */
	public final Runnable build() {
		return new Runnable() {
			public void run() {
				// ARGB leaves unpainted pixels transparent.
				BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = image.createGraphics();
				SketcherApp.getInstance().getDocument().getRenderer().paint(g);
				g.dispose();
				rendered = image;
			}
		};
	}

	/** The image of the last build() run, or null. */
	public static BufferedImage getRendered() {
		return rendered;
	}

	/** The structure warnings found among the atoms (checked once, on the first call). */
	public final Atom.Warnings getReport() {
		// The report is cached, so later changes to the atoms are not seen by this instance.
		if (report != null)
			return report;
		report = new Atom.Warnings();
		for (int i = 0; i < atoms.size(); i++) {
			Atom a = (Atom) atoms.get(i);
			for (int j = i + 1; j < atoms.size(); j++) {
				Point3f p = a.getPosition(), q = ((Atom) atoms.get(j)).getPosition();
				// Each pair is compared once, in x and y only; with a bond length of 30, atoms
				// closer than 6 overlap.
				if (Math.hypot(p.x - q.x, p.y - q.y) < AppSettings.bondsLength.value / 5)
					report.setOverlapping(true);
			}
			check(a);
		}
		return report;
	}

	/** The value a bond of the type adds to its atoms' bond sums (see ObjectPainter for the drawings). */
	static float bondValue(BondType type) {
		// A half value makes the bond sum non-integer (for example 1 + 0.5 = 1.5), which check()
		// reports.
		switch (type) {
		case KEY_0:
			return 0;
		case KEY_4:
			return 0.5F;
		case KEY_5:
			return 1.5F;
		case KEY_6:
			return 2.5F;
		default:
			return type.getOrder();
		}
	}

	/** True for the wedge and hash types, which make their first atom a stereocentre. */
	static boolean isStereo(BondType type) {
		return type == BondType.STEREO || type == BondType.STEREO_SECOND || type == BondType.STEREO_SIXTH || type == BondType.KEY_7 || type == BondType.KEY_8 || type == BondType.ALT_KEY_7;
	}

	/** The mass number the atom's mass offset gives, or null when it is not a whole number. */
	static Integer massNumber(Atom a) {
		String head = head(a.getSymbol());
		// Only whole offsets are used: carbon, whose major isotope is 12, with offset 1 gives 13.
		if (Math.round(a.getMassOffset()) != a.getMassOffset() || head == null)
			return null;
		try {
			return Isotopes.getInstance().getMajorIsotope(head).getMassNumber() + Math.round(a.getMassOffset());
		} catch (IOException e) {
			// Rethrown unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	/** The element a label names first, hydrogen only when it names nothing else; null if none. */
	private static String head(String label) {
		String head = null;
		// Hydrogen is replaced by the next known element: "HO" and "OH" give O, "H2" gives H.
		Matcher m = TOKEN.matcher(label);
		while (m.find())
			if (Elements.ofString(m.group(1)) != Elements.Unknown && (head == null || head.equals("H")))
				head = m.group(1);
		return head;
	}

	/** True for an atom of a residue sequence as ResidueSequenceTool builds it: an unbranched chain with an OH end of one bond. */
	static boolean inResidueChain(Atom a) {
		// An atom with more than two connections is a branch point, not a chain atom.
		if (a.getConnections().size() > 2)
			return false;
		for (Connection c : a.getConnections()) {
			Atom prev = a, at = c.getOtherAtom(a), next = at;
			// Walks on while each atom has exactly two connections; the walk stops at a branch, at
			// an end, or back at a when the chain closes a ring.
			while (at != a && next != null && at.getConnections().size() == 2) {
				next = null;
				for (Connection d : at.getConnections())
					if (d.getOtherAtom(at) != prev)
						next = d.getOtherAtom(at);
				if (next != null) {
					prev = at;
					at = next;
				}
			}
			// Only the atom where the walk stopped is tested.
			if (at.getConnections().size() == 1 && at.getSymbol().equals("OH"))
				return true;
		}
		return false;
	}

	/** Applies the label, bond sum, valency, mass, oxidation state and stereo rules to one atom. */
	private void check(Atom a) {
		String label = a.getSymbol(), head = head(label);
		float sum = 0;
		for (Object o : a.getConnections()) {
			Bond b = (Bond) o;
			sum += bondValue(b.getBondType());
			// a wedge or hash needs a tetrahedral centre: three neighbours at least, no multiple bond
			if (isStereo(b.getBondType()) && b.getFirstAtom() == a)
				for (Object n : a.getConnections())
					if (a.getConnections().size() < 3 || bondValue(((Bond) n).getBondType()) > 1)
						report.setQuestionableStereochemistry(true);
		}
		// For example, a single bond plus a 0.5 bond gives 1.5.
		if (sum != Math.round(sum))
			report.setNonIntegerBondSum(true);
		// Superatom labels get only the connection-count check; the rules below apply to element
		// labels.
		if (Superatom.dictionary.containsKey(label)) {
			if (a.getConnections().size() > Superatom.dictionary.get(label).getConnections())
				report.setImproperValency(true);
			return;
		}
		// the label: element tokens with counts, then a charge such as +, 2-, or Fe3+
		int end = label.length(), charge = 0;
		// Counts trailing signs: "++" gives +2, "-" gives -1.
		while (end > 0 && (label.charAt(end - 1) == '+' || label.charAt(end - 1) == '-'))
			charge += label.charAt(--end) == '+' ? 1 : -1;
		String body = label.substring(0, end);
		Matcher ion = ION.matcher(body);
		// A single element followed by a number scales the charge: "Fe3+" gives +3 with body "Fe";
		// "NH4+" does not match ION and stays +1.
		if (charge != 0 && ion.matches()) {
			charge *= Integer.parseInt(ion.group(2));
			body = ion.group(1);
		}
		int hydrogens = 0, heavy = 0, at = 0;
		Matcher m = TOKEN.matcher(body);
		// The scan stops at the first gap or unknown symbol, leaving at short of the end.
		while (at < body.length() && m.find(at) && m.start() == at && Elements.ofString(m.group(1)) != Elements.Unknown) {
			int count = m.group(2).isEmpty() ? 1 : Integer.parseInt(m.group(2));
			// Any element other than the head or hydrogen adds 2, so such labels (CO2H gives 3)
			// skip the valency check.
			if (m.group(1).equals(head))
				heavy += count;
			else if (m.group(1).equals("H"))
				hydrogens += count;
			else
				heavy += 2;
			at = m.end();
		}
		// An empty body, such as a label of only "+", cannot be read either.
		if (body.isEmpty() || at < body.length()) {
			if (!inResidueChain(a))
				report.setUninterpretableLabel(true);
			return;
		}
		// A mass offset needs a whole mass number that CDK lists as an isotope.
		if (a.getMassOffset() != 0 && (massNumber(a) == null || !isotope(head, massNumber(a))))
			report.setUnpublishedMassNumber(true);
		// ' ' + head can match a longer symbol first (" C" finds " Ca2"), so the loop moves on to
		// a match followed by a digit.
		int group = Elements.ofString(head).group(), from = VALENCES.indexOf(' ' + head);
		while (from >= 0 && !Character.isDigit(VALENCES.charAt(from + head.length() + 1)))
			from = VALENCES.indexOf(' ' + head, from + 1);
		// one atom of an element only (not CO2H); valences shift with the charge: up for groups
		// 15-17 (N+), down for the rest (C-, B+); unlisted elements have no valency rule
		if (heavy != 1 || sum != Math.round(sum))
			return;
		// Used valence is the bond sum plus the written hydrogens.
		int used = Math.round(sum) + hydrogens, valence = -1;
		if (from >= 0) {
			// Takes the first listed valence that covers used: sulfur with used 3 tries 2, then
			// takes 4. With charge, N+ gets 3 + 1 = 4 and C- gets 4 - 1 = 3.
			for (String v : VALENCES.substring(from + head.length() + 1, VALENCES.indexOf(' ', from + 1)).split(","))
				if (valence < used)
					valence = Integer.parseInt(v) + (group >= 15 ? charge : group == 14 || group == 1 ? -Math.abs(charge) : -charge);
			if (used > valence)
				report.setImproperValency(true);
			// Implicit hydrogens fill up to the chosen valence only when none are written, and
			// only for group 1 and groups 13 and up.
			if (hydrogens == 0 && (group >= 13 || group == 1))
				hydrogens = Math.max(0, valence - used);
		}
		// oxidation state: each bond counts toward the more electronegative atom; the range is
		// the group's (0 to 8 for transition metals), f-block elements (group 0) are not ranged
		double ox = charge + hydrogens * Math.signum(electronegativity("H") - electronegativity(head));
		// A neighbour with no known element counts as electronegativity 0.
		for (Object o : a.getConnections())
			ox += bondValue(((Bond) o).getBondType()) * Math.signum(electronegativity(head(((Bond) o).getOtherAtom(a).getSymbol())) - electronegativity(head));
		// Group 15 gives -3 to 5, group 17 gives -1 to 7, and group 6 gives 0 to 6.
		int min = group >= 13 && group <= 17 ? group - 18 : 0, max = group >= 13 ? group - 10 : Math.min(group, 8);
		if (head.equals("H") || head.equals("O") || head.equals("F")) {
			min = head.equals("O") ? -2 : -1;
			max = head.equals("F") ? 0 : head.equals("O") ? 2 : 1;
		}
		if (group > 0 && (ox < min || ox > max))
			report.setUnpublishedOxidationState(true);
	}

	private static double electronegativity(String symbol) {
		Double en = symbol != null ? Elements.ofString(symbol).electronegativity() : null;
		// Null or missing symbols count as 0.
		return en != null ? en : 0;
	}

	private static boolean isotope(String symbol, int massNumber) {
		try {
			return Isotopes.getInstance().getIsotope(symbol, massNumber) != null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
