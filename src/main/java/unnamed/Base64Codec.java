/*
 * Encodes bytes as Base64 text with '=' padding and optional CRLF line breaks every 76 characters,
 * and decodes such text back to bytes. A static table maps character codes below 256 to their
 * 6-bit values. Decoding ignores characters the table marks -1 and returns null when the remaining
 * count is not a multiple of 4.
 */
package unnamed;

import java.util.Arrays;

public final class Base64Codec {

	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	private static final int[] decodeTable;

	static {
		decodeTable = new int[256];
		Arrays.fill(decodeTable, -1);
		for (int i = 0, iS = alphabet.length; i < iS; i++)
			decodeTable[alphabet[i]] = i;
		// -1 marks characters the decoder skips; '=' maps to 0, so it counts toward a 4-character
		// group but adds no bits.
		decodeTable['='] = 0;
	}

	private static char[] encodeChars(byte[] data, boolean useLineBreaks) {
		int len = data != null ? data.length : 0;
		if (len == 0)
			return new char[0];
		int offset = 0;
		int endPos = (len / 3) * 3;
		// Rounds up to whole 4-character groups: 5 bytes give ((4 / 3) + 1) * 4 = 8 characters.
		int outLen = (((len - 1) / 3) + 1) << 2;
		// Adds 2 characters for each CRLF between 76-character lines: outLen 152 gives (151 / 76)
		// = 1 break, 154 in all.
		int totalLen = useLineBreaks ? ((((outLen - 1) / 76) << 1) + outLen) : outLen;
		char[] output = new char[totalLen];
		int outPos = 0;
		int lineCount = 0;
		while (offset < endPos) {
			int value = ((data[offset++] & 0xFF) << 16) | ((data[offset++] & 0xFF) << 8) | (data[offset++] & 0xFF);
			output[outPos++] = alphabet[(value >>> 18) & 0x3F];
			output[outPos++] = alphabet[(value >>> 12) & 0x3F];
			output[outPos++] = alphabet[(value >>> 6) & 0x3F];
			output[outPos++] = alphabet[value & 0x3F];
			if (useLineBreaks) {
				lineCount++;
				// 19 groups make one 76-character line; the outPos check keeps a break from
				// following the last line.
				if (lineCount == 19 && outPos < (totalLen - 2)) {
					lineCount = 0;
					output[outPos++] = '\r';
					output[outPos++] = '\n';
				}
			}
		}
		int rest = len - endPos;
		if (rest > 0) {
			// The 1 or 2 leftover bytes are packed so that shifts of 12, 6 and 0 read 6-bit
			// groups: the single byte 0x4D gives 78848, read as 19 and 16, 'T' 'Q' then "==".
			int value = ((data[endPos] & 0xFF) << 10) | (rest == 2 ? ((data[len - 1] & 0xFF) << 2) : 0);
			output[totalLen - 4] = alphabet[value >> 12];
			output[totalLen - 3] = alphabet[(value >>> 6) & 0x3F];
			output[totalLen - 2] = rest == 2 ? alphabet[value & 0x3F] : '=';
			output[totalLen - 1] = '=';
		}
		return output;
	}

	public static final String encode(byte[] data, boolean useLineBreaks) {
		return new String(encodeChars(data, useLineBreaks));
	}


	public static final byte[] decode(String data) {
		int len = data != null ? data.length() : 0;
		if (len == 0)
			return new byte[0];
		int tempLen = len;
		for (int ix = 0; ix < len; ix++)
			if (decodeTable[data.charAt(ix)] < 0)
				tempLen--;
		if ((tempLen % 4) != 0)
			return null;
		int pad = 0;
		for (int ix = len; ix > 1 && decodeTable[data.charAt(--ix)] <= 0;)
			if (data.charAt(ix) == '=')
				pad++;
		// Each 4 characters carry 3 bytes, less the padding: "TQ==" gives 3 - 2 = 1 byte.
		int outLen = ((tempLen * 6) >> 3) - pad;
		byte[] out = new byte[outLen];
		int o = 0, i = 0;
		while (o < outLen) {
			int value = 0;
			for (int j = 0; j < 4; j++) {
				int charValue = decodeTable[data.charAt(i++)];
				if (charValue >= 0)
					value |= charValue << (18 - j * 6);
				else
					j--;
			}
			out[o++] = (byte) (value >> 16);
			if (o < outLen) {
				out[o++] = (byte) (value >> 8);
				if (o < outLen)
					out[o++] = (byte) value;
			}
		}
		return out;
	}

}
