/*
 * A minimal stand-in for the old SwingHelper JXLayer API, written for this project: a panel that
 * holds one view component and lets a painter paint over it after the view has been painted.
 */
package org.jdesktop.swinghelper.layer;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swinghelper.layer.painter.DefaultPainter;

/**
 * Wraps a view component and paints the painter over it.
 */
public class JXLayer extends JPanel {

	private final JComponent view;
	private final DefaultPainter painter;

	public JXLayer(JComponent view, DefaultPainter painter) {
		super(new BorderLayout());
		this.view = view;
		this.painter = painter;
		add(view, BorderLayout.CENTER);
	}

	public JComponent getView() {
		return view;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g.create();
		painter.paint(g2, this);
		g2.dispose();
	}
}
