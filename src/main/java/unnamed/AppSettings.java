/*
 * Holds the application's preferences as static fields, each built from a default value, a
 * snake_case name and a short code, alongside fixed colors, fonts and file locations derived from
 * system properties and the environment. Class initialization runs strictly top to bottom: the OS
 * flags are computed first because later defaults, the jar-directory lookup, the Linux flavor
 * string and the font choices all read them, and the final static block gathers the preferences
 * into persistentPreferences and renderingPreferences. initPreferences, refreshPreferences and
 * updatePreferences walk both lists and call reset, onEnter or onExit on every item. The two sync
 * methods attach rendering preferences, matched by label, to a document's own preference items.
 * addRecentFile keeps a bounded list of paths with the newest last.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.swing.filechooser.FileSystemView;

/**
 * Static-only holder: the private constructor below prevents instances, and every value lives in
 * static fields that all callers share without any synchronization in this class.
 */
public final class AppSettings {
	/**
	 * Ordered oldest first and newest last. The constructor argument only sets the initial
	 * capacity; the limit of ten entries is kept solely by addRecentFile, so code that adds
	 * straight to this public list can grow it past ten.
	 */
	public static final ArrayList<String> recentFiles = new ArrayList<String>(10);

	/**
	 * Each preference is built from its default value, a snake_case name and a short code whose
	 * leading letter matches the preference kind (b for booleans here, then d, i, c, f, s and t
	 * below). The view toggles in this run, such as the guideline, crosshair and id displays,
	 * appear in neither persistentPreferences nor renderingPreferences, so the reset, onEnter and
	 * onExit loops never touch them.
	 */
	public static final BooleanPreference useCirclesForAromatics = new BooleanPreference(false, "use_circles_for_aromatics", "b2");
	public static final BooleanPreference viewPerpendicularAtomGuidelines = new BooleanPreference(false, "view_perpendicular_atom_guidelines", "b3");
	public static final BooleanPreference viewCircularAtomGuidelines = new BooleanPreference(false, "view_circular_atom_guidelines", "b4");
	public static final BooleanPreference viewBackgroundGuidelinesQuarter = new BooleanPreference(false, "view_background_guidelines_quarter", "b5");
	public static final BooleanPreference viewBackgroundGuidelinesHalf = new BooleanPreference(false, "view_background_guidelines_half", "b6");
	public static final BooleanPreference viewBackgroundGuidelinesInch = new BooleanPreference(false, "view_background_guidelines_inch", "b7");
	public static final BooleanPreference viewMarginGuidelines = new BooleanPreference(false, "view_margin_guidelines", "b8");
	public static final BooleanPreference viewCrosshairs = new BooleanPreference(false, "view_crosshairs", "b9");
	/**
	 * Unlike its neighbours this flag is private and not final. Other code can reach it only
	 * through renderingPreferences, which adds it among the arrow settings.
	 */
	private static BooleanPreference arrowsFill = new BooleanPreference(true, "arrows_fill", "b10");
	public static final BooleanPreference textBold = new BooleanPreference(false, "text_bold", "b11");
	public static final BooleanPreference viewBondGuidelines = new BooleanPreference(false, "view_bond_guidelines", "b12");
	public static final BooleanPreference viewFilledRings = new BooleanPreference(false, "view_filled_rings", "b13");
	public static final BooleanPreference viewMoleculeBounds = new BooleanPreference(false, "view_molecule_bounds", "b14");
	public static final BooleanPreference fixedBondLengths = new BooleanPreference(true, "fixed_bond_lengths", "b15");
	public static final BooleanPreference fixedBondAngles = new BooleanPreference(true, "fixed_bond_angles", "b16");
	public static final BooleanPreference viewAtomIds = new BooleanPreference(false, "view_atom_ids", "b17");
	public static final BooleanPreference viewBondIds = new BooleanPreference(false, "view_bond_ids", "b18");
	public static final BooleanPreference drawingSelectableBonds = new BooleanPreference(true, "drawing_selectable_bonds", "b19");
	public static final BooleanPreference textItalics = new BooleanPreference(false, "text_italics", "b20");
	public static final BooleanPreference drawingSingleClickMode = new BooleanPreference(true, "drawing_single_click_mode", "b21");
	public static final BooleanPreference drawingSingleBondsOverride = new BooleanPreference(false, "drawing_single_bonds_override", "b22");
	public static final BooleanPreference bondsEvenThinHashes = new BooleanPreference(true, "bonds_even_thin_hashes", "b23");
	public static final BooleanPreference bondsAbsoluteUnsaturatedWidth = new BooleanPreference(true, "bonds_absolute_unsaturated_width", "b24");
	public static final BooleanPreference drawingLabelsAddAsSubstituent = new BooleanPreference(false, "drawing_labels_add_as_substituent", "b25");
	public static final BooleanPreference automaticLogin = new BooleanPreference(false, "automatic_login", "b26");
	public static final BooleanPreference warningShowCoordinateOverflow = new BooleanPreference(true, "warning_show_coordinate_overflow", "b27");
	public static final BooleanPreference warningShowUnparseable = new BooleanPreference(true, "warning_show_unparseable", "b28");
	public static final BooleanPreference warningShowIsotope = new BooleanPreference(true, "warning_show_isotope", "b29");
	public static final BooleanPreference warningShowCharge = new BooleanPreference(true, "warning_show_charge", "b30");
	public static final BooleanPreference warningShowCoordinateFraction = new BooleanPreference(true, "warning_show_coordinate_fraction", "b31");
	public static final BooleanPreference warningShowStereochemistry = new BooleanPreference(true, "warning_show_stereochemistry", "b32");
	public static final BooleanPreference warningShowOverlap = new BooleanPreference(true, "warning_show_overlap", "b33");
	public static final BooleanPreference crawlingAnts = new BooleanPreference(true, "crawling_ants", "b34");
	public static final BooleanPreference bondsUseGradient = new BooleanPreference(false, "bonds_use_gradient", "b35");
	public static final BooleanPreference rulersShowMousePosition = new BooleanPreference(true, "rulers_show_mouse_position", "b36");
	public static final BooleanPreference documentShowTransformStatistics = new BooleanPreference(true, "document_show_transform_statistics", "b37");
	public static final BooleanPreference hideWarnings = new BooleanPreference(false, "hide_warnings", "b38");
	public static final BooleanPreference documentDisplayWarnings = new BooleanPreference(true, "document_display_warnings", "b39");
	public static final BooleanPreference chargesDrawCircles = new BooleanPreference(false, "charges_draw_circles", "b40");
	public static final BooleanPreference hydrogensAddAsAtoms = new BooleanPreference(true, "hydrogens_add_as_atoms", "b41");
	public static final BooleanPreference elementsDrawCircles = new BooleanPreference(false, "elements_draw_circles", "b42");
	public static final BooleanPreference antiAliasing = new BooleanPreference(true, "anti_aliasing", "b43");
	public static final BooleanPreference iclEmbedImages = new BooleanPreference(true, "icl_embed_images", "b44");
	public static final BooleanPreference mdlNormalizeBondLengths = new BooleanPreference(false, "mdl_normalize_bond_lengths", "b45");
	public static final BooleanPreference checkUpdatesDuringSplash = new BooleanPreference(true, "check_updates_during_splash", "b46");
	public static final BooleanPreference clipboardBitmapJava = new BooleanPreference(false, "clipboard_bitmap_java", "b47");
	public static final BooleanPreference clipboardBitmapPng = new BooleanPreference(false, "clipboard_bitmap_png", "b48");
	public static final BooleanPreference clipboardBitmapJpeg = new BooleanPreference(false, "clipboard_bitmap_jpeg", "b49");
	public static final BooleanPreference clipboardBitmapGif = new BooleanPreference(false, "clipboard_bitmap_gif", "b50");
	public static final BooleanPreference clipboardBitmapPpm = new BooleanPreference(false, "clipboard_bitmap_ppm", "b51");
	public static final BooleanPreference clipboardBitmapTiff = new BooleanPreference(false, "clipboard_bitmap_tiff", "b52");
	public static final BooleanPreference clipboardBitmapBmp = new BooleanPreference(false, "clipboard_bitmap_bmp", "b53");
	public static final BooleanPreference clipboardIcl = new BooleanPreference(true, "clipboard_icl", "b54");
	public static final BooleanPreference clipboardSmiles = new BooleanPreference(true, "clipboard_smiles", "b55");
	public static final BooleanPreference clipboardSln = new BooleanPreference(false, "clipboard_sln", "b56");
	public static final BooleanPreference clipboardInchi = new BooleanPreference(false, "cliboard_inchi", "b57");
	public static final BooleanPreference clipboardRosdal = new BooleanPreference(false, "clipboard_rosdal", "b58");
	public static final BooleanPreference clipboardText = new BooleanPreference(false, "clipboard_text", "b59");
	public static final BooleanPreference clipboardMol = new BooleanPreference(true, "clipboard_mol", "b60");
	public static final BooleanPreference clipboardVectorPdf = new BooleanPreference(true, "clipboard_vector_pdf", "b62");
	public static final BooleanPreference clipboardVectorPs = new BooleanPreference(true, "clipboard_vector_ps", "b63");
	public static final BooleanPreference blockInternetConnections = new BooleanPreference(false, "block_internet_connections", "b64");
	public static final BooleanPreference useDevelopmentServer = new BooleanPreference(false, "use_development_server", "b65");
	public static final BooleanPreference warnChemdraw = new BooleanPreference(true, "warn_chemdraw", "b66");
	public static final BooleanPreference warnMdl = new BooleanPreference(true, "warn_mdl", "b67");
	public static final BooleanPreference warnIsis = new BooleanPreference(true, "warn_isis", "b68");
	public static final BooleanPreference warnSmd = new BooleanPreference(true, "warn_smd", "b69");
	public static final BooleanPreference warnPdb = new BooleanPreference(true, "warn_pdb", "b70");
	public static final BooleanPreference warnMol2 = new BooleanPreference(true, "warn_mol2", "b71");
	public static final BooleanPreference warnCml = new BooleanPreference(true, "warn_cml", "b72");
	public static final BooleanPreference cmlUseArrays = new BooleanPreference(false, "cml_use_arrays", "b73");
	public static final BooleanPreference warnSmiles = new BooleanPreference(true, "warn_smiles", "b74");
	public static final BooleanPreference warnSln = new BooleanPreference(true, "warn_sln", "b75");
	public static final BooleanPreference warnRosdal = new BooleanPreference(true, "warn_rosdal", "b76");
	public static final BooleanPreference warnSk2 = new BooleanPreference(true, "warn_sk2", "b77");
	public static final BooleanPreference warnInchi = new BooleanPreference(true, "warn_inchi", "b78");
	public static final BooleanPreference warnJcamp = new BooleanPreference(true, "warn_jcamp", "b79");
	public static final BooleanPreference warnMmd = new BooleanPreference(true, "warn_mmd", "b80");
	public static final BooleanPreference warnMae = new BooleanPreference(true, "warn_mae", "b81");
	public static final BooleanPreference warnJme = new BooleanPreference(true, "warn_jme", "b82");
	public static final BooleanPreference warnMrv = new BooleanPreference(true, "warn_mrv", "b83");
	public static final BooleanPreference inchiAuxinfo = new BooleanPreference(false, "inchi_auxinfo", "b84");
	public static final BooleanPreference inchiKey = new BooleanPreference(false, "inchi_key", "b85");
	public static final BooleanPreference mdlForceV3000 = new BooleanPreference(false, "mdl_force_v3000", "b86");
	public static final BooleanPreference warnXyz = new BooleanPreference(true, "warn_xyz", "b87");
	public static final BooleanPreference xyzUseSymbol = new BooleanPreference(true, "xyz_use_symbol", "b88");
	public static final BooleanPreference mmdCompress = new BooleanPreference(false, "mmd_compress", "b89");
	public static final BooleanPreference printLandscape = new BooleanPreference(false, "print_landscape", "b90");
	public static final BooleanPreference viewAtomDimensions = new BooleanPreference(false, "view_atom_dimensions", "b91");
	public static final BooleanPreference bondsClearOverlaps = new BooleanPreference(true, "bonds_clear_overlaps", "b93");
	public static final BooleanPreference drawingAutoConnect = new BooleanPreference(true, "drawing_auto-connect", "b94");
	/**
	 * The three OS flags are evaluated once, while the class initializes, and must stay above
	 * every field that reads them, including clipboardVectorMetafile, osMacLion, jarPath,
	 * osLinuxFlavor, the font block and the Documents-folder block. The Linux test is
	 * case-sensitive on the os.name property.
	 */
	public static final BooleanPreference osLinux = new BooleanPreference(System.getProperty("os.name").contains("Linux"), "os_linux", "b96");
	/**
	 * Mac detection does not look at os.name; it only checks whether the mrj.version system
	 * property is set at all.
	 */
	public static final BooleanPreference osMac = new BooleanPreference(System.getProperty("mrj.version") != null, "os_mac", "b97");
	/**
	 * Both capitalizations are tested because String.contains is case-sensitive. More than one OS
	 * flag can in principle be true, since each is computed independently.
	 */
	public static final BooleanPreference osWindows = new BooleanPreference(System.getProperty("os.name").contains("Windows") || System.getProperty("os.name").contains("windows"), "os_windows", "b98");
	public static final BooleanPreference viewWidgetRectangle = new BooleanPreference(false, "view_widget_rectangle", "b99");
	public static final BooleanPreference drawingRotateAtoms = new BooleanPreference(false, "drawing_rotate_atoms", "b100");
	public static final BooleanPreference showElectronConfiguration = new BooleanPreference(false, "show_electron_configuration", "b102");
	public static final BooleanPreference applicationUseOpenRecentMenuItem = new BooleanPreference(true, "application_use_open_recent_menu_item", "b103");
	public static final BooleanPreference rotationsUseQuarternians = new BooleanPreference(false, "rotations_use_quarternians", "b104");
	public static final BooleanPreference bondsDoubleRingOrientation = new BooleanPreference(true, "bonds_double_ring_orientation", "b105");
	public static final BooleanPreference renderLabelStackingLoneAndTerminal = new BooleanPreference(false, "render_label_stacking_lone_and_terminal", "b106");
	public static final BooleanPreference renderBondsSlashCovalentBonds = new BooleanPreference(false, "render_bonds_slash_covalent_bonds", "b107");
	public static final BooleanPreference unifiedFilechooserMemory = new BooleanPreference(false, "unified_filechooser_memory", "b108");
	public static final BooleanPreference shapesAddInFrontOfAtoms = new BooleanPreference(false, "shapes_add_in_front_of_atoms", "b109");
	public static final BooleanPreference closePaths = new BooleanPreference(false, "close_paths", "b110");
	public static final BooleanPreference rulersShowMajorTicks = new BooleanPreference(true, "rulers_show_major_ticks", "b111");
	public static final BooleanPreference rulersShowMinorTicks = new BooleanPreference(true, "rulers_show_minor_ticks", "b112");
	public static final BooleanPreference viewMoleculePerpendicularGuides = new BooleanPreference(false, "view_molecule_perpendicular_guides", "b113");
	public static final BooleanPreference bondsArrowIndent = new BooleanPreference(true, "bonds_arrow_indent", "b114");
	public static final BooleanPreference plotsHashed = new BooleanPreference(false, "plots_hashed", "b115");
	public static final BooleanPreference reactionsAutomaticPluses = new BooleanPreference(true, "reactions_automatic_pluses", "b116");
	public static final BooleanPreference rulersShowLassoBounds = new BooleanPreference(true, "rulers_show_lasso_bounds", "b117");
	public static final BooleanPreference renderRingsBondsFavorAromatics = new BooleanPreference(true, "render_rings_bonds_favor_aromatics", "b118");
	public static final BooleanPreference searchWidgetExcludePdb = new BooleanPreference(true, "search_widget_exclude_pdb", "b119");
	public static final BooleanPreference mdlIncludeHcounts = new BooleanPreference(false, "mdl_include_hcounts", "b120");
	public static final BooleanPreference orbitalsStrokeShadedLobes = new BooleanPreference(true, "orbitals_stroke_shaded_lobes", "b121");
	public static final BooleanPreference fractionalMetrics = new BooleanPreference(true, "fractional_metrics", "b122");

