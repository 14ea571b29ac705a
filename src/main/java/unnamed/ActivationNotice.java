/*
 * Builds the titled dialog shown for activation states, choosing its message from an integer code
 * passed to the constructor and keeping that code for callers to read back through getCode. Codes
 * 0 to 6 each select a message, some of them worded for a subscription or a trial depending on a
 * setting, while the second constructor always stores code 2 and shows a reason supplied by the
 * caller.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ActivationNotice extends DialogBase {
    private final int code;
    
    public ActivationNotice(int code) {
        super("Activate ChemDoodle");
        this.code = code;
        // Any code outside 0 to 6 matches no case, so no message is set, yet getCode still returns
        // that value.
        switch (code) {
        case 0:
            setMessage("Please enter activation code");
            break;
        case 1:
            // The setting's text is parsed as milliseconds since the epoch and formatted as
            // month/day/two-digit year in the default time zone; a non-numeric value makes
            // Long.parseLong throw NumberFormatException out of the constructor.
            Date date = new Date(Long.parseLong(AppSettings.isotopeHalfLife.value));
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy");
            setMessage("Your ChemDoodle "+(AppSettings.showElectronConfiguration.value?"subscription":"trial")+" expired on "+formatter.format(date)+". We hope you decide to purchase an activation code at <a href=\"http://www.product.example\">www.product.example</a>.");
            break;
        case 2:
        // Codes 2, 3 and 5 share one message that shows the number itself; for example code 3
        // yields "...shutting down: 3".
        case 3:
        case 5:
            setMessage("ChemDoodle is shutting down: "+code);
            break;
        case 4:
            setMessage("A "+(AppSettings.showElectronConfiguration.value?"subscription":"trial")+" was already activated on this computer. We hope you decide to purchase an activation code at <a href=\"http://www.product.example\">www.product.example</a>.");
            break;
        case 6:
            setMessage("ChemDoodle was unable to verify the site license configuration. Please contact your site administrator or instructor.");
            setDetails("<h2>Error</h2>ChemDoodle is unable to validate the site license configuration. Please contact your site administrator or your instructor to investigate the problem.<br><br>" +
                    "<h2>For Site Administrators</h2> Double check that the site license configuration is setup correctly. If this error persists, contact Acme Software at <a href=\"http://www.vendor.example/contact-us?form=customerservice\">http://www.vendor.example/contact-us</a>.");
            break;
        }
    }

    public ActivationNotice(int i, String reason) {
        super("Activate ChemDoodle");
        // getCode reports 2 for any dialog built here, whatever the first argument, and the
        // message shows the reason text in place of a number.
        code = 2;
        setMessage("ChemDoodle is shutting down: "+reason);
    }

    public int getCode() {
        return code;
    }
}
