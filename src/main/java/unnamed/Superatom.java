package unnamed;

import java.util.HashMap;

/**
 * An abbreviation standing for a group of atoms (such as Ph or OMe), kept in a dictionary by
 * abbreviation.
 */
public class Superatom {
	/** All known superatoms, by abbreviation. */
	public static final HashMap<String, Superatom> dictionary = new HashMap<String, Superatom>();

	private final String name;
	private final String abbreviation;
	/**
	 * The SMILES text is kept as given; nothing here parses it.
	 */
	private final String smiles;
	private final int connections;

	/**
	 * All fields are fixed at construction; the class has no setters.
	 */
	public Superatom(String name, String abbreviation, String smiles, int connections) {
		this.name = name;
		this.abbreviation = abbreviation;
		this.smiles = smiles;
		this.connections = connections;
	}

	public String getName() {
		return name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public String getSmiles() {
		return smiles;
	}

	/** Number of bonds the group makes to the rest of the molecule. */
	public int getConnections() {
		return connections;
	}
}