	/**
	 * These four flags, together with fractionalMetrics just above, are placed in
	 * persistentPreferences rather than renderingPreferences, so they are application-wide and are
	 * not passed to documents by syncDocumentPreferences.
	 */
	public static final BooleanPreference renderingAlgorithm = new BooleanPreference(true, "rendering_algorithm", "b123");
	public static final BooleanPreference alphaInterpolationAlgorithm = new BooleanPreference(true, "alpha_interpolation_algorithm", "b124");
	public static final BooleanPreference colorRenderingAlgorithm = new BooleanPreference(true, "color_rendering_algorithm", "b125");
	public static final BooleanPreference dithering = new BooleanPreference(true, "dithering", "b126");

	public static final BooleanPreference simulateSoftClipping = new BooleanPreference(false, "simulate_soft_clipping", "b128");
	public static final BooleanPreference bondsRetractDoubleFromHeteroatom = new BooleanPreference(false, "bonds_retract_double_from_heteroatom", "b129");
	public static final BooleanPreference drawingRequireStartingAtom = new BooleanPreference(true, "drawing_require_starting_atom", "b130");
	public static final BooleanPreference renderSpectraShowGrid = new BooleanPreference(false, "render_spectra_show_grid", "b131");
	public static final BooleanPreference renderSpectraShowIntegration = new BooleanPreference(false, "render_spectra_show_integration", "b132");
	public static final BooleanPreference shapesDrawBorder = new BooleanPreference(true, "shapes_draw_border", "b133");
	public static final BooleanPreference filesSmilesUseAromaticOutput = new BooleanPreference(false, "files_smiles_use_aromatic_output", "b134");
	public static final BooleanPreference filesSmilesKekulizeInput = new BooleanPreference(false, "files_smiles_kekulize_input", "b135");
	public static final BooleanPreference hydrogen = new BooleanPreference(true, "hydrogen", "b136");
	public static final BooleanPreference calculationTpsaUsesnp = new BooleanPreference(true, "calculation_tpsa_usesnp", "b137");
	public static final BooleanPreference documentShowUnfixedBondStatistics = new BooleanPreference(true, "document_show_unfixed_bond_statistics", "b138");
	public static final BooleanPreference fileSmilesIncludeStereochemistry = new BooleanPreference(true, "file_smiles_include_stereochemistry", "b139");
	public static final BooleanPreference filePdbUsePresetConnectivity = new BooleanPreference(true, "file_pdb_use_preset_connectivity", "b140");
	public static final BooleanPreference filePdbCalculateBondsIfNoneRead = new BooleanPreference(true, "file_pdb_calculate_bonds_if_none_read", "b141");
	public static final BooleanPreference filePdbConvertToPixels = new BooleanPreference(true, "file_pdb_convert_to_pixels", "b142");
	public static final BooleanPreference filePdbOutputMultipleBondOrders = new BooleanPreference(true, "file_pdb_output_multiple_bond_orders", "b143");
	public static final BooleanPreference warnCwcJs = new BooleanPreference(true, "warn_cwc_js", "b144");
	public static final BooleanPreference bondsRetractDoubleFromTerminal = new BooleanPreference(false, "bonds_retract_double_from_terminal", "b145");
	public static final BooleanPreference atomsShowImplicitHydrogens = new BooleanPreference(true, "atoms_show_implicit_hydrogens", "b146");
	public static final BooleanPreference atomsShowTerminalCarbonLabels = new BooleanPreference(true, "atoms_show_terminal_carbon_labels", "b147");
	public static final BooleanPreference clipboardVectorOdg = new BooleanPreference(true, "clipboard_vector_odg", "b148");
	/**
	 * Derived from osLinux at initialization: false when os.name contains Linux, true otherwise.
	 * Moving this line above osLinux would not compile, because Java rejects a forward reference
	 * by simple name in a static initializer.
	 */
	public static final BooleanPreference clipboardVectorMetafile = new BooleanPreference(!osLinux.value, "clipboard_vector_metafile", "b149");
	/**
	 * The && short-circuits, so os.version is read only when osMac is already true; the flag is
	 * then set when that version string begins with the literal prefix shown.
	 */
	public static final BooleanPreference osMacLion = new BooleanPreference(osMac.value && System.getProperty("os.version").startsWith("10.7"), "os_mac_lion", "b150");
	public static final BooleanPreference buttonShimmerOnHover = new BooleanPreference(true, "button_shimmer_on_hover", "b151");

