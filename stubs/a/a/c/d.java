/*
 * Stand-in for one of the obfuscated OAuth client's checked exceptions: carries signpost's
 * OAuthMessageSignerException.
 */
package a.a.c;

public class d extends Exception {
	private static final long serialVersionUID = 1L;

	public d(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
