package unnamed;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * Inline editor of a field item, shown on the canvas over the field.
 */
public class TextFieldEditor extends JTextField {
	private final FieldItem fieldItem;
	private final SketcherApp context;
	private final boolean existing;

	public TextFieldEditor(FieldItem fieldItem, SketcherApp context, boolean existing) {
		super(fieldItem.getText());
		this.fieldItem = fieldItem;
		this.context = context;
		this.existing = existing;
	}

	public final FieldItem getFieldItem() {
		return fieldItem;
	}

	public final boolean isExisting() {
		return existing;
	}

	/** Follows a change of the typed text. */
	public final void textChanged(DocumentEvent e) {
		throw new UnsupportedOperationException();
	}
}