	/**
	 * The only DoubleParameter here; it is added to neither preference list.
	 */
	public static final DoubleParameter scale = new DoubleParameter(1, "scale", "d1");

	/**
	 * Page size, margins, page row and column counts and most of the other integer values below
	 * are rendering preferences. Exceptions: drawingHoverDistance, carbonPointSize,
	 * previewPointSize, hoverDiameter, anchorBoxWidth, atomId and the search-widget limits are in
	 * neither list, while optimizeZoneSize, gridSnapDistance, imageScaleAlgorithm,
	 * skcBinaryFormat, cmlOutputDimension, lassoPadding, imageBorderBuffer and strokeControl are
	 * persistent.
	 */
	public static final IntPreference drawingHoverDistance = new IntPreference(30, "drawing_hover_distance", "i1");
	public static final IntPreference pageHeight = new IntPreference(792, "page_height", "i2");
	public static final IntPreference pageWidth = new IntPreference(612, "page_width", "i3");
	public static final IntPreference marginTop = new IntPreference(36, "margin_top", "i4");
	public static final IntPreference marginLeft = new IntPreference(36, "margin_left", "i5");
	public static final IntPreference marginBottom = new IntPreference(36, "margin_bottom", "i6");
	public static final IntPreference marginRight = new IntPreference(36, "margin_right", "i7");
	public static final IntPreference carbonPointSize = new IntPreference(6, "carbon_point_size", "i8");
	public static final IntPreference previewPointSize = new IntPreference(6, "preview_point_size", "i9");
	public static final IntPreference hoverDiameter = new IntPreference(14, "hover_diameter", "i10");
	public static final IntPreference optimizeZoneSize = new IntPreference(30, "optimize_zone_size", "i11");
	public static final IntPreference gridSnapDistance = new IntPreference(0, "grid_snap_distance", "i12");
	public static final IntPreference bondsEnds = new IntPreference(1, "bonds_ends", "i13");
	public static final IntPreference bondsDoubleSymmetry = new IntPreference(3, "bonds_double_symmetry", "i14");
	public static final IntPreference hydrogensAddToCarbons = new IntPreference(2, "hydrogens_add_to_carbons", "i15");
	public static final IntPreference carbonsViewLabels = new IntPreference(0, "carbons_view_labels", "i16");
	public static final IntPreference elementColor = new IntPreference(0, "element_color", "i17");
	public static final IntPreference imageScaleAlgorithm = new IntPreference(3, "image_scale_algorithm", "i18");
	public static final IntPreference anchorBoxWidth = new IntPreference(6, "anchor_box_width", "i19");
	public static final IntPreference lassoPadding = new IntPreference(5, "lasso_padding", "i20");
	public static final IntPreference skcBinaryFormat = new IntPreference(0, "skc_binary_format", "i21");
	public static final IntPreference radiusConvention = new IntPreference(2, "radius_convention", "i22");
	public static final IntPreference atomId = new IntPreference(0, "atom_id", "i23");
	public static final IntPreference cmlOutputDimension = new IntPreference(2, "cml_output_dimension", "i24");
	public static final IntPreference imageBorderBuffer = new IntPreference(3, "image_border_buffer", "i25");
	public static final IntPreference atomTokenStacking = new IntPreference(1, "atom_token_stacking", "i26");
	public static final IntPreference searchWidgetFileSizeMax = new IntPreference(80, "search_widget_file_size_max", "i27");
	public static final IntPreference searchWidgetMaxResults = new IntPreference(100, "search_widget_max_results", "i28");
	public static final IntPreference pageRowCount = new IntPreference(1, "page_row_count", "i29");
	public static final IntPreference pageColumnCount = new IntPreference(1, "page_column_count", "i30");
	public static final IntPreference strokeControl = new IntPreference(1, "stroke_control", "i31");

	/**
	 * colorMain is the only ColorSetting placed in persistentPreferences; every other ColorSetting
	 * here goes into renderingPreferences and is therefore handed to each document.
	 */
	public static final ColorSetting colorMain = new ColorSetting(new Color(167, 219, 143), "color_main", "c1");
	public static final ColorSetting colorText = new ColorSetting(Color.BLACK, "color_text", "c2");
	public static final ColorSetting colorAtomText = new ColorSetting(Color.BLACK, "color_atom_text", "c3");
	public static final ColorSetting colorAttributeText = new ColorSetting(Color.GRAY, "color_attribute_text", "c4");
	public static final ColorSetting colorBackground = new ColorSetting(Color.WHITE, "color_background", "c5");
	public static final ColorSetting colorBond = new ColorSetting(Color.BLACK, "color_bond", "c6");
	public static final ColorSetting colorFill = new ColorSetting(Color.WHITE, "color_fill", "c7");
	public static final ColorSetting colorOther = new ColorSetting(Color.BLACK, "color_other", "c8");
	public static final ColorSetting colorPlots = new ColorSetting(Color.BLACK, "color_plots", "c9");
	public static final ColorSetting colorPlotsGrid = new ColorSetting(Color.GRAY, "color_plots_grid", "c10");
	public static final ColorSetting colorPlotsIntegration = new ColorSetting(new Color(128, 0, 0), "color_plots_integration", "c11");

	/**
	 * Plain AWT colors, not settings: they are in neither list and cannot be changed through the
	 * preference machinery.
	 */
	public static final Color colorBrown = new Color(136, 81, 16);
	public static final Color colorGray = Color.GRAY;
	public static final Color colorGreen = Color.GREEN;
	public static final Color colorBlue = new Color(0, 96, 178);
	public static final Color colorRed = new Color(193, 0, 0);

