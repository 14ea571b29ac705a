package unnamed;

/**
 * Fades a Spinner in and spins it, or fades it out and hides it.
 */
public class FadeTask implements Runnable {

	private final Spinner spinner;
	private final boolean fadeIn;

	public FadeTask(Spinner spinner, boolean fadeIn) {
		this.spinner = spinner;
		this.fadeIn = fadeIn;
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException();
	}
}
