/*
 * Holds static tables of named paper and card sizes, each entry a name plus a width and height
 * carrying their units, bundled into seven option groups, and one shared settings library. The
 * static block builds every table and group once, when the class loads. createItems turns the
 * given atoms, bonds, their arcs and shapes into a list of undoable edits, each element first
 * brought in line with document preferences, and, when asked, rescales the atoms so their average
 * bond length matches the preferred one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.measure.Measure;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

public final class PresetRegistry {
	/**
	 * Every entry lists the shorter side first; the leading integer is the same for every entry of
	 * a table.
	 */
	private static MeasureRange[] isoASizes;
	private static MeasureRange[] isoBSizes;
	private static MeasureRange[] isoCSizes;
	private static MeasureRange[] ansiSizes;
	private static MeasureRange[] ousSizes;
	private static MeasureRange[] omsSizes;
	private static MeasureRange[] cSizes;
	/**
	 * Seven groups in fixed order: A, B, C, ANSI, other US, other metric, cards; public and not
	 * final, so callers can replace the array or its entries.
	 */
	public static OptionGroup[] sizeGroups;
	/**
	 * Created eagerly with the class and returned by getSettingsLibrary, so all callers share one
	 * instance.
	 */
	private static final DocumentSettingsLibrary instance = new DocumentSettingsLibrary();

	static {
		// Index i holds Ai, and each size's long side equals the next larger size's short side: A3
		// is 297 by 420 mm and A4 is 210 by 297 mm.
		isoASizes = new MeasureRange[11];
		isoASizes[0] = new MeasureRange(0, "A0", Measure.valueOf(841.0F, SI.MILLI(SI.METER)), Measure.valueOf(1189.0F, SI.MILLI(SI.METER)));
		isoASizes[1] = new MeasureRange(0, "A1", Measure.valueOf(594.0F, SI.MILLI(SI.METER)), Measure.valueOf(841.0F, SI.MILLI(SI.METER)));
		isoASizes[2] = new MeasureRange(0, "A2", Measure.valueOf(420.0F, SI.MILLI(SI.METER)), Measure.valueOf(594.0F, SI.MILLI(SI.METER)));
		isoASizes[3] = new MeasureRange(0, "A3", Measure.valueOf(297.0F, SI.MILLI(SI.METER)), Measure.valueOf(420.0F, SI.MILLI(SI.METER)));
		isoASizes[4] = new MeasureRange(0, "A4", Measure.valueOf(210.0F, SI.MILLI(SI.METER)), Measure.valueOf(297.0F, SI.MILLI(SI.METER)));
		isoASizes[5] = new MeasureRange(0, "A5", Measure.valueOf(148.0F, SI.MILLI(SI.METER)), Measure.valueOf(210.0F, SI.MILLI(SI.METER)));
		isoASizes[6] = new MeasureRange(0, "A6", Measure.valueOf(105.0F, SI.MILLI(SI.METER)), Measure.valueOf(148.0F, SI.MILLI(SI.METER)));
		isoASizes[7] = new MeasureRange(0, "A7", Measure.valueOf(74.0F, SI.MILLI(SI.METER)), Measure.valueOf(105.0F, SI.MILLI(SI.METER)));
		isoASizes[8] = new MeasureRange(0, "A8", Measure.valueOf(52.0F, SI.MILLI(SI.METER)), Measure.valueOf(74.0F, SI.MILLI(SI.METER)));
		isoASizes[9] = new MeasureRange(0, "A9", Measure.valueOf(37.0F, SI.MILLI(SI.METER)), Measure.valueOf(52.0F, SI.MILLI(SI.METER)));
		isoASizes[10] = new MeasureRange(0, "A10", Measure.valueOf(26.0F, SI.MILLI(SI.METER)), Measure.valueOf(37.0F, SI.MILLI(SI.METER)));
		// Same chain as the A table, from 1000 by 1414 mm at index 0 down to B10.
		isoBSizes = new MeasureRange[11];
		isoBSizes[0] = new MeasureRange(1, "B0", Measure.valueOf(1000.0F, SI.MILLI(SI.METER)), Measure.valueOf(1414.0F, SI.MILLI(SI.METER)));
		isoBSizes[1] = new MeasureRange(1, "B1", Measure.valueOf(707.0F, SI.MILLI(SI.METER)), Measure.valueOf(1000.0F, SI.MILLI(SI.METER)));
		isoBSizes[2] = new MeasureRange(1, "B2", Measure.valueOf(500.0F, SI.MILLI(SI.METER)), Measure.valueOf(707.0F, SI.MILLI(SI.METER)));
		isoBSizes[3] = new MeasureRange(1, "B3", Measure.valueOf(353.0F, SI.MILLI(SI.METER)), Measure.valueOf(500.0F, SI.MILLI(SI.METER)));
		isoBSizes[4] = new MeasureRange(1, "B4", Measure.valueOf(250.0F, SI.MILLI(SI.METER)), Measure.valueOf(353.0F, SI.MILLI(SI.METER)));
		isoBSizes[5] = new MeasureRange(1, "B5", Measure.valueOf(176.0F, SI.MILLI(SI.METER)), Measure.valueOf(250.0F, SI.MILLI(SI.METER)));
		isoBSizes[6] = new MeasureRange(1, "B6", Measure.valueOf(125.0F, SI.MILLI(SI.METER)), Measure.valueOf(176.0F, SI.MILLI(SI.METER)));
		isoBSizes[7] = new MeasureRange(1, "B7", Measure.valueOf(88.0F, SI.MILLI(SI.METER)), Measure.valueOf(125.0F, SI.MILLI(SI.METER)));
		isoBSizes[8] = new MeasureRange(1, "B8", Measure.valueOf(62.0F, SI.MILLI(SI.METER)), Measure.valueOf(88.0F, SI.MILLI(SI.METER)));
		isoBSizes[9] = new MeasureRange(1, "B9", Measure.valueOf(44.0F, SI.MILLI(SI.METER)), Measure.valueOf(62.0F, SI.MILLI(SI.METER)));
		isoBSizes[10] = new MeasureRange(1, "B10", Measure.valueOf(31.0F, SI.MILLI(SI.METER)), Measure.valueOf(44.0F, SI.MILLI(SI.METER)));
		// Same chain again, C0 at 917 by 1297 mm and C1 at 648 by 917 mm.
		isoCSizes = new MeasureRange[11];
		isoCSizes[0] = new MeasureRange(2, "C0", Measure.valueOf(917.0F, SI.MILLI(SI.METER)), Measure.valueOf(1297.0F, SI.MILLI(SI.METER)));
		isoCSizes[1] = new MeasureRange(2, "C1", Measure.valueOf(648.0F, SI.MILLI(SI.METER)), Measure.valueOf(917.0F, SI.MILLI(SI.METER)));
		isoCSizes[2] = new MeasureRange(2, "C2", Measure.valueOf(458.0F, SI.MILLI(SI.METER)), Measure.valueOf(648.0F, SI.MILLI(SI.METER)));
		isoCSizes[3] = new MeasureRange(2, "C3", Measure.valueOf(324.0F, SI.MILLI(SI.METER)), Measure.valueOf(458.0F, SI.MILLI(SI.METER)));
		isoCSizes[4] = new MeasureRange(2, "C4", Measure.valueOf(229.0F, SI.MILLI(SI.METER)), Measure.valueOf(324.0F, SI.MILLI(SI.METER)));
		isoCSizes[5] = new MeasureRange(2, "C5", Measure.valueOf(162.0F, SI.MILLI(SI.METER)), Measure.valueOf(229.0F, SI.MILLI(SI.METER)));
		isoCSizes[6] = new MeasureRange(2, "C6", Measure.valueOf(114.0F, SI.MILLI(SI.METER)), Measure.valueOf(162.0F, SI.MILLI(SI.METER)));
		isoCSizes[7] = new MeasureRange(2, "C7", Measure.valueOf(81.0F, SI.MILLI(SI.METER)), Measure.valueOf(114.0F, SI.MILLI(SI.METER)));
		isoCSizes[8] = new MeasureRange(2, "C8", Measure.valueOf(57.0F, SI.MILLI(SI.METER)), Measure.valueOf(81.0F, SI.MILLI(SI.METER)));
		isoCSizes[9] = new MeasureRange(2, "C9", Measure.valueOf(40.0F, SI.MILLI(SI.METER)), Measure.valueOf(57.0F, SI.MILLI(SI.METER)));
		isoCSizes[10] = new MeasureRange(2, "C10", Measure.valueOf(28.0F, SI.MILLI(SI.METER)), Measure.valueOf(40.0F, SI.MILLI(SI.METER)));
		// Inches, and sizes grow with the index: each entry's long side is the next entry's short
		// side, e.g. A is 8.5 by 11 and B is 11 by 17.
		ansiSizes = new MeasureRange[5];
		ansiSizes[0] = new MeasureRange(3, "A", Measure.valueOf(8.5F, NonSI.INCH), Measure.valueOf(11.0F, NonSI.INCH));
		ansiSizes[1] = new MeasureRange(3, "B", Measure.valueOf(11.0F, NonSI.INCH), Measure.valueOf(17.0F, NonSI.INCH));
		ansiSizes[2] = new MeasureRange(3, "C", Measure.valueOf(17.0F, NonSI.INCH), Measure.valueOf(22.0F, NonSI.INCH));
		ansiSizes[3] = new MeasureRange(3, "D", Measure.valueOf(22.0F, NonSI.INCH), Measure.valueOf(34.0F, NonSI.INCH));
		ansiSizes[4] = new MeasureRange(3, "E", Measure.valueOf(34.0F, NonSI.INCH), Measure.valueOf(44.0F, NonSI.INCH));
		// Twenty inch-based sizes; names joined by a comma share one entry, and Letter at index 4
		// has the same dimensions as ANSI A.
		ousSizes = new MeasureRange[20];
		ousSizes[0] = new MeasureRange(4, "Statement, Half Letter", Measure.valueOf(5.5F, NonSI.INCH), Measure.valueOf(8.5F, NonSI.INCH));
		ousSizes[1] = new MeasureRange(4, "Quarto", Measure.valueOf(8.0F, NonSI.INCH), Measure.valueOf(10.0F, NonSI.INCH));
		ousSizes[2] = new MeasureRange(4, "Executive, Monarch", Measure.valueOf(7.25F, NonSI.INCH), Measure.valueOf(10.5F, NonSI.INCH));
		ousSizes[3] = new MeasureRange(4, "Governement-Letter", Measure.valueOf(8.0F, NonSI.INCH), Measure.valueOf(10.5F, NonSI.INCH));
		ousSizes[4] = new MeasureRange(4, "Letter", Measure.valueOf(8.5F, NonSI.INCH), Measure.valueOf(11.0F, NonSI.INCH));
		ousSizes[5] = new MeasureRange(4, "Foolscap, Folio", Measure.valueOf(8.27F, NonSI.INCH), Measure.valueOf(13.0F, NonSI.INCH));
		ousSizes[6] = new MeasureRange(4, "Government-Legal", Measure.valueOf(8.5F, NonSI.INCH), Measure.valueOf(13.0F, NonSI.INCH));
		ousSizes[7] = new MeasureRange(4, "Legal", Measure.valueOf(8.5F, NonSI.INCH), Measure.valueOf(14.0F, NonSI.INCH));
		ousSizes[8] = new MeasureRange(4, "Ledger, Tabloid", Measure.valueOf(11.0F, NonSI.INCH), Measure.valueOf(17.0F, NonSI.INCH));
		ousSizes[9] = new MeasureRange(4, "Super-B", Measure.valueOf(13.0F, NonSI.INCH), Measure.valueOf(19.0F, NonSI.INCH));
		ousSizes[10] = new MeasureRange(4, "Post", Measure.valueOf(15.5F, NonSI.INCH), Measure.valueOf(19.5F, NonSI.INCH));
		ousSizes[11] = new MeasureRange(4, "Crown", Measure.valueOf(15.0F, NonSI.INCH), Measure.valueOf(20.0F, NonSI.INCH));
		ousSizes[12] = new MeasureRange(4, "Large Post", Measure.valueOf(16.5F, NonSI.INCH), Measure.valueOf(21.0F, NonSI.INCH));
		ousSizes[13] = new MeasureRange(4, "Demy", Measure.valueOf(17.5F, NonSI.INCH), Measure.valueOf(22.5F, NonSI.INCH));
		ousSizes[14] = new MeasureRange(4, "Medium", Measure.valueOf(18.0F, NonSI.INCH), Measure.valueOf(23.0F, NonSI.INCH));
		ousSizes[15] = new MeasureRange(4, "Broadsheet", Measure.valueOf(18.0F, NonSI.INCH), Measure.valueOf(24.0F, NonSI.INCH));
		ousSizes[16] = new MeasureRange(4, "Royal", Measure.valueOf(20.0F, NonSI.INCH), Measure.valueOf(25.0F, NonSI.INCH));
		ousSizes[17] = new MeasureRange(4, "Elephant", Measure.valueOf(23.0F, NonSI.INCH), Measure.valueOf(28.0F, NonSI.INCH));
		ousSizes[18] = new MeasureRange(4, "Double Demy", Measure.valueOf(22.5F, NonSI.INCH), Measure.valueOf(35.0F, NonSI.INCH));
		ousSizes[19] = new MeasureRange(4, "Quad Demy", Measure.valueOf(35.0F, NonSI.INCH), Measure.valueOf(45.0F, NonSI.INCH));
		// Millimetres; the RA and SRA runs each follow the long-to-short chain, e.g. RA3 is 305 by
		// 430 and RA4 is 215 by 305.
		omsSizes = new MeasureRange[13];
		omsSizes[0] = new MeasureRange(5, "DL", Measure.valueOf(110.0F, SI.MILLI(SI.METER)), Measure.valueOf(220.0F, SI.MILLI(SI.METER)));
		omsSizes[1] = new MeasureRange(5, "F4", Measure.valueOf(210.0F, SI.MILLI(SI.METER)), Measure.valueOf(330.0F, SI.MILLI(SI.METER)));
		omsSizes[2] = new MeasureRange(5, "RA0", Measure.valueOf(860.0F, SI.MILLI(SI.METER)), Measure.valueOf(1220.0F, SI.MILLI(SI.METER)));
		omsSizes[3] = new MeasureRange(5, "RA1", Measure.valueOf(610.0F, SI.MILLI(SI.METER)), Measure.valueOf(860.0F, SI.MILLI(SI.METER)));
		omsSizes[4] = new MeasureRange(5, "RA2", Measure.valueOf(430.0F, SI.MILLI(SI.METER)), Measure.valueOf(610.0F, SI.MILLI(SI.METER)));
		omsSizes[5] = new MeasureRange(5, "RA3", Measure.valueOf(305.0F, SI.MILLI(SI.METER)), Measure.valueOf(430.0F, SI.MILLI(SI.METER)));
		omsSizes[6] = new MeasureRange(5, "RA4", Measure.valueOf(215.0F, SI.MILLI(SI.METER)), Measure.valueOf(305.0F, SI.MILLI(SI.METER)));
		omsSizes[7] = new MeasureRange(5, "SRA0", Measure.valueOf(900.0F, SI.MILLI(SI.METER)), Measure.valueOf(1280.0F, SI.MILLI(SI.METER)));
		omsSizes[8] = new MeasureRange(5, "SRA1", Measure.valueOf(640.0F, SI.MILLI(SI.METER)), Measure.valueOf(900.0F, SI.MILLI(SI.METER)));
		omsSizes[9] = new MeasureRange(5, "SRA2", Measure.valueOf(450.0F, SI.MILLI(SI.METER)), Measure.valueOf(640.0F, SI.MILLI(SI.METER)));
		omsSizes[10] = new MeasureRange(5, "SRA3", Measure.valueOf(320.0F, SI.MILLI(SI.METER)), Measure.valueOf(450.0F, SI.MILLI(SI.METER)));
		omsSizes[11] = new MeasureRange(5, "SRA4", Measure.valueOf(225.0F, SI.MILLI(SI.METER)), Measure.valueOf(320.0F, SI.MILLI(SI.METER)));
		omsSizes[12] = new MeasureRange(5, "A3+", Measure.valueOf(329.0F, SI.MILLI(SI.METER)), Measure.valueOf(483.0F, SI.MILLI(SI.METER)));
		// Units are mixed: the first five cards are in inches and the last in millimetres, and
		// each Measure keeps its own unit.
		cSizes = new MeasureRange[6];
		cSizes[0] = new MeasureRange(5, "Index Card 3x5", Measure.valueOf(3.0F, NonSI.INCH), Measure.valueOf(5.0F, NonSI.INCH));
		cSizes[1] = new MeasureRange(5, "Index Card 4x6", Measure.valueOf(4.0F, NonSI.INCH), Measure.valueOf(6.0F, NonSI.INCH));
		cSizes[2] = new MeasureRange(5, "Index Card 5x8", Measure.valueOf(5.0F, NonSI.INCH), Measure.valueOf(8.0F, NonSI.INCH));
		cSizes[3] = new MeasureRange(5, "International Business Card", Measure.valueOf(2.125F, NonSI.INCH), Measure.valueOf(3.37F, NonSI.INCH));
		cSizes[4] = new MeasureRange(5, "US Business Card", Measure.valueOf(2.0F, NonSI.INCH), Measure.valueOf(3.5F, NonSI.INCH));
		cSizes[5] = new MeasureRange(5, "Japanese Business Card", Measure.valueOf(55.0F, SI.MILLI(SI.METER)), Measure.valueOf(91.0F, SI.MILLI(SI.METER)));
		sizeGroups = new OptionGroup[7];
		sizeGroups[0] = new OptionGroup(isoASizes, "ISO A Series");
		// selectDefault(4) names index 4 of the A table, which is A4.
		sizeGroups[0].selectDefault(4);
		// The B, C, ANSI, other metric and card groups get no selectDefault call.
		sizeGroups[1] = new OptionGroup(isoBSizes, "ISO B Series");
		sizeGroups[2] = new OptionGroup(isoCSizes, "ISO C Series");
		sizeGroups[3] = new OptionGroup(ansiSizes, "ANSI");
		sizeGroups[4] = new OptionGroup(ousSizes, "Other US Sizes");
		// Only this group is passed markModified(true); its selectDefault(4) names Letter.
		sizeGroups[4].markModified(true);
		sizeGroups[4].selectDefault(4);
		sizeGroups[5] = new OptionGroup(omsSizes, "Other Metric Sizes");
		sizeGroups[6] = new OptionGroup(cSizes, "Cards");
	}

	/**
	 * Never instantiated; every member is static.
	 */
	private PresetRegistry() {
	}

	public static DocumentSettingsLibrary getSettingsLibrary() {
		return instance;
	}

	/**
	 * Returns one StateChangeEdit per atom, bond and shape and per arc of each atom and bond, plus
	 * a font edit and a scale edit when optimize holds. Order: each atom then its arcs, the font
	 * edit, each bond then its arcs, the scale edit, each shape then its linked tail and head. All
	 * three lists must be non-null; with all empty and optimize off the result is empty, but with
	 * optimize on it still holds the font edit.
	 */
	public static ArrayList createItems(SketcherApp context, ArrayList atoms, ArrayList bonds, ArrayList shapes, boolean optimize) {
		// Capacity covers one edit per atom, bond and shape; arc, font and scale edits grow the
		// list beyond it.
		ArrayList items = new ArrayList(atoms.size() + bonds.size() + shapes.size());
		ArrayList modifiedKeys;
		(modifiedKeys = new ArrayList()).add(AppSettings.displayFont);
		Iterator i = atoms.iterator();

		StateChangeEdit toAdd;
		while (i.hasNext()) {
			Atom atom2 = (Atom) i.next();
			// The edit is created before the sync and recordFinalState runs after it, so the sync
			// falls between the two; the same order repeats for every element below.
			StateChangeEdit toAdd2 = new StateChangeEdit(context, atom2);
			AppSettings.syncDocumentPreferences((Atom) atom2, modifiedKeys);
			toAdd2.recordFinalState();
			items.add(toAdd2);
			// Each arc of the atom gets its own edit right after the atom's.
			Iterator iterator2 = atom2.getArcs().iterator();

			while (iterator2.hasNext()) {
				Arc arc = (Arc) iterator2.next();
				toAdd = new StateChangeEdit(context, arc);
				AppSettings.syncDocumentPreferences(arc, modifiedKeys);
				toAdd.recordFinalState();
				items.add(toAdd);
			}
		}

		Bond bond;
		if (optimize) {
			// Applied at once over every given atom, with an empty second list and the display
			// font, and placed after all atom and arc edits.
			FontChangeEdit fontEdit = new FontChangeEdit(context, atoms, new ArrayList(0), AppSettings.displayFont.font);
			fontEdit.apply();
			items.add(fontEdit);
		}

		// Bond lengths are only summed here; the division happens inside the scaling block, which
		// requires at least one bond.
		float averageLength = 0.0F;
		Iterator iterator1 = bonds.iterator();

		StateChangeEdit toAdd1;
		while (iterator1.hasNext()) {
			bond = (Bond) iterator1.next();
			averageLength += bond.getLength();
			toAdd1 = new StateChangeEdit(context, bond);
			AppSettings.syncDocumentPreferences((Bond) bond, modifiedKeys);
			toAdd1.recordFinalState();
			items.add(toAdd1);

			Arc arc;
			// The update clause appends toAdd after the body has recorded its final state, so each
			// arc edit lands after its bond's edit.
			for (Iterator i5 = bond.getArcs().iterator(); i5.hasNext(); items.add(toAdd)) {
				arc = (Arc) i5.next();
				toAdd = new StateChangeEdit(context, arc);
				AppSettings.syncDocumentPreferences(arc, modifiedKeys);
				toAdd.recordFinalState();
			}
		}

		// Scale the atoms so that the average bond length matches the preferred bond length.
		if (optimize && atoms.size() > 1 && !bonds.isEmpty()) {
			// Reached only with optimize on, at least two atoms and at least one bond; the same
			// factor is passed for both axes.
			float scaleFactor;
			// Without bonds there is no length to match. For example, bonds of 10 and 30 give an
			// average of 20; with a preferred length of 40 the scale factor is 2.
			averageLength /= bonds.size();
			scaleFactor = AppSettings.bondsLength.value / averageLength;
			// Scales the atoms and, as the shape list is null, every shape; the edit is appended to the list
			// unless the bonds already fit, as scaleSelection then returns none.
			Command scaleEdit = context.getDocument().getEditController().scaleSelection(scaleFactor, scaleFactor, atoms, null, false);
			// When present, the scale edit sits after every bond and arc edit and before the shape
			// edits.
			if (scaleEdit != null) {
				items.add(scaleEdit);
			}
		}

		GraphicShape shape;
		for (Iterator i2 = shapes.iterator(); i2.hasNext(); ) {
			shape = (GraphicShape) i2.next();
			toAdd1 = new StateChangeEdit(context, shape);
			AppSettings.syncDocumentPreferences((GraphicShape) shape, modifiedKeys);
			toAdd1.recordFinalState();
			items.add(toAdd1);
			// Only LINKED shapes are treated as Draggable; the cast through Object throws
			// ClassCastException if such a shape does not implement it.
			if (shape.getMode() == InteractionMode.LINKED) {
				Draggable d = (Draggable) (Object) shape;
				// Tail and head are each optional; a present one gets its own edit after the
				// shape's, tail before head.
				if (d.getTail() != null) {
					StateChangeEdit toAdd3 = new StateChangeEdit(context, d.getTail());
					AppSettings.syncDocumentPreferences(d.getTail(), modifiedKeys);
					toAdd3.recordFinalState();
					items.add(toAdd3);
				}

				if (d.getHead() != null) {
					StateChangeEdit toAdd4 = new StateChangeEdit(context, d.getHead());
					AppSettings.syncDocumentPreferences(d.getHead(), modifiedKeys);
					toAdd4.recordFinalState();
					items.add(toAdd4);
				}
			}
		}

		return items;
	}
}
