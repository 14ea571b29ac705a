package unnamed;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * An atom of a molecule: its position, symbol, bonds, arcs, state and structure warnings.
 */
public class Atom extends DocumentItem {
	protected final Point3f position;
	protected Point2f startPosition;
	protected String symbol;
	protected Molecule documentObject;
	/**
	 * A LinkedHashSet iterates in insertion order, so bond walks and checks visit connections in
	 * the order they were added.
	 */
	protected HashSet<Connection> connections = new LinkedHashSet<Connection>();
	protected ArrayList<Arc> arcs = new ArrayList<Arc>();
	protected ArrayList<Arc> atropisomerArcs = new ArrayList<Arc>();
	/**
	 * Made together with the atom, with this atom as owner; they move with it.
	 */
	protected final MassArc massArc = new MassArc(this);
	protected final StateArc stateArc = new StateArc(this);
	protected AtomState atomState = AtomState.NONE;
	protected float massOffset;
	protected double angle;
	protected double rotation;
	protected boolean editing;
	protected boolean offPage;
	protected final Warnings warnings = new Warnings();
	/**
	 * The atom's own label is laid out for page 0.
	 */
	protected final TextLabel labelInfo = new TextLabel(this, 0);
	/**
	 * One shared context, with antialiasing and fractional metrics, for measuring label bounds.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	public Atom(String symbol, float x, float y) {
		this.symbol = symbol;
		this.position = new Point3f(x, y, 0.0F);
		// A separate 2D point, so moves leave it unchanged until commitMove().
		this.startPosition = new Point2f(x, y);
	}

	public Atom(float x, float y) {
		this(PeriodicTable.DEFAULT_ELEMENT.getSymbol(), x, y);
	}

	public Atom() {
		this(0.0F, 0.0F);
	}

	/** The live position: changing the returned point moves the atom. */
	@Override
	public Point3f getPosition() {
		// Callers that keep the point must copy it, since it moves with the atom.
		return position;
	}

	public void setPosition(float x, float y) {
		// z is left as it was.
		position.x = x;
		position.y = y;
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	/** The position when the current drag started. */
	public Point2f getStartPosition() {
		return startPosition;
	}

	/** Makes the current position the start position of the next drag. */
	public void commitMove() {
		// A new point, so start positions already handed out keep their old values.
		startPosition = new Point2f(position.x, position.y);
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/** Sets the symbol and the label position (null: the default); the flag is not used by the model. */
	public void setSymbol(String symbol, LabelPosition position, boolean flag) {
		this.symbol = symbol;
		// The label position is replaced even when null, which returns it to the default.
		labelInfo.labelPosition = position;
	}

	/** The laid-out label, with its chosen position. */
	public TextLabel getLabelInfo() {
		return labelInfo;
	}

	/** Lays the label out as a text item for the given page. */
	public TextLabel createTextLabel(int pageIndex) {
		TextLabel label = new TextLabel(this, pageIndex);
		label.labelPosition = labelInfo.labelPosition;
		return label;
	}

	/** Identity of the atom, kept by commands that fold repeated edits of one atom. */
	public Object getKey() {
		// Equal only to itself, so folded edits match one atom instance.
		return this;
	}

	/** The molecule this atom belongs to. */
	public Molecule getDocumentObject() {
		return documentObject;
	}

	public HashSet<Connection> getConnections() {
		return connections;
	}

	public ArrayList<Arc> getArcs() {
		return arcs;
	}

	public ArrayList<Arc> getAtropisomerArcs() {
		return atropisomerArcs;
	}

	/** The arc showing the mass offset. */
	public MassArc getMassArc() {
		return massArc;
	}

	/** The arc showing the atom state. */
	public StateArc getStateArc() {
		return stateArc;
	}

	public AtomState getAtomState() {
		return atomState;
	}

	public float getMassOffset() {
		return massOffset;
	}

	public void setMassOffset(float massOffset) {
		this.massOffset = massOffset;
	}

	/** Polar angle about the rotation centre, used by live rotation. */
	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	/** Rotation of the label, in radians. */
	public double getRotation() {
		return rotation;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	/** Whether the label editor is open on this atom. */
	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public boolean isOffPage() {
		return offPage;
	}

	public void setOffPage(boolean offPage) {
		this.offPage = offPage;
	}

	public Warnings getWarnings() {
		return warnings;
	}

	/** Rings the atom in red. */
	public void drawWarningMarker(Graphics2D g) {
		g.setColor(AppSettings.colorRed);
		// A circle of radius 8 centred on the atom.
		g.draw(new Ellipse2D.Float(position.x - 8, position.y - 8, 16, 16));
	}

	/** The symbol is drawn unless the atom is a bonded carbon. */
	private boolean isLabelShown() {
		// A carbon without bonds keeps its symbol, so a lone C stays visible.
		return !symbol.equals(PeriodicTable.CARBON.getSymbol()) || connections.isEmpty();
	}

	/** Bounds of the drawn label (the symbol in the display font, centred on the atom), or null. */
	@Override
	public Rectangle2D getBounds() {
		if (!isLabelShown())
			return null;
		Rectangle2D r = AppSettings.displayFont.font.getStringBounds(symbol, FRC);
		// Centred on the atom: a label 10 wide and 12 high at (50, 50) spans from (45, 44).
		return new Rectangle2D.Double(position.x - r.getWidth() / 2, position.y - r.getHeight() / 2, r.getWidth(), r.getHeight());
	}

	/** The structure warnings found on an atom. */
	public static class Warnings {
		private boolean improperValency, nonIntegerBondSum, unpublishedMassNumber, overlapping,
				uninterpretableLabel, unpublishedOxidationState, questionableStereochemistry;

		public void clear() {
			// Resets all seven flags; the checks only ever set them to true.
			improperValency = nonIntegerBondSum = unpublishedMassNumber = overlapping = uninterpretableLabel = unpublishedOxidationState = questionableStereochemistry = false;
		}

		public boolean hasImproperValency() { return improperValency; }
		public void setImproperValency(boolean b) { improperValency = b; }
		public boolean hasNonIntegerBondSum() { return nonIntegerBondSum; }
		public void setNonIntegerBondSum(boolean b) { nonIntegerBondSum = b; }
		public boolean hasUnpublishedMassNumber() { return unpublishedMassNumber; }
		public void setUnpublishedMassNumber(boolean b) { unpublishedMassNumber = b; }
		public boolean isOverlapping() { return overlapping; }
		public void setOverlapping(boolean b) { overlapping = b; }
		public boolean hasUninterpretableLabel() { return uninterpretableLabel; }
		public void setUninterpretableLabel(boolean b) { uninterpretableLabel = b; }
		public boolean hasUnpublishedOxidationState() { return unpublishedOxidationState; }
		public void setUnpublishedOxidationState(boolean b) { unpublishedOxidationState = b; }
		public boolean hasQuestionableStereochemistry() { return questionableStereochemistry; }
		public void setQuestionableStereochemistry(boolean b) { questionableStereochemistry = b; }
	}
}
