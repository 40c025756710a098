/*
 * Supplies credentials only for proxy authentication requests, taking them from the http.proxyUser
 * and http.proxyPassword system properties.
 */
package cz.jalrofen.gdbservice;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {

	
	/* (non-Javadoc)
	 * @see java.net.Authenticator#getPasswordAuthentication()
	 */
	@Override
	protected final PasswordAuthentication getPasswordAuthentication() {
		if (this.getRequestorType() == RequestorType.PROXY) {
            String user = System.getProperty("http.proxyUser");
            String password = System.getProperty("http.proxyPassword");
            // Both properties must be set; otherwise, and for any non-proxy request, null is
            // returned, which means no credentials are offered.
            if ((user != null) && (password != null)) {
                return new PasswordAuthentication(
                        user,
                        password.toCharArray());
            }
        }
        return null;
	}

}