	/**
	 * Most float values are rendering preferences. bondDeducerLeeway, subscriptSizeReduction and
	 * superscriptSizeReduction are persistent instead, and autoConnectCutoff is in neither list.
	 * Angular defaults are written as fractions of Math.PI.
	 */
	public static final FloatPreference bondsLength = new FloatPreference(20, "bonds_length", "f1");
	public static final FloatPreference bondsLineThickness = new FloatPreference(1.2f, "bonds_line_thickness", "f2");
	public static final FloatPreference bondsTextureThickness = new FloatPreference(.5f, "bonds_texture_thickness", "f3");
	public static final FloatPreference bondsUnsaturatedSpacing = new FloatPreference(5, "bonds_unsaturated_spacing", "f4");
	public static final FloatPreference bondsUnsaturatedSpacingRelative = new FloatPreference(.15f, "bonds_unsaturated_spacing_relative", "f5");
	/**
	 * The cast binds tighter than the division, so Math.PI is first narrowed to float and then
	 * divided by 3 in float arithmetic. Compare shadowAngle below, where the whole product is
	 * computed in double and narrowed only once at the end; the results can differ in the last
	 * float bit.
	 */
	public static final FloatPreference bondsClipAngle = new FloatPreference((float) Math.PI / 3, "bonds_clip_angle", "f6");
	public static final FloatPreference angstromsPerBondLength = new FloatPreference(1.25f, "angstroms_per_bond_length", "f7");
	public static final FloatPreference dynamicBracketWidth = new FloatPreference(1f, "dynamic_bracket_width", "f8");
	public static final FloatPreference aromaticCirclePercentage = new FloatPreference(.6f, "aromatic_circle_percentage", "f9");
	public static final FloatPreference arrowSize = new FloatPreference(12f, "arrow_size", "f10");
	public static final FloatPreference arrowAngle = new FloatPreference((float) Math.PI / 6, "arrow_angle", "f11");
	public static final FloatPreference bondsBoldThickness = new FloatPreference(5f, "bonds_bold_thickness", "f12");
	public static final FloatPreference bondsHashSpacing = new FloatPreference(3, "bonds_hash_spacing", "f13");
	public static final FloatPreference bondsHashWidth = new FloatPreference(1.2f, "bonds_hash_width", "f14");
	public static final FloatPreference bondsHashOffset = new FloatPreference(0, "bonds_hash_offset", "f15");
	public static final FloatPreference bondsWedgeThickness = new FloatPreference(6, "bonds_wedge_thickness", "f16");
	public static final FloatPreference radicalsRadius = new FloatPreference(3, "radicals_radius", "f17");
	public static final FloatPreference radicalsSeparation = new FloatPreference(7, "radicals_separation", "f18");
	public static final FloatPreference carbonsHiddenAngle = new FloatPreference((float) Math.PI / 30, "carbons_hidden_angle", "f19");
	public static final FloatPreference attributesDistance = new FloatPreference(14, "attributes_distance", "f20");
	public static final FloatPreference atomsLabelBuffer = new FloatPreference(2, "atoms_label_buffer", "f21");
	public static final FloatPreference bondsOverlapBuffer = new FloatPreference(3, "bonds_overlap_buffer", "f22");
	public static final FloatPreference labelsVerticalAlignment = new FloatPreference(0, "labels_vertical_alignment", "f23");
	public static final FloatPreference elementCircleConstantRadius = new FloatPreference(10, "element_circle_constant_radius", "f24");
	public static final FloatPreference elementCircleBorderWidth = new FloatPreference(1, "element_circle_border_width", "f25");
	public static final FloatPreference autoConnectCutoff = new FloatPreference(10, "auto_connect_cutoff", "f26");
	public static final FloatPreference bondDeducerLeeway = new FloatPreference(1.1f, "bond_deducer_leeway", "f27");
	public static final FloatPreference labelsTextHorizontalBuffer = new FloatPreference(1, "labels_text_horizontal_buffer", "f28");
	public static final FloatPreference labelsTextVerticalBuffer = new FloatPreference(1, "labels_text_vertical_buffer", "f29");
	public static final FloatPreference superscriptShift = new FloatPreference(.3f, "superscript_shift", "f30");
	public static final FloatPreference subscriptShift = new FloatPreference(.3f, "subscript_shift", "f31");
	public static final FloatPreference subscriptSizeReduction = new FloatPreference(.3f, "subscript_size_reduction", "f32");
	public static final FloatPreference superscriptSizeReduction = new FloatPreference(.3f, "superscript_size_reduction", "f33");
	public static final FloatPreference shadowTranslation = new FloatPreference(6, "shadow_translation", "f34");
	/**
	 * The whole expression Math.PI * 7 / 4 is evaluated in double and only then cast to float.
	 */
	public static final FloatPreference shadowAngle = new FloatPreference((float) (Math.PI * 7 / 4), "shadow_angle", "f35");
	public static final FloatPreference shadowOpacity = new FloatPreference(.7f, "shadow_opacity", "f36");
	public static final FloatPreference shapeStrokeWidth = new FloatPreference(1, "shape_stroke_width", "f37");
	public static final FloatPreference shapesHashSpacing = new FloatPreference(3, "shapes_hash_spacing", "f38");
	public static final FloatPreference shapesHashWidth = new FloatPreference(1.2f, "shapes_hash_width", "f39");
	public static final FloatPreference shapesHashOffset = new FloatPreference(0, "shapes_hash_offset", "f40");
	public static final FloatPreference bracketWideness = new FloatPreference(1f, "bracket_wideness", "f41");
	public static final FloatPreference roundedRectangleArcHeight = new FloatPreference(10, "rounded_rectangle_arc_height", "f42");
	public static final FloatPreference roundedRectangleArcWidth = new FloatPreference(10, "rounded_rectangle_arc_width", "f43");
	public static final FloatPreference bondsArrowAngle = new FloatPreference((float) Math.PI / 6, "bonds_arrow_angle", "f44");
	public static final FloatPreference bondsArrowLength = new FloatPreference(5, "bonds_arrow_length", "f45");
	public static final FloatPreference plotsStrokeWidth = new FloatPreference(1f, "plots_stroke_width", "f46");
	public static final FloatPreference plotsHashSpacing = new FloatPreference(3, "plots_hash_spacing", "f47");
	public static final FloatPreference plotsHashWidth = new FloatPreference(1.2f, "plots_hash_width", "f48");
	public static final FloatPreference plotsHashOffset = new FloatPreference(0, "plots_hash_offset", "f49");
	public static final FloatPreference reactionsConstituentBuffer = new FloatPreference(20, "reactions_constituent_buffer", "f51");
	public static final FloatPreference reactionsDoubleLineSpacing = new FloatPreference(5, "reactions_double_line_spacing", "f52");
	public static final FloatPreference reactionsTextBuffer = new FloatPreference(15, "reactions_text_buffer", "f53");
	public static final FloatPreference attributeFontSizeReduction = new FloatPreference(.3f, "attribute_font_size_reduction", "f54");
	public static final FloatPreference orbitalsLengthMultiplier = new FloatPreference(1f, "orbitals_length_multiplier", "f55");
	public static final FloatPreference spectraGridLineWidth = new FloatPreference(.5f, "spectra_grid_line_width", "f56");
	public static final FloatPreference spectraIntegrationLineWidth = new FloatPreference(1f, "spectra_integration_line_width", "f57");
	public static final FloatPreference bondsWavyLength = new FloatPreference(5, "bonds_wavy_length", "f58");
	public static final FloatPreference bondsZigzagLength = new FloatPreference(5, "bonds_zigzag_length", "f59");

