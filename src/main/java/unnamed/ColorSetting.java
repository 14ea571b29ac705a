/*
 * Holds one color setting that starts at a fixed default, can be reset to it, and can be stashed
 * by onExit and brought back by onEnter. In XML it is a "color" element named by the label with
 * separate r, g and b attributes. An element with no r attribute stands for a null color, so a
 * null color survives a save and load. containsChild and removeChild compare another ColorSetting
 * with this one, or reset it, matching on label and color.
 */
package unnamed;

import java.awt.Color;
import java.util.Objects;

import org.jdom.Element;

public final class ColorSetting extends SerializableItem {

	public Color color;
	private final Color defaultColor;
	/**
	 * Stays null until onExit first runs, so calling onEnter before any onExit sets color to null.
	 */
	private Color savedColor;

	/**
	 * <p>Constructor for ColorSetting.</p>
	 *
	 * @param color a {@link java.awt.Color} object.
	 * @param label a {@link java.lang.String} object.
	 * @param description a {@link java.lang.String} object.
	 */
	public ColorSetting(final Color color, final String label, final String description) {
		super(label, description);
		this.color = color;
		this.defaultColor = color;
	}

	/** {@inheritDoc} */
	@Override
	public final void addChild(final SerializableItem child) {
		if (child instanceof ColorSetting) {
			color = ((ColorSetting) child).color;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void loadFromXml(final Element e) {
		if (e.getAttribute("r") == null) {
			color = null;
		} else {
			// For r="255" g="128" b="0" this gives Color(255, 128, 0); the Color constructor
			// throws IllegalArgumentException for any component outside 0 to 255.
			color = new Color(Integer.parseInt(e.getAttributeValue("r")), Integer.parseInt(e.getAttributeValue("g")), Integer.parseInt(e.getAttributeValue("b")));
		}
	}

	/** {@inheritDoc} */
	@Override
	public final org.w3c.dom.Element toDomElement(final XmlDocument doc) {
		org.w3c.dom.Element e = doc.createElement("color");
		e.setAttribute("name", label);
		if (color != null) {
			// Alpha is not written, and the three-argument constructor in loadFromXml makes an
			// opaque color, so a translucent color loads back fully opaque.
			e.setAttribute("r", Integer.toString(color.getRed()));
			e.setAttribute("g", Integer.toString(color.getGreen()));
			e.setAttribute("b", Integer.toString(color.getBlue()));
		}
		return e;
	}

	/** {@inheritDoc} */
	@Override
	public final void reset() {
		this.color = defaultColor;
	}

	/** {@inheritDoc} */
	@Override
	public final void onEnter() {
		this.color = savedColor;
	}

	/** {@inheritDoc} */
	@Override
	public final void onExit() {
		this.savedColor = color;
	}

	/** {@inheritDoc} */
	@Override
	public final String toString() {
		return color.toString();
	}

	/**
	 * <p>copy.</p>
	 *
	 * @return a {@link unnamed.ColorSetting} object.
	 */
	public final ColorSetting copy() {
		return new ColorSetting(color, label, description);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isRemovable() {
		// A null color equals only a null default, as in containsChild.
		return Objects.equals(color, defaultColor);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean containsChild(final SerializableItem child) {
		// Needs an equal label as well as an equal color, and two null colors count as a match.
		if (child instanceof ColorSetting && label.equals(child.label)) {
			if (color != null && ((ColorSetting) child).color != null) {
				return color.equals(((ColorSetting) child).color);
			} else {
				if (color == null && ((ColorSetting) child).color == null) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public final void removeChild(final SerializableItem child) {
		// Changes the child passed in, not this setting, whose own color is left as it is.
		if (child instanceof ColorSetting) {
			((ColorSetting) child).color = defaultColor;
		}
	}

}
