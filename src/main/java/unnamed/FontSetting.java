/*
 * Holds one font setting with a fixed default, a reset to it, and a copy that onExit stores and
 * onEnter restores. In XML it is a "fonts" element holding an ordered list of "font" children,
 * each with a family and a size. Loading takes the first listed family that is installed on this
 * machine. If none is installed and no font was set before, it shows an error dialog that lists
 * every candidate. saveFonts writes either a given preference list with repeats dropped or just
 * the current font.
 */
package unnamed;

import java.awt.Font;
import java.util.Iterator;

import org.jdom.Element;

public final class FontSetting extends SerializableItem {

	public Font font;
	private final Font defaultFont;
	private Font savedFont;

	/**
	 * <p>Constructor for FontSetting.</p>
	 *
	 * @param font a {@link java.awt.Font} object.
	 * @param label a {@link java.lang.String} object.
	 * @param description a {@link java.lang.String} object.
	 */
	public FontSetting(final Font font, final String label, final String description) {
		super(label, description);
		this.font = font;
		this.defaultFont = font;
	}

	/** {@inheritDoc} */
	@Override
	public final void addChild(final SerializableItem child) {
		if (child instanceof FontSetting) {
			font = ((FontSetting) child).font;
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void loadFromXml(final Element e) {
		// HTML ordered list, so the error dialog can show each rejected family and size in the
		// order of preference.
		StringBuilder fontErrors = new StringBuilder("<ol>");
		Iterator<?> iterator = e.getChildren("font").iterator();
		while (iterator.hasNext()) {
			Element childElement = (Element) iterator.next();
			String family = childElement.getAttributeValue("family");
			// the first listed font that is installed wins
			if (InlineEditController.listFontFamilies().contains(family)) {
				// Only the family and size are read, so the loaded font is always PLAIN; a missing
				// or non-numeric size makes parseInt throw NumberFormatException.
				font = new Font(family, Font.PLAIN, Integer.parseInt(childElement.getAttributeValue("size")));
				return;
			}
			fontErrors.append("<li><b>Family</b>- "
					+ family
					+ " &nbsp;&nbsp;<b>Size</b>- "
					+ childElement.getAttributeValue("size")
					+ "</li>");
		}
		// If no listed family is installed, font keeps its earlier value, and the dialog appears
		// only when that value is null. For example, with families A and B both missing and font
		// already at 12-point Arial, font stays at 12-point Arial and no dialog is shown.
		if (font == null) {
			fontErrors.append("</ol>");
			// The dialog is built and shown from inside loadFromXml and looks up the running
			// SketcherApp for its parent frame, so this path needs that instance to exist.
			ErrorDialog error = new ErrorDialog(AppFrame.dialogType, new DialogBase("Settings Incompatibility", "None of the fonts specified in this settings file were located on this computer. The other settings have all been loaded.", "<h2>Error</h2>None of the fonts specified in the chemical document settings file you selected are present on this computer. All other settings have been loaded.<br><br><i>Specified Fonts</i>: <small>in order of preference</small>"
					+ fontErrors.toString()
					+ "<h2>Solution</h2>You may want to use a similar font to match the ones listed above. If the settings are strict, you may be able to download and install one of them."), SketcherApp.getInstance().getWindowHost().getFrame(), null);
			error.show();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final org.w3c.dom.Element toDomElement(final XmlDocument doc) {
		// Passing null makes saveFonts write only the current font.
		return saveFonts(doc, null);
	}

	/**
	 * <p>saveFonts.</p>
	 *
	 * @param doc a {@link unnamed.XmlDocument} object.
	 * @param fonts an array of {@link java.awt.Font} objects, or null to save the current font.
	 * @return a {@link org.w3c.dom.Element} object.
	 */
	public final org.w3c.dom.Element saveFonts(final XmlDocument doc, final Font[] fonts) {
		org.w3c.dom.Element e = doc.createElement("fonts");
		e.setAttribute("name", label);
		if (fonts != null) {
			for (int i = 0; i < fonts.length; i++) {
				Font font = fonts[i];
				boolean ignore = false;
				// Skips a font equal to any earlier entry. For [Arial 12, Times 10, Arial 12], two
				// font children are written. Font.equals also compares style, so Arial 12 bold and
				// Arial 12 plain both get written with the same family and size attributes.
				for (int j = i - 1; j >= 0; j--) {
					if (fonts[j].equals(font)) {
						ignore = true;
					}
				}
				if (!ignore) {
					org.w3c.dom.Element f = doc.createElement("font");
					f.setAttribute("family", font.getFamily());
					f.setAttribute("size", Integer.toString(font.getSize()));
					e.appendChild(f);
				}
			}
		} else if (font != null) {
			// When fonts and font are both null, the element has only its name, and loading it
			// later finds no candidates.
			org.w3c.dom.Element f = doc.createElement("font");
			f.setAttribute("family", font.getFamily());
			f.setAttribute("size", Integer.toString(font.getSize()));
			e.appendChild(f);
		}
		return e;
	}

	/** {@inheritDoc} */
	@Override
	public final void reset() {
		this.font = defaultFont;
	}

	/** {@inheritDoc} */
	@Override
	public final void onEnter() {
		// Restores what the last onExit stored, or null if onExit has not run yet.
		this.font = savedFont;
	}

	/** {@inheritDoc} */
	@Override
	public final void onExit() {
		this.savedFont = font;
	}

	/** {@inheritDoc} */
	@Override
	public final String toString() {
		return font.toString();
	}

	/**
	 * <p>copy.</p>
	 *
	 * @return a {@link unnamed.FontSetting} object.
	 */
	public final FontSetting copy() {
		return new FontSetting(font, label, description);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isRemovable() {
		return font.equals(defaultFont);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean containsChild(final SerializableItem child) {
		// Needs an equal label as well as an equal font, and two null fonts count as a match.
		if (child instanceof FontSetting && label.equals(child.label)) {
			if (font != null && ((FontSetting) child).font != null) {
				return font.equals(((FontSetting) child).font);
			} else {
				if (font == null && ((FontSetting) child).font == null) {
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
		// Changes the child passed in, not this setting, whose own font is left as it is.
		if (child instanceof FontSetting) {
			((FontSetting) child).font = defaultFont;
		}
	}

}
