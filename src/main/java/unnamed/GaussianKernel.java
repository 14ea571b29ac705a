package unnamed;

/**
 * Generates integer Gaussian kernel arrays
 * 
 */
public final class GaussianKernel {

	//singleton pattern
	private static final GaussianKernel instance = new GaussianKernel();

	private GaussianKernel() {}
	
	/**
	 * Creates a 1-dimensional Gaussian Kernel
	 * @param sigma the sigma
	 * @param iterations the number of passes
	 * @return the kernel array
	 */
	public static int[] gaussianKernel(float sigma,int iterations){
		int[] frommultiplyer={1};//always start with 1
		int[] tomultiplyer;
		for(int k=1;k<=iterations;k++){
			// Width grows with each pass, e.g. sigma 1 gives sizes 3, 5, 7 for passes 1 to 3.
			int size= Math.round(2*k*sigma +1);
			tomultiplyer = new int[size];
			for(int i=0;i<tomultiplyer.length;i++){
				//here we use the sigma to round the cover area
				int startindex=(int)Math.floor(i-sigma-Math.floor(sigma));
				int endindex=(int)Math.floor(i+sigma-Math.floor(sigma));
				for(int j=startindex;j<=endindex;j++){
					if(j>=0 && j<frommultiplyer.length){
						tomultiplyer[i]=tomultiplyer[i]+frommultiplyer[j];
					}
				}
			}
			frommultiplyer=tomultiplyer;
		}
		// With zero or negative iterations the loop does not run and {1} is returned.
		return frommultiplyer;
	}
	

}
