package unnamed;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Inline editor of the text of a shape, shown on the canvas with the text format bar in a popup
 * window.
 */
public class PopupEditor extends JPanel {
	private final GraphicShape shape;
	private final SketcherApp context;
	private final boolean existing;
	private final TextFormatPanel formatBar;

	public PopupEditor(GraphicShape shape, SketcherApp context, boolean existing, TextFormatPanel formatBar) {
		this.shape = shape;
		this.context = context;
		this.existing = existing;
		this.formatBar = formatBar;
		// The shape's own text component, over the shape at the canvas scale; Escape ends the edit
		// (the text is edited in place, so it is kept) and goes back to the mode before.
		setLayout(new BorderLayout());
		// The component is added before its listeners are attached and before the focus request
		// below.
		add(getShape().getTextComponent());
		// The undo and redo buttons follow the editor while it is open.
		getShape().getTextComponent().getDocument().addUndoableEditListener(e -> {
			context.getHistoryManager().setUndoEnabled(true);
			// Any new edit in the text clears the redo state.
			context.getHistoryManager().setRedoEnabled(false);
		});
		getShape().getTextComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					PopupEditor.this.context.getInlineEditController().commitEdit();
					PopupEditor.this.context.getInteractionController().setMode(PopupEditor.this.context.getInteractionController().getPreviousMode());
				}
			}
		});
		// Asked again once the format bar's frame has been shown, which takes the focus.
		final JComponent text = getShape().getTextComponent();
		SwingUtilities.invokeLater(() -> text.requestFocusInWindow());
		// Shape bounds are in document units and are scaled to canvas pixels. At scale 2, a 100 ×
		// 8 box becomes 200 × 16, which is then raised to the 20-pixel minimum height.
		float scale = (float) AppSettings.scale.value;
		Rectangle2D r = shape.getBounds();
		// The 60 × 20 pixel minimum keeps a tiny or empty shape big enough to click and type in.
		setBounds((int) (r.getX() * scale), (int) (r.getY() * scale), Math.max((int) (r.getWidth() * scale), 60),
				Math.max((int) (r.getHeight() * scale), 20));
	}

	public final ShapeItem getShape() {
		// The cast fails unless the shape given to the constructor is a ShapeItem.
		return (ShapeItem) shape;
	}
}
