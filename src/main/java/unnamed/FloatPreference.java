/*
 * Holds one float setting together with the default it was built with and a saved copy. onExit
 * stores the current value and onEnter copies it back, while reset returns to the default. The
 * value is written to XML as a float element with name and value attributes, is read back from a
 * value attribute, and addChild copies another preference's value into this one.
 */
package unnamed;

import org.jdom.Element;

/**
 * Float-valued setting that can be reset, saved and restored, and written to XML.
 */
public final class FloatPreference extends SerializableItem {

	public float value;
	private final float defaultValue;
	private float savedValue;

	public FloatPreference(final float value, final String label, final String description) {
		super(label, description);
		this.value = value;
		defaultValue = value;
	}

	@Override
	public final void addChild(final SerializableItem item) {
		if (item instanceof FloatPreference) {
			value = ((FloatPreference) item).value;
		}
	}

	@Override
	public final void loadFromXml(final Element node) {
		// A missing or malformed value attribute makes parseFloat throw, and value stays
		// unchanged.
		value = Float.parseFloat(node.getAttributeValue("value"));
	}

	@Override
	public final org.w3c.dom.Element toDomElement(final XmlDocument xmlDocument) {
		final org.w3c.dom.Element node = xmlDocument.createElement("float");
		node.setAttribute("name", label);
		node.setAttribute("value", Float.toString(value));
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
		return Float.toString(value);
	}

	@Override
	public final boolean isRemovable() {
		// The comparison is exact, so any change from the default, however small, keeps the
		// setting.
		return value == defaultValue;
	}

	@Override
	public final boolean containsChild(final SerializableItem child) {
		return child instanceof FloatPreference && value == ((FloatPreference) child).value && label.equals(child.label);
	}

	@Override
	public final void removeChild(final SerializableItem child) {
		if (child instanceof FloatPreference) {
			((FloatPreference) child).value = defaultValue;
		}
	}
}
