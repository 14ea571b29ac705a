package unnamed;

/**
 * Dialog shown for critical errors that arise during execution.
 *
 * Class CriticalErrorDialog
 */
public final class CriticalErrorDialog extends DialogBase
{

	/**
	 * Instantiates the CriticalErrorDialog with an exception, which is used to display the Java error.
	 *
	 * @param e the exception to display
	 */
	public CriticalErrorDialog(final Exception e)
	{
		// The exception's string form is inserted into the HTML body.
		super("Critical Error", "A critical error has occured.", "<h2>Error</h2>The cause of this error is unknown.<br><br>The specific Java error is:<br><br><div align=\"center\"><font style=\"BACKGROUND-COLOR: #DDDDDD\"><i>"
				+ e
				+ "</i></font></font></div><br><br><h2>Solution</h2>Try opening StructureSketch again. If this error persists, contact Northwind Software at <a href=\"http://www.northwind.example/contact-us?form=customerservice\">http://www.northwind.example/contact-us</a>.");
	}
}
