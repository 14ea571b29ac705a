package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Wraps an HTML fragment in a page carrying a style sheet.
 */
public final class HtmlStyler {

	/**
	 * @param css the style sheet, read and closed here; null gives no style
	 */
	public static String applyStyle(String html, InputStream css) {
		String style = "";
		if (css != null) {
			try {
				// On a read failure the trace is printed and the page is built with an empty
				// style.
				style = new String(css.readAllBytes(), StandardCharsets.UTF_8);
				css.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "<html><head><style type=\"text/css\">" + style + "</style></head><body>" + html + "</body></html>";
	}
}
