/*
 * Stand-in for the obfuscated OAuth 1.0a provider type: the two token steps the code calls.
 */
package a.a;

import a.a.b.a_2;
import a.a.c.c;
import a.a.c.d;
import a.a.c.e;

public interface e_2 {

	/** Fetches a request token for the consumer and returns the URL where the user authorizes it. */
	String a(a_2 consumer, String callbackUrl) throws d, e, c, a.a.c.a_2;

	/** Swaps the authorized request token for an access token, stored in the consumer. */
	void b(a_2 consumer, String verifier) throws d, e, c, a.a.c.a_2;
}
