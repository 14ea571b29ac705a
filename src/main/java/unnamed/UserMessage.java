/*
 * Three constructors build different DialogBase messages. One embeds an exception's string form in
 * HTML details, one reports a file that cannot be saved online, and the no-argument one shows a
 * trial restriction notice.
 */
package unnamed;

/**
 * Error dialogs for unknown errors, online save limits and trial restrictions.
 */
public class UserMessage extends DialogBase {

    public UserMessage(Exception cause) {
        super("Unknown Error", "An unknown error occured.",
                new StringBuilder("<h2>Error</h2>The cause of this error is" + " unknown.<br><br>The specific Java error is:<br><br>" +
                        "<div align=\"center\"><font style=\"BACKGROUND-COLOR: #DDDDDD\">" +
                        "<i>").append(cause).append("</i></font></font></div><br><br>")
                        .toString());
    }

    public UserMessage(int errorType) {
        super("Online File Requirements", "This file cannot be saved online.");
        // The switch tests the constant 3, not errorType, so the size message is set whatever
        // argument is passed.
        switch (3) {
            case 3:
                setDetails("<h2>Error</h2>This file could not be saved" + " online because it is larger than 1 megabyte in size.");
                break;
            default:
                break;
        }
    }

    public UserMessage() {
        super("Trial Restriction", "This feature will be enabled when ChemDoodle is" +
                " activated. You may purchase an activation code for ChemDoodle at" +
                " <a href=\"http://www.product.example\">www.product.example</a>!");
    }
}
