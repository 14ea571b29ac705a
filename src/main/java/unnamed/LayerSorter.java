package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders the document objects (layers) for painting in the layer view: the deepest first (by the
 * mean depth of their atoms), so nearer molecules are painted over farther ones.
 */
public class LayerSorter {
	public static ArrayList sort(ArrayList layers) {
		// Sorts a copy, so the caller's list keeps its order. The sort is stable, so equal depths
		// keep their order.
		ArrayList sorted = new ArrayList(layers);
		Collections.sort(sorted, Comparator.comparingDouble(LayerSorter::depth));
		return sorted;
	}

	private static double depth(Object layer) {
		double z = 0;
		for (Object a : ((Molecule) layer).getAtoms())
			z += ((Atom) a).getPosition().z;
		// The mean z is negated, so z 2 and 4 give -3. An atomless layer gets 0.
		return ((Molecule) layer).getAtoms().isEmpty() ? 0 : -z / ((Molecule) layer).getAtoms().size();
	}
}
