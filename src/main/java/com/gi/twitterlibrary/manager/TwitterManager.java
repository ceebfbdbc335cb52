package com.gi.twitterlibrary.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.gi.twitterlibrary.R;
import com.gi.twitterlibrary.TwitterAuthorizationActivity;
import com.gi.twitterlibrary.data.TwitterConfig;
import com.gi.twitterlibrary.dialogs.NewTweetDialog;
import com.gi.twitterlibrary.dialogs.TweetOptionsDialog;
import com.gi.twitterlibrary.preferences.PreferencesGeneric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import twitter4j.DirectMessage;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterManager {
	// TWITTER CONFIGURATION AND OAUTH TOKENS
	private	TwitterConfig	config;
	
	private DefaultOAuthConsumer	httpOauthConsumer;
	private OAuthProvider	httpOauthprovider;

	// Internal use token preference keys
	private static final String	PREFERENCE_FILE_NAME = "preference_file_name";
	/**
	 * These keys in PREFERENCE_FILE_NAME hold the token across runs.
	 * loadAccessTokenFromPreferences and saveAccessTokenToPreferences must use the same names.
	 */
	private static final String	PREFERENCE_TOKEN_KEY = "preference_token_key";
	private static final String	PREFERENCE_TOKEN_SECRET = "preference_token_secret";
	
	// Singleton instance
	private static TwitterManager thisManager;
	
	private TwitterManager() {

	}
	
	/**
	 * The single instance is created on the first call and reused afterwards.
	 */
	public static TwitterManager getInstance() {
    	if (thisManager==null) {
    		thisManager = new TwitterManager();
    	} 
    	
    	return thisManager;
	}
	
	public static String getFullUserName(String userName) {
		return (userName!=null &&
				userName.trim().length()>1 &&
				!userName.trim().startsWith("@") &&
				!userName.trim().startsWith("#") 
			   ) ? "@" + userName.trim() : userName;		  
	}
	
	public static String getFullHashTag(String hashTag) {
		return (hashTag!=null &&
				hashTag.trim().length()>1 &&
				!hashTag.trim().startsWith("@") &&
				!hashTag.trim().startsWith("#") 
			   ) ? "#" + hashTag.trim() : hashTag;			  
	}
	
	/**
	 * Configures the TwitterManager to make all requests on Twitter REST API
	 * @param context
	 * @param consumerKey Provided when registering your application on Twitter website
	 * @param consumerSecret Provided when registering your application on Twitter website
	 */
	public void config(Context context, String consumerKey, String consumerSecret) {	
		config(context, consumerKey, consumerSecret, null);
	}
	
	/**
	 * Configures the TwitterManager to make all requests on Twitter REST API
	 * @param context
	 * @param consumerKey Provided when registering your application on Twitter website
	 * @param consumerSecret Provided when registering your application on Twitter website
	 * @param callbackURL Callback URL to your application
	 */
	public void config(Context context, String consumerKey, String consumerSecret, String callbackURL) {
		config = new TwitterConfig(consumerKey, consumerSecret, callbackURL);
		// Runs after config is created because the loader does nothing while config is null. This
		// restores a token saved by an earlier run.
		loadAccessTokenFromPreferences(context);
	}
	
	/**
	 * Saves the user AccessToken
	 * @param context
	 * @param token
	 */
	public void saveAccessToken(Context context, AccessToken token) {
		// Does nothing before config() has run. A null token is not written, so the stored
		// preferences keep their previous values.
		if (config!=null) {
			config.setAccessToken(token);
			saveAccessTokenToPreferences(context, token);
		}
	}

	/**
	 * Gets the Authorization URL to launch when requesting user's username credentials  
	 * @return Authorization URL 
	 */
	public String getAuthUrl() {
		String authUrl = null;

		if (config!=null) {
			try {
				// A new consumer and provider pair is stored in fields on every call.
				// captureAuthorizationResult later uses this same pair, so a second getAuthUrl
				// call between authorizing and capturing replaces the pair the callback expects.
				httpOauthConsumer = new DefaultOAuthConsumer(config.getConsumerKey(), config.getConsumerSecret());
				httpOauthprovider = new DefaultOAuthProvider(config.getRequestURL(), config.getAccessURL(), config.getAuthorizeURL());
			
				    authUrl = httpOauthprovider.retrieveRequestToken(httpOauthConsumer, config.getCallbackURL());
			} catch (OAuthMessageSignerException e) {
				e.printStackTrace();
			
			} catch (OAuthNotAuthorizedException e) {
				e.printStackTrace();
			
			} catch (OAuthExpectationFailedException e) {
				e.printStackTrace();
			
			} catch (OAuthCommunicationException e) {
				e.printStackTrace();
			} 
		}
		
		// Stays null when config is unset or any of the four caught exceptions occurs. authorize
		// and authorizeWebView then do nothing.
		return authUrl;
	}
	
	/**
	 * The search runs on the calling thread, so this must not be called from the Android main
	 * thread. Returns null for a null search text or on any exception.
	 */
	public List<twitter4j.Status> getTweets(String searchFor, int maxTimeLineItems) {
		List<twitter4j.Status> result = null;
		
		if (searchFor!=null) {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setUseSSL(true);
			TwitterFactory factory = new TwitterFactory(builder.build());
			final Twitter twitter = factory.getInstance();
			twitter.setOAuthConsumer(config.getConsumerKey(), config.getConsumerSecret());
			
			twitter.setOAuthAccessToken(config.getAccessToken());

	        try {
	            // authorization
	            if (config.getAccessToken() == null) {
	                launchAuthorizeProcess(twitter);
	            }

	            // Text without a leading "#" becomes an author filter, for example "bob" becomes
	            // "from:bob". "#android" is sent as is.
	            if (!searchFor.startsWith("#")) {
	            	searchFor = "from:" + searchFor;
	            }
	            Log.i("Twitter", "Query: " + searchFor);
	            
	            // Builds the search query
	            Query query = new Query(searchFor);
	            // Zero or negative leaves the result count at the library default.
	            if (maxTimeLineItems>0) {
	            	query.setCount(maxTimeLineItems);
	            }
	            
	         // Get a readable list from the search query result
	            QueryResult queryResult = twitter.search(query);
	                
	            // Process the result list of tweets
	            result = queryResult.getTweets();
	       
	        } catch (TwitterException te) {
	            te.printStackTrace();
	            Log.e("TWITTER", "Failed to get timeline: " + te.getMessage());
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	            Log.e("TWITTER", "Failed to read the system input.");
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }			        
			
		}
		
		return result;
	}
	
	public boolean updateStatus(final String newStatus) {
		boolean result = false;
		
		if (config!=null) {
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setUseSSL(true);
				TwitterFactory factory = new TwitterFactory(builder.build());
				final Twitter twitter = factory.getInstance();
				twitter.setOAuthConsumer(config.getConsumerKey(), config.getConsumerSecret());
				
				twitter.setOAuthAccessToken(config.getAccessToken());

				// The result only reports whether the background task was started. success becomes
				// false only on IllegalStateException. A failed status update is only logged.
				boolean success = true;
				try {
		            // authorization
		            if (config.getAccessToken() == null) {
		                launchAuthorizeProcess(twitter);
		            }
		
		            AsyncTask<Void, Void, Void> updateStatus = new AsyncTask<Void, Void, Void>() {
		            	@Override
		            	protected Void doInBackground(Void... arg0) {
		            		// Update status
			                try {
			                	twitter4j.Status st = twitter.updateStatus(newStatus);
			                    Log.d("TWITTER", "Successfully updated the status to [" + st.getText() + "].");
			                } catch (TwitterException te) {
			                	te.printStackTrace();
			                }
			                
			                return null;
		            	}
		            };
		            
		            updateStatus.execute();
				} catch (IllegalStateException ise) {
					ise.printStackTrace();
					if (!twitter.getAuthorization().isEnabled()) {
						Log.e("TWITTER", "OAuth consumer key/secret is not set.");
					}
					success = false;
				}
				result = success;
			} catch (TwitterException te) {
	            te.printStackTrace();
	            Log.e("TWITTER", "Failed to get timeline: " + te.getMessage());
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	            Log.e("TWITTER", "Failed to read the system input.");
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
		
		return result;
	}
	
	/**
	 * Reads PIN lines from System.in until an access token is obtained. Any TwitterException ends
	 * the loop with no token. An empty PIN line, or end of input, asks for the token without a
	 * PIN.
	 */
	private void launchAuthorizeProcess(Twitter twitter) throws TwitterException, IOException {
		 // request token
        RequestToken requestToken = twitter.getOAuthRequestToken();
        Log.d("TWITTER", "Got request token.");
        Log.d("TWITTER", "Request token: " + requestToken.getToken());
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        AccessToken accessToken = null;

        while (null == accessToken) {
            Log.d("TWITTER", "Open the following URL and grant access to your account:");
            Log.d("TWITTER", requestToken.getAuthorizationURL());
            Log.d("TWITTER", "Enter the PIN(if available) and hit enter after you granted access.[PIN]:");
            String pin = br.readLine();
            try {
                if (pin != null && pin.length() > 0) {
                    accessToken = twitter.getOAuthAccessToken(requestToken, pin);
                } else {
                    accessToken = twitter.getOAuthAccessToken(requestToken);
                }
            } catch (TwitterException te) {
                // A 401 only logs a short line; other codes print the stack trace. Both end the
                // loop.
                if (401 == te.getStatusCode()) {
                    Log.d("TWITTER", "Unable to get the access token.");
                } else {
                    te.printStackTrace();
                }
                break;
            }
        }
        
        // The token is set on config and on this client only. It is not written to preferences, so
        // it is lost when the process ends.
        if (accessToken!=null) {
            Log.d("TWITTER", "Got access token.");
            Log.d("TWITTER", "Access token: " + accessToken.getToken());

            // Save the generated Token
            config.setAccessToken(accessToken);
	        twitter.setOAuthAccessToken(accessToken);
        }
	}
	
	public boolean sendDirectMessage(final String userID, final String message) {
		boolean result = false;
		
		// Requires config() to have run first. Returns true as soon as the task is started.
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setUseSSL(true);
		TwitterFactory factory = new TwitterFactory(builder.build());
		final Twitter twitter = factory.getInstance();
		twitter.setOAuthConsumer(config.getConsumerKey(), config.getConsumerSecret());
		twitter.setOAuthAccessToken(config.getAccessToken());
		
		AsyncTask<Void, Void, Void> mention = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					DirectMessage sentMessage = twitter.sendDirectMessage(userID, message);
	                Log.d("TWITTER", "Direct message successfully sent to " + sentMessage.getRecipientScreenName());	
				} catch (TwitterException e) {
					e.printStackTrace();
					Log.e("TWITTER", "Failed to send a direct message: " + e.getMessage());
				}
				
				return null;
			}
		};
		
		mention.execute();
		// Remember that the end of this asyncronous task does not mean it was well done or not
		// For a correct status update, create a listener and update it at onPostExecute
				
		result = true;
		
		return result;
	}	
	
	public boolean followUser(final String userName) {
		boolean result = false;
		
		// Returns false only when IllegalStateException arises while building the client or
		// starting the task.
		try {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setUseSSL(true);
			TwitterFactory factory = new TwitterFactory(builder.build());
			final Twitter twitter = factory.getInstance();
			twitter.setOAuthConsumer(config.getConsumerKey(), config.getConsumerSecret());
			twitter.setOAuthAccessToken(config.getAccessToken());

			AsyncTask<Void, Void, Void> follow = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					try {
						twitter.createFriendship(userName);
						Log.d("TWITTER", "Successfully followed [" + userName + "].");
					} catch (TwitterException e) {
						e.printStackTrace();
						Log.d("TWITTER", "Failed to follow: " + e.getMessage());
					}
					
					return null;
				}
			};
				
			follow.execute();
			// Remember that the end of this asyncronous task does not mean it was well done or not
			// For a correct status update, create a listener and update it at onPostExecute
			
			result = true;
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			Log.d("TWITTER", "Failed to follow: " + ex.getMessage());
		}
		
		return result;
	}
	
	public boolean retweetStatus(final twitter4j.Status status) {
		boolean result = false;
		
		// A null status returns false without starting any task.
		if (status!=null) {
			// Boxed into a final Long so the anonymous task below can capture it.
			Long tmpStatusID = status.getId();
			final Long statusID = tmpStatusID;
			Log.d("TWITTER", "Retweeting the status id - [" + statusID + "].");
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setUseSSL(true);
				TwitterFactory factory = new TwitterFactory(builder.build());
				final Twitter twitter = factory.getInstance();
				twitter.setOAuthConsumer(config.getConsumerKey(), config.getConsumerSecret());
				twitter.setOAuthAccessToken(config.getAccessToken());

				AsyncTask<Void, Void, Void> follow = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... arg0) {
						try {
							twitter.retweetStatus(statusID); 					
							Log.d("TWITTER", "Successfully retweeted status [" + String.valueOf(statusID) +  "].");
						} catch (TwitterException e) {
							e.printStackTrace();
							Log.d("TWITTER", "Failed to retweet: " + e.getMessage());
						}
						
						return null;
					}
				};
					
				follow.execute();
				// Remember that the end of this asyncronous task does not mean it was well done or not
				// For a correct status update, create a listener and update it at onPostExecute
				
				result = true;
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
				Log.d("TWITTER", "Failed to retweet: " + ex.getMessage());
			}			
		}
		
		return result;
	}
	
	public void mentionUser(String message, String userName) {
		if (message!=null && userName!=null) {
			// userName is appended after a single space with no "@" added. For example ("Hi",
			// "@bob") posts "Hi @bob", so callers pass a name already run through getFullUserName.
			updateStatus(message + " " + userName);
		}
	}	

	private boolean loadAccessTokenFromPreferences(Context context) {
		boolean result = false;
		
		if (config!=null) {
			String token = PreferencesGeneric.getPreferenceString(context, PREFERENCE_FILE_NAME, PREFERENCE_TOKEN_KEY);
			String tokenSecret = PreferencesGeneric.getPreferenceString(context, PREFERENCE_FILE_NAME, PREFERENCE_TOKEN_SECRET);
			// Both the token and the secret must be non-empty. Otherwise the access token already
			// in config is left unchanged.
			if (token!=null && token.length()>0 && tokenSecret!=null && tokenSecret.length()>0) {
				AccessToken accessToken = new AccessToken(token, tokenSecret);
				config.setAccessToken(accessToken);
			}
		}
		
		return result;
	}

	private boolean saveAccessTokenToPreferences(Context context, AccessToken token) {
		boolean result = false;
		
		if (token!=null) {
			PreferencesGeneric.setPreferenceString(context, PREFERENCE_FILE_NAME, PREFERENCE_TOKEN_KEY, token.getToken());
			PreferencesGeneric.setPreferenceString(context, PREFERENCE_FILE_NAME, PREFERENCE_TOKEN_SECRET, token.getTokenSecret());
		}
		
		return result;
	}
	
	public boolean isAuthorized(Context context) {
		boolean result = false;
		
		if (config!=null) {
			// Preferences are read again only when no token is held in memory.
			if (config.getAccessToken()==null) {
				loadAccessTokenFromPreferences(context);
			}
			
			if (config.getAccessToken()!=null) {
				result = true;
			}
		}
		
		return result;
	}

	public boolean captureAuthorizationResult(Context context, Intent intent) {
		boolean result = false;
		
		try {
			Uri uri = intent.getData();
				
			// Returns true once the callback URL matches and the token exchange below succeeds.
			// A null config or a null callback URL makes startsWith throw, which the outer catch
			// turns into false. It depends on the consumer and provider fields from the last
			// getAuthUrl call, so that call must come first, in the same process.
			if (uri!=null && uri.toString().startsWith(config.getCallbackURL())) {
				
				String verifier = uri.getQueryParameter("oauth_verifier");		
					        
				try {
	                // this will populate token and token_secret in consumer
		            httpOauthprovider.retrieveAccessToken(httpOauthConsumer, verifier);
			      
		            saveAccessToken(context, new AccessToken(httpOauthConsumer.getToken(), httpOauthConsumer.getTokenSecret()));
		            result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
			
		return result;
	}

	/**
	 * Launches an Twitter Authorization by calling WebBrowser
	 * @param context Current application context
	 */
	public void authorize(final Context context) {	
		try {
			AsyncTask<Void, Void, String> getAuthUrlTask = new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... arg0) {
					return TwitterManager.getInstance().getAuthUrl();
				}
				
				@Override
				protected void onPostExecute(String result) {
					if (result!=null) {
						// onPostExecute runs on the main thread, so the activity is started there.
						// A null URL opens nothing.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
					}
				}
			};
			
			getAuthUrlTask.execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Launches an Twitter Authorization inside a WebView
	 * @param webView Corresponding WebView
	 */
	public void authorizeWebView(final WebView webView) {	
		AsyncTask<Void, Void, String> getAuthUrlTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... arg0) {
				return TwitterManager.getInstance().getAuthUrl();
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (result!=null) {
					// Loaded on the main thread in onPostExecute. A null URL leaves the WebView
					// unchanged.
					webView.loadUrl(result);
				}
			}
		};
		
		getAuthUrlTask.execute();
	}
	
	/**
	 * Launches an Intent looking for and initializing an Activity that handles the Authorization
	 * @param context Current application context
	 */
	public void launchAuthorization(Context context, Class<? extends TwitterAuthorizationActivity> activityClass ) {
		// The activity is started only when no token is held in memory or in preferences.
		if (!TwitterManager.getInstance().isAuthorized(context)) {
			Intent authorizationIntent = new Intent(context, activityClass);
			context.startActivity(authorizationIntent);
		}
	}

	/**
	 * Shows the Options Dialog for the shown status
	 * @param context Current application context
	 * @param status The current status
	 */
	public void tweetOptions(Context context, twitter4j.Status status) {
		(new TweetOptionsDialog(context, status)).show();
	}

	/**
	 * Shows the New Tweet Dialog
	 * @param context Current application context
	 * @param statusId Value passed on to the dialog
	 */
	public void newTweet(Context context, String statusId) {
		(new NewTweetDialog(context, statusId)).show();
	}
	
	/**
	 * Sets retweet action when a user agree to retweet a status
	 * @param context
	 * @param status Status to be retweeted
	 */
	public void newRetweet(Context context, twitter4j.Status status) {
		// The success toast means only that the retweet task was started.
		if (TwitterManager.getInstance().retweetStatus(status)) {
			Toast.makeText(context, R.string.twitter_retweet_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.twitter_retweet_failure, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows dialog and sets the follow action when a user agree to follow an account
	 * @param context
	 * @param userToFollow
	 */
	public void confirmFollow(final Context context, final String userToFollow) {
		// A null or empty name shows no dialog.
		if (userToFollow!=null && userToFollow.length()>0) {
			// "%@" in the string resource is replaced by the "@"-prefixed name, for example "bob"
			// gives "@bob".
			String strAgree = context.getString(R.string.twitter_follow_agree).replace("%@", TwitterManager.getFullUserName(userToFollow));	
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(R.string.twitter_title)
				 .setMessage(strAgree)
				 .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						 // The success toast means only that the follow task was started.
						 if (TwitterManager.getInstance().followUser(userToFollow)) {
							 Toast.makeText(context, R.string.twitter_follow_success, Toast.LENGTH_SHORT).show();	
						 } else {
							 Toast.makeText(context, R.string.twitter_follow_failure, Toast.LENGTH_SHORT).show();
						 }
						 dialog.dismiss();
					 }}	 
				) 
				.setNegativeButton(android.R.string.no, null);
            
            AlertDialog alertDialog = alert.create();	            
            alertDialog.show();   
		}			
	}
	
	public TwitterConfig getConfig() {
		return config;
	}
	
	public void setConfig(TwitterConfig config) {
		this.config = config;
	}

	public DefaultOAuthConsumer getHttpOauthConsumer() {
		return httpOauthConsumer;
	}
	
	public void setHttpOauthConsumer(DefaultOAuthConsumer httpOauthConsumer) {
		this.httpOauthConsumer = httpOauthConsumer;
	}
	
	public OAuthProvider getHttpOauthprovider() {
		return httpOauthprovider;
	}
	
	public void setHttpOauthprovider(OAuthProvider httpOauthprovider) {
		this.httpOauthprovider = httpOauthprovider;
	}
}
