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
import oauth.signpost.exception.OAuthCommunicationException;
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
		} catch (OAuthMessageSignerException ex) {
			throw new d(ex);
		} catch (OAuthNotAuthorizedException ex) {
			throw new e(ex);
		} catch (OAuthExpectationFailedException ex) {
			throw new c(ex);
		} catch (OAuthCommunicationException ex) {
			throw new a.a.c.a_2(ex);
		}
	}

	public void b(a.a.b.a_2 consumer, String verifier) throws d, e, c, a.a.c.a_2 {
		try {
			provider.retrieveAccessToken(consumer, verifier);
		} catch (OAuthMessageSignerException ex) {
			throw new d(ex);
		} catch (OAuthNotAuthorizedException ex) {
			throw new e(ex);
		} catch (OAuthExpectationFailedException ex) {
			throw new c(ex);
		} catch (OAuthCommunicationException ex) {
			throw new a.a.c.a_2(ex);
		}
	}
}
