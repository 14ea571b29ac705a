/*
 * Wraps a Graphics2D and forwards each overridden call to it unchanged, keeping no drawing state
 * of its own, so colour, font, stroke, transform and clip all live in the wrapped object. Methods
 * of Graphics and Graphics2D that are not overridden here run their library default bodies, which
 * reach the wrapped graphics through these forwarders. Code that must tell the two layers apart
 * can test for the wrapper and call unwrap.
 */
package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that passes every call on to the graphics it wraps; used when stroke control is 1.
 */
public class GraphicsWrapper extends Graphics2D {
	/**
	 * Fixed at construction; every forwarded call and every state change goes to this one object.
	 */
	private final Graphics2D g;

	public GraphicsWrapper(Graphics2D g) {
		this.g = g;
	}

	/**
	 * Returns the wrapped object itself, so changes made through it show through the wrapper too;
	 * final keeps subclasses from swapping it.
	 */
	public final Graphics2D unwrap() {
		return g;
	}

	public void draw(Shape a) { g.draw(a); }
	/**
	 * Returns the wrapped graphics' answer, which is false while the image is not yet fully
	 * loaded.
	 */
	public boolean drawImage(Image a, AffineTransform b, ImageObserver c) { return g.drawImage(a, b, c); }
	public void drawImage(BufferedImage a, BufferedImageOp b, int c, int d) { g.drawImage(a, b, c, d); }
	public void drawRenderedImage(RenderedImage a, AffineTransform b) { g.drawRenderedImage(a, b); }
	public void drawRenderableImage(RenderableImage a, AffineTransform b) { g.drawRenderableImage(a, b); }
	public void drawString(String a, int b, int c) { g.drawString(a, b, c); }
	public void drawString(String a, float b, float c) { g.drawString(a, b, c); }
	public void drawString(AttributedCharacterIterator a, int b, int c) { g.drawString(a, b, c); }
	public void drawString(AttributedCharacterIterator a, float b, float c) { g.drawString(a, b, c); }
	public void drawGlyphVector(GlyphVector a, float b, float c) { g.drawGlyphVector(a, b, c); }
	public void fill(Shape a) { g.fill(a); }
	/**
	 * Asks the wrapped graphics whether the shape, or its stroked outline when the flag is true,
	 * touches the rectangle in device space.
	 */
	public boolean hit(Rectangle a, Shape b, boolean c) { return g.hit(a, b, c); }
	public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
	public void setComposite(Composite a) { g.setComposite(a); }
	public void setPaint(Paint a) { g.setPaint(a); }
	public void setStroke(Stroke a) { g.setStroke(a); }
	/**
	 * Hints are stored on the wrapped graphics, so a hint set here also applies to drawing done
	 * through unwrap.
	 */
	public void setRenderingHint(RenderingHints.Key a, Object b) { g.setRenderingHint(a, b); }
	public Object getRenderingHint(RenderingHints.Key a) { return g.getRenderingHint(a); }
	public void setRenderingHints(Map<?, ?> a) { g.setRenderingHints(a); }
	public void addRenderingHints(Map<?, ?> a) { g.addRenderingHints(a); }
	public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
	public void translate(int a, int b) { g.translate(a, b); }
	public void translate(double a, double b) { g.translate(a, b); }
	public void rotate(double a) { g.rotate(a); }
	public void rotate(double a, double b, double c) { g.rotate(a, b, c); }
	public void scale(double a, double b) { g.scale(a, b); }
	public void shear(double a, double b) { g.shear(a, b); }
	public void transform(AffineTransform a) { g.transform(a); }
	/**
	 * Replaces the whole transform, discarding any translate, rotate or scale applied before.
	 */
	public void setTransform(AffineTransform a) { g.setTransform(a); }
	public AffineTransform getTransform() { return g.getTransform(); }
	public Paint getPaint() { return g.getPaint(); }
	public Composite getComposite() { return g.getComposite(); }
	public void setBackground(Color a) { g.setBackground(a); }
	public Color getBackground() { return g.getBackground(); }
	public Stroke getStroke() { return g.getStroke(); }
	public void clip(Shape a) { g.clip(a); }
	public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
	/**
	 * The copy is wrapped again so code drawing on a child graphics still goes through a wrapper;
	 * the cast expects the wrapped graphics to copy as a Graphics2D.
	 */
	public Graphics create() { return new GraphicsWrapper((Graphics2D) g.create()); }
	public Color getColor() { return g.getColor(); }
	public void setColor(Color a) { g.setColor(a); }
	public void setPaintMode() { g.setPaintMode(); }
	/**
	 * XOR mode stays on the wrapped graphics until setPaintMode is called, for the wrapper and the
	 * wrapped object alike.
	 */
	public void setXORMode(Color a) { g.setXORMode(a); }
	public Font getFont() { return g.getFont(); }
	public void setFont(Font a) { g.setFont(a); }
	/**
	 * The no-argument getFontMetrics of Graphics calls this with the current font, so it also ends
	 * up here.
	 */
	public FontMetrics getFontMetrics(Font a) { return g.getFontMetrics(a); }
	public Rectangle getClipBounds() { return g.getClipBounds(); }
	public void clipRect(int a, int b, int c, int d) { g.clipRect(a, b, c, d); }
	public void setClip(int a, int b, int c, int d) { g.setClip(a, b, c, d); }
	public Shape getClip() { return g.getClip(); }
	public void setClip(Shape a) { g.setClip(a); }
	public void copyArea(int a, int b, int c, int d, int e, int f) { g.copyArea(a, b, c, d, e, f); }
	public void drawLine(int a, int b, int c, int d) { g.drawLine(a, b, c, d); }
	/**
	 * Library default bodies of methods not overridden here, such as fill3DRect, end in forwarded
	 * calls like this one.
	 */
	public void fillRect(int a, int b, int c, int d) { g.fillRect(a, b, c, d); }
	public void clearRect(int a, int b, int c, int d) { g.clearRect(a, b, c, d); }
	public void drawRoundRect(int a, int b, int c, int d, int e, int f) { g.drawRoundRect(a, b, c, d, e, f); }
	public void fillRoundRect(int a, int b, int c, int d, int e, int f) { g.fillRoundRect(a, b, c, d, e, f); }
	public void drawOval(int a, int b, int c, int d) { g.drawOval(a, b, c, d); }
	public void fillOval(int a, int b, int c, int d) { g.fillOval(a, b, c, d); }
	public void drawArc(int a, int b, int c, int d, int e, int f) { g.drawArc(a, b, c, d, e, f); }
	public void fillArc(int a, int b, int c, int d, int e, int f) { g.fillArc(a, b, c, d, e, f); }
	public void drawPolyline(int[] a, int[] b, int c) { g.drawPolyline(a, b, c); }
	public void drawPolygon(int[] a, int[] b, int c) { g.drawPolygon(a, b, c); }
	public void fillPolygon(int[] a, int[] b, int c) { g.fillPolygon(a, b, c); }
	public boolean drawImage(Image a, int b, int c, ImageObserver d) { return g.drawImage(a, b, c, d); }
	public boolean drawImage(Image a, int b, int c, int d, int e, ImageObserver f) { return g.drawImage(a, b, c, d, e, f); }
	public boolean drawImage(Image a, int b, int c, Color d, ImageObserver e) { return g.drawImage(a, b, c, d, e); }
	public boolean drawImage(Image a, int b, int c, int d, int e, Color f, ImageObserver x) { return g.drawImage(a, b, c, d, e, f, x); }
	/**
	 * Copies the source rectangle given by the last four coordinates into the destination
	 * rectangle given by the first four, scaling as needed.
	 */
	public boolean drawImage(Image a, int b, int c, int d, int e, int f, int x, int h, int i, ImageObserver j) { return g.drawImage(a, b, c, d, e, f, x, h, i, j); }
	public boolean drawImage(Image a, int b, int c, int d, int e, int f, int x, int h, int i, Color j, ImageObserver k) { return g.drawImage(a, b, c, d, e, f, x, h, i, j, k); }
	/**
	 * Releases the wrapped graphics, so neither the wrapper nor the unwrapped object may be drawn
	 * on afterwards.
	 */
	public void dispose() { g.dispose(); }
}

