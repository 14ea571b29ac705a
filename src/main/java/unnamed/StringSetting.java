/*
 * Keeps a string setting with its current value, the default it started with, and a value recorded
 * on exit; reset and onEnter restore those only when the setting is resettable. The XML form
 * carries the value in a "value" attribute that is left out for null, so a null value reads back
 * as null.
 */
package unnamed;

import java.util.Objects;

import org.jdom.Element;

public final class StringSetting extends SerializableItem {

	public String value;
	private final String defaultValue;
	private String savedValue;
	private final boolean resettable;

	public StringSetting(String s, String s1, String s2) {
		// The three-argument form always makes the setting resettable.
		this(s, s1, true, s2);
	}

	public StringSetting(String s, String s1, boolean flag, String s2) {
		super(s1, s2);
		resettable = flag;
		value = s;
		defaultValue = s;
	}

	@Override
	public final void addChild(SerializableItem abstractitem) {
		if (abstractitem instanceof StringSetting) {
			value = ((StringSetting) abstractitem).value;
		}
	}

	@Override
	public final void loadFromXml(Element element) {
		if (element.getAttribute("value") == null) {
			value = null;
		} else {
			value = element.getAttributeValue("value");
		}
	}

	@Override
	public final org.w3c.dom.Element toDomElement(XmlDocument document) {
		org.w3c.dom.Element element;
		(element = document.createElement("string")).setAttribute("name", label);
		if (value != null) {
			element.setAttribute("value", value);
		}
		return element;
	}

	@Override
	public final void reset() {
		if (resettable) {
			value = defaultValue;
		}
	}

	@Override
	public final void onEnter() {
		if (resettable) {
			// Restores the value recorded by the last onExit; before any onExit, savedValue is
			// still null.
			value = savedValue;
		}
	}

	@Override
	public final void onExit() {
		savedValue = value;
	}

	@Override
	public final String toString() {
		return value;
	}

	public final StringSetting copy() {
		// The copy takes the current value as its default, so reset on the copy returns to this
		// value rather than to the original default.
		return new StringSetting(value, label, resettable, description);
	}

	@Override
	public final boolean isRemovable() {
		// Two nulls are equal, as in containsChild.
		return Objects.equals(value, defaultValue);
	}

	@Override
	public final boolean containsChild(SerializableItem abstractitem) {
		// Matches only a setting with the same label and an equal value.
		if (abstractitem instanceof StringSetting && label.equals(abstractitem.label)) {
			if (value != null && ((StringSetting) abstractitem).value != null) {
				return value.equals(((StringSetting) abstractitem).value);
			} else {
				return value == null && ((StringSetting) abstractitem).value == null;
			}
		} else {
			return false;
		}
	}

	@Override
	public final void removeChild(SerializableItem abstractitem) {
		if (abstractitem instanceof StringSetting) {
			((StringSetting) abstractitem).value = defaultValue;
		}
	}
}
