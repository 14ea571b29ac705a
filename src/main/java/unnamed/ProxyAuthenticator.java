package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * This class answers the proxy's authentication requests with a fixed user name and password.
 *  
 *
 */
final class ProxyAuthenticator extends Authenticator {

    private String username, password;

    public ProxyAuthenticator(String user, String password) {
        this.username = user;
        this.password = password;
    }

    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        // Only the proxy gets the credentials; a remote server asking gets none.
        if (getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        // Builds a fresh char array on every request; a null password throws here.
        return new PasswordAuthentication(username, password.toCharArray());
    }

}