	/**
	 * Credentials default to null and are members of persistentPreferences, so they follow the
	 * same reset, onEnter and onExit cycle as every other persistent item.
	 */
	public static final StringSetting username = new StringSetting(null, "username", true, "s1");
	public static final StringSetting password = new StringSetting(null, "password", true, "s2");
	public static final StringSetting productName = new StringSetting("ChemDoodle", "product_name", false, "s3");
	/**
	 * Read during class initialization by elementDataFile further down, so its value at that
	 * moment decides which element-data file name is used.
	 */
	public static final StringSetting versionNumber = new StringSetting("4.0.0", "version_number", false, "s4");
	/**
	 * Empty placeholder; the font static block below always overwrites value before initialization
	 * ends.
	 */
	public static final StringSetting unicodeFont = new StringSetting("", "unicode_font", false, "s5");
	/**
	 * Blank final with no initializer: the font static block assigns it exactly once, and that
	 * block must stay above systemFont14 to systemFont9, which read its value.
	 */
	public static final StringSetting systemFont;
	/**
	 * Computed during initialization by locateJarDirectory, which reads osWindows and osLinux, so
	 * those flags must already be set. The file fields at the end of the class append relative
	 * paths directly to this value.
	 */
	public static final StringSetting jarPath = new StringSetting(locateJarDirectory(), "jar_path", false, "s9");
	public static final StringSetting homePath = new StringSetting(System.getProperty("user.home"), "home_path", false, "s10");
	// constructed without being kept in a field
	static {
		// Nothing in this class keeps a reference to these objects, so whatever the StringSetting
		// constructor does with them is the only effect they have.
		new StringSetting(System.getProperty("java.io.tmpdir"), "temp_path", false, "s11");
		new StringSetting(System.getProperty("file.separator"), "file_separator", false, "s12");
	}
	public static final StringSetting title = new StringSetting(null, "title", false, "s13");
	public static final StringSetting elementHash = new StringSetting(null, "element_hash", false, "s14");
	public static final StringSetting halfLifeRadon = new StringSetting(null, "half_life_radon", false, "s15");
	public static final StringSetting isotopeHalfLife = new StringSetting("0", "isotope_half_life", false, "s16");
	static {
		new StringSetting(null, "registration_date", false, "s17");
	}
	public static final StringSetting appleCreatorCode = new StringSetting("CMDL", "apple_creator_code", false, "s18");
	public static final StringSetting standardCharset = new StringSetting("UTF-8", "standard_charset", false, "s19");
	public static final StringSetting strokeStyle = new StringSetting("Basic", "stroke_style", true, "s20");
	public static final StringSetting textCopyType = new StringSetting("smiles", "text_copy_type", true, "s21");
	public static final StringSetting rulerUnit = new StringSetting("Angstrom", "ruler_unit", true, "s22");
	/**
	 * A DatabaseChoice instance is created solely to read its default choice; it is not kept.
	 */
	public static final StringSetting widgetMolgrabberDatabaseChoice = new StringSetting(new DatabaseChoice().getDefaultChoice(), "widget_molgrabber_database_choice", true, "s23");
	/**
	 * linuxDistribution runs during class initialization and reads a system file on Linux; on any
	 * other OS it returns an empty string without touching the file system.
	 */
	public static final StringSetting osLinuxFlavor = new StringSetting(linuxDistribution(null), "os_linux_flavor", true, "s24");
	/**
	 * Empty placeholder; the following static block always assigns a family name.
	 */
	public static final StringSetting serifFont = new StringSetting("", "serif_font", false, "s25");
	// pick the fonts from the families installed on this system
	static {
		// The result is tested with contains, which matches by equals, so font family names are
		// compared exactly, including case.
		ArrayList<?> fontFamilies = InlineEditController.listFontFamilies();
		// Outside Linux, the first installed family in the listed order becomes the unicode font,
		// falling back to the same fixed name that Linux always receives. For example, when only
		// the fourth candidate is installed, the first three tests fail and the fourth branch
		// assigns it.
		if (!osLinux.value) {
			if (fontFamilies.contains("Lucida Grande")) {
				unicodeFont.value = "Lucida Grande";
			} else if (fontFamilies.contains("Arial Unicode MS")) {
				unicodeFont.value = "Arial Unicode MS";
			} else if (fontFamilies.contains("Lucida Sans")) {
				unicodeFont.value = "Lucida Sans";
			} else if (fontFamilies.contains("OpenSymbol")) {
				unicodeFont.value = "OpenSymbol";
			} else {
				unicodeFont.value = "DejaVu";
			}
		} else {
			unicodeFont.value = "DejaVu";
		}
		// The serif choice is made the same way on every OS: the first installed candidate in
		// order, otherwise the logical Serif font that Java always provides.
		if (fontFamilies.contains("Times New Roman")) {
			serifFont.value = "Times New Roman";
		} else if (fontFamilies.contains("Times")) {
			serifFont.value = "Times";
		} else if (fontFamilies.contains("Courier New")) {
			serifFont.value = "Courier New";
		} else if (fontFamilies.contains("Liberation Serif")) {
			serifFont.value = "Liberation Serif";
		} else {
			serifFont.value = "Serif";
		}
		// The conditional chain picks the first match: the first candidate wherever it is
		// installed, the second only when osWindows is true, then three further candidates in
		// order, then the logical SansSerif and finally Dialog. On a non-Windows machine that
		// lacks the first family but has the second, the osWindows test fails and the chain moves
		// on to the third.
		systemFont = new StringSetting(
				fontFamilies.contains("Lucida Grande") ? "Lucida Grande"
						: osWindows.value && fontFamilies.contains("Lucida Sans") ? "Lucida Sans"
								: fontFamilies.contains("Arial") ? "Arial"
										: fontFamilies.contains("Tahoma") ? "Tahoma"
												: fontFamilies.contains("Helvetica") ? "Helvetica"
														: fontFamilies.contains("SansSerif") ? "SansSerif" : "Dialog", "system_font", false, "s6");
	}
	/**
	 * The name passed here is camelCase, unlike the snake_case names used by the other settings.
	 */
	public static final StringSetting institutionOfDiscovery = new StringSetting("", "institutionOfDiscovery", false, "s26");

	/**
	 * A 14-point plain font whose family depends only on osWindows. It is a rendering preference,
	 * so documents receive it through syncDocumentPreferences.
	 */
	public static final FontSetting displayFont = new FontSetting(new Font(osWindows.value ? "Arial" : "Helvetica", Font.PLAIN, 14), "display_font", "t1");

	/**
	 * These six fonts are fixed snapshots of systemFont.value taken during class initialization.
	 * Changing systemFont.value later does not update them, because each Font object is created
	 * once here.
	 */
	public static final Font systemFont14 = new Font(systemFont.value, Font.PLAIN, 14);
	public static final Font systemFont13 = new Font(systemFont.value, Font.PLAIN, 13);
	public static final Font systemFont12 = new Font(systemFont.value, Font.PLAIN, 12);
	public static final Font systemFont11 = new Font(systemFont.value, Font.PLAIN, 11);
	public static final Font systemFont10 = new Font(systemFont.value, Font.PLAIN, 10);
	public static final Font systemFont9 = new Font(systemFont.value, Font.PLAIN, 9);

	/**
	 * May be null: loadDejaVuFont returns null when the resource cannot be read or parsed, so
	 * every user of this constant must check for that.
	 */
	public static final Font DEJAVU_FONT = loadDejaVuFont();

	/**
	 * Assigned, together with renderingPreferences, in the last static block of the class. Both
	 * stay null until class initialization reaches that block.
	 */
	public static final ArrayList<SerializableItem> persistentPreferences;
	// preferences that are copied into each document
	public static final ArrayList<SerializableItem> renderingPreferences;

	/**
	 * Base directory for per-user data files, built from the user.home property. String.valueOf
	 * turns a missing property into the text null rather than throwing.
	 */
	public static final File userDataDirectory = new File(new StringBuilder(String.valueOf(System.getProperty("user.home"))).append("/.cduf").toString());
	/**
	 * The file name is chosen once from versionNumber.value as it stands at initialization: a
	 * value containing the letter b selects moleConstants.pcl, anything else selects
	 * periodicTable.pcl. With the default given above, which has no b, the result is
	 * periodicTable.pcl.
	 */
	public static final File elementDataFile = new File(new StringBuilder(userDataDirectory.getAbsolutePath()).append(
			versionNumber.value.contains("b") ? "/moleConstants.pcl"
					: "/periodicTable.pcl").toString());
	public static final File writeTestFile = new File(new StringBuilder(userDataDirectory.getAbsolutePath()).append("/write_test.pcl").toString());
	/**
	 * These files sit directly inside userDataDirectory. This class only builds their paths and
	 * never creates the directory itself.
	 */
	public static final File preferencesFile = new File(new StringBuilder(userDataDirectory.getAbsolutePath()).append("/preferences.pcl").toString());
	public static final File workspaceFile = new File(new StringBuilder(userDataDirectory.getAbsolutePath()).append("/workspace.pcl").toString());
	public static final File recentFilesFile = new File(new StringBuilder(userDataDirectory.getAbsolutePath()).append("/recentFiles.pcl").toString());
	public static final File socketPartnerFile = new File(new StringBuilder(userDataDirectory.getAbsolutePath()).append("/socketPartner.pcl").toString());
	public static final File skipVersionFile = new File(new StringBuilder(userDataDirectory.getAbsolutePath()).append("/skipVersion.pcl").toString());
	/**
	 * A mutable builder rather than a String, so the static block below can extend it in place
	 * before settingsDirectory reads it. Its starting value is the default directory reported by
	 * Swing's FileSystemView.
	 */
	private static StringBuilder docsDir = new StringBuilder(FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath());
	static {
		// Only non-Windows systems append /Documents, and that folder is created through
		// FileUtil.ensureDirectory; on Windows the default directory is used unchanged. This block
		// must stay above settingsDirectory, which copies docsDir when it is initialized.
		if (!osWindows.value) {
			docsDir.append("/Documents");
			FileUtil.ensureDirectory(docsDir.toString());
		}
	}
	/**
	 * Every folder below hangs off settingsDirectory. presetsDirectory is the one saveFontSettings
	 * makes sure exists before it writes.
	 */
	public static final File settingsDirectory = new File(new StringBuilder(docsDir.toString()).append("/ChemDoodleSettings").toString());
	public static final File superatomsFile = new File(new StringBuilder(settingsDirectory.getAbsolutePath()).append("/superatoms.pcl").toString());
	public static final File presetsDirectory = new File(new StringBuilder(settingsDirectory.getAbsolutePath()).append("/presets").toString());
	public static final File cssDirectory = new File(new StringBuilder(settingsDirectory.getAbsolutePath()).append("/css").toString());
	public static final File pdbMonomersDirectory = new File(new StringBuilder(settingsDirectory.getAbsolutePath()).append("/PDBMonomers").toString());
	public static final File templatesDirectory = new File(new StringBuilder(settingsDirectory.getAbsolutePath()).append("/templates").toString());

