/*
 * Lists the elements as enum constants, each holding its chemical symbol. The constant order
 * matches atomic number, from hydrogen to oganesson, 118 in all.
 */
package unnamed;

/**
 * The chemical elements, in order of atomic number, by symbol and name.
 */
public enum PeriodicTable {
	/**
	 * The declaration order is the atomic number order, so ordinal() + 1 is the atomic number:
	 * CARBON has ordinal 5 and number 6. Inserting, removing or reordering a constant changes the
	 * ordinal of every constant after it.
	 */
	HYDROGEN("H"), HELIUM("He"), LITHIUM("Li"), BERYLLIUM("Be"), BORON("B"), CARBON("C"),
	NITROGEN("N"), OXYGEN("O"), FLUORINE("F"), NEON("Ne"), SODIUM("Na"), MAGNESIUM("Mg"),
	ALUMINIUM("Al"), SILICON("Si"), PHOSPHORUS("P"), SULFUR("S"), CHLORINE("Cl"), ARGON("Ar"),
	POTASSIUM("K"), CALCIUM("Ca"), SCANDIUM("Sc"), TITANIUM("Ti"), VANADIUM("V"), CHROMIUM("Cr"),
	MANGANESE("Mn"), IRON("Fe"), COBALT("Co"), NICKEL("Ni"), COPPER("Cu"), ZINC("Zn"), GALLIUM("Ga"),
	GERMANIUM("Ge"), ARSENIC("As"), SELENIUM("Se"), BROMINE("Br"), KRYPTON("Kr"), RUBIDIUM("Rb"),
	STRONTIUM("Sr"), YTTRIUM("Y"), ZIRCONIUM("Zr"), NIOBIUM("Nb"), MOLYBDENUM("Mo"), TECHNETIUM("Tc"),
	RUTHENIUM("Ru"), RHODIUM("Rh"), PALLADIUM("Pd"), SILVER("Ag"), CADMIUM("Cd"), INDIUM("In"),
	TIN("Sn"), ANTIMONY("Sb"), TELLURIUM("Te"), IODINE("I"), XENON("Xe"), CAESIUM("Cs"), BARIUM("Ba"),
	LANTHANUM("La"), CERIUM("Ce"), PRASEODYMIUM("Pr"), NEODYMIUM("Nd"), PROMETHIUM("Pm"),
	SAMARIUM("Sm"), EUROPIUM("Eu"), GADOLINIUM("Gd"), TERBIUM("Tb"), DYSPROSIUM("Dy"), HOLMIUM("Ho"),
	ERBIUM("Er"), THULIUM("Tm"), YTTERBIUM("Yb"), LUTETIUM("Lu"), HAFNIUM("Hf"), TANTALUM("Ta"),
	TUNGSTEN("W"), RHENIUM("Re"), OSMIUM("Os"), IRIDIUM("Ir"), PLATINUM("Pt"), GOLD("Au"),
	MERCURY("Hg"), THALLIUM("Tl"), LEAD("Pb"), BISMUTH("Bi"), POLONIUM("Po"), ASTATINE("At"),
	RADON("Rn"), FRANCIUM("Fr"), RADIUM("Ra"), ACTINIUM("Ac"), THORIUM("Th"), PROTACTINIUM("Pa"),
	URANIUM("U"), NEPTUNIUM("Np"), PLUTONIUM("Pu"), AMERICIUM("Am"), CURIUM("Cm"), BERKELIUM("Bk"),
	CALIFORNIUM("Cf"), EINSTEINIUM("Es"), FERMIUM("Fm"), MENDELEVIUM("Md"), NOBELIUM("No"),
	LAWRENCIUM("Lr"), RUTHERFORDIUM("Rf"), DUBNIUM("Db"), SEABORGIUM("Sg"), BOHRIUM("Bh"),
	HASSIUM("Hs"), MEITNERIUM("Mt"), DARMSTADTIUM("Ds"), ROENTGENIUM("Rg"), COPERNICIUM("Cn"),
	NIHONIUM("Nh"), FLEROVIUM("Fl"), MOSCOVIUM("Mc"), LIVERMORIUM("Lv"), TENNESSINE("Ts"),
	OGANESSON("Og");

	/** The element of a new atom. */
	public static final PeriodicTable DEFAULT_ELEMENT = CARBON;

	/**
	 * The symbol is written out for each element and is not taken from the constant name. IRON has
	 * "Fe" and TUNGSTEN has "W". Symbols keep their capitalisation, so "Co" and "C" differ.
	 */
	private final String symbol;

	private PeriodicTable(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}
}
