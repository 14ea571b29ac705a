package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI that animates expand and collapse by sliding a snapshot of the rows below the toggled
 * node under a fixed snapshot of the rows above it.
 */
@SuppressWarnings("serial")
public final class AnimatedTreeUI extends BasicTreeUI {

	AnimationState animationState;
	private BufferedImage snapshotTop, snapshotBottom, frameBuffer;
	float animationProgress;
	private final ActionListener timerListener;
	final Timer animationTimer;
	int topHeight;
	private int subtreeHeight;

	public AnimatedTreeUI() {
		super();
		animationProgress = 0f;
		animationState = AnimationState.NOT_ANIMATING;
		timerListener = new ScaleFadeListener(this);
		// An 11 ms period gives roughly 90 frames per second.
		animationTimer = new Timer(11, timerListener);
	}

	@Override
	protected final void toggleExpandState(TreePath path) {

		// Ignore the command if we're already animating an expansion/collapse.
		if (animationState != AnimationState.NOT_ANIMATING) {
			// A toggle arriving mid-animation is dropped, not queued, so the snapshots stay
			// consistent.
			return;
		}

		// Reset the animation progress.
		animationProgress = 1f;

		// Animate the expansion or collapse of the subtree.
		boolean expand = !tree.isExpanded(path);
		// The order of the steps matters. For an expand, the children must exist before their
		// height and snapshot are taken. For a collapse, they must be captured before they
		// disappear.
		if (expand) {
			// Expand the tree first to record the subtree positions.
			super.toggleExpandState(path);

			// Record the subtree height.
			subtreeHeight = computeSubtreeHeight(path);

			// Capture the snapshots of the tree.
			captureSnapshot(path);

			animationState = AnimationState.EXPANDING;
		} else {
			// Record the subtree height.
			subtreeHeight = computeSubtreeHeight(path);

			// Capture the snapshots of the tree.
			captureSnapshot(path);

			// Collapse the tree after capturing the snapshot.
			super.toggleExpandState(path);

			animationState = AnimationState.COLLAPSING;
		}

		// Draw the first frame and restart the animation timer.
		paintAnimationFrame();
		animationTimer.restart();
	}

	private void captureSnapshot(TreePath path) {
		int h = tree.getPreferredSize().height;
		int w = tree.getPreferredSize().width;

		BufferedImage snapshot = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = snapshot.getGraphics();
		tree.paint(g);
		int parentRow = tree.getRowForPath(path);
		int firstChildRow = parentRow + 1;
		// topHeight is the y of the first child row. It splits the snapshot into the fixed part
		// above and the part that moves.
		topHeight = tree.getRowBounds(firstChildRow).y;
		snapshotTop = new BufferedImage(tree.getWidth(), topHeight, BufferedImage.TYPE_INT_RGB);
		Graphics g1 = snapshotTop.getGraphics();
		g1.drawImage(snapshot, 0, 0, w, topHeight, 0, 0, w, topHeight, null);
		snapshotBottom = new BufferedImage(w, snapshot.getHeight() - topHeight, BufferedImage.TYPE_INT_RGB);
		Graphics g2 = snapshotBottom.getGraphics();
		g2.drawImage(snapshot, 0, 0, w, snapshot.getHeight() - topHeight, 0, topHeight, w, snapshot.getHeight(), null);
		frameBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		g.dispose();
		g1.dispose();
		g2.dispose();
	}

	void paintAnimationFrame() {

		// 1. Clear the frame buffer image.
		Graphics g = frameBuffer.getGraphics();
		g.setColor(tree.getBackground());
		g.fillRect(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());

		// 2. Compute the offset of the bottom part that's being animated.
		int offset = (int) (subtreeHeight * animationProgress);
		if (animationState == AnimationState.COLLAPSING) {
			offset = subtreeHeight - offset;
		}
		int top = topHeight - offset;

		// 3. Draw the bottom part into the frame buffer.
		g.drawImage(snapshotBottom, 0, top, null);

		// 4. Draw the top part on top of (hiding) the bottom part.
		g.drawImage(snapshotTop, 0, 0, null);

		g.dispose();
	}

	/**
	 * Compute the height of the tree below the row at the given path.
	 */
	private int computeSubtreeHeight(TreePath path) {
		// The root has no subtree.
		if (path.getParentPath() == null) {
			// A path without a parent is treated as the root and gets no height.
			return 0;
		}

		// Nodes without children have no subtree.
		Object path2 = path.getLastPathComponent();
		if (getModel().getChildCount(path2) == 0) {
			return 0;
		}

		Object firstChild = getModel().getChild(path2, 0);
		Object lastChild =  getModel().getChild(path2, getModel().getChildCount(path2) - 1);

		TreePath firstChildPath = path.pathByAddingChild(firstChild);
		TreePath lastChildPath = path.pathByAddingChild(lastChild);

		// Distance from the top of the first child to the bottom of the last child.
		int top = getPathBounds(tree, firstChildPath).y;
		int bottom = getPathBounds(tree, lastChildPath).y + getPathBounds(tree, lastChildPath).height;
		return bottom - top;
	}

	@Override
	public final void update(Graphics g, JComponent c) {
		// If the component is opaque, fill its background first.
		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}

		// Set the clipping area so that we won't overwrite any of the other UI
		// elements, such as scrollbars.
		if (animationState != AnimationState.NOT_ANIMATING) {
			if (c.getParent() instanceof JViewport) {
				JViewport port = (JViewport) c.getParent();
				Rectangle viewRect = port.getViewRect();
				g.setClip(viewRect.x, viewRect.y, viewRect.width, viewRect.height);
			} else {
				// Without a viewport, the clip is the frame buffer size.
				g.setClip(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
			}
		}

		// During animation, paint draws only the frame buffer and skips the normal row painting.
		paint(g, c);
	}

	@Override
	public final void paint(Graphics g, JComponent c) {
		if (animationState != AnimationState.NOT_ANIMATING) {
			g.drawImage(frameBuffer, 0, 0, null);
		} else {
			super.paint(g, c);
		}
	}

	JTree getTree() {
		return tree;
	}

	/**
	 * Tells whether the animation may stop: always when not animating,
	 * otherwise once the progress times the subtree height falls below 1.3.
	 */
	static boolean isAnimationDone(AnimatedTreeUI ui) {
		switch (ui.animationState) {
		case EXPANDING:
		case COLLAPSING:
			// Done only once progress times subtreeHeight drops below 1.3, that is, under about one
			// pixel of movement.
			if (!(ui.animationProgress * ui.subtreeHeight < 1.3f)) {
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
