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
import org.openscience.cdk.silent.AtomContainer;
import org.openscience.cdk.silent.PseudoAtom;
import org.openscience.cdk.tools.CDKHydrogenAdder;
import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;

/**
 * Converts between the editor's molecules (DocumentObject, Atom, Bond) and CDK's IAtomContainer.
 * Editor coordinates are screen units (y down); CDK's are angstroms (y up).
 */
public final class StructureConverter {

	private StructureConverter() {}

	/**
	 * @return one container holding every molecule of the list, with implicit hydrogens set
	 */
	public static IAtomContainer toContainer(ArrayList molecules) throws CDKException {
		IAtomContainer mol = new AtomContainer();
		Map<Atom, IAtom> map = new HashMap<Atom, IAtom>();
		double f = AppSettings.angstromsPerBondLength.value / AppSettings.bondsLength.value;
		for (Object m : molecules) {
			for (Object o : ((DocumentObject) m).getAtoms()) {
				Atom a = (Atom) o;
				Elements e = Elements.ofString(a.getSymbol());
				IAtom c = e == Elements.Unknown ? new PseudoAtom(a.getSymbol()) : mol.getBuilder().newInstance(IAtom.class, e.symbol());
				c.setPoint2d(new Point2d(a.getPosition().x * f, -a.getPosition().y * f));
				mol.addAtom(c);
				map.put(a, mol.getAtom(mol.getAtomCount() - 1));
			}
			for (Object o : ((DocumentObject) m).getBonds()) {
				Bond b = (Bond) o;
				int order = b.getBondType().getOrder();
				mol.addBond(mol.indexOf(map.get(b.getFirstAtom())), mol.indexOf(map.get(b.getSecondAtom())),
						order == 3 ? IBond.Order.TRIPLE : order == 2 ? IBond.Order.DOUBLE : IBond.Order.SINGLE);
			}
		}
		AtomContainerManipulator.percieveAtomTypesAndConfigureUnsetProperties(mol);
		for (IAtom a : mol.atoms())
			if (a.getAtomTypeName() == null || a.getAtomTypeName().equals("X"))
				a.setImplicitHydrogenCount(0);
		CDKHydrogenAdder.getInstance(mol.getBuilder()).addImplicitHydrogens(mol);
		for (IAtom a : mol.atoms())
			if (a.getImplicitHydrogenCount() == null)
				a.setImplicitHydrogenCount(0);
		return mol;
	}

	/**
	 * @return one new molecule of the editor per connected part of the container, not yet in a
	 *         document; a container without 2D coordinates is laid out plainly
	 */
	public static ArrayList toMolecules(IAtomContainer mol) {
		if (!hasCoordinates(mol))
			layout(mol);
		double total = 0;
		for (IBond b : mol.bonds())
			total += b.getBegin().getPoint2d().distance(b.getEnd().getPoint2d());
		double f = mol.getBondCount() == 0 || total == 0 ? AppSettings.bondsLength.value / AppSettings.angstromsPerBondLength.value
				: AppSettings.bondsLength.value / (total / mol.getBondCount());
		ArrayList result = new ArrayList();
		Map<IAtom, Atom> map = new HashMap<IAtom, Atom>();
		for (IAtomContainer part : org.openscience.cdk.graph.ConnectivityChecker.partitionIntoMolecules(mol).atomContainers()) {
			DocumentObject d = new DocumentObject(false);
			for (IAtom c : part.atoms()) {
				String symbol = c instanceof PseudoAtom ? ((PseudoAtom) c).getLabel() : c.getSymbol();
				Atom a = new Atom(symbol, (float) (c.getPoint2d().x * f), (float) (-c.getPoint2d().y * f));
				map.put(c, a);
				d.getAtoms().add(a);
			}
			for (IBond b : part.bonds()) {
				Bond bond = new Bond(map.get(b.getBegin()), map.get(b.getEnd()));
				bond.setBondType(b.getOrder() == IBond.Order.TRIPLE ? BondType.KEY_3 : b.getOrder() == IBond.Order.DOUBLE ? BondType.KEY_2 : BondType.DEFAULT);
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
		return mol.getAtomCount() < 2 || mol.getAtom(0).getPoint2d().distance(mol.getAtom(1).getPoint2d()) > 0;
	}

	/**
	 * A plain layout for notations without coordinates: each atom is placed one bond length from
	 * the atom it was reached from, its branches fanned around the incoming direction (a zigzag for
	 * chains); unconnected parts are set side by side.
	 */
	private static void layout(IAtomContainer mol) {
		for (IAtom a : mol.atoms())
			a.setPoint2d(null);
		double x0 = 0;
		for (IAtom root : mol.atoms()) {
			if (root.getPoint2d() != null)
				continue;
			root.setPoint2d(new Point2d(x0, 0));
			ArrayList<IAtom> queue = new ArrayList<IAtom>();
			Map<IAtom, Double> heading = new HashMap<IAtom, Double>();
			queue.add(root);
			heading.put(root, Math.PI / 6);
			double maxX = x0;
			for (int i = 0; i < queue.size(); i++) {
				IAtom a = queue.get(i);
				double in = heading.get(a);
				int k = 0;
				for (IAtom n : mol.getConnectedAtomsList(a)) {
					if (n.getPoint2d() != null)
						continue;
					// the first branch leans the other way from the incoming one (a zigzag along a
					// chain); further branches go up or down, then back
					double s = Math.sin(in) >= 0 ? 1 : -1;
					double dir = new double[] { -s * Math.PI / 6, s * Math.PI / 2, Math.PI + s * Math.PI / 6, -s * Math.PI / 2 }[Math.min(k, 3)];
					n.setPoint2d(new Point2d(a.getPoint2d().x + 1.5 * Math.cos(dir), a.getPoint2d().y + 1.5 * Math.sin(dir)));
					heading.put(n, dir);
					maxX = Math.max(maxX, n.getPoint2d().x);
					queue.add(n);
					k++;
				}
			}
			x0 = maxX + 3;
		}
	}
}
