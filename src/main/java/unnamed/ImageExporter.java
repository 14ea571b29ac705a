package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Renders drawings to a bitmap.
 */
public class ImageExporter {

	private boolean backgroundEnabled = true;
	private boolean restricted;

	public void setBackgroundEnabled(boolean backgroundEnabled) {
		this.backgroundEnabled = backgroundEnabled;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public BufferedImage render(ArrayList molecules, ArrayList shapes, ArrayList surfaces) {
		throw new UnsupportedOperationException();
	}
}
