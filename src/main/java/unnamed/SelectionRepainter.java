/*
 * Repaints only thin strips along the edges of the current hit bounds and the bounding box of the
 * lasso polygon, both read through the animation driver's owner. Nothing is repainted unless the
 * frame is focused and no inline editor is open.
 */
package unnamed;

final class SelectionRepainter implements Runnable {
	private AnimationDriver owner;

	SelectionRepainter(AnimationDriver animation) {
		this.owner = animation;
	}

	public final void run() {
		if (owner.owner.editor.getWindowHost().getFrame().isFocused()) {
			if (!owner.owner.editor.getInlineEditController().hasEditor()) {
				if (owner.owner.hitBounds != null) {
					// Repaint thin strips along the four edges of the bounds
					RenderCanvas canvas = owner.owner.editor.getWindowHost().getCanvas();
					// Bounds are multiplied by AppSettings.scale.value and truncated to canvas
					// pixels. Each strip is 3 pixels thick, starting one pixel before the edge,
					// and 2 pixels longer than the edge; for example minX 10 at scale 2 gives x 20
					// and a strip over columns 19 to 21.
					int x = (int) (owner.owner.hitBounds.getMinX() * AppSettings.scale.value);
					int y = (int) (owner.owner.hitBounds.getMinY() * AppSettings.scale.value);
					canvas.repaint(x - 1, y - 1, 3,
							(int) (owner.owner.hitBounds.getHeight() * AppSettings.scale.value) + 2);
					canvas = owner.owner.editor.getWindowHost().getCanvas();
					// Right edge, a vertical strip at maxX.
					x = (int) (owner.owner.hitBounds.getMaxX() * AppSettings.scale.value);
					y = (int) (owner.owner.hitBounds.getMinY() * AppSettings.scale.value);
					canvas.repaint(x - 1, y - 1, 3,
							(int) (owner.owner.hitBounds.getHeight() * AppSettings.scale.value) + 2);
					canvas = owner.owner.editor.getWindowHost().getCanvas();
					x = (int) (owner.owner.hitBounds.getMinX() * AppSettings.scale.value);
					y = (int) (owner.owner.hitBounds.getMinY() * AppSettings.scale.value);
					// Top edge, a horizontal strip at minY.
					canvas.repaint(x - 1, y - 1,
							(int) (owner.owner.hitBounds.getWidth() * AppSettings.scale.value) + 2, 3);
					canvas = owner.owner.editor.getWindowHost().getCanvas();
					x = (int) (owner.owner.hitBounds.getMinX() * AppSettings.scale.value);
					y = (int) (owner.owner.hitBounds.getMaxY() * AppSettings.scale.value);
					// Bottom edge, a horizontal strip at maxY.
					canvas.repaint(x - 1, y - 1,
							(int) (owner.owner.hitBounds.getWidth() * AppSettings.scale.value) + 2, 3);
				}

				if (owner.owner.lassoPolygon != null) {
					// A polygon with no points is skipped.
					if (owner.owner.lassoPolygon.npoints > 0) {
						RenderCanvas canvas = owner.owner.editor.getWindowHost().getCanvas();
						canvas.repaint(owner.owner.lassoPolygon.getBounds());
					}
				}

			}
		}
	}
}
