package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Text helpers: measuring strings and the number formats of displayed values.
 */
public class TextUtil {
	public static final Sizer sizer = new Sizer();
	public static final Formats formats = new Formats();

	/** Measures text. */
	public static class Sizer {
		/** Width and height of the string drawn in the font. */
		public Dimension measure(Graphics2D g, String s, Font font) {
			FontMetrics fm = g.getFontMetrics(font);
			// The height is the font's line height, not that of the string's glyphs.
			return new Dimension(fm.stringWidth(s), fm.getHeight());
		}
	}

	/** Number formats for displayed values. */
	public static class Formats {
		/**
		 * One decimal place: DecimalFormat rounds half-even, so 1.25 is shown as 1.2. offsetFormat
		 * shows whole numbers, so 2.5 is shown as 2.
		 */
		public final NumberFormat decimalFormat = new DecimalFormat("0.0");
		public final NumberFormat angleFormat = new DecimalFormat("0.0");
		public final NumberFormat offsetFormat = new DecimalFormat("0");
	}
}
