/*
 * Parses an SVG class-path resource with JDOM into a SceneData. The viewBox, or else the width and
 * height, sets the scene box. Every descendant element of a supported kind becomes a SceneShape,
 * which is filled unless its fill attribute is "none". A missing resource or any parse error
 * yields an empty scene with a zero box, so load returns a scene on every path.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads scenes from their files: plain SVG pictures (rect, circle, ellipse, line, polyline and
 * polygon elements, at any depth) read as class-path resources.
 */
public class SceneLoader {
	/** The scene of the named resource; an empty scene when it is missing or unreadable. */
	public SceneData load(String name) {
		try (InputStream in = SceneLoader.class.getResourceAsStream(name)) {
			if (in == null)
				return new SceneData(new Rectangle2D.Float());
			SAXBuilder builder = new SAXBuilder(false);
			// Turns off loading of an external DTD, so a DOCTYPE line does not make the parser
			// fetch one.
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element root = builder.build(in).getRootElement();
			// Without a viewBox the box is "0 0 width height"; e.g. width="120px" height="80"
			// gives 0 0 120.0 80.0. Numbers may be separated by spaces, commas or both.
			String[] v = root.getAttributeValue("viewBox", "0 0 " + f(root, "width") + " " + f(root, "height")).trim().split("[ ,]+");
			SceneData scene = new SceneData(new Rectangle2D.Float(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3])));
			for (Iterator it = root.getDescendants(); it.hasNext();) {
				Object o = it.next();
				Shape s = o instanceof Element ? toShape((Element) o) : null;
				if (s != null)
					scene.getShapes().add(new SceneShape(s, !"none".equals(((Element) o).getAttributeValue("fill"))));
			}
			return scene;
		} catch (Exception e) {
			e.printStackTrace();
			return new SceneData(new Rectangle2D.Float());
		}
	}

	private static float f(Element e, String attribute) {
		String s = e.getAttributeValue(attribute);
		// Strips a trailing lower-case unit such as px or %, so "12px" reads as 12; an absent
		// attribute reads as 0.
		return s == null ? 0 : Float.parseFloat(s.replaceAll("[a-z%]+$", ""));
	}

	private static Shape toShape(Element e) {
		String n = e.getName();
		if (n.equals("rect"))
			return new Rectangle2D.Float(f(e, "x"), f(e, "y"), f(e, "width"), f(e, "height"));
		if (n.equals("circle"))
			return new Ellipse2D.Float(f(e, "cx") - f(e, "r"), f(e, "cy") - f(e, "r"), 2 * f(e, "r"), 2 * f(e, "r"));
		if (n.equals("ellipse"))
			return new Ellipse2D.Float(f(e, "cx") - f(e, "rx"), f(e, "cy") - f(e, "ry"), 2 * f(e, "rx"), 2 * f(e, "ry"));
		if (n.equals("line"))
			return new Line2D.Float(f(e, "x1"), f(e, "y1"), f(e, "x2"), f(e, "y2"));
		if (!n.equals("polyline") && !n.equals("polygon"))
			return null;
		String[] p = e.getAttributeValue("points", "").trim().split("[ ,]+");
		Path2D.Float path = new Path2D.Float();
		// Coordinates are read in pairs and a final odd number is ignored; the first pair starts
		// the path and each later pair extends it with a line.
		for (int i = 0; i + 1 < p.length; i += 2)
			if (i == 0)
				path.moveTo(Float.parseFloat(p[i]), Float.parseFloat(p[i + 1]));
			else
				path.lineTo(Float.parseFloat(p[i]), Float.parseFloat(p[i + 1]));
		if (n.equals("polygon"))
			path.closePath();
		return path;
	}
}
