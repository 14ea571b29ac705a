package unnamed;

import org.jdom.Element;

/**
 * Int-valued setting that can be reset, saved and restored, and written to XML.
 */
public final class IntPreference extends SerializableItem {

	public int value;
	private final int defaultValue;
	/**
	 * Starts at zero, so calling onEnter before any onExit sets value to 0 rather than to the
	 * default.
	 */
	private int savedValue;

	public IntPreference(final int value, final String label, final String description) {
		super(label, description);
		this.value = value;
		defaultValue = value;
	}

	@Override
	public final void addChild(final SerializableItem item) {
		if (item instanceof IntPreference) {
			value = ((IntPreference) item).value;
		}
	}

	@Override
	public final void loadFromXml(final Element node) {
		// A missing or non-numeric value attribute makes parseInt throw NumberFormatException, and
		// value then keeps its old number.
		value = Integer.parseInt(node.getAttributeValue("value"));
	}

	@Override
	public final org.w3c.dom.Element toDomElement(final XmlDocument xmlDocument) {
		final org.w3c.dom.Element node = xmlDocument.createElement("int");
		node.setAttribute("name", label);
		node.setAttribute("value", Integer.toString(value));
		return node;
	}

	@Override
	public final void reset() {
		value = defaultValue;
	}

	@Override
	public final void onEnter() {
		value = savedValue;
	}

	@Override
	public final void onExit() {
		savedValue = value;
	}

	@Override
	public final String toString() {
		return Integer.toString(value);
	}

	@Override
	public final boolean isRemovable() {
		return value == defaultValue;
	}

	@Override
	public final boolean containsChild(final SerializableItem child) {
		// Requires the same type, the same value and the same label; a matching value under
		// another label does not count.
		return child instanceof IntPreference && value == ((IntPreference) child).value && label.equals(child.label);
	}

	@Override
	public final void removeChild(final SerializableItem child) {
		if (child instanceof IntPreference) {
			((IntPreference) child).value = defaultValue;
		}
	}
}
