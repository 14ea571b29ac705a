/*
 * Groups DecimalFormat instances with fixed patterns and adds three helpers. One rounds a number
 * to at most three decimals without trailing zeros, one formats the current time with a given
 * pattern, and one splits a serial string into dash-separated upper-case groups. The formats are
 * shared instance fields and DecimalFormat is not synchronized, so concurrent use of one instance
 * needs outside locking.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Number formatters and date/string formatting helpers.
 */
public final class Formatters {

    public final DecimalFormat integerFormat = new DecimalFormat("0");
    public final DecimalFormat oneDecimal = new DecimalFormat("0.0");
    public final DecimalFormat twoDecimal = new DecimalFormat("0.00");
    public final DecimalFormat threeDecimal = new DecimalFormat("0.000");
    public final DecimalFormat fourDecimal = new DecimalFormat("0.0000");
    public final DecimalFormat scientificFormat = new DecimalFormat("0.0000E0");
    public final DecimalFormat fiveDecimal = new DecimalFormat("0.00000");
    public final DecimalFormat sixDecimal = new DecimalFormat("0.000000");

    /**
     * Auto-trims trailing zeros from a 3-decimal format of the value.
     */
    public final String formatSmart(double value) {
        // Example: 2.5 formats as "2.500", which ends with "00", so oneDecimal gives "2.5". 3.0004
        // rounds to "3.000" and becomes "3", while 1.234 is returned as "1.234".
        String result = this.threeDecimal.format(value);
        if (result.endsWith("000")) {
            return this.integerFormat.format(value);
        }
        if (result.endsWith("00")) {
            return this.oneDecimal.format(value);
        }
        if (result.charAt(result.length() - 1) == '0') {
            return this.twoDecimal.format(value);
        }
        return result;
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String formatSerial(String rawSerial) {
        // Needs at least 16 characters, or substring throws StringIndexOutOfBoundsException;
        // characters after the 16th are dropped. Example: "abcd1234efgh5678" becomes
        // "ABCD-1234-EFGH-5678".
        String part1 = rawSerial.substring(0, 4).toUpperCase();
        String part2 = rawSerial.substring(4, 8).toUpperCase();
        String part3 = rawSerial.substring(8, 12).toUpperCase();
        String part4 = rawSerial.substring(12, 16).toUpperCase();
        return new StringBuilder(String.valueOf(part1)).append("-").append(part2)
                .append("-").append(part3).append("-").append(part4).toString();
    }

    /**
     * Package-private, so only code in this package can create instances.
     */
    Formatters() {
    }
}
