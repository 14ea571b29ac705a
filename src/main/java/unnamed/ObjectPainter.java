package unnamed;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * Paints one document item (a molecule, an atom or a preview) onto the canvas: bonds by type,
 * order and stereo, atom labels with their mass and state marks, and the outline of anything else.
 * Bond drawings: KEY_0 dotted (zero order), KEY_4 dashed (half), KEY_5 and KEY_6 a dashed line
 * beside one or two lines (1.5, 2.5), KEY_2 double, ALT_KEY_2 crossed double, KEY_3 triple,
 * STEREO/KEY_7 wedge, STEREO_SECOND/KEY_8 hashed wedge, STEREO_THIRD/KEY_9 wavy,
 * STEREO_FOURTH/ALT_KEY_1 bold, STEREO_FIFTH/ALT_KEY_8 bold hash, STEREO_SIXTH/ALT_KEY_7 hollow
 * wedge, ALT_KEY_9 dashed; the others a single line. Wedges widen from the first atom.
 */
public class ObjectPainter {
	public static void paint(Graphics2D g, DocumentItem item) {
		if (item instanceof Molecule) {
			for (Object b : ((Molecule) item).getBonds())
				paintBond(g, (Bond) b);
			for (Object a : ((Molecule) item).getAtoms())
				paintAtom(g, (Atom) a);
		} else if (item instanceof Atom) {
			paintAtom(g, (Atom) item);
		} else if (item.getBounds() != null) {
			// a marquee or any other item: its dashed outline
			g.setColor(AppSettings.colorMain.color);
			g.setStroke(dashes(1F, 3F));
			g.draw(item.getBounds());
		}
	}

