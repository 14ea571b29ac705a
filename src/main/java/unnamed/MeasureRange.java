/*
 * Immutable holder of a name and a minimum and maximum Measure, with toString returning the name
 * so the range is shown by its label.
 */
package unnamed;

import javax.measure.Measure;

public final class MeasureRange {

	private final String name;
	private final Measure minimum;
	private final Measure maximum;

	public MeasureRange(int i, String s, Measure minimum, Measure maximum) {
		name = s;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public final Measure getMaximum() {
		return maximum;
	}

	public final Measure getMinimum() {
		return minimum;
	}

	@Override
	public final String toString() {
		return name;
	}
}
