package unnamed;

/**
 * Stands in for a null value: equal only to itself and to null.
 */
public final class NullValue {

	/**
	 * There is no state, so the same instance is returned.
	 */
	@Override
	protected final Object clone() {
		return this;
	}

	@Override
	public final boolean equals(Object o) {
		// Equal to itself and to null. Since null.equals is never called, equality is not
		// symmetric with null.
		if (o != null && o != this)
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return "null";
	}

}
