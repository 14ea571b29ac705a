package unnamed;

import java.util.ArrayList;

/**
 * Orders the document objects (layers) for painting in the layer view.
 */
public class LayerSorter {
	public static ArrayList sort(ArrayList layers) {
		throw new UnsupportedOperationException();
	}
}
