package unnamed;

/**
 * Dialog indicating that the session expired and a user must log in again.
 */
public final class SessionExpiredDialog extends DialogBase {

    public SessionExpiredDialog() {
        // The third argument is left empty.
        super("Session Expiration", "Your session has expired. Please log in again.", "");
    }
}
