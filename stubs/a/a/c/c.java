/*
 * Stand-in for one of the obfuscated OAuth client's checked exceptions: carries signpost's
 * OAuthExpectationFailedException.
 */
package a.a.c;

public class c extends Exception {
	private static final long serialVersionUID = 1L;

	public c(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
