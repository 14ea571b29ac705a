package unnamed;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Inline editor of a text item, shown on the canvas over the item.
 */
public class TextAreaEditor extends JPanel {
	private final TextItem textItem;
	private final SketcherApp context;
	private final boolean existing;
	private final JTextArea textArea;

	public TextAreaEditor(TextItem textItem, SketcherApp context, boolean existing) {
		this.textItem = textItem;
		this.context = context;
		this.existing = existing;
		this.textArea = new JTextArea(textItem.getText());
		add(textArea);
	}

	public final TextItem getTextItem() {
		return textItem;
	}

	public final boolean isExisting() {
		return existing;
	}

	public final JTextArea getTextArea() {
		return textArea;
	}

	public final String getEditedText() {
		return textArea.getText();
	}
}
