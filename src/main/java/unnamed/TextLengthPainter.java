/*
 * Decorates a JXLayer that wraps a text component. The default view is painted first, then the
 * component's inner area is washed with a green or red tint at 20 percent opacity. The mode fixed
 * at construction picks the rule that decides the color.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.text.JTextComponent;

import org.jdesktop.swinghelper.layer.JXLayer;
import org.jdesktop.swinghelper.layer.painter.DefaultPainter;

/**
 * Paints a colored tint indicating whether text meets a length requirement.
 */
public final class TextLengthPainter extends DefaultPainter {

    private final int mode;

    public TextLengthPainter(int mode) {
        this.mode = mode;
    }

    @Override
    public final void paint(Graphics2D g, JXLayer layer) {
        super.paint(g, layer);
        Insets layerInsets = layer.getInsets();
        // Translating by the layer insets and clipping to the text component's insets keeps the
        // tint inside the text area, even though fillRect covers the full layer size.
        g.translate(layerInsets.left, layerInsets.top);
        JTextComponent component = (JTextComponent) layer.getView();
        Insets componentInsets = component.getInsets();
        g.clip(new Rectangle(componentInsets.left, componentInsets.top,
                component.getWidth() - componentInsets.left - componentInsets.right,
                component.getHeight() - componentInsets.top - componentInsets.bottom));
        boolean valid;
        JTextComponent textComponent = component;
        switch (this.mode) {
            case 0:
                // Mode 0 passes only when the text has exactly four characters once spaces are
                // removed: "12 34" passes and "123" fails. Tabs and other whitespace still count.
                // Every other mode value always paints red.
                valid = textComponent.getText().replaceAll(" ", "").length() == 4;
                break;
            default:
                valid = false;
                break;
        }
        g.setColor(valid ? Color.GREEN : Color.RED);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
        g.fillRect(0, 0, layer.getWidth(), layer.getHeight());
    }
}