	private static BasicStroke dashes(float width, float dash) {
		// The dash and the gap have the same length. 10 is the miter limit.
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10F, new float[] { dash, dash }, 0F);
	}

	/** Where a bond leaves the atom: its drawn position, moved out of its label toward the other atom. */
	private static Point2f end(Atom a, Atom other) {
		Point2f p = Animation.drawnAt(a), q = Animation.drawnAt(other);
		Rectangle2D box = a.getBounds();
		float dx = q.x - p.x, dy = q.y - p.y, len = (float) Math.hypot(dx, dy);
		// An atom without a label, or one at the same point as the other, keeps its drawn
		// position.
		if (box != null && len > 0) {
			// Distance from the label centre to its box edge along the bond, plus the buffer.
			// Example: a 20x10 box with a horizontal bond gives min(10, Infinity) = 10, since a
			// zero component divides to Infinity and drops out.
			float t = (float) Math.min(box.getWidth() / 2 / Math.abs(dx / len), box.getHeight() / 2 / Math.abs(dy / len)) + AppSettings.atomsLabelBuffer.value;
			// Capped at len, so the end never passes the other atom.
			p.scaleAdd(Math.min(t, len) / len, new Point2f(dx, dy), p);
		}
		return p;
	}

	private static void line(Graphics2D g, Point2f p, Point2f q, float nx, float ny, float k) {
		g.draw(new Line2D.Float(p.x + nx * k, p.y + ny * k, q.x + nx * k, q.y + ny * k));
	}

	private static void paintBond(Graphics2D g, Bond b) {
		Point2f p = end(b.getFirstAtom(), b.getSecondAtom()), q = end(b.getSecondAtom(), b.getFirstAtom());
		float dx = q.x - p.x, dy = q.y - p.y, len = (float) Math.hypot(dx, dy);
		// Ends trimmed closer than 0.01, as when labels overlap, draw nothing.
		if (len < 0.01F)
			return;
		// (nx, ny) is the unit normal of the trimmed bond. The offsets s and hw are measured along
		// it.
		float nx = -dy / len, ny = dx / len, s = AppSettings.bondsUnsaturatedSpacing.value, hw = AppSettings.bondsWedgeThickness.value / 2;
		BasicStroke plain = new BasicStroke(AppSettings.bondsLineThickness.value, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		// The wide highlight is drawn first, so the bond paints over it.
		if (b.isSelected() || b.isHighlighted() || b.hovered) {
			g.setColor(AppSettings.colorMain.color);
			g.setStroke(new BasicStroke(AppSettings.bondsLineThickness.value + 6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			line(g, p, q, nx, ny, 0);
		}
		g.setColor(AppSettings.colorBond.color);
		g.setStroke(plain);
		GeneralPath path = new GeneralPath();
		switch (b.getBondType()) {
		case KEY_0:
			g.setStroke(dashes(AppSettings.bondsLineThickness.value, 1F));
			line(g, p, q, nx, ny, 0);
			break;
		case KEY_4:
		case ALT_KEY_9:
			g.setStroke(dashes(AppSettings.bondsLineThickness.value, 3F));
			line(g, p, q, nx, ny, 0);
			break;
		case KEY_5:
		case KEY_6:
			line(g, p, q, nx, ny, 0);
			if (b.getBondType() == BondType.KEY_6)
				line(g, p, q, nx, ny, -s);
			g.setStroke(dashes(AppSettings.bondsLineThickness.value, 3F));
			line(g, p, q, nx, ny, s);
			break;
		case KEY_2: {
			// in a ring or chain the second line goes inside, toward the neighbours; else both are centred
			float side = 0;
			for (Atom at : new Atom[] { b.getFirstAtom(), b.getSecondAtom() })
				for (Connection c : at.getConnections())
					if (c != b && at.getBounds() == null) {
						Point2f o = Animation.drawnAt(((Bond) c).getOtherAtom(at));
						side += nx * (o.x - p.x) + ny * (o.y - p.y);
					}
			// If either end is labelled, or the neighbours balance out, a centred pair s apart is
			// drawn.
			if (side == 0 || b.getFirstAtom().getBounds() != null || b.getSecondAtom().getBounds() != null) {
				line(g, p, q, nx, ny, -s / 2);
				line(g, p, q, nx, ny, s / 2);
			} else {
				line(g, p, q, nx, ny, 0);
				// The inner line is shortened by 15% of the bond at each end.
				Point2f p2 = new Point2f(p.x + dx * 0.15F, p.y + dy * 0.15F), q2 = new Point2f(q.x - dx * 0.15F, q.y - dy * 0.15F);
				line(g, p2, q2, nx, ny, Math.signum(side) * s);
			}
			break;
		}
		case ALT_KEY_2:
			// The two lines swap sides along the bond, so they cross at its midpoint.
			g.draw(new Line2D.Float(p.x + nx * s / 2, p.y + ny * s / 2, q.x - nx * s / 2, q.y - ny * s / 2));
			g.draw(new Line2D.Float(p.x - nx * s / 2, p.y - ny * s / 2, q.x + nx * s / 2, q.y + ny * s / 2));
			break;
		case KEY_3:
			line(g, p, q, nx, ny, -s);
			line(g, p, q, nx, ny, 0);
			line(g, p, q, nx, ny, s);
			break;
		case STEREO:
		case KEY_7:
		case STEREO_SIXTH:
		case ALT_KEY_7:
			path.moveTo(p.x, p.y);
			path.lineTo(q.x + nx * hw, q.y + ny * hw);
			path.lineTo(q.x - nx * hw, q.y - ny * hw);
			path.closePath();
			// STEREO and KEY_7 are filled. STEREO_SIXTH and ALT_KEY_7 are only outlined.
			if (b.getBondType() == BondType.STEREO || b.getBondType() == BondType.KEY_7)
				g.fill(path);
			else
				g.draw(path);
			break;
		case STEREO_SECOND:
		case KEY_8:
		case STEREO_FIFTH:
		case ALT_KEY_8: {
			boolean widening = b.getBondType() == BondType.STEREO_SECOND || b.getBondType() == BondType.KEY_8;
			// At least 2 steps. Example: len 30 with spacing 5 gives n = 6.
			int n = Math.max(2, (int) (len / AppSettings.bondsHashSpacing.value));
			g.setStroke(new BasicStroke(AppSettings.bondsHashWidth.value));
			// A widening hash starts at i = 1, which skips the zero-width line at the first atom.
			// A bold hash draws all n + 1 lines at full width.
			for (int i = widening ? 1 : 0; i <= n; i++) {
				float t = i / (float) n, w = widening ? hw * t : hw;
				g.draw(new Line2D.Float(p.x + dx * t + nx * w, p.y + dy * t + ny * w, p.x + dx * t - nx * w, p.y + dy * t - ny * w));
			}
			break;
		}
		case STEREO_THIRD:
		case KEY_9: {
			int n = Math.max(2, Math.round(len / AppSettings.bondsWavyLength.value));
			path.moveTo(p.x, p.y);
			for (int i = 1; i <= n; i++) {
				// Each step spans 1/n of the bond. Its control point sits 3 to alternating sides
				// at the step's middle.
				float t = (i - 0.5F) / n, side = (i % 2 == 0 ? 3 : -3);
				path.quadTo(p.x + dx * t + nx * side, p.y + dy * t + ny * side, p.x + dx * i / n, p.y + dy * i / n);
			}
			g.draw(path);
			break;
		}
		case STEREO_FOURTH:
		case ALT_KEY_1:
			g.setStroke(new BasicStroke(AppSettings.bondsBoldThickness.value, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			line(g, p, q, nx, ny, 0);
			break;
		default:
			line(g, p, q, nx, ny, 0);
			break;
		}
		// Restores the plain stroke, because the cases above change it.
		g.setStroke(plain);
		for (Arc arc : b.getArcs())
			paintArc(g, arc, b.getMidpoint(), new Point2f((p.x + q.x) / 2, (p.y + q.y) / 2));
	}

	private static void paintAtom(Graphics2D g, Atom a) {
		Point2f p = Animation.drawnAt(a);
		float r = AppSettings.hoverDiameter.value / 2F;
		Ellipse2D mark = new Ellipse2D.Float(p.x - r, p.y - r, 2 * r, 2 * r);
		g.setColor(AppSettings.colorMain.color);
		if (a.isSelected() || a.isHighlighted())
			g.fill(mark);
		if (a.hovered) {
			g.setStroke(new BasicStroke(1F));
			g.draw(mark);
		}
		g.setFont(AppSettings.displayFont.font);
		FontMetrics fm = g.getFontMetrics();
		if (a.getBounds() != null) {
			g.setColor(AppSettings.colorAtomText.color);
			// Centred on the drawn point. (ascent - descent) / 2 sets the text's vertical middle
			// on it.
			g.drawString(a.getSymbol(), p.x - fm.stringWidth(a.getSymbol()) / 2F, p.y + (fm.getAscent() - fm.getDescent()) / 2F);
		}
		// the mass number at the upper left, the state at the upper right, in a smaller font
		g.setFont(AppSettings.displayFont.font.deriveFont(AppSettings.displayFont.font.getSize2D() * 0.7F));
		fm = g.getFontMetrics();
		g.setColor(AppSettings.colorAttributeText.color);
		if (a.getMassOffset() != 0) {
			Integer mass = Animation.massNumber(a);
			// Falls back to the raw offset when no mass number is given.
			String text = mass != null ? mass.toString() : String.valueOf(a.getMassOffset());
			Point3f at = a.getMassArc().getPosition();
			// The mark keeps its offset from the atom's model position and moves to the drawn
			// position.
			g.drawString(text, at.x - a.getPosition().x + p.x - fm.stringWidth(text) / 2F, at.y - a.getPosition().y + p.y);
		}
		if (a.getAtomState() != AtomState.NONE) {
			// The state is shown as its ordinal number.
			String text = Integer.toString(a.getAtomState().ordinal());
			Point3f at = a.getStateArc().getPosition();
			g.drawString(text, at.x - a.getPosition().x + p.x - fm.stringWidth(text) / 2F, at.y - a.getPosition().y + p.y);
		}
		for (Arc arc : a.getArcs())
			paintArc(g, arc, a.getPosition(), p);
	}

	/** An arc as a small half circle turned by its angle, shifted as its owner is drawn. */
	private static void paintArc(Graphics2D g, Arc arc, Point3f owner, Point2f drawn) {
		Point3f at = arc.getPosition();
		g.setColor(AppSettings.colorOther.color);
		// An 8x8 box centred on the arc's position holds a 180-degree open arc starting at the
		// arc's angle.
		g.draw(new Arc2D.Double(at.x - owner.x + drawn.x - 4, at.y - owner.y + drawn.y - 4, 8, 8, Math.toDegrees(arc.getAngle()), 180, Arc2D.OPEN));
	}
}
