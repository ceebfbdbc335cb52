/*
 * Drives the Twitter section against server.twitter. callback plays the user's approval: it reads
 * the request token from the authorize URL and builds the ACTION_VIEW intent to
 * Main.TWITTER_CALLBACK_URL with the verifier server.twitter gives for that token. startAuthorized
 * posts two tweets before launch and completes the OAuth exchange through TwitterManager, so the
 * later tests open the section already authorized. TwitterManager is used as a singleton, so the
 * authorization it captures is read back through getInstance by later calls.
 */
package com.gi.realbetisbalompie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.realbetisbalompie.twitter.BetisTwitterAuthorizationActivity;
import com.gi.realbetisbalompie.views.TwitterFragment;
import com.gi.twitterlibrary.manager.TwitterManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.TwitterServer;

public class TwitterTest extends AppTestBase {

	private static final String CLUB = "ExampleTeamNews";
	private HomeMenu home;

	/** The user's approval on the authorize page: the browser calls the app back with the verifier. */
	private static Intent callback(String authorizeUrl) {
		// The token is taken from the oauth_token query parameter of the authorize URL.
		String token = Uri.parse(authorizeUrl).getQueryParameter("oauth_token");
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse(Main.TWITTER_CALLBACK_URL + "?oauth_token=" + token + "&oauth_verifier=" + server.twitter.verifierFor(token)));
	}

	private View showTwitter() {
		TwitterFragment twitter = new TwitterFragment(R.string.seccion_twitter);
		home.switchContent(twitter);
		settle();
		return twitter.getView();
	}

	private void startAuthorized() {
		// Tweets are listed newest first, so this first post is row 1; its hashtag, mention and
		// link feed the options test.
		server.twitter.tweet(CLUB, "Club Ejemplo", "Previa del partido #Betis con @Capitan http://assets.club.example/web/tour.html");
		server.twitter.tweet(CLUB, "Club Ejemplo", "Entradas a la venta");
		home = startApp();
		Application app = RuntimeEnvironment.getApplication();
		TwitterManager.getInstance().captureAuthorizationResult(app, callback(TwitterManager.getInstance().getAuthUrl()));
		assertTrue(TwitterManager.getInstance().isAuthorized(app));
	}

	@Test
	public void withoutATokenTheSectionAuthorizesInTheWebViewAndReturnsToTheApp() throws Exception {
		home = startApp();
		showTwitter();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		// Without a token, showing the section starts the authorization activity instead of
		// listing tweets.
		assertEquals(BetisTwitterAuthorizationActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<BetisTwitterAuthorizationActivity> auth = Robolectric.buildActivity(BetisTwitterAuthorizationActivity.class, next).setup();
		settle();
		String page = Shadows.shadowOf((WebView) auth.get().findViewById(com.gi.twitterlibrary.R.id.webViewTwitter)).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://api.twitter.example/oauth/authorize?oauth_token="));
		// newIntent delivers the callback as a browser would; the activity then finishes and
		// starts HomeMenu.
		auth.newIntent(callback(page));
		assertTrue(waitFor(() -> auth.get().isFinishing()));
		assertEquals(HomeMenu.class.getName(), Shadows.shadowOf(auth.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(TwitterManager.getInstance().isAuthorized(home));
		// The same callback again: its request token is used up, so the exchange fails.
		assertFalse(TwitterManager.getInstance().captureAuthorizationResult(home, callback(page)));
	}

	@Test
	public void listsTweetsRefreshesAndPostsANewTweet() throws Exception {
		startAuthorized();
		View view = showTwitter();
		assertEquals("ClubNoticias", ((TextView) view.findViewById(R.id.txtCanalTwitter)).getText().toString());
		ListView list = (ListView) view.findViewById(R.id.listTweets);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Club Ejemplo", ((TextView) row.findViewById(R.id.TextViewTwitterNick)).getText().toString());
		assertEquals("@" + CLUB, ((TextView) row.findViewById(R.id.TextViewTwitterUserName)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.TextViewTwitterMessage)).getText().toString().startsWith("Previa del partido"));
		// The tweet was just posted, so its relative age reads "0m".
		assertEquals("0m", ((TextView) row.findViewById(R.id.TextViewTwitterDate)).getText().toString());

		server.twitter.tweet(CLUB, "Club Ejemplo", "Convocatoria para el domingo");
		// Update fetches the timeline again, taking the count from 2 to 3.
		view.findViewById(R.id.bt_update).performClick();
		settle();
		list = (ListView) view.findViewById(R.id.listTweets);
		assertEquals(3, list.getAdapter().getCount());

		view.findViewById(R.id.bt_write_tweet).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(com.gi.twitterlibrary.R.id.editTweetText)).setText("¡Vamos Betis!");
		write.findViewById(com.gi.twitterlibrary.R.id.btTweet).performClick();
		// Posting runs in the background, so the test waits until the newest tweet, at index 0,
		// carries the text.
		assertTrue(waitFor(() -> server.twitter.getTweets().get(0).text.equals("¡Vamos Betis!")));
		// The author is server USER, the account authorized in startAuthorized.
		assertEquals(TwitterServer.USER, server.twitter.getTweets().get(0).screenName);
	}

	@Test
	public void tweetOptionsRetweetFollowMentionHashtagAndLink() throws Exception {
		startAuthorized();
		ListView list = (ListView) showTwitter().findViewById(R.id.listTweets);
		list.getAdapter().getView(1, null, list).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		LinearLayout buttons = (LinearLayout) options.findViewById(com.gi.twitterlibrary.R.id.linearLayoutOptions);
		// The six options are, in order: retweet, follow, mention the author, mention the user
		// named in the text, the hashtag and the link.
		assertEquals(6, buttons.getChildCount());

		buttons.getChildAt(0).performClick();
		// A retweet posts "RT @" + author + ": " followed by the original text.
		assertTrue(waitFor(() -> server.twitter.getTweets().get(0).text.startsWith("RT @" + CLUB + ": Previa")));

		buttons.getChildAt(1).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Follow asks for confirmation first, and only the positive button sends the request.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> server.twitter.following.contains(CLUB)));

		buttons.getChildAt(2).performClick();
		// The mention and hashtag options open the compose dialog with its text filled in.
		assertEquals("@" + CLUB, ((EditText) ShadowDialog.getLatestDialog().findViewById(com.gi.twitterlibrary.R.id.editTweetText)).getText().toString());
		buttons.getChildAt(3).performClick();
		assertEquals("@Capitan", ((EditText) ShadowDialog.getLatestDialog().findViewById(com.gi.twitterlibrary.R.id.editTweetText)).getText().toString());
		buttons.getChildAt(4).performClick();
		assertEquals("#Betis", ((EditText) ShadowDialog.getLatestDialog().findViewById(com.gi.twitterlibrary.R.id.editTweetText)).getText().toString());
		buttons.getChildAt(5).performClick();
		// The link option opens the URL found in the tweet text.
		assertEquals("http://assets.club.example/web/tour.html", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void directMessageAndMentionReachTheServer() throws Exception {
		startAuthorized();
		assertTrue(TwitterManager.getInstance().sendDirectMessage("socio", "Hola"));
		assertTrue(waitFor(() -> server.twitter.directMessages.contains("socio: Hola")));
		// getFullUserName adds "@", and mentionUser appends it after the text with a space, giving
		// "Gracias @socio".
		TwitterManager.getInstance().mentionUser("Gracias", TwitterManager.getFullUserName("socio"));
		assertTrue(waitFor(() -> server.twitter.getTweets().get(0).text.equals("Gracias @socio")));
	}
}