	/**
	 * jarPath.value is concatenated with no separator, so these paths are correct only when
	 * jarPath ends in a separator or is empty. For example, a jar directory of C:\app\ gives
	 * C:\app\resources/test.txt, while an empty jarPath leaves a relative path that is resolved
	 * against the working directory.
	 */
	public static final File testResourceFile = new File(new StringBuilder(jarPath.value).append("resources/test.txt").toString());
	public static final File updaterJarFile = new File(new StringBuilder(jarPath.value).append("resources/iChemLabsUpdater.jar").toString());
	public static final File siteLicenseFile = new File(new StringBuilder(jarPath.value).append("config/site_license.config").toString());
	public static final File proxyConfigFile = new File(new StringBuilder(jarPath.value).append("config/proxy.config").toString());

	/**
	 * Builds a short distribution label from /etc/issue on Linux. The result is an empty string on
	 * other systems, when the file is missing, or when reading it throws an IOException, because
	 * defDistribution keeps its initial value in each of those cases.
	 */
	private static String linuxDistribution(String usingIssue) {
		if (!osLinux.value) {
			return "";
		}
		String issuePath = "/etc/issue";
		String defDistribution = "";
		File issueFile = new File(issuePath);
		// When the file is absent there is no fallback label: the method returns the empty default
		// rather than the plain Linux label.
		if (issueFile.exists()) {
			try {
				StringBuilder distribution = new StringBuilder();
				String issueData = FileUtil.readFile(issueFile);
				if (issueData != null) {
					// Letters, digits, spaces, dots, dashes and slashes are kept; every other
					// character, such as tabs, carriage returns or other punctuation, is silently
					// dropped. A backslash removes itself and the next character, because its
					// extra d++ is followed by the loop's own increment.
					for (int d = 0; d < issueData.length(); d++) {
						char c = issueData.charAt(d);
						if (c == ' ' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '.' || c == '-' || c == '/') {
							distribution.append(c);
						} else if (c == '\n') {
							// Each newline becomes a single dash, but only after some text has
							// been kept and only if the last kept character is not already a dash.
							// Leading newlines and runs of blank lines therefore add nothing
							// extra.
							if (distribution.length() > 0 && distribution.charAt(distribution.length() - 1) != '-') {
								distribution.append('-');
							}
						} else if (c == '\\') {
							// Ignore this and the next character
							d++;
						} else if (c == '[') {
							// Ignore this and the next character
							d++;
							// The bound check prevents reading past the end when '[' is the final
							// character. If the character after '[' is a digit, d moves once more
							// and the loop increment then skips the character after that too, so
							// "[1m" vanishes completely, while "[ab" loses only "[a" and keeps b.
							if (d < issueData.length()) {
								if (Character.isDigit(issueData.charAt(d))) {
									// also skip a following digit
									d++;
								}
							}
						}
					}
				}
				// Strip the leading and trailing dashes
				if (distribution.length() > 0 && distribution.charAt(0) == '-') {
					// Example trace: a file containing Foo 2.1 followed by the literal \n and \l
					// escapes and a real newline keeps "Foo 2.1 ", drops both escapes, keeps the
					// next space and turns the newline into a dash, giving "Foo 2.1  -". The
					// trailing-dash check then removes the dash and trim() yields Foo 2.1.
					distribution.deleteCharAt(0);
				}
				if (distribution.length() > 0 && distribution.charAt(distribution.length() - 1) == '-') {
					distribution.deleteCharAt(distribution.length() - 1);
				}
				// trim() runs after the dash stripping, so a dash that was preceded by spaces has
				// already been removed before the spaces themselves are trimmed.
				defDistribution = distribution.toString().trim();
				// The length cap is tested before the empty check, so text longer than 60
				// characters becomes the fixed unknown label, while text that is empty after
				// trimming becomes the plain Linux label.
				if (defDistribution.length() > 60) {
					defDistribution = "Unknown Linux Distribution";
				}
				if (defDistribution.length() == 0) {
					defDistribution = "Linux";
				}
			} catch (IOException e) {
				// The exception is only printed. defDistribution still holds whatever it held
				// before the throw, which is the empty string when readFile is the call that
				// fails.
				e.printStackTrace();
			}
		}
		return defDistribution;
	}

	/**
	 * Keeps recentFiles free of duplicates, with the newest path last and at most ten entries, as
	 * long as all additions go through this method.
	 */
	public static void addRecentFile(String file) {
		if (AppSettings.osWindows.value) {
			// On Windows forward slashes become backslashes before any comparison, so C:/a.txt and
			// C:\a.txt count as the same entry. Matcher.quoteReplacement is needed because a bare
			// backslash in a replaceAll replacement string is treated as an escape character.
			file = file.replaceAll("/", Matcher.quoteReplacement("\\"));
		}
		// An existing entry is removed first, so re-adding a path moves it to the end instead of
		// creating a duplicate. The comparison uses equals and is case-sensitive.
		if (recentFiles.contains(file)) {
			recentFiles.remove(file);
		}
		// Evicts from index 0, which holds the oldest entry. For example, with ten entries A to J,
		// adding a new K removes A and appends K; adding C instead removes C through the branch
		// above, leaves nine entries so nothing is evicted, and then appends C, still ten in
		// total.
		while (recentFiles.size() >= 10) {
			recentFiles.remove(0);
		}
		// The append happens after deduplication and eviction, so the list holds at most ten
		// entries after this call, given it held at most ten before.
		recentFiles.add(file);
	}

	/**
	 * Writes a preset file consisting of the key line followed by the serialized settings and
	 * fonts, then registers that file with the settings library. The directory made here is
	 * presetsDirectory, not necessarily the parent of filePath, so a filePath elsewhere must
	 * already have an existing parent folder.
	 */
	public static void saveFontSettings(String filePath, String key, SerializableItem[] settings, Font[] fontSettings) {
		FileUtil.ensureDirectory(presetsDirectory.getAbsolutePath());
		try (FileWriter writer = new FileWriter(filePath)) {
			// The key sits alone on the first line; CanvasMouseHandler.serializePreferences
			// supplies the rest of the file from the settings and font arrays.
			writer.write(key + '\n');
			writer.write(CanvasMouseHandler.serializePreferences(settings, fontSettings));
			writer.close();
			// Registration happens inside the try, so it is skipped whenever any earlier write
			// throws, and an unwritten file is never added to the library.
			PresetRegistry.getSettingsLibrary().addUserSettingsFile(new File(filePath));
		} catch (IOException e) {
			// Failures are printed rather than rethrown; callers get no signal that the preset was
			// not saved or registered.
			e.printStackTrace();
		}
	}

	/**
	 * Finds the directory that contains the application jar. On Windows it scans the class path;
	 * on Linux it uses the environment variable checked below; otherwise, or when nothing is
	 * found, it returns an empty string, which leaves the jarPath-based files as relative paths.
	 */
	private static String locateJarDirectory() {
		String result = "";
		if (osWindows.value) {
			String cp = System.getProperty("java.class.path");
			StringTokenizer st = new StringTokenizer(cp, ";");
			// Tokens are split on semicolons and the loop stops at the first token that contains
			// the jar name. If none matches, result ends up holding the last token, which the
			// check below then rejects.
			while (st.hasMoreTokens() && !result.contains("ChemDoodle.jar")) {
				result = st.nextToken();
			}
			if (!result.contains("ChemDoodle.jar")) {
				return "";
			}
			// Keeps everything before the jar name. For example, a token of C:\app\ChemDoodle.jar
			// yields C:\app\, which already ends in the separator that the jarPath-based paths
			// depend on.
			return result.substring(0, result.indexOf("ChemDoodle.jar"));
		} else if (osLinux.value && System.getenv("CHEMDOODLE_DIR") != null) {
			// A slash is appended so that the later concatenations such as resources/test.txt form
			// a proper path beneath that directory.
			return new StringBuilder(System.getenv("CHEMDOODLE_DIR")).append("/").toString();
		}
		// Reached on Linux without the environment variable and on every other non-Windows system;
		// result is still the empty string in those cases.
		return result;
	}

