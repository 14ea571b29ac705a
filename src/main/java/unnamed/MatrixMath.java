package unnamed;

/**
 * Vector and quaternion helpers on float arrays, for trackball rotation. The vector helpers use
 * the first three components.
 */
public class MatrixMath {
	/** Sets q to the rotation that turns the point (x1, y1) into (x2, y2) on a virtual trackball. */
	public static void setQuaternion(float[] q, float x1, float y1, float x2, float y2) {
		throw new UnsupportedOperationException();
	}

	public static void copy(float[] src, float[] dst) {
		System.arraycopy(src, 0, dst, 0, 3);
	}

	public static void scale(float[] v, float s) {
		for (int i = 0; i < 3; i++)
			v[i] *= s;
	}

	public static void add(float[] a, float[] b, float[] sum) {
		for (int i = 0; i < 3; i++)
			sum[i] = a[i] + b[i];
	}

	public static void cross(float[] a, float[] b, float[] out) {
		float x = a[1] * b[2] - a[2] * b[1];
		float y = a[2] * b[0] - a[0] * b[2];
		float z = a[0] * b[1] - a[1] * b[0];
		out[0] = x;
		out[1] = y;
		out[2] = z;
	}
}
