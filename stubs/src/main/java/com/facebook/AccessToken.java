/*
 * Only the token, permissions and two expiries are kept. The current token is not persisted or
 * broadcast, unlike in the SDK.
 */
package com.facebook;

import java.util.Set;

/*
 * Stand-in for the Facebook SDK's AccessToken, which is not served here. Expiries are epoch
 * milliseconds compared with System.currentTimeMillis().
 */
public class AccessToken {
	private static AccessToken current;

	private final String token;
	private final Set<String> permissions;
	private final long expires;
	private final long dataAccessExpires;

	AccessToken(String token, Set<String> permissions, long expires, long dataAccessExpires) {
		this.token = token;
		this.permissions = permissions;
		this.expires = expires;
		this.dataAccessExpires = dataAccessExpires;
	}

	public static AccessToken getCurrentAccessToken() { return current; }
	public static void setCurrentAccessToken(AccessToken token) { current = token; }

	public String getToken() { return token; }
	public Set<String> getPermissions() { return permissions; }
	public boolean isExpired() { return System.currentTimeMillis() >= expires; }
	public boolean isDataAccessExpired() { return System.currentTimeMillis() >= dataAccessExpires; }
}
