package unnamed;

import javax.measure.Measure;

/**
 * Receives a page size, width and height in pixels.
 */
public interface PageSizeSink {

	/**
	 * Width comes first, then height; both are in pixels.
	 */
	void setSize(Measure width, Measure height);
}
