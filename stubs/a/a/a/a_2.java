/*
 * Stand-in for the obfuscated OAuth 1.0a provider: signpost's DefaultOAuthProvider, with its
 * exceptions turned into the obfuscated client's ones.
 */
package a.a.a;

import a.a.c.c;
import a.a.c.d;
import a.a.c.e;
import a.a.e_2;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

public class a_2 implements e_2 {

	private final DefaultOAuthProvider provider;

	public a_2(String requestTokenUrl, String accessTokenUrl, String authorizeUrl) {
		provider = new DefaultOAuthProvider(requestTokenUrl, accessTokenUrl, authorizeUrl);
	}

	public String a(a.a.b.a_2 consumer, String callbackUrl) throws d, e, c, a.a.c.a_2 {
		try {
			return provider.retrieveRequestToken(consumer, callbackUrl);
		} catch (OAuthException ex) {
			rethrow(ex);
			return null;
		}
	}

	public void b(a.a.b.a_2 consumer, String verifier) throws d, e, c, a.a.c.a_2 {
		try {
			provider.retrieveAccessToken(consumer, verifier);
		} catch (OAuthException ex) {
			rethrow(ex);
		}
	}

	/** Throws the obfuscated client's exception that matches signpost's one. */
	private static void rethrow(OAuthException ex) throws d, e, c, a.a.c.a_2 {
		if (ex instanceof OAuthMessageSignerException) {
			throw new d(ex);
		} else if (ex instanceof OAuthNotAuthorizedException) {
			throw new e(ex);
		} else if (ex instanceof OAuthExpectationFailedException) {
			throw new c(ex);
		}
		throw new a.a.c.a_2(ex);
	}
}
