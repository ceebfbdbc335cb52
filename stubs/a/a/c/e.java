/*
 * Stand-in for one of the obfuscated OAuth client's checked exceptions: carries signpost's
 * OAuthNotAuthorizedException.
 */
package a.a.c;

public class e extends Exception {
	private static final long serialVersionUID = 1L;

	public e(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
