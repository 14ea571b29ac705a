package unnamed;

import javax.vecmath.Point2f;

/**
 * Records a resize of a shape from its four old points.
 */
public class ShapeResizeCommand extends Command {
	private Point2f pointA;
	private Point2f pointB;
	private Point2f pointC;
	private Point2f pointD;
	private GraphicShape shape;

	public ShapeResizeCommand(SketcherApp context, Point2f pointA, Point2f pointB, Point2f pointC, Point2f pointD, GraphicShape shape) {
		super(context);
		this.pointA = pointA;
		this.pointB = pointB;
		this.pointC = pointC;
		this.pointD = pointD;
		this.shape = shape;
	}

	private Point2f start;
	private Point2f end;

	/** Redo: back to the size the undo left. */
	public void execute() {
		// Before any undo, start is null and execute does nothing. The resize is already on the
		// shape when the command is made.
		if (start != null) {
			shape.setStartPoint(start);
			shape.setEndPoint(end);
		}
	}

	/** Keeps the resized points for a redo and puts the shape back on its old corners A and C. */
	public void undo() {
		// These are copies, so later moves of the shape leave the redo state unchanged.
		start = new Point2f(shape.getStartPoint());
		end = new Point2f(shape.getEndPoint());
		// A becomes the start point and C the end point.
		shape.setStartPoint(pointA);
		shape.setEndPoint(pointC);
	}
}
