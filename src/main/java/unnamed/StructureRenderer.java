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
	private ToolControllers state;

	/**
	 * Instantiates a new structure renderer.
	 */
	StructureRenderer(ToolControllers s) {
		state = s;
	}

	/**
	 * Draw background grid.
	 */
	private void drawBackgroundGrid(Graphics2D g) {
		if (Settings.viewCrosshairs.value) {
			// Stroke widths are divided by the scale so that guide lines stay the same on-screen
			// thickness at any zoom. For example, at scale 2 a 0.5-unit stroke still covers one
			// pixel.
			g.setStroke(new BasicStroke(1f / (float) Settings.scale.value));
			g.setColor(new Color(191, 191, 191));
			// The grid has a 36-unit pitch. These short ticks (±5 units) sit along the centre
			// axes, and the position equal to the centre is skipped so the black axis drawn below
			// is not overdrawn in grey.
			for (int i = 0; i <= Settings.pageWidth.value; i += 36) {
				if (i != (int) (Settings.pageWidth.value / 2)) {
					g.drawLine(i, (int) (Settings.pageHeight.value / 2) - 5, i,
							(int) (Settings.pageHeight.value / 2) + 5);
				}
			}
			for (int i = 0; i <= Settings.pageHeight.value; i += 36) {
				if (i != (int) (Settings.pageHeight.value / 2)) {
					g.drawLine((int) (Settings.pageWidth.value / 2) - 5, i,
							(int) (Settings.pageWidth.value / 2) + 5, i);
				}
			}
			// The full grid lines are offset by 18, half the pitch, so they fall midway between
			// the ticks on the axes.
			for (int i = 18; i <= Settings.pageWidth.value; i += 36) {
				if (i != (int) (Settings.pageWidth.value / 2)) {
					g.drawLine(i, 0, i, Settings.pageHeight.value);
				}
			}
			for (int i = 18; i <= Settings.pageHeight.value; i += 36) {
				if (i != (int) (Settings.pageHeight.value / 2)) {
					g.drawLine(0, i, Settings.pageWidth.value, i);
				}
			}
			g.setColor(Color.BLACK);
			g.drawLine(Settings.pageWidth.value / 2, 0, Settings.pageWidth.value / 2,
					Settings.pageHeight.value);
			g.drawLine(0, Settings.pageHeight.value / 2, Settings.pageWidth.value,
					Settings.pageHeight.value / 2);
		}

		// This dashed stroke is also divided by the scale, so the dash length and width stay
		// constant on screen. It stays in effect for every guideline drawn below.
		g.setStroke(new BasicStroke(0.5f / (float) Settings.scale.value,
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f,
				new float[] { 3f / (float) Settings.scale.value }, 0));
		g.setColor(new Color(60, 60, 60));
		if (Settings.viewBackgroundGuidelinesInch.value
				|| Settings.viewBackgroundGuidelinesHalf.value
				|| Settings.viewBackgroundGuidelinesQuarter.value) {
			// If several spacing flags are set, half (36) wins over quarter (18), and inch (72)
			// applies only when it is the sole flag set.
			int spacing = 72;
			if (Settings.viewBackgroundGuidelinesHalf.value) {
				spacing = 36;
			} else if (Settings.viewBackgroundGuidelinesQuarter.value) {
				spacing = 18;
			}

			for (int x = 0; x <= Settings.pageWidth.value; x += spacing) {
				g.drawLine(x, 0, x, Settings.pageHeight.value);
			}
			for (int y = 0; y <= Settings.pageHeight.value; y += spacing) {
				g.drawLine(0, y, Settings.pageWidth.value, y);
			}
		}
		if (Settings.viewMarginGuidelines.value) {
			g.drawRect(Settings.marginLeft.value, Settings.marginTop.value,
					Settings.pageWidth.value - Settings.marginLeft.value
							- Settings.marginRight.value, Settings.pageHeight.value
							- Settings.marginTop.value - Settings.marginBottom.value);
		}
		if (Settings.viewMoleculeBounds.value) {
			for (DocumentObject drawable : (ArrayList<DocumentObject>) state.documentObjects) {
				Rectangle2D bounds = drawable.getBounds();
				// Each object's bounds are grown by 5 units on every side, so the width and height
				// grow by 10.
				bounds.setRect(bounds.getMinX() - 5, bounds.getMinY() - 5,
						bounds.getWidth() + 10, bounds.getHeight() + 10);
				g.draw(bounds);
			}
		}
		if (Settings.viewMoleculePerpendicularGuides.value) {
			for (DocumentObject drawable : (ArrayList<DocumentObject>) state.documentObjects) {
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
		if (Settings.viewBondGuidelines.value) {
			// draw the bond guidelines
			for (int i = 0; i < state.bonds.size(); i++) {
				Bond bond = (Bond) state.bonds.get(i);
				float x1 = bond.getFirstAtom().getDrawPosition().x;
				float x2 = bond.getSecondAtom().getDrawPosition().x;
				float y1 = bond.getFirstAtom().getDrawPosition().y;
				float y2 = bond.getSecondAtom().getDrawPosition().y;
				float xDiff = x2 - x1;
				float yDiff = y2 - y1;
				// The bond is extended by twice its own vector past each end, making the guide
				// five bond lengths long. For example, a bond from (0,0) to (10,0) draws a guide
				// from (-20,0) to (30,0).
				g.draw(new Line2D.Float(x1 - xDiff * 2, y1 - yDiff * 2, x2 + xDiff * 2, y2
						+ yDiff * 2));
			}
			// if the user is trying to add a bond from a selected atom
			if (state.toolState.selection != null) {
				// A non-null selection is taken to mean that target is an Atom, because of the
				// cast.
				float x1 = ((Atom) state.toolState.target).getDrawPosition().x;
				float y1 = ((Atom) state.toolState.target).getDrawPosition().y;
				float x2 = state.toolState.selection.getDrawPosition().x;
				float y2 = state.toolState.selection.getDrawPosition().y;
				float xDiff = x2 - x1;
				float yDiff = y2 - y1;
				g.draw(new Line2D.Float(x1 - xDiff * 2, y1 - yDiff * 2, x2 + xDiff * 2, y2
						+ yDiff * 2));
			}
		}
		// draw perpendicular atom guidelines if showing
		if (Settings.viewPerpendicularAtomGuidelines.value) {
			// draw the perpendicular atom guidelines
			for (int i = 0; i < state.atoms.size(); i++) {
				Atom atom = (Atom) state.atoms.get(i);
				g.draw(new Line2D.Float(atom.getDrawPosition().x - 60, atom.getDrawPosition().y, atom
						.getDrawPosition().x + 60, atom.getDrawPosition().y));
				g.draw(new Line2D.Float(atom.getDrawPosition().x, atom.getDrawPosition().y - 60, atom
						.getDrawPosition().x, atom.getDrawPosition().y + 60));
			}
			// if the user is trying to add a bond from a selected atom
			if (state.toolState.selection != null) {
				g.draw(new Line2D.Float(state.toolState.selection.getDrawPosition().x - 60,
						state.toolState.selection.getDrawPosition().y,
						state.toolState.selection.getDrawPosition().x + 60,
						state.toolState.selection.getDrawPosition().y));
				g.draw(new Line2D.Float(state.toolState.selection.getDrawPosition().x,
						state.toolState.selection.getDrawPosition().y - 60,
						state.toolState.selection.getDrawPosition().x,
						state.toolState.selection.getDrawPosition().y + 60));
			}
		}
		// draw circular atom guidelines if showing
		if (Settings.viewCircularAtomGuidelines.value) {
			// draw circular atom guidelines
			for (int i = 0; i < state.atoms.size(); i++) {
				Atom atom = (Atom) state.atoms.get(i);
				// The circle's radius is one bond length, centred on the atom, which shows where a
				// new bond of default length would end.
				g.draw(new Ellipse2D.Float(atom.getDrawPosition().x
						- Settings.bondsLength.value, atom.getDrawPosition().y
						- Settings.bondsLength.value, Settings.bondsLength.value * 2,
						Settings.bondsLength.value * 2));
			}
			// if the user is trying to add a bond from a selected atom
			if (state.toolState.selection != null) {
				g.draw(new Ellipse2D.Float(state.toolState.selection.getDrawPosition().x
						- Settings.bondsLength.value, state.toolState.selection
						.getDrawPosition().y
						- Settings.bondsLength.value, Settings.bondsLength.value * 2,
						Settings.bondsLength.value * 2));
			}
		}
	}

	/**
	 * Paints everything onto the screen.
	 */
	public final void paint(Graphics graphics) {

		// A pending refresh runs before anything is painted, and the flag is cleared so it runs
		// once per request.
		if (state.toolState.repaintPending) {
			state.canvas.refresh();
			state.toolState.repaintPending = false;
		}
		// //
		// Get graphics object and set the rendering hints
		// //
		Graphics2D g = (Graphics2D) graphics;
		InlineEditController.setQualityHints(g);
		// //
		// Draw the background color
		// //
		if (Settings.colorBackground.value != null) {
			// fill the background
			g.setColor(Settings.colorBackground.value);
			g.fillRect(0, 0, state.canvas.getView().getComponent().getWidth(),
					state.canvas.getView().getComponent().getHeight());
		}

		// //
		// Store the original stroke to reset later and set scale
		// //
		Stroke origStroke = g.getStroke();
		// Everything after this scale is drawn in document units; screen pixels only come back
		// once the scale is undone before the warnings.
		g.scale(Settings.scale.value, Settings.scale.value);
		if (!SessionInfo.isUnrestricted()) {
			g.setColor(Color.LIGHT_GRAY);
			g.setStroke(new BasicStroke(0.1f));
			for (int i = 0; i < Settings.pageWidth.value; i += 5) {
				g.drawLine(i, 0, i, Settings.pageHeight.value);
			}
			g.setFont(new Font(Settings.systemFont.value, Font.PLAIN, 45));
			Dimension dim1 = TextUtil.sizer.measure(g, "Sketcher Trial",
					g.getFont());
			g.drawString("Sketcher Trial",
					((float) Settings.pageWidth.value - (float) dim1.getWidth()) / 2f,
					45 + (float) dim1.getHeight());
			g.setFont(new Font(Settings.systemFont.value, Font.ITALIC, 24));
			Dimension dim2 = TextUtil.sizer.measure(g, "www.sketcher.example",
					g.getFont());
			g.drawString("www.sketcher.example",
					((float) Settings.pageWidth.value - (float) dim2.getWidth()) / 2f,
					60 + (float) (dim1.getHeight() + dim2.getHeight()));
			g.setFont(new Font(Settings.systemFont.value, Font.PLAIN, 16));
			Dimension dim3 = TextUtil.sizer.measure(
							g,
							"This message and background texture are removed upon activation.",
							g.getFont());
			g.drawString(
					"This message and background texture are removed upon activation.",
					((float) Settings.pageWidth.value - (float) dim3.getWidth()) / 2f,
					75 + (float) (dim1.getHeight() + dim2.getHeight() + dim3
							.getHeight()));
		}

		if (!state.canvas.getOptions().isLayerView()) {
			// //
			// Draw the background grid
			// //
			drawBackgroundGrid(g);
			// //
			// Draw all of the bonds
			// //
			int bondPlus = -1;
			// wrap the graphics object when stroke control is set to 1
			if (Settings.strokeControl.value == 1) {
				// While the wrapper is active, only document content is drawn through it. It is
				// unwrapped further down, before the tool overlays are drawn.
				g = new GraphicsWrapper((Graphics2D) graphics);
			}
			// first, let's draw the ones that don't need to be over the text
			for (int i = 0; i < state.bond2s.size(); i++) {
				Bond2 b2 = (Bond2) state.bond2s.get(i);
				if (!b2.isAboveText()) {
					if (b2.getActiveHandle() == -1) {
						b2.draw(g);
					} else {
						bondPlus = i;
					}
				}
			}
			if (bondPlus >= 0) {
				((Bond2) state.bond2s.get(bondPlus)).draw(g);
				// The index is reset so that a bond held back in this pass is not drawn again
				// after the second pass.
				bondPlus = -1;
			}
			// //
			// Draw all of the objects
			// //
			for (DocumentObject drawable : (ArrayList<DocumentObject>) state.documentObjects) {
				ObjectPainter.paint(g, drawable);
			}
			// now, the ones that need to be over the text
			// //
			for (int i = 0; i < state.bond2s.size(); i++) {
				Bond2 b2 = (Bond2) state.bond2s.get(i);
				if (b2.isAboveText()) {
					if (b2.getActiveHandle() == -1) {
						b2.draw(g);
					} else {
						bondPlus = i;
					}
				}
			}
			if (bondPlus >= 0) {
				((Bond2) state.bond2s.get(bondPlus)).draw(g);
			}
			// draw the cursor preview while the mouse is over the canvas
			if (state.toolState.cursorPreview != null && state.canvas.getView().getComponent().getMousePosition() != null) {
				ObjectPainter.paint(g, state.toolState.cursorPreview);
			}

			if (g instanceof GraphicsWrapper) {
				// The tool overlays below must use the plain graphics, not the stroke-control
				// wrapper. The quality hints are therefore applied again to the unwrapped object.
				g = ((GraphicsWrapper) g).unwrap();
			}
			// //
			// Draw the user interface bonds
			// //
			InlineEditController.setQualityHints(g);
			if (state.toolState.target != null
					&& state.toolState.selection != null) {
				ObjectPainter.paint(g, state.toolState.selection);
				Stroke oldStroke = g.getStroke();
				float[] dash1 = { 2.0f };
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f, dash1, 0.0f));
				g.setColor(Color.GREEN);
				g.draw(new Line2D.Float(state.toolState.selection.getDrawPosition().x,
						state.toolState.selection.getDrawPosition().y,
						((Atom) state.toolState.target).getDrawPosition().x,
						((Atom) state.toolState.target).getDrawPosition().y));
				g.setStroke(oldStroke);
				g.setColor(Color.BLACK);
			}
			if (state.toolState.dragStart != null
					&& state.toolState.dragEnd != null) {
				Stroke oldStroke = g.getStroke();
				float[] dash1 = { 2.0f };
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f, dash1, 0.0f));
				g.setColor(Settings.colorGreen);
				// With the atom placing tool, the drag draws a chain preview. Any other tool gets
				// a line, shape or box preview.
				if (!(state.canvas.getTools().getCurrentTool() instanceof PlaceAtomTool)) {
					float xMax = Math.max(state.toolState.dragStart.x,
							state.toolState.dragEnd.x);
					float xMin = Math.min(state.toolState.dragStart.x,
							state.toolState.dragEnd.x);
					float yMax = Math.max(state.toolState.dragStart.y,
							state.toolState.dragEnd.y);
					float yMin = Math.min(state.toolState.dragStart.y,
							state.toolState.dragEnd.y);
					float shapeWidth = xMax - xMin;
					float shapeHeight = yMax - yMin;
					if (state.canvas.getTools().getCurrentTool() == state.canvas.getTools()
							.getLineTool()) {
						g.draw(new Line2D.Float(state.toolState.dragStart.x,
								state.toolState.dragStart.y,
								state.toolState.dragEnd.x,
								state.toolState.dragEnd.y));
					} else if (state.canvas.getTools()
							.getCurrentTool() == state.canvas.getTools().getShapeTool()) {
						// The preview shape's endpoints are overwritten every frame from the
						// current drag, then its layout is recomputed before the shapes are built.
						state.canvas.getOptions().getShapePreview().getStart().set(state.toolState.dragStart);
						state.canvas.getOptions().getShapePreview().getEnd().set(state.toolState.dragEnd);

						state.canvas.getOptions().getShapePreview().getLayout().update();
						ArrayList rings = new ArrayList<>(state.canvas
								.getOptions().getShapePreview().getShapes().size());
						state.canvas.getOptions().getShapePreview().createShapes(rings);

						// The getShapes and getFilled entries must line up index by index with
						// what createShapes added to rings.
						for (int i = 0; i < state.canvas.getOptions().getShapePreview()
								.getShapes().size(); i++) {
							Shape shape = (Shape) rings.get(i);
							if (state.canvas.getOptions().getShapePreview()
									.getFilled()[i]) {
								g.fill(shape);
							} else {
								g.draw(shape);
							}
						}
					} else {
						switch (state.canvas.getOptions().getShapeType()) {
						case LINE:
						case ARROW:
							g.draw(new Line2D.Float(state.toolState.dragStart.x,
									state.toolState.dragStart.y,
									state.toolState.dragEnd.x,
									state.toolState.dragEnd.y));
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
				} else {
					// the tool is a placechain tool
					String numAtoms;
					if (state.canvas.getOptions().getChainMode() == ChainMode.RANDOM) {
						// The atom count shown is the number of recorded points minus one. This
						// loop stops one segment short of the final point; the full path is drawn
						// by the path block further down.
						numAtoms = Integer.toString(state.toolState.path
								.getPoints().size() - 1);
						Point2f ref;
						Point2f next;
						for (int i = 0; i < state.toolState.path.getPoints()
								.size() - 2; i++) {
							ref = (Point2f) state.toolState.path.getPoints()
									.get(i);
							next = (Point2f) state.toolState.path.getPoints()
									.get(i + 1);
							g.draw(new Line2D.Float(ref.x, ref.y, next.x, next.y));
						}
					} else {
						// The angle is mirrored (2π minus angle) so that cos and sin below move in
						// the screen's downward y direction.
						double angle = Math.PI * 2
								- GeometryUtils.angle(
										state.toolState.dragStart,
										state.toolState.dragEnd, 0, false);
						// This is the number of whole bonds that fit in the drag. In carbon mode
						// each bond advances only bondsLength·cos 30°, because the chain zig-zags.
						// For example, with bondsLength 30 a 104-unit drag gives 104 / 25.98,
						// which is 4 bonds.
						int length = (int) (Point2D.distance(
								state.toolState.dragStart.x,
								state.toolState.dragStart.y,
								state.toolState.dragEnd.x,
								state.toolState.dragEnd.y) / (Settings.bondsLength.value * (state.canvas
								.getOptions().getChainMode() == ChainMode.CARBON ? Math
								.cos(Math.PI / 6) : 1)));
						Point2f ref = new Point2f(
								state.toolState.dragStart.x, state.toolState.dragStart.y);
						// A chain from empty space adds a starting atom, so the atom count is
						// bonds + 1. Starting from a dragged atom reuses it, so the count is bonds
						// + 0.
						int bonds = 1;
						if (state.toolState.dragged != null) {
							// ref is moved along the chain below. It is modified in place, so it
							// must be a point that may change.
							ref = ((Atom) state.toolState.dragged).getPosition();
							bonds = 0;
						}
						float x = ref.x;
						float y = ref.y;

						if (state.canvas.getOptions().getChainMode() == ChainMode.CARBON) {

							// the chain mode is carbon
							for (int i = 0; i < length; i++) {
								// Even steps turn -30° and odd steps +30° from the drag direction,
								// which produces the zig-zag.
								double plus = -Math.PI / 6;
								if ((i & 1) == 1) {
									plus = Math.PI / 6;
								}
								x += Settings.bondsLength.value
										* Math.cos(angle + plus);
								y += Settings.bondsLength.value
										* Math.sin(angle + plus);
								g.draw(new Line2D.Float(ref.x, ref.y, x, y));
								ref.x = x;
								ref.y = y;
							}
						} else {
							// the chain mode is normal
							for (int i = 0; i < length; i++) {
								x += Settings.bondsLength.value
										* Math.cos(angle);
								y += Settings.bondsLength.value
										* Math.sin(angle);
								g.draw(new Line2D.Float(ref.x, ref.y, x, y));
								// Perpendicular ticks one bond long are drawn at every interior
								// joint but not at the chain's end.
								if (i != length - 1) {
									g.draw(new Line2D.Float(
											x,
											y,
											x
													+ (float) Math.cos(angle
															+ Math.PI / 2)
													* Settings.bondsLength.value,
											y
													+ (float) Math.sin(angle
															+ Math.PI / 2)
													* Settings.bondsLength.value));
									g.draw(new Line2D.Float(
											x,
											y,
											x
													+ (float) Math.cos(angle
															- Math.PI / 2)
													* Settings.bondsLength.value,
											y
													+ (float) Math.sin(angle
															- Math.PI / 2)
													* Settings.bondsLength.value));
								}
								ref.x = x;
								ref.y = y;
							}
						}
						numAtoms = Integer.toString(length + bonds);
					}
					g.setColor(Color.BLACK);
					g.setFont(Settings.systemFont11);
					g.drawString(numAtoms, state.toolState.dragEnd.x - 15,
							state.toolState.dragEnd.y - 15);
					g.setStroke(oldStroke);
				}
			}
			if (state.toolState.getTemplate() != null
					&& state.toolState.getTemplateLocation() != null
					&& state.canvas.getTools().getCurrentTool() == state.canvas
							.getTools().getTemplateTool()) {
				// the current tool is the template tool
				float halfWidth = (float) state.toolState.getTemplate()
						.getBounds().getWidth() / 2f;
				float halfHeight = (float) state.toolState.getTemplate()
						.getBounds().getHeight() / 2f;
				// The translation centres the template on the pointer location, and the matching
				// translate afterwards restores the transform for the overlays that follow.
				g.translate(state.toolState.getTemplateLocation().x - halfWidth,
						state.toolState.getTemplateLocation().y - halfHeight);
				state.toolState.getTemplate().paint(g);
				g.translate(-state.toolState.getTemplateLocation().x + halfWidth,
						-state.toolState.getTemplateLocation().y + halfHeight);
				g.setColor(Color.BLACK);
			}
			// now draw the path through the recorded points
			if (state.toolState.path != null
					&& state.toolState.path.getPoints() != null && state.toolState.path.getPoints()
					.size() > 0) {
				Stroke oldStroke = g.getStroke();
				float[] dash1 = { 2.0f };
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f, dash1, 0.0f));
				g.setColor(Settings.colorGreen);

				// Drawing needs at least one point, since point 0 starts the path. A single point
				// produces an empty-looking path.
				GeneralPath ring = new GeneralPath();
				ring.moveTo(((Point2f) state.toolState.path.getPoints().get(0)).x,
						((Point2f) state.toolState.path.getPoints().get(0)).y);
				for (int i = 1; i < state.toolState.path.getPoints().size(); i++) {
					Point2f p = (Point2f) state.toolState.path.getPoints().get(i);
					ring.lineTo(p.x, p.y);
				}

				g.draw(ring);

				g.setStroke(oldStroke);
				g.setColor(Color.BLACK);
			}

			// now draw the ring line
			if (state.toolState.ringOutline != null) {
				Stroke oldStroke = g.getStroke();
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 1.0f,
						new float[] { 2.0f }, 0.0f));
				g.setColor(Settings.colorGreen);
				// When the ring is being built on an existing bond, the first edge already exists
				// and is skipped. The closing edge from the last point back to the first is always
				// drawn.
				int startIndex = 1;
				if (state.toolState.target instanceof Bond) {
					startIndex = 2;
				}
				for (int i = startIndex; i < state.toolState.ringOutline.length; i++) {
					g.draw(new Line2D.Float(state.toolState.ringOutline[i - 1][0],
							state.toolState.ringOutline[i - 1][1],
							state.toolState.ringOutline[i][0],
							state.toolState.ringOutline[i][1]));
				}
				g.draw(new Line2D.Float(
						state.toolState.ringOutline[state.toolState.ringOutline.length - 1][0],
						state.toolState.ringOutline[state.toolState.ringOutline.length - 1][1],
						state.toolState.ringOutline[0][0], state.toolState.ringOutline[0][1]));
				// now draw a preview of the added bonds
				if (state.toolState.ringBonds != null) {
					// Each ring type reads fixed indices, so ringBonds must hold at least 4, 5, 6
					// or 7 points respectively. The first double bond is skipped when it would lie
					// on the existing bond.
					switch (state.canvas.getOptions().getRingType()) {
					case CYCLOBUTADIENE:
						if (startIndex == 1) {
							g.draw(new Line2D.Float(state.toolState.ringBonds[0][0],
									state.toolState.ringBonds[0][1],
									state.toolState.ringBonds[1][0],
									state.toolState.ringBonds[1][1]));
						}
						g.draw(new Line2D.Float(state.toolState.ringBonds[2][0],
								state.toolState.ringBonds[2][1],
								state.toolState.ringBonds[3][0],
								state.toolState.ringBonds[3][1]));

						break;
					case CYCLOPENTADIENE:
						g.draw(new Line2D.Float(state.toolState.ringBonds[1][0],
								state.toolState.ringBonds[1][1],
								state.toolState.ringBonds[2][0],
								state.toolState.ringBonds[2][1]));
						g.draw(new Line2D.Float(state.toolState.ringBonds[3][0],
								state.toolState.ringBonds[3][1],
								state.toolState.ringBonds[4][0],
								state.toolState.ringBonds[4][1]));
						break;
					case BENZENE:
						if (startIndex == 1) {
							g.draw(new Line2D.Float(state.toolState.ringBonds[0][0],
									state.toolState.ringBonds[0][1],
									state.toolState.ringBonds[1][0],
									state.toolState.ringBonds[1][1]));
						}
						g.draw(new Line2D.Float(state.toolState.ringBonds[2][0],
								state.toolState.ringBonds[2][1],
								state.toolState.ringBonds[3][0],
								state.toolState.ringBonds[3][1]));
						g.draw(new Line2D.Float(state.toolState.ringBonds[4][0],
								state.toolState.ringBonds[4][1],
								state.toolState.ringBonds[5][0],
								state.toolState.ringBonds[5][1]));
						break;
					case CYCLOHEPTATRIENE:
						g.draw(new Line2D.Float(state.toolState.ringBonds[1][0],
								state.toolState.ringBonds[1][1],
								state.toolState.ringBonds[2][0],
								state.toolState.ringBonds[2][1]));
						g.draw(new Line2D.Float(state.toolState.ringBonds[3][0],
								state.toolState.ringBonds[3][1],
								state.toolState.ringBonds[4][0],
								state.toolState.ringBonds[4][1]));
						g.draw(new Line2D.Float(state.toolState.ringBonds[5][0],
								state.toolState.ringBonds[5][1],
								state.toolState.ringBonds[6][0],
								state.toolState.ringBonds[6][1]));
						break;
					default:
						break;
					}
				}
				g.setStroke(oldStroke);
				g.setColor(Color.BLACK);
			}
			// now draw the selection box
			if (state.toolState.selectionBox != null) {
				ObjectPainter.paint(g, state.toolState.selectionBox);
			}

			// draw the cursor preview again when the document holds a single carbon atom
			if (state.toolState.cursorPreview != null) {
				// With at most one atom, the preview is drawn a second time, above the overlays,
				// but only when that atom is a carbon.
				if (state.atoms.size() <= 1) {
					if (state.atoms.size() == 1) {
						if (((Atom) state.atoms.get(0)).getLabel()
								.equals(PeriodicTable.CARBON.getSymbol())) {
							ObjectPainter.paint(g, state.toolState.cursorPreview);
						}
					}
				}
			}

			// draw the selection overlay
			if (state.canvas.getSelectionOverlay() != null) {
				state.canvas.getSelectionOverlay().paint(g);
			}

			// //
			// Undo the scale and draw the warnings
			// //
			g.scale(1.0 / Settings.scale.value, 1.0 / Settings.scale.value);
			if (Settings.documentDisplayWarnings.value
					&& !Settings.hideWarnings.value) {
				// Each raised warning is attached to the next slot of allAtoms in the fixed order
				// below. Up to eight slots are used, so allAtoms must have at least as many
				// entries as warnings raised.
				int index = 0;
				for (Atom atom : ToolControllers.allAtoms) {
					// Warning flags and off-page marks are cleared on every paint, so they reflect
					// only the current document.
					atom.getWarnings().clear();
					atom.setOffPage(false);
				}
				// check for warnings
				Animation documentData = new Animation(state.atoms, null);
				boolean crowded = documentData.getReport().isOverlapping();
				boolean atomWithCoordinates = documentData.getReport().hasImproperValency();
				boolean atomWithCharge = documentData.getReport().hasNonIntegerBondSum();
				boolean atomWithWeirdAttachment = documentData.getReport().hasUnpublishedMassNumber();
				boolean atomWithAtomicMass = documentData.getReport().hasUninterpretableLabel();
				boolean atomWithAtomicNumber = documentData.getReport().hasUnpublishedOxidationState();
				boolean bondLikeStereochemistry = documentData.getReport()
						.hasQuestionableStereochemistry();
				boolean atomOffPage = state.canvas.getView().getPage().hasObjectsOffPage();

				if (atomWithCoordinates) {
					ToolControllers.allAtoms[index++].getWarnings().setImproperValency(true);
				}
				if (atomWithCharge) {
					ToolControllers.allAtoms[index++].getWarnings().setNonIntegerBondSum(true);
				}
				if (atomWithWeirdAttachment) {
					ToolControllers.allAtoms[index++].getWarnings().setUnpublishedMassNumber(true);
				}
				if (crowded) {
					ToolControllers.allAtoms[index++].getWarnings().setOverlapping(true);
				}
				if (atomWithAtomicMass) {
					ToolControllers.allAtoms[index++].getWarnings().setUninterpretableLabel(true);
				}
				if (atomWithAtomicNumber) {
					ToolControllers.allAtoms[index++].getWarnings().setUnpublishedOxidationState(true);
				}
				if (bondLikeStereochemistry) {
					ToolControllers.allAtoms[index++].getWarnings().setQuestionableStereochemistry(true);
				}
				if (atomOffPage) {
					ToolControllers.allAtoms[index].setOffPage(true);
				}
				// set font
				graphics.setFont(Settings.systemFont11);
				for (Atom atom : ToolControllers.allAtoms) {
					if (atom.getWarnings().hasImproperValency()
							&& Settings.warningShowCoordinateOverflow.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Improper Valency",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
					}
					if (atom.getWarnings().hasUninterpretableLabel()
							&& Settings.warningShowUnparseable.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Uninterpretable Label",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
					}
					if (atom.getWarnings().hasUnpublishedMassNumber()
							&& Settings.warningShowIsotope.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Unpublished Mass Number",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
					}
					if (atom.getWarnings().hasUnpublishedOxidationState()
							&& Settings.warningShowCharge.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Unpublished Oxidation State",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
					}
					if (atom.getWarnings().hasNonIntegerBondSum()
							&& Settings.warningShowCoordinateFraction.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Sum of Bonds is not an Integer",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
					}
					if (atom.getWarnings().hasQuestionableStereochemistry()
							&& Settings.warningShowStereochemistry.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Questionable Stereochemistry",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
					}
					if (atom.getWarnings().isOverlapping()
							&& Settings.warningShowOverlap.value) {
						atom.drawWarningMarker(g);
						g.setColor(Color.black);
						g.drawString(
								"Atom Overlaps Another",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
					}
					// draw off page pictogram
					if (atom.isOffPage()) {
						g.setColor(Settings.colorRed);
						Stroke oldStroke = g.getStroke();
						g.setStroke(new BasicStroke(5f));
						// The wide red bar is the click target named in the message next to it.
						g.drawLine((int) atom.getDrawPosition().x - 5, (int) atom.getDrawPosition().y,
								(int) atom.getDrawPosition().x + 5, (int) atom.getDrawPosition().y);

						g.setColor(Color.black);
						g.drawString(
								"Objects Off-Page (Click Red Bar to Stack)",
								atom.getDrawPosition().x + 15,
								atom.getDrawPosition().y + 5);
						g.setStroke(oldStroke);
					}
				}
			}

			// //
			// Draw statistics for the bond being drawn
			// //
			if (Settings.documentShowUnfixedBondStatistics.value) {
				if (state.toolState.target != null
						&& state.toolState.selection != null) {
					Point p = state.canvas.getView().getComponent().getMousePosition();
					InputController tool = state.canvas.getTools().getCurrentTool();
					if (tool instanceof LabelMode && p != null) {
						graphics.setColor(Color.black);
						int plus = 0;
						if (tool.showsAngle()) {
							// This is the angle from target to selection, in degrees, and it is
							// drawn 25 pixels below the pointer. When the angle is shown, the
							// length line moves 14 pixels lower.
							double angle = GeometryUtils
									.angle(((Atom) state.toolState.target)
											.getPosition(), state.toolState.selection
											.getPosition(), 0, true);
							graphics.drawString(
									(TextUtil.formats.decimalFormat
											.format(angle) + Characters.DEGREE_SIGN),
									p.x, p.y + 25);
							plus++;
						}
						if (tool.showsLength()) {
							float distance = ((Atom) state.toolState.target)
									.getPosition().distance(
											state.toolState.selection.getPosition());
							graphics.drawString(
									(TextUtil.formats.decimalFormat
											.format(distance) + "px"), p.x, p.y
											+ 25 + plus * 14);
						}
					}
				}
			}
			if (Settings.documentShowTransformStatistics.value) {
				if (state.canvas.getTools().getCurrentTool() instanceof SelectTool2) {
					SelectTool2 s = state.canvas
							.getTools().getSelectTool();
					// //
					// Draw statistics related to transforming the selected
					// region
					// //
					Point p = state.canvas.getView().getComponent().getMousePosition();
					if (p != null && s.isMouseDown()) {
						graphics.setColor(Color.black);
						String result = null;
						switch (s.getDragMode()) {
						case SCALE:
							Point2f rotationOriginTemp = state.canvas.getSelectionOverlay()
									.getCurrentOrigin();
							Point2f rotationOrigin = state.canvas.getSelectionOverlay()
									.getCurrentExtent();
							Point2f selectionOrigin = state.canvas.getSelectionOverlay()
									.getOriginalOrigin();
							Point2f selectionExtent = state.canvas.getSelectionOverlay()
									.getOriginalExtent();
							if (rotationOriginTemp != null
									&& rotationOrigin != null
									&& selectionOrigin != null
									&& selectionExtent != null) {
								double origSelWidth = selectionExtent.x
										- selectionOrigin.x;
								double origSelHeight = selectionExtent.y
										- selectionOrigin.y;
								// A zero original width or height reports 100% instead of dividing
								// by zero.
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
							Point2f rotationOriginTemp2 = state.canvas
									.getSelectionOverlay().getRotationCenter();
							if (rotationOriginTemp2 != null) {
								// The rotation centre is converted to screen pixels so it matches
								// the pointer position, which is not scaled.
								rotationOriginTemp2 = new Point2f(
										rotationOriginTemp2.x * (float) Settings.scale.value,
										rotationOriginTemp2.y * (float) Settings.scale.value);
								double mouseRotation = GeometryUtils
										.angle(
												rotationOriginTemp2,
												new Point2f((float) p.x,
														(float) p.y), 0, false);
								// this is the difference
								double mouseDifference = mouseRotation
										- state.canvas.getMouseHandler().getRotation().getStartAngle();
								// fix the angle to have a guaranteed positive
								// modulus
								while (mouseDifference < 0) {
									mouseDifference += Math.PI * 2;
								}
								result = TextUtil.formats.decimalFormat
										.format(Math
												.toDegrees(mouseDifference
														% (Math.PI * 2)))
										+ Characters.DEGREE_SIGN;
							}
							break;
						default:
							if (s.getStartPoint() != null) {
								Point2f mousePos = GeometryUtils
										.toPoint2f(p);
								// a handle value of 4 shows the rotation angle
								if (state.toolState.dragged instanceof Draggable
										&& ((Draggable) state.toolState.dragged).getActiveHandle() == 4) {
									result = TextUtil.formats.angleFormat
											.format(Math
													.toDegrees(((Draggable) state.toolState.dragged)
															.getRotation()))
											+ Characters.DEGREE_SIGN;
								} else if (state.toolState.dragged instanceof Atom
										&& ((Atom) state.toolState.dragged)
												.getBonds().size() == 1) {
									// we're dragging an atom with a single bond
									mousePos.set(((Atom) state.toolState.dragged)
											.getPosition());
								} else if (state.toolState.dragged instanceof Arc) {
									mousePos.set(((Arc) state.toolState.dragged)
											.getCenter());
								} else {
									// The pointer position is divided by the scale to get document
									// units, matching the start point.
									mousePos.x /= Settings.scale.value;
									mousePos.y /= Settings.scale.value;
								}
								if (result == null) {
									// The Y offset is negated so that upward movement shows as
									// positive.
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
							graphics.drawString(result, p.x, p.y + 20);
						}
					}
				}
			}
		} else {
			// The layer view replaces all of the normal drawing, including guidelines, previews
			// and warnings.
			InlineEditController.paintLayers(
					g,
					state.atoms, state.bond2s);
		}
		// //
		// Reset the stroke
		// //
		g.setStroke(origStroke);
	}
}
