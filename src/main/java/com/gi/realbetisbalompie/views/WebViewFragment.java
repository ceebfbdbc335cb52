package com.gi.realbetisbalompie.views;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gi.realbetisbalompie.R;

/**
 * Web view fragment.
 * 
 */
public class WebViewFragment extends BaseHeaderFragment {

	/* ******************************************** */
	/* Attributes								 	*/
	/* ******************************************** */
	
	/** Root view of the layout structure. */
	private View rootView;
	
	/** Web view of the website. */
	private WebView webView;
	
	/** URL to load in the web view. */
	private String url;
	
	
	/* ******************************************** */
	/* Constructors								 	*/
	/* ******************************************** */
	
	/**
	 * Default constructor.
	 * 
	 * @param url URL to load in the web view.
	 * @param headerStringID ID of the string resource of the main header.
	 */
	/** The system recreates the fragment through this one, e.g. after a rotation. */
	public WebViewFragment() {
		this(null, 0);
	}

	public WebViewFragment(final String url, final int headerStringID) {
		// The URL is kept here and loaded every time the view is created.
		super(headerStringID);
		this.url = url;
	}   

	/* ******************************************** */
	/* Inherited methods							*/
	/* ******************************************** */

	/**
	 * {@inheritDoc}
	 */
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The loading dialog is shown before the load starts. onPageFinished closes it.
		this.rootView = inflater.inflate(R.layout.fmt_webview, container, false);
		
		// Shows the loading dialog
		showLoadingDialog();
		
		// Gets the web view
		this.webView = (WebView) this.rootView.findViewById(R.id.webViewBetis);
		
		this.webView.setWebViewClient(new WebViewClient() {
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Navigations are logged and stay in this web view instead of going to an external
				// browser.
				Log.d("Web", "redirecting to url: " + url);
				WebViewFragment.this.webView.loadUrl(url);
				return false;
			}
			
			/**
			 * {@inheritDoc}
			 */
			@Override 
			public void onPageFinished(final WebView view, final String url) {
				// This runs for every finished page, including pages reached through links, so it
				// can fire more than once.
				dismissLoadingDialog();
			}
		});
		
		// Configures the web view
		this.webView.getSettings().setUseWideViewPort(true);
		// Together with the wide viewport, this lays pages out at their own width and zooms out to
		// fit the screen.
		this.webView.getSettings().setLoadWithOverviewMode(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Scripts are enabled so pages that rely on JavaScript work.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setBuiltInZoomControls(true);
		
		// Loads the URL and sets the visibility to 'visible'
		Log.d("Web", "loading url: " + this.url);
		this.webView.loadUrl(this.url);
		this.webView.setVisibility(View.VISIBLE);
		
		// Returns the inflated view
		return this.rootView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onResume() {
		super.onResume();
	}
}
