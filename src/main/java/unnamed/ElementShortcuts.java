package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Element symbols bound to the letter keys: each letter a to z cycles through the symbols that
 * begin with it.
 */
public class ElementShortcuts {
	/** For every letter a to z, the symbols starting with it (an empty list when there are none). */
	public static final HashMap<Character, ArrayList<String>> SYMBOLS_BY_KEY = new HashMap<Character, ArrayList<String>>();

	static {
		// Every letter gets a list first, so the lookup below finds a list for any symbol starting
		// with a letter.
		for (char c = 'a'; c <= 'z'; c++)
			SYMBOLS_BY_KEY.put(c, new ArrayList<String>());
		// Symbols keep the order of PeriodicTable.values().
		for (PeriodicTable element : PeriodicTable.values())
			SYMBOLS_BY_KEY.get(Character.toLowerCase(element.getSymbol().charAt(0))).add(element.getSymbol());
	}
}
