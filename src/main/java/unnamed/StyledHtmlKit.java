package unnamed;

import javax.swing.text.html.HTMLEditorKit;

/**
 * The HTML editor kit used by the message and text dialogs.
 */
@SuppressWarnings("serial")
public class StyledHtmlKit extends HTMLEditorKit {
}
