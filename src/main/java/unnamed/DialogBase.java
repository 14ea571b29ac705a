package unnamed;

/**
 * A message for the user, thrown and caught as a checked exception: a title, a message and HTML details.
 */
@SuppressWarnings("serial")
public class DialogBase extends Exception {

	private final String title;
	private String message;
	private String details;

	public DialogBase(String title) {
		// The message and details start as null.
		this(title, null, null);
	}

	public DialogBase(String title, String message) {
		this(title, message, null);
	}

	public DialogBase(String title, String message, String details) {
		// getMessage is overridden to return the field. After setMessage it therefore differs from
		// the message given to the Throwable.
		super(message);
		this.title = title;
		this.message = message;
		this.details = details;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
