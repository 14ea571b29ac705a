/*
 * Static geometry and curve helpers for a 2D sketch whose screen y axis points down, working on
 * vecmath points, AWT shapes and document objects such as atoms, bonds, arcs and shapes. Most
 * angle work goes through getAngle, which yields an angle in [0, 2π). getBondAngles collects such
 * angles around an atom in sorted order, and getLargestGap relies on that order to find the widest
 * free direction. Bounding-box helpers fold rectangles together through unionRectangles and return
 * null when nothing contributed. No state is held, and the private constructor keeps the class
 * from being instantiated from outside.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

public final class GeometryUtils
{
	/**
	 * The Constant GOLDEN_RATIO
	 */
	public static final double GOLDEN_RATIO = (1 + Math.sqrt(5)) / 2.0;

	/**
	 * Drops the z coordinate, projecting the point onto the xy plane.
	 */
	public static Point2f toPoint2f(final Point3f point3f)
	{
		return new Point2f(point3f.x, point3f.y);
	}

	/**
	 * Projects both points onto the xy plane and measures the angle there, as getAngle does.
	 */
	public static double getProjectedAngle(final Point3f vector, final Point3f vertix, final double offset, final boolean degree)
	{
		return getAngle(toPoint2f(vector), toPoint2f(vertix), offset, degree);
	}

	public static double getAngle(final Point2f vector, final Point2f vertix, final double offset, final boolean degree)
	{
		// counter-clockwise angle from the x axis, with the screen y axis pointing down
		final float dx = vertix.x - vector.x;
		final float dy = vector.y - vertix.y;
		double theta = 0;
		// Axis-aligned directions are set directly, so the atan division below never divides by
		// zero; two equal points give 0 before the offset is added.
		if (dx == 0)
		{
			if (dy == 0)
			{
				theta = 0;
			}
			else if (dy > 0)
			{
				theta = Math.PI / 2.0;
			}
			else
			{
				theta = Math.PI * 3.0 / 2.0;
			}
		}
		else if (dy == 0)
		{
			if (dx > 0)
			{
				theta = 0;
			}
			else
			{
				theta = Math.PI;
			}
		}
		else if (dx < 0)
		{
			// atan only covers (−π/2, π/2), so the left half plane adds π; a vertix one unit left
			// of and one unit above vector gives dx −1, dy 1, and atan(−1) + π = 3π/4.
			theta = Math.atan(dy / dx) + Math.PI;
		}
		else if (dy < 0)
		{
			// On the right half below the axis atan is negative, and adding 2π lifts it into
			// (3π/2, 2π).
			theta = Math.atan(dy / dx) + Math.PI * 2;
		}
		else
		{
			theta = Math.atan(dy / dx);
		}
		theta += offset;
		// The loop lifts a negative result after the offset above zero, and the modulo folds
		// anything at or past 2π, so the radian result lies in [0, 2π) before any degree
		// conversion.
		while (theta < 0)
		{
			theta += Math.PI * 2;
		}
		theta = theta % (Math.PI * 2);
		return degree ? Math.toDegrees(theta) : theta;

	}

	/**
	 * Expects angles sorted ascending in [0, 2π), as getBondAngles returns them, and returns
	 * {bisecting angle of the widest gap, its width, index of the angle that opens it}. Empty
	 * input gives all zeros, and a single angle gives the opposite direction with a full 2π gap.
	 */
	public static double[] getLargestGap(final double[] angles)
	{
		if (angles.length == 0)
		{
			return new double[3];
		}
		else if (angles.length == 1)
		{
			double start = angles[0] + Math.PI;
			if (start > (Math.PI * 2))
			{
				start -= Math.PI * 2;
			}
			return new double[] { start, Math.PI * 2, 0 };
		}

		double start = 0.0;
		double angle = 0.0;
		double max = 0.0;
		int index = -1;

		for (int i = 0; i < angles.length - 1; i++)
		{
			final double tester = angles[i + 1] - angles[i];
			// Strict > keeps the first of several equal gaps.
			if (tester > max)
			{
				max = tester;
				angle = (angles[i + 1] + angles[i]) / 2.0;
				index = i;
			}
		}
		// This gap wraps across zero, from the last angle round to the first. For {0, π/2, π} the
		// inner gaps are π/2 each and the wrap gap is π, so the wrap gap wins: its bisector 0 −
		// π/2 is lifted to 3π/2, and the index is 2.
		final double test = angles[0] + Math.PI * 2 - angles[angles.length - 1];
		if (test > max)
		{
			start = angles[0];
			angle = start - test / 2.0;
			if (angle < 0)
			{
				angle += Math.PI * 2.0;
			}
			max = test;
			index = angles.length - 1;
		}
		return new double[] { angle, max, index };
	}

	/**
	 * Folds any angle into [0, 2π); for example −π/2 becomes 3π/2 and 5π/2 becomes π/2.
	 */
	public static double normalizeAngle(double angle, final boolean atropisomerAngle)
	{
		while (angle < 0)
		{
			angle += Math.PI * 2;
		}
		return angle % (Math.PI * 2);
	}

	/**
	 * Measures from one end of the segment (the first point when near is true, otherwise the
	 * second) to the farthest point where the segment crosses the rectangle's edges. If the other
	 * end lies inside the rectangle, the whole segment length is returned. A segment that crosses
	 * no edge yields 0.
	 */
	public static float getLineRectangleDistance(final Line2D.Float line, final Rectangle2D rectangle, final boolean near)
	{
		Point2f n1, n2;
		if (near)
		{
			n1 = new Point2f((float)line.getX1(), (float)line.getY1());
			n2 = new Point2f((float)line.getX2(), (float)line.getY2());
		}
		else
		{
			n1 = new Point2f((float)line.getX2(), (float)line.getY2());
			n2 = new Point2f((float)line.getX1(), (float)line.getY1());
		}

		if (rectangle.contains(n2.x, n2.y))
		{
			return n1.distance(n2);
		}

		// The four edges in the order top, bottom, left and right, built from the rectangle's x,
		// y, width and height.
		final ArrayList<Line2D.Float> list = new ArrayList<Line2D.Float>(4);
		list.add(new Line2D.Float((float)rectangle.getX(), (float)rectangle.getY(), (float)rectangle.getX() + (float)rectangle.getWidth(), (float)rectangle.getY()));
		list.add(new Line2D.Float((float)rectangle.getX(), (float)rectangle.getY() + (float)rectangle.getHeight(), (float)rectangle.getX() + (float)rectangle.getWidth(),
				(float)rectangle.getY() + (float)rectangle.getHeight()));
		list.add(new Line2D.Float((float)rectangle.getX(), (float)rectangle.getY(), (float)rectangle.getX(), (float)rectangle.getY() + (float)rectangle.getHeight()));
		list.add(new Line2D.Float((float)rectangle.getX() + (float)rectangle.getWidth(), (float)rectangle.getY(), (float)rectangle.getX() + (float)rectangle.getWidth(),
				(float)rectangle.getY() + (float)rectangle.getHeight()));
		final ArrayList<Point2f> intersections = new ArrayList<Point2f>(4);
		for (final Line2D.Float element : list)
		{
			Point2f pt = null;
			if (element.intersectsLine(line))
			{
				final double x1 = element.getX1();
				final double y1 = element.getY1();
				final double x2 = element.getX2();
				final double y2 = element.getY2();
				final double x3 = line.getX1();
				final double y3 = line.getY1();
				final double x4 = line.getX2();
				final double y4 = line.getY2();
				pt = new Point2f();
				// Line intersection from 2×2 determinants: each numerator combines both segments'
				// own determinants with their coordinate differences, and the denominator is the
				// determinant of the direction differences. It is only computed after
				// intersectsLine has reported that the segments meet.
				pt.x = (float)((crossDifference(crossDifference(x1, y1, x2, y2), x1 - x2, crossDifference(x3, y3, x4, y4), x3 - x4)) / crossDifference(x1 - x2, y1 - y2, x3 - x4,
						y3 - y4));
				pt.y = (float)((crossDifference(crossDifference(x1, y1, x2, y2), y1 - y2, crossDifference(x3, y3, x4, y4), y3 - y4)) / crossDifference(x1 - x2, y1 - y2, x3 - x4,
						y3 - y4));
			}
			if (pt != null)
			{
				intersections.add(pt);
			}
		}
		if (intersections.isEmpty())
		{
			return 0.0f;
		}
		else
		{
			float distance = 0;
			for (final Point2f p : intersections)
			{
				// The crossing farthest from n1 wins, so a segment that passes through the
				// rectangle is measured to its far edge.
				distance = Math.max(distance, p.distance(n1));
			}
			return distance;
		}
	}

	/**
	 * Returns the Gaussian density for derivative 0 and the expressions below for 1 and 2; any
	 * other derivative value falls through to 0.
	 */
	public static float getGaussianDerivative(final float x, final float sigma, final float mean, final int derivative)
	{
		switch (derivative)
		{
			case 0:
				return (float)(Math.pow(Math.E, -(Math.pow((mean - x), 2)) / (2 * Math.pow(sigma, 2))) / (sigma * Math.sqrt(2 * Math.PI)));
			case 1:
				return (float)((x - mean) * Math.pow(Math.E, -Math.pow((x - mean), 2) / (2 * Math.pow(sigma, 2))) / (Math.pow(sigma, 3) * Math.sqrt(2 * Math.PI)));
			case 2:
				return (float)((Math.pow((x - mean), 2) - Math.pow(sigma, 2)) * Math.pow(Math.E, -Math.pow((x - mean), 2) / (2 * Math.pow(sigma, 2))) / (Math.pow(sigma, 5) * Math
						.sqrt(2 * Math.PI)));
		}
		return 0;
	}

	/**
	 * Same pattern for a Cauchy curve of width fwhm at center; derivative values other than 0, 1
	 * and 2 return 0.
	 */
	public static float getCauchyDerivative(final float x, final float fwhm, final float center, final int derivative)
	{
		switch (derivative)
		{
			case 0:
				return (float)(fwhm / (Math.pow((center - x), 2) + Math.pow(fwhm, 2)) / Math.PI);
			case 1:
				return (float)(-2f * (center - x) * fwhm / (Math.PI * Math.pow((Math.pow(x - center, 2) + Math.pow(fwhm, 2)), 2)));
			case 2:
				return (float)(-(fwhm * 2f * (-3 * Math.pow(x, 2) + 6f * center * x - 3 * Math.pow(center, 2) + Math.pow(fwhm, 2))) / (Math.PI * Math.pow(Math.pow(x, 2) - 2f * center
						* x + Math.pow(center, 2) + Math.pow(fwhm, 2), 3)));
		}
		return 0;
	}

	public static Point2f fromPoint(final Point ab)
	{
		return new Point2f(ab.x, ab.y);
	}

	public static Point toAwtPoint(final Point2f pt)
	{
		// Math.round rounds half up, so 2.5 becomes 3 and −2.5 becomes −2.
		return new Point(Math.round(pt.x), Math.round(pt.y));
	}

	public static Point2D toPoint2D(final Point2f pt)
	{
		return new Point2D.Float(pt.x, pt.y);
	}

	// points evenly spaced on a circle, starting at the given angle offset
	public static float[][] getCirclePoints(final int points, final float r, final Point2f center, final double offset, final boolean exoCircle)
	{
		// Vertex i sits at angle i·2π/points + offset on a circle of radius r. The circle's centre
		// is shifted rr from the given centre along the offset direction, so when rr equals r the
		// first vertex lands on the given centre itself. For example, 4 points with r 10, centre
		// (0,0) and offset 0 give (0,0), (10,10), (20,0) and (10,−10). exoCircle adds 4, leaving
		// the first vertex 4 units from centre. A null centre keeps both shifts at 0, and 0 points
		// returns an empty array.
		final float[][] pts = new float[points][2];
		float rr = 0;
		float ox = 0;
		float oy = 0;
		if (center != null)
		{
			rr = r;
			ox = center.x;
			oy = center.y;
			if (exoCircle)
			{
				rr += 4;
			}
		}
		final double angle = Math.PI * 2.0 / points;
		for (int i = 0; i < points; i++)
		{
			pts[i][0] = (float)(-r * Math.cos(i * angle + offset) + ox + rr * Math.cos(offset));
			pts[i][1] = (float)(r * Math.sin(i * angle + offset) + oy - rr * Math.sin(offset));
		}
		return pts;
	}

	private static double crossDifference(final double a, final double b, final double c, final double d)
	{
		// The determinant of the 2×2 matrix with rows (a, b) and (c, d).
		return a * d - b * c;
	}

	public static double getProjectedDistance(final Point3f p1, final Point3f p2)
	{
		// Distance between the two points after dropping z.
		return toPoint2f(p1).distance(toPoint2f(p2));
	}

	public static double getSignedHeight(final Point2f p1, Point2f p2, final Point2f p3)
	{
		// Signed distance from p1 to the line through p2 and p3, computed as |p2p1| times the sine
		// of the angle between the two directions. When p3 lies right of p2, the base moves to p3,
		// so the base direction points leftward and the sign does not depend on argument order.
		// For p2 (0,0), p3 (−10,0) and p1 (0,−5): angle2 is π and angle1 is π/2, giving +5;
		// swapping p2 and p3 also gives +5.
		double angle1 = GeometryUtils.getAngle(p2, p1, 0, false);
		double angle2 = GeometryUtils.getAngle(p2, p3, 0, false);
		double angle3 = GeometryUtils.getAngle(p3, p1, 0, false);
		double angle4 = GeometryUtils.getAngle(p3, p2, 0, false);
		if (angle2 <= Math.PI / 2 || angle2 > 3 * Math.PI / 2)
		{
			angle1 = angle3;
			angle2 = angle4;
			p2 = p3;
		}
		final double angle = Math.abs(angle1 - angle2);
		int pos = 1;
		if (angle2 < angle1)
		{
			pos = -1;
		}
		return pos * p2.distance(p1) * Math.sin(angle);
	}

	public static int getPointRectangleDistance(final Rectangle r, final Point p)
	{
		// Returns the larger of the horizontal and vertical gaps, not the straight-line distance:
		// for r (0,0,10,10) and p (13,15) the gaps are 3 and 5, so the result is 5.
		int distance = 0;
		if (r.contains(p))
		{
			return 0;
		}
		if (p.x < r.x)
		{
			distance = r.x - p.x;
		}
		if (p.y < r.y)
		{
			distance = Math.max(distance, r.y - p.y);
		}
		if (p.x > r.x + r.width)
		{
			distance = Math.max(distance, p.x - (r.x + r.width));
		}
		if (p.y > r.y + r.height)
		{
			distance = Math.max(distance, p.y - (r.y + r.height));
		}
		return distance;
	}

	public static double[] getBondAngles(final Atom a, final boolean atropisomerAngles)
	{
		// Directions from the atom to each bonded neighbour are followed by the atropisomer arc
		// directions when asked for, then sorted ascending so getLargestGap can compare
		// neighbouring angles.
		final ArrayList<Arc> arcs = atropisomerAngles ? a.getAtropisomerArcs() : null;
		final double[] bondAngles = new double[a.getConnections().size() + (arcs == null ? 0 : arcs.size())];
		int index = 0;
		final Point2f pt = a.getPosition2D();
		for (final Connection element : a.getConnections())
		{
			final Point2f p2 = element.getOtherAtom(a).getPosition2D();
			final double angle = getAngle(pt, p2, 0, false);
			bondAngles[index] = angle;
			index++;
		}
		if (atropisomerAngles)
		{
			for (final Arc loopArc : a.getAtropisomerArcs())
			{
				final double angle = getAngle(pt, loopArc.getPosition2D(), 0, false);
				bondAngles[index] = angle;
				index++;
			}
		}
		Arrays.sort(bondAngles);
		return bondAngles;
	}

	public static float fwhmToSigma(final double fwhm)
	{
		// √(−2 ln 0.5) = √(2 ln 2) ≈ 1.1774, so sigma = fwhm / 2.3548; an fwhm of 2.3548 gives
		// sigma 1.
		return (float)((fwhm / 2.0) / (Math.sqrt(-2 * Math.log(0.5))));
	}

	public static boolean isWithinInclusive(final int test, final int min, final int max)
	{
		return test >= min && test <= max;
	}

	public static boolean isWithinInclusive(final double test, final double min, final double max)
	{
		return test >= min && test <= max;
	}

	public static boolean isWithinExclusive(final double test, final double min, final double max)
	{
		return test > min && test < max;
	}

	public static Rectangle2D getBounds(final ArrayList<Molecule> canv, final Collection<? extends GraphicShape> include, final boolean assumeDrawDimensions)
	{
		Rectangle2D rect = null;
		// Each molecule's atoms and bonds go through getDocumentBounds, and then the extra shapes
		// are added; the result is null when nothing contributed.
		for (final Molecule tc : canv)
		{
			rect = unionRectangles(rect, getDocumentBounds(tc.getAtoms(), tc.getBonds(), null, assumeDrawDimensions));
		}
		if (include != null)
		{
			for (final GraphicShape go : include)
			{
				if (assumeDrawDimensions)
				{
					rect = unionRectangles(rect, go.getBounds());
				}
				else
				{
					// Without draw dimensions, a shape counts only as the box between its top-left
					// and bottom-right points.
					rect = unionRectangles(rect, new Rectangle2D.Float(go.getTopLeft().x, go.getTopLeft().y, go.getBottomRight().x - go.getTopLeft().x, go.getBottomRight().y - go.getTopLeft().y));
				}
			}
		}
		return rect;
	}

	public static Point3f getCentroid(final Collection<ControlPoint> controlPoints)
	{
		final Point3f centroid = new Point3f();
		for (final ControlPoint cp : controlPoints)
		{
			centroid.x += cp.getPosition().x;
			centroid.y += cp.getPosition().y;
			centroid.z += cp.getPosition().z;
		}
		// An empty collection scales by 1/0, which leaves NaN coordinates.
		centroid.scale(1.0f / controlPoints.size());
		return centroid;
	}

	public static Rectangle2D getDocumentBounds(final Collection<Atom> a, final Collection<Bond> b, final Collection<? extends GraphicShape> mols, final boolean assumeDrawDimensions)
	{
		// With assumeDrawDimensions, the drawn extents of bonds, their arcs, atoms and atom arcs
		// are used. Without it, bonds are skipped and each atom adds only a zero-size box at its
		// position. Any of the three collections may be null.
		Rectangle2D rect = null;
		if (assumeDrawDimensions && b != null)
		{
			for (final Bond bond : b)
			{
				rect = unionRectangles(rect, bond.getBounds());
				for (final Arc arc : bond.getArcs())
				{
					rect = unionRectangles(rect, arc.getBounds());
				}
			}
		}
		if (a != null)
		{
			for (final Atom atom : a)
			{
				if (assumeDrawDimensions)
				{
					Rectangle2D r = atom.getBounds();
					if (r == null)
					{
						// An atom without bounds still contributes its position as a zero-size
						// box.
						r = new Rectangle2D.Float(atom.getPosition().x, atom.getPosition().y, 0, 0);
					}
					rect = unionRectangles(rect, r);
					if (atom.getMassArc() != null)
					{
						rect = unionRectangles(rect, atom.getMassArc().getBounds());
					}
					if (atom.getStateArc() != null)
					{
						rect = unionRectangles(rect, atom.getStateArc().getBounds());
					}
					for (final Arc arc : atom.getArcs())
					{
						rect = unionRectangles(rect, arc.getBounds());
					}
				}
				else
				{
					rect = unionRectangles(rect, new Rectangle2D.Float(atom.getPosition().x, atom.getPosition().y, 0, 0));
				}
			}
		}
		if (mols != null)
		{
			for (final GraphicShape go : mols)
			{
				if (assumeDrawDimensions)
				{
					rect = unionRectangles(rect, go.getBounds());
				}
				else
				{
					rect = unionRectangles(rect, new Rectangle2D.Float(go.getTopLeft().x, go.getTopLeft().y, go.getBottomRight().x - go.getTopLeft().x, go.getBottomRight().y - go.getTopLeft().y));
				}
			}
		}
		return rect;
	}

	private static Rectangle2D unionRectangles(final Rectangle2D existing, final Rectangle2D incoming)
	{
		// Rectangle2D.add enlarges existing in place, so the first non-null rectangle passed in is
		// the object that grows and is returned.
		if (existing == null)
		{
			return incoming;
		}
		else if (incoming != null)
		{
			existing.add(incoming);
		}
		return existing;
	}

	// length of the hypotenuse, scaled by the larger side to avoid overflow
	public static double hypot(double x, double y)
	{
		// With x 3 and y 4: r = 0.75, and 4·√1.5625 = 5.
		double r;
		if (Math.abs(x) > Math.abs(y))
		{
			r = y / x;
			r = Math.abs(x) * Math.sqrt(1 + r * r);
		}
		else if (y != 0)
		{
			r = x / y;
			r = Math.abs(y) * Math.sqrt(1 + r * r);
		}
		else
		{
			r = 0.0;
		}
		return r;
	}

	/**
	 * Private, so the class serves only as a holder of static helpers.
	 */
	private GeometryUtils()
	{

	}

	public static Point2f getCircumcenter(final Point2f p0, final Point2f p1, final Point2f p2)
	{
		// Solves for the point equidistant from all three. div is the cross product of the two
		// edge vectors; a magnitude below 0.01 means the points are nearly collinear, and the
		// method returns null. For (0,0), (2,0) and (0,2): d0 is −2, d1 is 0 and div is 4, giving
		// the centre (1,1).
		final double dA = Math.pow(p1.x, 2) + Math.pow(p1.y, 2);
		final double d0 = (Math.pow(p0.x, 2) + Math.pow(p0.y, 2) - dA) / 2.0;
		final double d1 = (dA - Math.pow(p2.x, 2) - Math.pow(p2.y, 2)) / 2.0;
		final float div = (p0.x - p1.x) * (p1.y - p2.y) - (p1.x - p2.x) * (p0.y - p1.y);
		if (Math.abs(div) < 0.01)
		{
			return null;
		}
		return new Point2f((float)((d0 * (p1.y - p2.y) - d1 * (p0.y - p1.y)) / div), (float)(((p0.x - p1.x) * d1 - (p1.x - p2.x) * d0) / div));
	}

}
