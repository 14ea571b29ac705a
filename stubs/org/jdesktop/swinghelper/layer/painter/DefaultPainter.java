/*
 * A minimal stand-in for the old SwingHelper JXLayer API, written for this project: the painter a
 * JXLayer calls after painting its view.
 */
package org.jdesktop.swinghelper.layer.painter;

import java.awt.Graphics2D;

import org.jdesktop.swinghelper.layer.JXLayer;

/**
 * Paints over a layer; this default paints nothing, leaving the view as it is.
 */
public class DefaultPainter {

	public void paint(Graphics2D g, JXLayer layer) {
	}
}
