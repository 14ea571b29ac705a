package unnamed;

/**
 * Vector and quaternion helpers on float arrays, for trackball rotation. The vector helpers use
 * the first three components.
 */
public class TrackballMath {
	/** Sets q to the rotation that turns the point (x1, y1) into (x2, y2) on a virtual trackball. */
	public static void setQuaternion(float[] q, float x1, float y1, float x2, float y2) {
		// Equal points would give a zero axis and a zero length to divide by below.
		if (x1 == x2 && y1 == y2) {
			// no movement: the identity rotation
			q[0] = q[1] = q[2] = 0.0F;
			q[3] = 1.0F;
			return;
		}
		float[] p1 = { x1, y1, project(x1, y1) };
		float[] p2 = { x2, y2, project(x2, y2) };
		// The axis is p2 x p1; the angle grows with the distance moved, a full ball width being 180 degrees.
		float[] axis = new float[3];
		cross(p2, p1, axis);
		// t is half the chord between the projected points, in ball radii. A chord of 0.8, one
		// radius, gives t 0.5, so phi is 60 degrees.
		double t = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (p1[2] - p2[2]) * (p1[2] - p2[2])) / (2.0 * BALL);
		// The clamp keeps asin defined when points outside the ball give a chord longer than the
		// diameter.
		double phi = 2.0 * Math.asin(Math.max(-1.0, Math.min(1.0, t)));
		float length = (float) Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1] + axis[2] * axis[2]);
		copy(axis, q);
		// Dividing by the axis length normalises it, so q is a unit quaternion with w in q[3].
		scale(q, (float) Math.sin(phi / 2.0) / length);
		q[3] = (float) Math.cos(phi / 2.0);
	}

	/** Radius of the virtual trackball, in the callers' scaled units. */
	private static final float BALL = 0.8F;

	/** Depth of a point on the ball, or on the hyperbola that continues it outside. */
	private static float project(float x, float y) {
		double d = Math.sqrt(x * x + y * y);
		// The two parts meet at d = BALL/√2: both give BALL/√2 there, about 0.566 for BALL 0.8.
		if (d < BALL * Math.sqrt(0.5))
			return (float) Math.sqrt(BALL * BALL - d * d);
		return (float) (BALL * BALL / 2.0 / d);
	}

	/**
	 * Only three components; dst[3] keeps its value.
	 */
	public static void copy(float[] src, float[] dst) {
		System.arraycopy(src, 0, dst, 0, 3);
	}

	/**
	 * Only three components; v[3] is not scaled.
	 */
	public static void scale(float[] v, float s) {
		for (int i = 0; i < 3; i++)
			v[i] *= s;
	}

	public static void add(float[] a, float[] b, float[] sum) {
		for (int i = 0; i < 3; i++)
			sum[i] = a[i] + b[i];
	}

	/**
	 * Results go into temporaries first, so out may be the same array as a or b.
	 */
	public static void cross(float[] a, float[] b, float[] out) {
		float x = a[1] * b[2] - a[2] * b[1];
		float y = a[2] * b[0] - a[0] * b[2];
		float z = a[0] * b[1] - a[1] * b[0];
		out[0] = x;
		out[1] = y;
		out[2] = z;
	}
}
