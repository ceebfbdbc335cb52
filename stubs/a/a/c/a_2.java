/*
 * Stand-in for one of the obfuscated OAuth client's checked exceptions: carries signpost's
 * OAuthCommunicationException.
 */
package a.a.c;

public class a_2 extends Exception {
	private static final long serialVersionUID = 1L;

	public a_2(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
