package unnamed;

import java.math.BigInteger;

/**
 * Iterates over the k-element combinations of the indices 0..n-1.
 */
public final class Combinations {

      private final int[] combination;
      private final int n;
      private final int k;
      private BigInteger remaining;
      private final BigInteger total;

      /**
     * <p>Constructor for Combinations.</p>
     *
     * @param n a int.
     * @param k a int.
     */
    public Combinations(final int n, final int k) {
             if(k > n) {
            	 throw new IllegalArgumentException();
             } 
             if (n <= 0) {
            	 throw new IllegalArgumentException();
             }              
             this.n = n;
             this.k = k;
             combination = new int[k];
             // Binomial coefficient n!/(k!(n-k)!); for n=5, k=2 it is 120/(2*6) = 10 combinations.
             this.total = Factorials.factorial(n).divide(Factorials.factorial(k).multiply(Factorials.factorial(n - k)));
             reset();      
      }

      /**
     * <p>next.</p>
     *
     * @return the next combination; the same array is reused on each call.
     */
    public int[] next() { 
            // the first call returns the initial combination 0,1,2,...
            if (remaining.equals(total)) {
            	remaining = remaining.subtract(BigInteger.ONE);
            	return combination;
            }
            int i = k - 1;
            // Index i is at its maximum when it equals n-k+i; for n=5, k=2, [2,4] steps to [3,4].
            while(combination[i] == n - k +i){
            	i--;
            }
            combination[i] = combination[i] + 1;
            for(int j=i+1; j<k; j++){
            	// Entries after i restart just above it, keeping the array strictly increasing.
            	combination[j] = combination[i] + j - i;            	
            }
            remaining = remaining.subtract(BigInteger.ONE);
            return combination;
      }


      /**
     * <p>hasNext.</p>
     *
     * @return a boolean.
     */
    public boolean hasNext() {
            if(this.remaining.compareTo(BigInteger.ZERO) == 1) {
                  return true;
            } else {
                  return false;
            }
      }
      
      private void reset() {
            for (int i=0; i<combination.length; i++) {
                  combination[i] = i;
            }
            // Copies the count so next can decrement it without touching total.
            remaining = new BigInteger(total.toString());
      }
}
