/*
 * Multiplies 2 through n as BigIntegers, so any n below 2, negatives included, yields 1.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Exact factorials.
 */
public class Factorials {
	public static BigInteger factorial(int n) {
		BigInteger result = BigInteger.ONE;
		for (int i = 2; i <= n; i++)
			result = result.multiply(BigInteger.valueOf(i));
		return result;
	}
}
