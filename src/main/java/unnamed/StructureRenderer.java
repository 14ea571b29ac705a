/*
 * Draws one frame of the sketch canvas onto a Graphics object, in document units scaled by the
 * zoom setting. paint settles the document first if the canvas state is dirty, fills the
 * background and applies the scale. It then either paints the layer view, or draws the guidelines
 * from drawBackgroundGrid, the shapes and molecules, and the previews for the current tool and
 * selection. In that normal view it then undoes the scale and draws the warnings and drag
 * statistics in screen pixels. Everything is read from the shared SketchDocument on each call, and
 * the static warning anchors are changed while painting.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * Paints the document, the guidelines, the previews of the active tools and
 * the warnings.
 */
public final class StructureRenderer {

	/** The state. */
	private SketchDocument state;

	/**
	 * Instantiates a new structure renderer.
	 */
	StructureRenderer(SketchDocument s) {
		// The renderer keeps this document for its whole life and reads its atom, bond, shape and
		// object lists afresh on every paint, so changes show on the next repaint.
		state = s;
	}

	/**
	 * Draw background grid.
	 */
	private void drawBackgroundGrid(Graphics2D g) {
		// Crosshair view: short ticks 10 units long every 36 units along the two centre axes, full
		// light grey lines every 36 units offset by 18, and the black centre axes drawn last over
		// them.
		if (AppSettings.viewCrosshairs.value) {
			// Dividing by the zoom keeps the line one screen pixel wide after paint has scaled g;
			// at scale 2 the stroke is 0.5 document units.
			g.setStroke(new BasicStroke(1f / (float) AppSettings.scale.value));
			g.setColor(new Color(191, 191, 191));
			for (int i = 0; i <= AppSettings.pageWidth.value; i += 36) {
				if (i != (int) (AppSettings.pageWidth.value / 2)) {
					g.drawLine(i, (int) (AppSettings.pageHeight.value / 2) - 5, i,
							(int) (AppSettings.pageHeight.value / 2) + 5);
				}
			}
			for (int i = 0; i <= AppSettings.pageHeight.value; i += 36) {
				if (i != (int) (AppSettings.pageHeight.value / 2)) {
					g.drawLine((int) (AppSettings.pageWidth.value / 2) - 5, i,
							(int) (AppSettings.pageWidth.value / 2) + 5, i);
				}
			}
			// Full lines start at 18 so they fall midway between the ticks; on a 612-wide page the
			// centre 306 equals 18 + 8 × 36, so that line is skipped and the black axis is drawn
			// there instead.
			for (int i = 18; i <= AppSettings.pageWidth.value; i += 36) {
				if (i != (int) (AppSettings.pageWidth.value / 2)) {
					g.drawLine(i, 0, i, AppSettings.pageHeight.value);
				}
			}
			for (int i = 18; i <= AppSettings.pageHeight.value; i += 36) {
				if (i != (int) (AppSettings.pageHeight.value / 2)) {
					g.drawLine(0, i, AppSettings.pageWidth.value, i);
				}
			}
			g.setColor(Color.BLACK);
			g.drawLine(AppSettings.pageWidth.value / 2, 0, AppSettings.pageWidth.value / 2,
					AppSettings.pageHeight.value);
			g.drawLine(0, AppSettings.pageHeight.value / 2, AppSettings.pageWidth.value,
					AppSettings.pageHeight.value / 2);
		}

		// Half a pixel wide with 3-pixel dashes on screen at any zoom; every guideline below uses
		// this stroke and the dark grey colour.
		g.setStroke(new BasicStroke(0.5f / (float) AppSettings.scale.value,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f,
				new float[] { 3f / (float) AppSettings.scale.value }, 0));
		g.setColor(new Color(60, 60, 60));
		if (AppSettings.viewBackgroundGuidelinesInch.value
				|| AppSettings.viewBackgroundGuidelinesHalf.value
				|| AppSettings.viewBackgroundGuidelinesQuarter.value) {
			// Half takes priority over quarter, and the 72 spacing of the inch setting applies
			// only when neither is set; with both half and quarter on, lines are 36 apart.
			int spacing = 72;
			if (AppSettings.viewBackgroundGuidelinesHalf.value) {
				spacing = 36;
			} else if (AppSettings.viewBackgroundGuidelinesQuarter.value) {
				spacing = 18;
			}

			for (int x = 0; x <= AppSettings.pageWidth.value; x += spacing) {
				g.drawLine(x, 0, x, AppSettings.pageHeight.value);
			}
			for (int y = 0; y <= AppSettings.pageHeight.value; y += spacing) {
				g.drawLine(0, y, AppSettings.pageWidth.value, y);
			}
		}
		if (AppSettings.viewMarginGuidelines.value) {
			// Width and height are the page size less both opposite margins, so the rectangle
			// outlines the printable area.
			g.drawRect(AppSettings.marginLeft.value, AppSettings.marginTop.value,
					AppSettings.pageWidth.value - AppSettings.marginLeft.value
							- AppSettings.marginRight.value, AppSettings.pageHeight.value
							- AppSettings.marginTop.value - AppSettings.marginBottom.value);
		}
		if (AppSettings.viewMoleculeBounds.value) {
			for (Molecule drawable : (ArrayList<Molecule>) state.documentObjects) {
				// Pads the box by 5 on every side, so a 100 × 40 molecule gets a 110 × 50 outline.
				Rectangle2D bounds = drawable.getBounds();
				bounds.setRect(bounds.getMinX() - 5, bounds.getMinY() - 5,
						bounds.getWidth() + 10, bounds.getHeight() + 10);
				g.draw(bounds);
			}
		}
		if (AppSettings.viewMoleculePerpendicularGuides.value) {
			for (Molecule drawable : (ArrayList<Molecule>) state.documentObjects) {
				Rectangle2D bounds = drawable.getBounds();
				Point2f center = drawable.getCenter(false);
				g.draw(new Line2D.Float(center.x, center.y - 1.5f
						* (float) bounds.getHeight(), center.x, center.y + 1.5f
						* (float) bounds.getHeight()));
				g.draw(new Line2D.Float(center.x - 1.5f
						* (float) bounds.getWidth(), center.y, center.x + 1.5f
						* (float) bounds.getWidth(), center.y));
			}
		}
		// draw bond guidelines if showing
		if (AppSettings.viewBondGuidelines.value) {
			// draw the bond guidelines
			for (int i = 0; i < state.bonds.size(); i++) {
				Bond bond = (Bond) state.bonds.get(i);
				float x1 = bond.getFirstAtom().getPosition().x;
				float x2 = bond.getSecondAtom().getPosition().x;
				float y1 = bond.getFirstAtom().getPosition().y;
				float y2 = bond.getSecondAtom().getPosition().y;
				float xDiff = x2 - x1;
				float yDiff = y2 - y1;
				// Extends the bond's own direction by twice its vector past each end: atoms at
				// (0,0) and (10,0) give a line from (-20,0) to (30,0).
				g.draw(new Line2D.Float(x1 - xDiff * 2, y1 - yDiff * 2, x2 + xDiff * 2, y2
						+ yDiff * 2));
			}
			// if the user is trying to add a bond from a selected atom
			if (state.selection.selectedItem != null) {
				// Same extension for the bond being drawn, from the anchor to the atom that
				// follows the pointer; anchorItem is cast to Atom, so it must be one whenever
				// selectedItem is set.
				float x1 = ((Atom) state.selection.anchorItem).getPosition().x;
				float y1 = ((Atom) state.selection.anchorItem).getPosition().y;
				float x2 = state.selection.selectedItem.getPosition().x;
				float y2 = state.selection.selectedItem.getPosition().y;
				float xDiff = x2 - x1;
				float yDiff = y2 - y1;
				g.draw(new Line2D.Float(x1 - xDiff * 2, y1 - yDiff * 2, x2 + xDiff * 2, y2
						+ yDiff * 2));
			}
		}
		// draw perpendicular atom guidelines if showing
		if (AppSettings.viewPerpendicularAtomGuidelines.value) {
			// draw the perpendicular atom guidelines
			for (int i = 0; i < state.atoms.size(); i++) {
				Atom atom = (Atom) state.atoms.get(i);
				// A cross 120 units long in each direction, centred on the atom.
				g.draw(new Line2D.Float(atom.getPosition().x - 60, atom.getPosition().y, atom
						.getPosition().x + 60, atom.getPosition().y));
				g.draw(new Line2D.Float(atom.getPosition().x, atom.getPosition().y - 60, atom
						.getPosition().x, atom.getPosition().y + 60));
			}
			// if the user is trying to add a bond from a selected atom
			if (state.selection.selectedItem != null) {
				g.draw(new Line2D.Float(state.selection.selectedItem.getPosition().x - 60,
						state.selection.selectedItem.getPosition().y,
						state.selection.selectedItem.getPosition().x + 60,
						state.selection.selectedItem.getPosition().y));
				g.draw(new Line2D.Float(state.selection.selectedItem.getPosition().x,
						state.selection.selectedItem.getPosition().y - 60,
						state.selection.selectedItem.getPosition().x,
						state.selection.selectedItem.getPosition().y + 60));
			}
		}
		// draw circular atom guidelines if showing
		if (AppSettings.viewCircularAtomGuidelines.value) {
			// draw circular atom guidelines
			for (int i = 0; i < state.atoms.size(); i++) {
				Atom atom = (Atom) state.atoms.get(i);
				// Circle of radius bondsLength around the atom, marking where a bond of the set
				// length from it would end.
				g.draw(new Ellipse2D.Float(atom.getPosition().x
						- AppSettings.bondsLength.value, atom.getPosition().y
						- AppSettings.bondsLength.value, AppSettings.bondsLength.value * 2,
						AppSettings.bondsLength.value * 2));
			}
			// if the user is trying to add a bond from a selected atom
			if (state.selection.selectedItem != null) {
				g.draw(new Ellipse2D.Float(state.selection.selectedItem.getPosition().x
						- AppSettings.bondsLength.value, state.selection.selectedItem
						.getPosition().y
						- AppSettings.bondsLength.value, AppSettings.bondsLength.value * 2,
						AppSettings.bondsLength.value * 2));
			}
		}
	}

