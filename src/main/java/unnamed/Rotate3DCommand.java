package unnamed;

import java.util.ArrayList;

/**
 * Records a 3D rotation of atoms from their old to their new positions.
 */
public class Rotate3DCommand extends Command {
	private ArrayList atoms;

	/**
	 * The list is copied, so later changes to the caller's list do not change which atoms are
	 * restored.
	 */
	public Rotate3DCommand(SketcherApp context, ArrayList atoms) {
		super(context);
		this.atoms = new ArrayList(atoms);
		// Positions before the rotation are taken here, so the command must be built before the
		// atoms turn.
		this.old = positions();
	}

	private javax.vecmath.Point3f[] old;
	private javax.vecmath.Point3f[] rotated;

	public void execute() {
		set(rotated);
	}

	public void undo() {
		set(old);
	}

	/** Takes the positions after the rotation; those before were taken when the command was made. */
	public void prepare() {
		// This must run after the rotation and before execute or undo are used.
		rotated = positions();
	}

	private javax.vecmath.Point3f[] positions() {
		javax.vecmath.Point3f[] p = new javax.vecmath.Point3f[atoms.size()];
		// Each position is copied, so later moves of the atom leave the recorded value unchanged.
		for (int i = 0; i < p.length; i++)
			p[i] = new javax.vecmath.Point3f(((Atom) atoms.get(i)).getPosition());
		return p;
	}

	private void set(javax.vecmath.Point3f[] p) {
		// This writes into each atom's own point, matched by index to the order positions() used.
		for (int i = 0; i < p.length; i++)
			((Atom) atoms.get(i)).getPosition().set(p[i]);
	}
}
