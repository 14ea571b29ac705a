/*
 * A boolean setting that keeps its starting value as the default, plus a separately saved copy.
 * onExit stores the current value, onEnter restores it, and reset returns to the default. The
 * value is written to and read from a "value" attribute.
 */
package unnamed;

import org.jdom.Element;

/**
 * Boolean-valued setting that can be reset, saved and restored, and written to XML.
 */
public final class BooleanPreference extends SerializableItem {

	public boolean value;
	private final boolean defaultValue;
	/**
	 * This stays false until onExit first runs, so an onEnter before any onExit sets the value to
	 * false.
	 */
	private boolean savedValue;

	public BooleanPreference(final boolean value, final String label, final String description) {
		super(label, description);
		this.value = value;
		defaultValue = value;
	}

	public final void toggle() {
		value = !value;
	}

	@Override
	public final void addChild(final SerializableItem item) {
		if (item instanceof BooleanPreference) {
			// Merging another boolean preference copies its value; any other item type is ignored.
			value = ((BooleanPreference) item).value;
		}
	}

	@Override
	public final void loadFromXml(final Element node) {
		// parseBoolean gives false for a missing attribute or for any text other than "true",
		// ignoring case.
		value = Boolean.parseBoolean(node.getAttributeValue("value"));
	}

	@Override
	public final org.w3c.dom.Element toDomElement(final XmlDocument xmlDocument) {
		final org.w3c.dom.Element node = xmlDocument.createElement("boolean");
		node.setAttribute("name", label);
		node.setAttribute("value", Boolean.toString(value));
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
		return Boolean.toString(value);
	}

	@Override
	public final boolean isRemovable() {
		return value == defaultValue;
	}

	@Override
	public final boolean containsChild(final SerializableItem child) {
		// Matching needs the same type, value and label.
		return child instanceof BooleanPreference && value == ((BooleanPreference) child).value && label.equals(child.label);
	}

	@Override
	public final void removeChild(final SerializableItem child) {
		// This resets the given child, not this preference, to this preference's default.
		if (child instanceof BooleanPreference) {
			((BooleanPreference) child).value = defaultValue;
		}
	}
}