	/**
	 * Paints everything onto the screen.
	 */
	public final void paint(Graphics graphics) {

		// Settling happens before anything is drawn so the frame shows settled positions; clearing
		// the flag stops later repaints from settling again until something marks the canvas
		// dirty.
		if (state.context.getCanvasState().isDirty()) {
			state.context.settleObjects();
			state.context.getCanvasState().setDirty(false);
		}
		// //
		// Get graphics object and set the rendering hints
		// //
		Graphics2D g = (Graphics2D) graphics;
		InlineEditController.setQualityHints(g);
		// //
		// Draw the background color
		// //
		if (AppSettings.colorBackground.color != null) {
			// fill the background
			g.setColor(AppSettings.colorBackground.color);
			// Uses the canvas size in pixels and runs before scaling, so the fill covers the whole
			// canvas at any zoom.
			g.fillRect(0, 0, state.context.getWindowHost().getCanvas().getWidth(),
					state.context.getWindowHost().getCanvas().getHeight());
		}

		// //
		// Store the original stroke to reset later and set scale
		// //
		Stroke origStroke = g.getStroke();
		// origStroke is saved before any change and restored at the end of paint. After this scale
		// every coordinate is a document unit until the scale is undone before the warnings.
		g.scale(AppSettings.scale.value, AppSettings.scale.value);
		// When the session is not unrestricted, a light grey hatch of vertical lines every 5 units
		// and three lines of text are drawn; each text is centred by (pageWidth − text width) / 2
		// and placed below the one before it using the measured heights.
		if (!SessionInfo.isUnrestricted()) {
			g.setColor(Color.LIGHT_GRAY);
			g.setStroke(new BasicStroke(0.1f));
			for (int i = 0; i < AppSettings.pageWidth.value; i += 5) {
				g.drawLine(i, 0, i, AppSettings.pageHeight.value);
			}
			g.setFont(new Font(AppSettings.systemFont.value, Font.PLAIN, 45));
			Dimension dim1 = TextUtil.sizer.measure(g, "Sketcher Trial",
					g.getFont());
			g.drawString("Sketcher Trial",
					((float) AppSettings.pageWidth.value - (float) dim1.getWidth()) / 2f,
					45 + (float) dim1.getHeight());
			g.setFont(new Font(AppSettings.systemFont.value, Font.ITALIC, 24));
			Dimension dim2 = TextUtil.sizer.measure(g, "www.sketcher.example",
					g.getFont());
			g.drawString("www.sketcher.example",
					((float) AppSettings.pageWidth.value - (float) dim2.getWidth()) / 2f,
					60 + (float) (dim1.getHeight() + dim2.getHeight()));
			g.setFont(new Font(AppSettings.systemFont.value, Font.PLAIN, 16));
			Dimension dim3 = TextUtil.sizer.measure(
							g,
							"This message and background texture are removed upon activation.",
							g.getFont());
			g.drawString(
					"This message and background texture are removed upon activation.",
					((float) AppSettings.pageWidth.value - (float) dim3.getWidth()) / 2f,
					75 + (float) (dim1.getHeight() + dim2.getHeight() + dim3
							.getHeight()));
		}

		// The layer view replaces all normal drawing with paintLayers in the else branch at the
		// end.
		if (!state.context.getCanvasState().isLayerView()) {
			// //
			// Draw the background grid
			// //
			drawBackgroundGrid(g);
			// //
			// Draw all of the bonds
			// //
			int bondPlus = -1;
			// wrap the graphics object when stroke control is set to 1
			if (AppSettings.strokeControl.value == 1) {
				// With stroke control 1, shapes, molecules and the cursor preview are drawn
				// through a GraphicsWrapper around the same graphics; it is unwrapped again before
				// the interface previews.
				g = new GraphicsWrapper((Graphics2D) graphics);
			}
			// first, let's draw the ones that don't need to be over the text
			for (int i = 0; i < state.shapes.size(); i++) {
				GraphicShape b2 = (GraphicShape) state.shapes.get(i);
				if (!b2.isAboveText()) {
					// A shape with an active handle is held back and drawn after the rest of its
					// pass so it lies on top; only the last such index is kept. Example:
					// below-text shapes A, B (handle 2), C draw in the order A, C, B.
					if (b2.getActiveHandle() == -1) {
						b2.draw(g);
					} else {
						bondPlus = i;
					}
				}
			}
			if (bondPlus >= 0) {
				((GraphicShape) state.shapes.get(bondPlus)).draw(g);
				// Reset so the above-text pass cannot redraw a below-text shape.
				bondPlus = -1;
			}
			// //
			// Draw all of the objects
			// //
			for (Molecule drawable : (ArrayList<Molecule>) state.documentObjects) {
				// Molecules are drawn between the two shape passes, so only shapes marked above
				// text can cover their labels.
				ObjectPainter.paint(g, drawable);
			}
			// now, the ones that need to be over the text
			// //
			for (int i = 0; i < state.shapes.size(); i++) {
				GraphicShape b2 = (GraphicShape) state.shapes.get(i);
				if (b2.isAboveText()) {
					if (b2.getActiveHandle() == -1) {
						b2.draw(g);
					} else {
						bondPlus = i;
					}
				}
			}
			if (bondPlus >= 0) {
				((GraphicShape) state.shapes.get(bondPlus)).draw(g);
			}
			// draw the cursor preview while the mouse is over the canvas
			if (state.selection.secondaryDrawing != null && state.context.getWindowHost().getCanvas().getMousePosition() != null) {
				ObjectPainter.paint(g, state.selection.secondaryDrawing);
			}

			// The interface previews below draw on the plain Graphics2D, not on the wrapper.
			if (g instanceof GraphicsWrapper) {
				g = ((GraphicsWrapper) g).unwrap();
			}
			// //
			// Draw the user interface bonds
			// //
			InlineEditController.setQualityHints(g);
			// Pending bond: the atom following the pointer is painted, then a green dashed line
			// joins it to the anchor atom; the stroke and black colour are restored afterwards.
			if (state.selection.anchorItem != null
					&& state.selection.selectedItem != null) {
				ObjectPainter.paint(g, state.selection.selectedItem);
				Stroke oldStroke = g.getStroke();
				float[] dash1 = { 2.0f };
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f, dash1, 0.0f));
				g.setColor(Color.GREEN);
				g.draw(new Line2D.Float(state.selection.selectedItem.getPosition().x,
						state.selection.selectedItem.getPosition().y,
						((Atom) state.selection.anchorItem).getPosition().x,
						((Atom) state.selection.anchorItem).getPosition().y));
				g.setStroke(oldStroke);
				g.setColor(Color.BLACK);
			}
			// Previews a drag from startPoint to endPoint; the chain tool is handled separately in
			// the else branch.
			if (state.selection.startPoint != null
					&& state.selection.endPoint != null) {
				Stroke oldStroke = g.getStroke();
				float[] dash1 = { 2.0f };
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f, dash1, 0.0f));
				g.setColor(AppSettings.colorGreen);
				if (!(state.context.getInteractionController().getMode() instanceof ChainTool)) {
					// Min and max normalise the drag so the box has positive size in any
					// direction: start (50,10) and end (20,40) give a box at (20,10) of size 30 ×
					// 30.
					float xMax = Math.max(state.selection.startPoint.x,
							state.selection.endPoint.x);
					float xMin = Math.min(state.selection.startPoint.x,
							state.selection.endPoint.x);
					float yMax = Math.max(state.selection.startPoint.y,
							state.selection.endPoint.y);
					float yMin = Math.min(state.selection.startPoint.y,
							state.selection.endPoint.y);
					float shapeWidth = xMax - xMin;
					float shapeHeight = yMax - yMin;
					if (state.context.getInteractionController().getMode() == state.context.getInteractionController()
							.getLinkBondsTool()) {
						g.draw(new Line2D.Float(state.selection.startPoint.x,
								state.selection.startPoint.y,
								state.selection.endPoint.x,
								state.selection.endPoint.y));
					} else if (state.context.getInteractionController()
							.getMode() == state.context.getInteractionController().getOrbitalTool()) {
						// Orbital tool: both drag points are copied into the scene data and its
						// layout updated before createShapes fills rings; the filled flag at the
						// same index decides fill or outline. The loop runs to getShapes().size(),
						// so rings must hold that many shapes.
						state.selection.getSceneData().getStart().set(state.selection.startPoint);
						state.selection.getSceneData().getEnd().set(state.selection.endPoint);

						state.selection.getSceneData().getLayout().update();
						ArrayList rings = new ArrayList<>(state.selection
								.getSceneData().getShapes().size());
						state.selection.getSceneData().createShapes(rings);

						for (int i = 0; i < state.selection.getSceneData()
								.getShapes().size(); i++) {
							Shape shape = (Shape) rings.get(i);
							if (state.selection.getSceneData()
									.getFilled()[i]) {
								g.fill(shape);
							} else {
								g.draw(shape);
							}
						}
					} else {
						// Other tools: lines and arrows preview as a line, the rectangle, rounded
						// rectangle, bracket and brace tools as the bounding rectangle, the
						// ellipse as an ellipse, and any other tool draws nothing.
						switch (state.context.getCanvasState().getTool()) {
						case LINE:
						case ARROW:
							g.draw(new Line2D.Float(state.selection.startPoint.x,
									state.selection.startPoint.y,
									state.selection.endPoint.x,
									state.selection.endPoint.y));
							break;
						case RECTANGLE:
						case ROUNDED_RECTANGLE:
						case BRACKET:
						case BRACE:
							g.draw(new Rectangle2D.Float(xMin, yMin,
									shapeWidth, shapeHeight));
							break;
						case ELLIPSE:
							g.draw(new Ellipse2D.Float(xMin, yMin,
									shapeWidth, shapeHeight));
							break;
						default:
							break;
						}
					}
					g.setColor(Color.BLACK);
					g.setStroke(oldStroke);
				} else {
					// the tool is a placechain tool
					String numAtoms;
					// Random mode: the label is the point count minus one, and segments join
					// points 0 to size − 2. With 5 points the label is "4" and the segments are
					// 0–1, 1–2 and 2–3.
					if (state.context.getCanvasState().getChainMode() == ChainMode.RANDOM) {
						numAtoms = Integer.toString(state.selection.chainPath
								.getPoints().size() - 1);
						Point2f ref;
						Point2f next;
						for (int i = 0; i < state.selection.chainPath.getPoints()
								.size() - 2; i++) {
							ref = (Point2f) state.selection.chainPath.getPoints()
									.get(i);
							next = (Point2f) state.selection.chainPath.getPoints()
									.get(i + 1);
							g.draw(new Line2D.Float(ref.x, ref.y, next.x, next.y));
						}
					} else {
						// The chain direction is 2π minus the angle from start to end; each step
						// below moves along cos and sin of this angle.
						double angle = Math.PI * 2
								- GeometryUtils.getAngle(
										state.selection.startPoint,
										state.selection.endPoint, 0, false);
						// The bond count is the drag length divided by how far one bond advances.
						// Carbon zigzag bonds leave at ±30° from the direction, so each advances
						// bondsLength × cos(π/6). With bondsLength 30 and a 130 drag, carbon gives
						// 130 / 25.98 → 5 and normal gives 130 / 30 → 4, truncated by the cast.
						int length = (int) (Point2D.distance(
								state.selection.startPoint.x,
								state.selection.startPoint.y,
								state.selection.endPoint.x,
								state.selection.endPoint.y) / (AppSettings.bondsLength.value * (state.context
								.getCanvasState().getChainMode() == ChainMode.CARBON ? Math
								.cos(Math.PI / 6) : 1)));
						Point2f ref = new Point2f(
								state.selection.startPoint.x, state.selection.startPoint.y);
						// bonds adds the start atom to the label; when the chain starts on a
						// picked atom it is 0 and the label is just the bond count.
						int bonds = 1;
						if (state.selection.pickedItem != null) {
							// ref is moved along the chain below. getPosition2D gives a copy, so
							// the atom itself stays where it is.
							ref = ((Atom) state.selection.pickedItem).getPosition2D();
							bonds = 0;
						}
						float x = ref.x;
						float y = ref.y;

						if (state.context.getCanvasState().getChainMode() == ChainMode.CARBON) {

							// the chain mode is carbon
							for (int i = 0; i < length; i++) {
								// Even steps turn −π/6 and odd steps +π/6 from the direction,
								// which makes the zigzag.
								double plus = -Math.PI / 6;
								if ((i & 1) == 1) {
									plus = Math.PI / 6;
								}
								x += AppSettings.bondsLength.value
										* Math.cos(angle + plus);
								y += AppSettings.bondsLength.value
										* Math.sin(angle + plus);
								g.draw(new Line2D.Float(ref.x, ref.y, x, y));
								ref.x = x;
								ref.y = y;
							}
						} else {
							// the chain mode is normal
							for (int i = 0; i < length; i++) {
								x += AppSettings.bondsLength.value
										* Math.cos(angle);
								y += AppSettings.bondsLength.value
										* Math.sin(angle);
								g.draw(new Line2D.Float(ref.x, ref.y, x, y));
								// Every joint except the last gets two ticks of bondsLength,
								// perpendicular to the chain on both sides.
								if (i != length - 1) {
									g.draw(new Line2D.Float(
											x,
											y,
											x
													+ (float) Math.cos(angle
															+ Math.PI / 2)
													* AppSettings.bondsLength.value,
											y
													+ (float) Math.sin(angle
															+ Math.PI / 2)
													* AppSettings.bondsLength.value));
									g.draw(new Line2D.Float(
											x,
											y,
											x
													+ (float) Math.cos(angle
															- Math.PI / 2)
													* AppSettings.bondsLength.value,
											y
													+ (float) Math.sin(angle
															- Math.PI / 2)
													* AppSettings.bondsLength.value));
								}
								ref.x = x;
								ref.y = y;
							}
						}
						numAtoms = Integer.toString(length + bonds);
					}
					g.setColor(Color.BLACK);
					g.setFont(AppSettings.systemFont11);
					// The count label sits 15 units up and left of the drag end.
					g.drawString(numAtoms, state.selection.endPoint.x - 15,
							state.selection.endPoint.y - 15);
					g.setStroke(oldStroke);
				}
			}
			if (state.selection.getDrawing() != null
					&& state.selection.anchor != null
					&& state.context.getInteractionController().getMode() == state.context
							.getInteractionController().getStampTool()) {
				// the current tool is the template tool
				float halfWidth = (float) state.selection.getDrawing()
						.getBounds().getWidth() / 2f;
				float halfHeight = (float) state.selection.getDrawing()
						.getBounds().getHeight() / 2f;
				// Shifts the origin so the template's centre lands on the anchor, then shifts back
				// so later drawing is not offset; a 40 × 20 template at anchor (100,100) is drawn
				// from (80,90).
				g.translate(state.selection.anchor.x - halfWidth,
						state.selection.anchor.y - halfHeight);
				state.selection.getDrawing().paint(g);
				g.translate(-state.selection.anchor.x + halfWidth,
						-state.selection.anchor.y + halfHeight);
				g.setColor(Color.BLACK);
			}
			// now draw the path through the recorded points
			if (state.selection.chainPath != null
					&& state.selection.chainPath.getPoints() != null && state.selection.chainPath.getPoints()
					.size() > 0) {
				Stroke oldStroke = g.getStroke();
				float[] dash1 = { 2.0f };
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f, dash1, 0.0f));
				g.setColor(AppSettings.colorGreen);

				// Dashed green polyline through every recorded chain point, starting at the first.
				GeneralPath ring = new GeneralPath();
				ring.moveTo(((Point2f) state.selection.chainPath.getPoints().get(0)).x,
						((Point2f) state.selection.chainPath.getPoints().get(0)).y);
				for (int i = 1; i < state.selection.chainPath.getPoints().size(); i++) {
					Point2f p = (Point2f) state.selection.chainPath.getPoints().get(i);
					ring.lineTo(p.x, p.y);
				}

				g.draw(ring);

				g.setStroke(oldStroke);
				g.setColor(Color.BLACK);
			}

			// now draw the ring line
			if (state.selection.transform != null) {
				Stroke oldStroke = g.getStroke();
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f,
						new float[] { 2.0f }, 0.0f));
				g.setColor(AppSettings.colorGreen);
				// When the ring is built on a bond, startIndex 2 leaves out edge 0–1, which the
				// existing bond already covers; the closing edge from the last vertex to vertex 0
				// is drawn in every case. Six vertices on a bond give 1–2 through 4–5 plus 5–0.
				int startIndex = 1;
				if (state.selection.anchorItem instanceof Bond) {
					startIndex = 2;
				}
				for (int i = startIndex; i < state.selection.transform.length; i++) {
					g.draw(new Line2D.Float(state.selection.transform[i - 1][0],
							state.selection.transform[i - 1][1],
							state.selection.transform[i][0],
							state.selection.transform[i][1]));
				}
				g.draw(new Line2D.Float(
						state.selection.transform[state.selection.transform.length - 1][0],
						state.selection.transform[state.selection.transform.length - 1][1],
						state.selection.transform[0][0], state.selection.transform[0][1]));
				// now draw a preview of the added bonds
				if (state.selection.inverseTransform != null) {
					// inverseTransform supplies the points for the extra lines of each ring type.
					// For the four- and six-membered rings, the 0–1 line is left out when the ring
					// is built on a bond, and ring types not listed get no extra lines.
					switch (state.context.getCanvasState().getRingType()) {
					case CYCLOBUTADIENE:
						if (startIndex == 1) {
							g.draw(new Line2D.Float(state.selection.inverseTransform[0][0],
									state.selection.inverseTransform[0][1],
									state.selection.inverseTransform[1][0],
									state.selection.inverseTransform[1][1]));
						}
						g.draw(new Line2D.Float(state.selection.inverseTransform[2][0],
								state.selection.inverseTransform[2][1],
								state.selection.inverseTransform[3][0],
								state.selection.inverseTransform[3][1]));

						break;
					case CYCLOPENTADIENE:
						g.draw(new Line2D.Float(state.selection.inverseTransform[1][0],
								state.selection.inverseTransform[1][1],
								state.selection.inverseTransform[2][0],
								state.selection.inverseTransform[2][1]));
						g.draw(new Line2D.Float(state.selection.inverseTransform[3][0],
								state.selection.inverseTransform[3][1],
								state.selection.inverseTransform[4][0],
								state.selection.inverseTransform[4][1]));
						break;
					case BENZENE:
						if (startIndex == 1) {
							g.draw(new Line2D.Float(state.selection.inverseTransform[0][0],
									state.selection.inverseTransform[0][1],
									state.selection.inverseTransform[1][0],
									state.selection.inverseTransform[1][1]));
						}
						g.draw(new Line2D.Float(state.selection.inverseTransform[2][0],
								state.selection.inverseTransform[2][1],
								state.selection.inverseTransform[3][0],
								state.selection.inverseTransform[3][1]));
						g.draw(new Line2D.Float(state.selection.inverseTransform[4][0],
								state.selection.inverseTransform[4][1],
								state.selection.inverseTransform[5][0],
								state.selection.inverseTransform[5][1]));
						break;
					case CYCLOHEPTATRIENE:
						g.draw(new Line2D.Float(state.selection.inverseTransform[1][0],
								state.selection.inverseTransform[1][1],
								state.selection.inverseTransform[2][0],
								state.selection.inverseTransform[2][1]));
						g.draw(new Line2D.Float(state.selection.inverseTransform[3][0],
								state.selection.inverseTransform[3][1],
								state.selection.inverseTransform[4][0],
								state.selection.inverseTransform[4][1]));
						g.draw(new Line2D.Float(state.selection.inverseTransform[5][0],
								state.selection.inverseTransform[5][1],
								state.selection.inverseTransform[6][0],
								state.selection.inverseTransform[6][1]));
						break;
					default:
						break;
					}
				}
				g.setStroke(oldStroke);
				g.setColor(Color.BLACK);
			}
			// now draw the selection box
			if (state.selection.selectionBox != null) {
				ObjectPainter.paint(g, state.selection.selectionBox);
			}

			// draw the cursor preview again when the document holds a single carbon atom
			if (state.selection.secondaryDrawing != null) {
				// Unlike the earlier paint of this preview, this one does not check the mouse
				// position and comes after the selection previews.
				if (state.atoms.size() <= 1) {
					if (state.atoms.size() == 1) {
						if (((Atom) state.atoms.get(0)).getSymbol()
								.equals(PeriodicTable.CARBON.getSymbol())) {
							ObjectPainter.paint(g, state.selection.secondaryDrawing);
						}
					}
				}
			}

			// draw the selection overlay
			if (state.context.getSelectionOverlay() != null) {
				// The selection overlay is painted last in document units, above every preview.
				state.context.getSelectionOverlay().paint(g);
			}

			// //
			// Undo the scale and draw the warnings
			// //
			g.scale(1.0 / AppSettings.scale.value, 1.0 / AppSettings.scale.value);
			// From here g is back in screen pixels, so warnings and statistics keep a fixed size
			// at any zoom.
			if (AppSettings.documentDisplayWarnings.value
					&& !AppSettings.hideWarnings.value) {
				// Each raised warning is attached to the next slot of warningAnchors in the fixed
				// order below. Up to eight slots are used, so warningAnchors must have at least as
				// many entries as warnings raised.
				int index = 0;
				// Every anchor is cleared first so flags from the previous frame do not linger.
				for (Atom atom : SketchDocument.warningAnchors) {
					atom.getWarnings().clear();
					atom.setOffPage(false);
				}
				// check for warnings
				Animation documentData = new Animation(state.atoms, null);
				// The report is rebuilt from the atoms on every paint, and its flags are read once
				// here.
				boolean crowded = documentData.getReport().isOverlapping();
				boolean improperValency = documentData.getReport().hasImproperValency();
				boolean nonIntegerBondSum = documentData.getReport().hasNonIntegerBondSum();
				boolean unpublishedMassNumber = documentData.getReport().hasUnpublishedMassNumber();
				boolean uninterpretableLabel = documentData.getReport().hasUninterpretableLabel();
				boolean unpublishedOxidationState = documentData.getReport().hasUnpublishedOxidationState();
				boolean bondLikeStereochemistry = documentData.getReport()
						.hasQuestionableStereochemistry();
				boolean atomOffPage = state.context.getWindowHost().getOverlayPanel().hasOutside();

				if (improperValency) {
					// Each raised flag takes the next anchor: with improper valency and crowding
					// raised, they go to anchors 0 and 1, and the off-page mark goes to anchor 2
					// without advancing the index.
					SketchDocument.warningAnchors[index++].getWarnings().setImproperValency(true);
				}
				if (nonIntegerBondSum) {
					SketchDocument.warningAnchors[index++].getWarnings().setNonIntegerBondSum(true);
				}
				if (unpublishedMassNumber) {
					SketchDocument.warningAnchors[index++].getWarnings().setUnpublishedMassNumber(true);
				}
				if (crowded) {
					SketchDocument.warningAnchors[index++].getWarnings().setOverlapping(true);
				}
				if (uninterpretableLabel) {
					SketchDocument.warningAnchors[index++].getWarnings().setUninterpretableLabel(true);
				}
				if (unpublishedOxidationState) {
					SketchDocument.warningAnchors[index++].getWarnings().setUnpublishedOxidationState(true);
				}
				if (bondLikeStereochemistry) {
					SketchDocument.warningAnchors[index++].getWarnings().setQuestionableStereochemistry(true);
				}
				if (atomOffPage) {
					SketchDocument.warningAnchors[index].setOffPage(true);
				}
				// set font
				graphics.setFont(AppSettings.systemFont11);
				// Since each anchor receives at most one flag per frame, each draws at most one
				// marker and label, placed 15 right and 5 below its position, and only if that
				// warning's show setting is on.
				for (Atom atom : SketchDocument.warningAnchors) {
					if (atom.getWarnings().hasImproperValency()
							&& AppSettings.warningShowCoordinateOverflow.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Improper Valency",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
					}
					if (atom.getWarnings().hasUninterpretableLabel()
							&& AppSettings.warningShowUnparseable.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Uninterpretable Label",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
					}
					if (atom.getWarnings().hasUnpublishedMassNumber()
							&& AppSettings.warningShowIsotope.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Unpublished Mass Number",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
					}
					if (atom.getWarnings().hasUnpublishedOxidationState()
							&& AppSettings.warningShowCharge.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Unpublished Oxidation State",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
					}
					if (atom.getWarnings().hasNonIntegerBondSum()
							&& AppSettings.warningShowCoordinateFraction.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Sum of Bonds is not an Integer",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
					}
					if (atom.getWarnings().hasQuestionableStereochemistry()
							&& AppSettings.warningShowStereochemistry.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Questionable Stereochemistry",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
					}
					if (atom.getWarnings().isOverlapping()
							&& AppSettings.warningShowOverlap.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Atom Overlaps Another",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
					}
					// draw off page pictogram
					if (atom.isOffPage()) {
						// The off-page mark is a red bar 10 pixels long drawn with a 5-pixel
						// stroke, followed by its label; the previous stroke is restored
						// afterwards.
						g.setColor(AppSettings.colorRed);
						Stroke oldStroke = g.getStroke();
						g.setStroke(new BasicStroke(5f));
						g.drawLine((int) atom.getPosition().x - 5, (int) atom.getPosition().y,
								(int) atom.getPosition().x + 5, (int) atom.getPosition().y);

						g.setColor(Color.black);
						g.drawString(
								"Objects Off-Page (Click Red Bar to Stack)",
								atom.getPosition().x + 15,
								atom.getPosition().y + 5);
						g.setStroke(oldStroke);
					}
				}
			}

			// //
			// Draw statistics for the bond being drawn
			// //
			if (AppSettings.documentShowUnfixedBondStatistics.value) {
				// Statistics for the bond being drawn appear only while both an anchor and a
				// moving atom exist.
				if (state.selection.anchorItem != null
						&& state.selection.selectedItem != null) {
					Point p = state.context.getWindowHost().getCanvas().getMousePosition();
					InputController tool = state.context.getInteractionController().getMode();
					// p is null when the pointer is off the canvas. The angle sits 25 pixels below
					// the pointer, and the length moves down 14 more when the angle is shown, so
					// with both they sit at y + 25 and y + 39.
					if (tool instanceof LabelMode && p != null) {
						graphics.setColor(Color.black);
						int plus = 0;
						if (tool.showsAngle()) {
							double angle = GeometryUtils
									.getAngle(((Atom) state.selection.anchorItem)
											.getPosition2D(), state.selection.selectedItem
											.getPosition2D(), 0, true);
							graphics.drawString(
									(TextUtil.formats.decimalFormat
											.format(angle) + Characters.DEGREE_SIGN),
									p.x, p.y + 25);
							plus++;
						}
						if (tool.showsLength()) {
							float distance = ((Atom) state.selection.anchorItem)
									.getPosition().distance(
											state.selection.selectedItem.getPosition());
							graphics.drawString(
									(TextUtil.formats.decimalFormat
											.format(distance) + "px"), p.x, p.y
											+ 25 + plus * 14);
						}
					}
				}
			}
			if (AppSettings.documentShowTransformStatistics.value) {
				// Transform statistics appear only while the mouse is down in the selection tool
				// with the pointer over the canvas.
				if (state.context.getInteractionController().getMode() instanceof SelectionTool) {
					SelectionTool s = state.context
							.getInteractionController().getSelectMode();
					// //
					// Draw statistics related to transforming the selected
					// region
					// //
					Point p = state.context.getWindowHost().getCanvas().getMousePosition();
					if (p != null && s.isMouseDown()) {
						graphics.setColor(Color.black);
						String result = null;
						switch (s.getDragMode()) {
						case SCALE:
							Point2f rotationOriginTemp = state.context.getSelectionOverlay()
									.getMinPoint();
							Point2f rotationOrigin = state.context.getSelectionOverlay()
									.getMaxPoint();
							Point2f selectionOrigin = state.context.getSelectionOverlay()
									.getSavedMin();
							Point2f selectionExtent = state.context.getSelectionOverlay()
									.getSavedMax();
							if (rotationOriginTemp != null
									&& rotationOrigin != null
									&& selectionOrigin != null
									&& selectionExtent != null) {
								// Scale is the current extent from getMinPoint to getMaxPoint
								// divided by the saved extent; a saved width of 50 and a current
								// width of 75 read 150%. A zero saved size gives a ratio of 1,
								// avoiding division by zero, and reads 100%.
								double origSelWidth = selectionExtent.x
										- selectionOrigin.x;
								double origSelHeight = selectionExtent.y
										- selectionOrigin.y;
								double widthR = origSelWidth == 0 ? 1
										: (rotationOrigin.x - rotationOriginTemp.x)
												/ origSelWidth;
								double heightR = origSelHeight == 0 ? 1
										: (rotationOrigin.y - rotationOriginTemp.y)
												/ origSelHeight;
								String widthS = TextUtil.formats.decimalFormat
										.format(widthR * 100);
								String heightS = TextUtil.formats.decimalFormat
										.format(heightR * 100);
								result = "W:" + widthS + "% H:"
										+ heightS + "%";
							}
							break;
						case ROTATE:
							Point2f rotationOriginTemp2 = state.context
									.getSelectionOverlay().getPivotPoint();
							if (rotationOriginTemp2 != null) {
								// The pivot is multiplied by the zoom so it is in the same screen
								// pixels as the mouse position p.
								rotationOriginTemp2 = new Point2f(
										rotationOriginTemp2.x * (float) AppSettings.scale.value,
										rotationOriginTemp2.y * (float) AppSettings.scale.value);
								double mouseRotation = GeometryUtils
										.getAngle(
												rotationOriginTemp2,
												new Point2f((float) p.x,
														(float) p.y), 0, false);
								// this is the difference
								double mouseDifference = mouseRotation
										- state.selection.getRotationAngle();
								// fix the angle to have a guaranteed positive
								// modulus
								while (mouseDifference < 0) {
									mouseDifference += Math.PI * 2;
								}
								// The difference is brought into [0, 2π) before converting: a
								// pointer angle of 0.5 rad against a stored 1.0 gives −0.5 + 2π ≈
								// 5.78 rad, shown as about 331.4°.
								result = TextUtil.formats.decimalFormat
										.format(Math
												.toDegrees(mouseDifference
														% (Math.PI * 2)))
										+ Characters.DEGREE_SIGN;
							}
							break;
						default:
							if (s.getStartPoint() != null) {
								// The default shows the offset from the drag start point; mousePos
								// starts as the pointer in screen pixels.
								Point2f mousePos = GeometryUtils
										.fromPoint(p);
								// a handle value of 4 shows the rotation angle
								if (state.selection.pickedItem instanceof Draggable
										&& ((Draggable) state.selection.pickedItem).getActiveHandle() == 4) {
									result = TextUtil.formats.angleFormat
											.format(Math
													.toDegrees(((Draggable) state.selection.pickedItem)
															.getRotation()))
											+ Characters.DEGREE_SIGN;
								} else if (state.selection.pickedItem instanceof Atom
										&& ((Atom) state.selection.pickedItem)
												.getConnections().size() == 1) {
									// we're dragging an atom with a single bond
									mousePos.set(((Atom) state.selection.pickedItem)
											.getPosition2D());
								} else if (state.selection.pickedItem instanceof Arc) {
									mousePos.set(((Arc) state.selection.pickedItem)
											.getPosition2D());
								} else {
									mousePos.x /= AppSettings.scale.value;
									mousePos.y /= AppSettings.scale.value;
								}
								if (result == null) {
									// Y is negated so upward movement reads positive: start
									// (100,100) and position (110,90) give ΔX:10px ΔY:10px.
									result = Symbols.DELTA.getText() + "X:"
											+ TextUtil.formats.offsetFormat
													.format(mousePos.x
															- s.getStartPoint().x)
											+ "px " + Symbols.DELTA.getText() + "Y:"
											+ TextUtil.formats.offsetFormat
													.format(-(mousePos.y - s
															.getStartPoint().y))
											+ "px";
								}
							}
							break;
						}
						if (result != null) {
							// The statistic is drawn 20 pixels below the pointer.
							graphics.drawString(result, p.x, p.y + 20);
						}
					}
				}
			}
		} else {
			// The layer view paints the document objects and shapes with the scale still applied;
			// only the stroke is reset after it.
			InlineEditController.paintLayers(
					g,
					state.documentObjects, state.shapes);
		}
		// //
		// Reset the stroke
		// //
		g.setStroke(origStroke);
	}
}
