package unnamed;

import java.util.ArrayList;

import javax.swing.Timer;

/**
 * A job over the document: the settle animation of atoms and bonds (run by start() or by its
 * driver), the structure check behind the warnings, or an offscreen render of the given size.
 */
public class Animation {
	private ArrayList atoms;
	private ArrayList bonds;
	private int width;
	private int height;

	public Animation(ArrayList atoms, ArrayList bonds) {
		this.atoms = atoms;
		this.bonds = bonds;
	}

	public Animation(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void start() {
		throw new UnsupportedOperationException();
	}

	public final Timer getDriver() {
		throw new UnsupportedOperationException();
	}

	public final Runnable build() {
		throw new UnsupportedOperationException();
	}

	/** The structure warnings found among the atoms. */
	public final Atom.Warnings getReport() {
		throw new UnsupportedOperationException();
	}
}
