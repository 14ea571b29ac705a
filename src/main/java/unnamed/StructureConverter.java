/*
 * Converts in both directions between editor molecules and one CDK container, negating y each way.
 * toContainer copies atoms and then bonds, then types the atoms and fills in implicit hydrogen
 * counts. toMolecules lays out a container that lacks usable coordinates, rescales it so its mean
 * bond length matches the editor's, and splits it into one molecule per connected part.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point2d;

import org.openscience.cdk.config.Elements;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.layout.StructureDiagramGenerator;
import org.openscience.cdk.silent.AtomContainer;
import org.openscience.cdk.silent.PseudoAtom;
import org.openscience.cdk.tools.CDKHydrogenAdder;
import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;

/**
 * Converts between the editor's molecules (Molecule, Atom, Bond) and CDK's IAtomContainer.
 * Editor coordinates are screen units (y down); CDK's are angstroms (y up).
 */
public final class StructureConverter {

	/**
	 * @return one container holding every molecule of the list, with implicit hydrogens set
	 */
	public static IAtomContainer toContainer(ArrayList molecules) throws CDKException {
		IAtomContainer mol = new AtomContainer();
		Map<Atom, IAtom> map = new HashMap<Atom, IAtom>();
		// For example, with 1.5 angstroms per bond and an editor bond length of 30, f is 0.05, so
		// an atom at (60, 90) lands at (3.0, -4.5).
		double f = AppSettings.angstromsPerBondLength.value / AppSettings.bondsLength.value;
		for (Object m : molecules) {
			for (Object o : ((Molecule) m).getAtoms()) {
				Atom a = (Atom) o;
				Elements e = Elements.ofString(a.getSymbol());
				IAtom c = e == Elements.Unknown ? new PseudoAtom(a.getSymbol()) : mol.getBuilder().newInstance(IAtom.class, e.symbol());
				c.setPoint2d(new Point2d(a.getPosition().x * f, -a.getPosition().y * f));
				mol.addAtom(c);
				// The map keeps the atom as the container now holds it, which is the last one
				// added, so the indexOf lookups for bonds find it.
				map.put(a, mol.getAtom(mol.getAtomCount() - 1));
			}
			for (Object o : ((Molecule) m).getBonds()) {
				Bond b = (Bond) o;
				int order = b.getBondType().getOrder();
				mol.addBond(mol.indexOf(map.get(b.getFirstAtom())), mol.indexOf(map.get(b.getSecondAtom())),
						order == 3 ? IBond.Order.TRIPLE : order == 2 ? IBond.Order.DOUBLE : IBond.Order.SINGLE);
				BondType t = b.getBondType();
				// STEREO maps to UP, STEREO_SECOND to DOWN, STEREO_THIRD to UP_OR_DOWN and any
				// other type to NONE, separately from the order set above.
				mol.getBond(mol.getBondCount() - 1).setStereo(t == BondType.STEREO ? IBond.Stereo.UP : t == BondType.STEREO_SECOND ? IBond.Stereo.DOWN
						: t == BondType.STEREO_THIRD ? IBond.Stereo.UP_OR_DOWN : IBond.Stereo.NONE);
			}
		}
		AtomContainerManipulator.percieveAtomTypesAndConfigureUnsetProperties(mol);
		// Atoms left untyped, or typed "X", get an explicit count of zero before the hydrogen
		// adder runs.
		for (IAtom a : mol.atoms())
			if (a.getAtomTypeName() == null || a.getAtomTypeName().equals("X"))
				a.setImplicitHydrogenCount(0);
		CDKHydrogenAdder.getInstance(mol.getBuilder()).addImplicitHydrogens(mol);
		// Any atom the adder left without a count gets zero, so every atom returned has a non-null
		// implicit hydrogen count.
		for (IAtom a : mol.atoms())
			if (a.getImplicitHydrogenCount() == null)
				a.setImplicitHydrogenCount(0);
		return mol;
	}

	/**
	 * @return one new molecule of the editor per connected part of the container, not yet in a
	 *         document; a container without 2D coordinates is laid out first
	 */
	public static ArrayList toMolecules(IAtomContainer mol) {
		if (!hasCoordinates(mol))
			layout(mol);
		double total = 0;
		for (IBond b : mol.bonds())
			total += b.getBegin().getPoint2d().distance(b.getEnd().getPoint2d());
		// The factor makes the mean bond length equal the editor's bond length. Two bonds of 1.5
		// give a mean of 1.5, so a bond length of 30 makes f 20. With no bonds, or a total length
		// of zero, it falls back to the inverse of toContainer's factor.
		double f = mol.getBondCount() == 0 || total == 0 ? AppSettings.bondsLength.value / AppSettings.angstromsPerBondLength.value
				: AppSettings.bondsLength.value / (total / mol.getBondCount());
		ArrayList result = new ArrayList();
		Map<IAtom, Atom> map = new HashMap<IAtom, Atom>();
		for (IAtomContainer part : org.openscience.cdk.graph.ConnectivityChecker.partitionIntoMolecules(mol).atomContainers()) {
			Molecule d = new Molecule(false);
			for (IAtom c : part.atoms()) {
				String symbol = c instanceof PseudoAtom ? ((PseudoAtom) c).getLabel() : c.getSymbol();
				Atom a = new Atom(symbol, (float) (c.getPoint2d().x * f), (float) (-c.getPoint2d().y * f));
				map.put(c, a);
				d.getAtoms().add(a);
			}
			for (IBond b : part.bonds()) {
				Bond bond = new Bond(map.get(b.getBegin()), map.get(b.getEnd()));
				// Stereo is checked before order, so a stereo bond comes back as a stereo type
				// whatever its order.
				bond.setBondType(b.getStereo() == IBond.Stereo.UP ? BondType.STEREO : b.getStereo() == IBond.Stereo.DOWN ? BondType.STEREO_SECOND
						: b.getStereo() == IBond.Stereo.UP_OR_DOWN ? BondType.STEREO_THIRD : b.getOrder() == IBond.Order.TRIPLE ? BondType.KEY_3 : b.getOrder() == IBond.Order.DOUBLE ? BondType.KEY_2 : BondType.DEFAULT);
				d.getBonds().add(bond);
			}
			d.refresh();
			result.add(d);
		}
		return result;
	}

	private static boolean hasCoordinates(IAtomContainer mol) {
		for (IAtom a : mol.atoms())
			if (a.getPoint2d() == null)
				return false;
		// Coordinates count as missing when any atom lacks a point, or when the first two atoms
		// share one point; zero or one atom with a point counts as laid out.
		return mol.getAtomCount() < 2 || mol.getAtom(0).getPoint2d().distance(mol.getAtom(1).getPoint2d()) > 0;
	}

	/**
	 * Lays out a notation without coordinates with CDK's structure diagram generator.
	 */
	private static void layout(IAtomContainer mol) {
		try {
			new StructureDiagramGenerator().generateCoordinates(mol);
		} catch (CDKException e) {
			e.printStackTrace();
		}
	}
}
