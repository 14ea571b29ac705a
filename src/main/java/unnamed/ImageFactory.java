package unnamed;

import java.awt.image.BufferedImage;

/**
 * Creates image buffers.
 */
public final class ImageFactory {

	/**
	 * @return a translucent image of the given size
	 */
	public static BufferedImage createBuffer(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
}
