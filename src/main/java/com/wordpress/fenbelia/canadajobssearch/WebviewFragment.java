/*
 * Shows one web page in a pager slot. newInstance stores the page position in the arguments, and
 * onCreateView builds a WebView with JavaScript on. It then asks the host activity, cast to
 * OnFragmentInteractionListener, for that position's URL and loads it. getWebView returns null
 * until onCreateView has run.
 */
package com.wordpress.fenbelia.canadajobssearch;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A pager page holding one WebView, which loads the URL the activity builds for its position.
 */
public class WebviewFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	private WebView mWebView;

	public static WebviewFragment newInstance(int position) {
		WebviewFragment fragment = new WebviewFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new WebView is made on each onCreateView call, so recreating the view reloads the URL
		// and replaces the held reference.
		mWebView = new WebView(getActivity());
		// Keeps links and redirects inside this WebView.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		OnFragmentInteractionListener listener = (OnFragmentInteractionListener) getActivity();
		mWebView.loadUrl(listener.onFragmentInteractionURL(getArguments().getInt(ARG_POSITION)));
		return mWebView;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);

		String onFragmentInteractionURL(int position);
	}
}