	/**
	 * Loads the bundled TrueType resource as an AWT Font. Any FontFormatException or IOException
	 * is printed and the method returns null.
	 */
	private static Font loadDejaVuFont() {
		Font font = null;
		try {
			InputStream is = AppSettings.class.getResourceAsStream("/fonts/DejaVuSans.ttf");
			BufferedInputStream in = new BufferedInputStream(is);
			// Font.createFont returns a font at a size of one point, so callers must derive a
			// usable size, for example with deriveFont, before drawing with it.
			font = Font.createFont(Font.TRUETYPE_FONT, in);
			in.close();
			is.close();
		} catch (FontFormatException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Null whenever createFont did not complete normally.
		return font;
	}

	/**
	 * Calls reset on every persistent item, then on every rendering item. Items that are in
	 * neither list, such as the view toggles, scale and recentFiles, are left unchanged.
	 */
	public static void initPreferences() {
		for (Iterator<SerializableItem> it = persistentPreferences.iterator(); it.hasNext();) {
			SerializableItem item = it.next();
			item.reset();
		}
		for (Iterator<SerializableItem> it = renderingPreferences.iterator(); it.hasNext();) {
			SerializableItem item = it.next();
			item.reset();
		}
	}

	/**
	 * Calls onEnter on every item in both lists, persistent items first. It is the counterpart of
	 * updatePreferences, which calls onExit in the same order.
	 */
	public static void refreshPreferences() {
		for (Iterator<SerializableItem> it = persistentPreferences.iterator(); it.hasNext();) {
			SerializableItem item = it.next();
			item.onEnter();
		}
		for (Iterator<SerializableItem> it = renderingPreferences.iterator(); it.hasNext();) {
			SerializableItem item = it.next();
			item.onEnter();
		}
	}

	/**
	 * Calls onExit on every item in both lists, persistent items first, mirroring
	 * refreshPreferences.
	 */
	public static void updatePreferences() {
		for (Iterator<SerializableItem> it = persistentPreferences.iterator(); it.hasNext();) {
			SerializableItem item = it.next();
			item.onExit();
		}
		for (Iterator<SerializableItem> it = renderingPreferences.iterator(); it.hasNext();) {
			SerializableItem item = it.next();
			item.onExit();
		}
	}

	/**
	 * Attaches each application rendering preference as a child of every preference in the
	 * document that has the same label. Passing null for items processes all rendering
	 * preferences; otherwise any preference contained in items is skipped.
	 */
	public static void syncDocumentPreferences(DocumentItem single, ArrayList<SerializableItem> items) {
		for (Iterator<SerializableItem> it = renderingPreferences.iterator(); it.hasNext();) {
			SerializableItem item = it.next();
			// contains uses the equals method of the items, so an excluded preference is matched
			// the same way the list implementation matches elements.
			if (items == null || !items.contains(item)) {
				for (Iterator<SerializableItem> it2 = single.getPreferences().iterator(); it2.hasNext();) {
					SerializableItem compareItem = it2.next();
					// Labels are compared with equals and the inner loop does not stop at the
					// first hit, so if a document holds several preferences with the same label,
					// each one gets the child added.
					if (compareItem.getLabel().equals(item.getLabel())) {
						compareItem.addChild(item);
					}
				}
			}
		}
	}

	/**
	 * Single-item form of syncDocumentPreferences. It does not check that item belongs to
	 * renderingPreferences and applies no exclusion list; every document preference with a
	 * matching label receives it.
	 */
	public static void syncDocumentPreference(SerializableItem item, DocumentItem single) {
		for (Iterator<SerializableItem> it = single.getPreferences().iterator(); it.hasNext();) {
			SerializableItem child = it.next();
			// As above, every matching document preference receives the child, not only the first
			// one found.
			if (child.getLabel().equals(item.getLabel())) {
				child.addChild(item);
			}
		}
	}

	/**
	 * Private so that the class cannot be instantiated; everything in it is accessed statically.
	 */
	private AppSettings() {

	}

	static {
		// This block must remain the last initializer in the class. The qualified AppSettings
		// references compile even ahead of a field's declaration, but would then read null, so an
		// item declared below this block would enter the lists as null.
		ArrayList<SerializableItem> temp = new ArrayList<SerializableItem>();
		// Persistent items are the application-wide settings: the reset, onEnter and onExit loops
		// cover them, but syncDocumentPreferences never passes them to documents.
		temp.add(AppSettings.fixedBondLengths);
		temp.add(AppSettings.fixedBondAngles);
		temp.add(AppSettings.drawingSingleClickMode);
		temp.add(AppSettings.drawingSingleBondsOverride);
		temp.add(AppSettings.drawingLabelsAddAsSubstituent);
		temp.add(AppSettings.automaticLogin);
		temp.add(AppSettings.warningShowCoordinateOverflow);
		temp.add(AppSettings.warningShowUnparseable);
		temp.add(AppSettings.warningShowIsotope);
		temp.add(AppSettings.warningShowCharge);
		temp.add(AppSettings.warningShowCoordinateFraction);
		temp.add(AppSettings.warningShowStereochemistry);
		temp.add(AppSettings.warningShowOverlap);
		temp.add(AppSettings.crawlingAnts);
		temp.add(AppSettings.rulersShowMousePosition);
		temp.add(AppSettings.documentShowTransformStatistics);
		temp.add(AppSettings.documentDisplayWarnings);
		temp.add(AppSettings.optimizeZoneSize);
		temp.add(AppSettings.gridSnapDistance);
		temp.add(AppSettings.username);
		temp.add(AppSettings.password);
		temp.add(AppSettings.checkUpdatesDuringSplash);
		temp.add(AppSettings.antiAliasing);
		temp.add(AppSettings.imageScaleAlgorithm);
		temp.add(AppSettings.iclEmbedImages);
		temp.add(AppSettings.mdlNormalizeBondLengths);
		temp.add(AppSettings.clipboardBitmapJava);
		temp.add(AppSettings.clipboardBitmapPng);
		temp.add(AppSettings.clipboardBitmapJpeg);
		temp.add(AppSettings.clipboardBitmapGif);
		temp.add(AppSettings.clipboardBitmapBmp);
		temp.add(AppSettings.clipboardBitmapTiff);
		temp.add(AppSettings.clipboardBitmapPpm);
		temp.add(AppSettings.clipboardText);
		temp.add(AppSettings.textCopyType);
		temp.add(AppSettings.clipboardSmiles);
		temp.add(AppSettings.clipboardSln);
		temp.add(AppSettings.clipboardInchi);
		temp.add(AppSettings.clipboardRosdal);
		temp.add(AppSettings.clipboardMol);
		temp.add(AppSettings.clipboardIcl);
		temp.add(AppSettings.clipboardVectorMetafile);
		temp.add(AppSettings.clipboardVectorPdf);
		temp.add(AppSettings.clipboardVectorOdg);
		temp.add(AppSettings.clipboardVectorPs);
		temp.add(AppSettings.warnChemdraw);
		temp.add(AppSettings.warnMdl);
		temp.add(AppSettings.mdlForceV3000);
		temp.add(AppSettings.mdlIncludeHcounts);
		temp.add(AppSettings.warnSmd);
		temp.add(AppSettings.warnPdb);
		temp.add(AppSettings.warnCml);
		temp.add(AppSettings.warnXyz);
		temp.add(AppSettings.warnIsis);
		temp.add(AppSettings.warnSmiles);
		temp.add(AppSettings.warnSln);
		temp.add(AppSettings.warnInchi);
		temp.add(AppSettings.warnJcamp);
		temp.add(AppSettings.warnMmd);
		temp.add(AppSettings.warnMae);
		temp.add(AppSettings.warnJme);
		temp.add(AppSettings.warnMrv);
		temp.add(AppSettings.warnRosdal);
		temp.add(AppSettings.warnSk2);
		temp.add(AppSettings.warnMol2);
		temp.add(AppSettings.xyzUseSymbol);
		temp.add(AppSettings.mmdCompress);
		temp.add(AppSettings.inchiAuxinfo);
		temp.add(AppSettings.inchiKey);
		temp.add(AppSettings.drawingAutoConnect);
		temp.add(AppSettings.colorMain);
		temp.add(AppSettings.drawingRotateAtoms);
		temp.add(AppSettings.applicationUseOpenRecentMenuItem);
		temp.add(AppSettings.skcBinaryFormat);
		temp.add(AppSettings.cmlOutputDimension);
		temp.add(AppSettings.cmlUseArrays);
		temp.add(AppSettings.lassoPadding);
		temp.add(AppSettings.bondDeducerLeeway);
		temp.add(AppSettings.imageBorderBuffer);
		temp.add(AppSettings.subscriptSizeReduction);
		temp.add(AppSettings.superscriptSizeReduction);
		temp.add(AppSettings.drawingSelectableBonds);
		temp.add(AppSettings.rotationsUseQuarternians);
		temp.add(AppSettings.unifiedFilechooserMemory);
		temp.add(AppSettings.rulersShowLassoBounds);
		temp.add(AppSettings.rulerUnit);
		temp.add(AppSettings.fractionalMetrics);
		temp.add(AppSettings.renderingAlgorithm);
		temp.add(AppSettings.alphaInterpolationAlgorithm);
		temp.add(AppSettings.colorRenderingAlgorithm);
		temp.add(AppSettings.dithering);
		temp.add(AppSettings.strokeControl);
		temp.add(AppSettings.simulateSoftClipping);
		temp.add(AppSettings.drawingRequireStartingAtom);
		temp.add(AppSettings.filesSmilesUseAromaticOutput);
		temp.add(AppSettings.filesSmilesKekulizeInput);
		temp.add(AppSettings.calculationTpsaUsesnp);
		temp.add(AppSettings.documentShowUnfixedBondStatistics);
		temp.add(AppSettings.fileSmilesIncludeStereochemistry);
		temp.add(AppSettings.filePdbUsePresetConnectivity);
		temp.add(AppSettings.filePdbCalculateBondsIfNoneRead);
		temp.add(AppSettings.filePdbConvertToPixels);
		temp.add(AppSettings.filePdbOutputMultipleBondOrders);
		temp.add(AppSettings.warnCwcJs);
		temp.add(AppSettings.buttonShimmerOnHover);
		// The list object is published only once it is complete, and the same temp variable is
		// then reused to build the second list.
		persistentPreferences = temp;
		// A fresh list is needed here; calling clear on temp would also empty
		// persistentPreferences, which now refers to the same object.
		temp = new ArrayList<SerializableItem>();
		// add all rendering preferences below
		temp.add(AppSettings.printLandscape);
		temp.add(AppSettings.useCirclesForAromatics);
		temp.add(AppSettings.aromaticCirclePercentage);
		temp.add(AppSettings.chargesDrawCircles);
		temp.add(AppSettings.hydrogensAddAsAtoms);
		temp.add(AppSettings.bondsEnds);
		temp.add(AppSettings.bondsDoubleSymmetry);
		temp.add(AppSettings.bondsLineThickness);
		temp.add(AppSettings.bondsTextureThickness);
		temp.add(AppSettings.strokeStyle);
		temp.add(AppSettings.bondsUnsaturatedSpacing);
		temp.add(AppSettings.bondsUnsaturatedSpacingRelative);
		temp.add(AppSettings.bondsClipAngle);
		temp.add(AppSettings.bondsLength);
		temp.add(AppSettings.bondsUseGradient);
		temp.add(AppSettings.angstromsPerBondLength);
		temp.add(AppSettings.bondsBoldThickness);
		temp.add(AppSettings.bondsHashSpacing);
		temp.add(AppSettings.bondsHashWidth);
		temp.add(AppSettings.bondsHashOffset);
		temp.add(AppSettings.arrowSize);
		temp.add(AppSettings.arrowAngle);
		// The only way code outside this class can reach the private arrowsFill preference is
		// through this list.
		temp.add(AppSettings.arrowsFill);
		temp.add(AppSettings.dynamicBracketWidth);
		temp.add(AppSettings.hydrogensAddToCarbons);
		temp.add(AppSettings.elementsDrawCircles);
		temp.add(AppSettings.elementColor);
		temp.add(AppSettings.radiusConvention);
		temp.add(AppSettings.elementCircleConstantRadius);
		temp.add(AppSettings.elementCircleBorderWidth);
		temp.add(AppSettings.bondsWedgeThickness);
		temp.add(AppSettings.bondsAbsoluteUnsaturatedWidth);
		temp.add(AppSettings.bondsEvenThinHashes);
		temp.add(AppSettings.radicalsRadius);
		temp.add(AppSettings.radicalsSeparation);
		temp.add(AppSettings.displayFont);
		temp.add(AppSettings.carbonsHiddenAngle);
		temp.add(AppSettings.carbonsViewLabels);
		temp.add(AppSettings.pageWidth);
		temp.add(AppSettings.pageHeight);
		temp.add(AppSettings.pageRowCount);
		temp.add(AppSettings.pageColumnCount);
		temp.add(AppSettings.marginTop);
		temp.add(AppSettings.marginLeft);
		temp.add(AppSettings.marginBottom);
		temp.add(AppSettings.marginRight);
		temp.add(AppSettings.attributesDistance);
		temp.add(AppSettings.bondsClearOverlaps);
		temp.add(AppSettings.atomsLabelBuffer);
		temp.add(AppSettings.labelsVerticalAlignment);
		temp.add(AppSettings.bondsOverlapBuffer);
		temp.add(AppSettings.colorText);
		temp.add(AppSettings.colorAtomText);
		temp.add(AppSettings.colorAttributeText);
		temp.add(AppSettings.colorBackground);
		temp.add(AppSettings.colorBond);
		temp.add(AppSettings.colorFill);
		temp.add(AppSettings.colorOther);
		temp.add(AppSettings.colorPlots);
		temp.add(AppSettings.bondsDoubleRingOrientation);
		temp.add(AppSettings.renderRingsBondsFavorAromatics);
		temp.add(AppSettings.labelsTextHorizontalBuffer);
		temp.add(AppSettings.labelsTextVerticalBuffer);
		temp.add(AppSettings.superscriptShift);
		temp.add(AppSettings.subscriptShift);
		temp.add(AppSettings.atomTokenStacking);
		temp.add(AppSettings.renderLabelStackingLoneAndTerminal);
		temp.add(AppSettings.renderBondsSlashCovalentBonds);
		temp.add(AppSettings.shapesAddInFrontOfAtoms);
		temp.add(AppSettings.closePaths);
		temp.add(AppSettings.rulersShowMajorTicks);
		temp.add(AppSettings.rulersShowMinorTicks);
		temp.add(AppSettings.shadowTranslation);
		temp.add(AppSettings.shadowAngle);
		temp.add(AppSettings.shadowOpacity);
		temp.add(AppSettings.shapeStrokeWidth);
		temp.add(AppSettings.shapesHashSpacing);
		temp.add(AppSettings.shapesHashWidth);
		temp.add(AppSettings.shapesHashOffset);
		temp.add(AppSettings.bracketWideness);
		temp.add(AppSettings.roundedRectangleArcHeight);
		temp.add(AppSettings.roundedRectangleArcWidth);
		temp.add(AppSettings.bondsArrowIndent);
		temp.add(AppSettings.bondsArrowLength);
		temp.add(AppSettings.bondsArrowAngle);
		temp.add(AppSettings.plotsHashed);
		temp.add(AppSettings.reactionsAutomaticPluses);
		temp.add(AppSettings.plotsStrokeWidth);
		temp.add(AppSettings.plotsHashSpacing);
		temp.add(AppSettings.plotsHashWidth);
		temp.add(AppSettings.plotsHashOffset);
		temp.add(AppSettings.reactionsTextBuffer);
		temp.add(AppSettings.reactionsConstituentBuffer);
		temp.add(AppSettings.reactionsDoubleLineSpacing);
		temp.add(AppSettings.attributeFontSizeReduction);
		temp.add(AppSettings.orbitalsLengthMultiplier);
		temp.add(AppSettings.orbitalsStrokeShadedLobes);
		temp.add(AppSettings.bondsRetractDoubleFromHeteroatom);
		temp.add(AppSettings.renderSpectraShowGrid);
		temp.add(AppSettings.renderSpectraShowIntegration);
		temp.add(AppSettings.colorPlotsGrid);
		temp.add(AppSettings.colorPlotsIntegration);
		temp.add(AppSettings.spectraGridLineWidth);
		temp.add(AppSettings.spectraIntegrationLineWidth);
		temp.add(AppSettings.shapesDrawBorder);
		temp.add(AppSettings.bondsWavyLength);
		temp.add(AppSettings.bondsZigzagLength);
		temp.add(AppSettings.bondsRetractDoubleFromTerminal);
		temp.add(AppSettings.atomsShowImplicitHydrogens);
		temp.add(AppSettings.atomsShowTerminalCarbonLabels);
		// renderingPreferences is the list that syncDocumentPreferences iterates, so adding an
		// item here is what makes it reach each document through that method.
		renderingPreferences = temp;
	}
}
