/*
 * Hosts the search form: two text fields seeded from the arguments given to newInstance, and one
 * button for each index from Keys.blog up to, but not including, Keys.maximum, labelled from
 * search_engine_array. The host activity is cast to OnFragmentInteractionListener in onAttach,
 * which must run before any edit or click reaches it. Every edit to either field reports both
 * current values, with empty text sent as null. Each button sends its index, with the terms when
 * any are set.
 */
package com.wordpress.fenbelia.canadajobssearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The search page: keyword and location fields, and a button for each page after it.
 */
public class SearchFragment extends Fragment implements TextWatcher {
	/**
	 * Bundle keys under which newInstance stores the starting field text that onCreateView reads
	 * back.
	 */
	private static final String ARG_KEYWORD = "keyword";
	private static final String ARG_LOCATION = "location";
	private EditText mKeyword;
	private EditText mLocation;
	private OnFragmentInteractionListener mListener;

	public static SearchFragment newInstance(String keyword, String location) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString(ARG_KEYWORD, keyword);
		args.putString(ARG_LOCATION, location);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement the interface fails here with a ClassCastException.
		mListener = (OnFragmentInteractionListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		mKeyword = view.findViewById(R.id.keyword);
		mLocation = view.findViewById(R.id.location);
		// The text is set before the watchers are added, so the seeded values do not fire
		// afterTextChanged.
		mKeyword.setText(getArguments().getString(ARG_KEYWORD));
		mLocation.setText(getArguments().getString(ARG_LOCATION));
		mKeyword.addTextChangedListener(this);
		mLocation.addTextChangedListener(this);

		LinearLayout form = view.findViewById(R.id.search_form);
		String[] titles = getResources().getStringArray(R.array.search_engine_array);
		// The loop index is both the page index and the titles index, so titles needs at least
		// Keys.maximum entries.
		for (int i = Keys.blog; i < Keys.maximum; i++) {
			// Copied to a final local so the anonymous listener can capture it.
			final int position = i;
			Button button = new Button(getActivity());
			button.setText(titles[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onButtonClicked(position);
				}
			});
			form.addView(button);
		}
		return view;
	}

	private void onButtonClicked(int position) {
		String keyword = getText(mKeyword);
		String location = getText(mLocation);
		// Keys.blog navigates without terms. Only when both fields are empty is the term-less
		// overload used, so a search with one field filled passes both, the empty one as null.
		if (position == Keys.blog)
			mListener.onNavigationButtonClicked(position);
		else if (keyword == null && location == null)
			mListener.onSearchButtonClicked(position);
		else
			mListener.onSearchButtonClicked(position, keyword, location);
	}

	// An empty field counts as absent.
	private static String getText(EditText field) {
		String text = field.getText().toString();
		return text.isEmpty() ? null : text;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both watched fields call this, and each call reports both values, not just the one that
		// changed.
		mListener.onTextChanged(getText(mKeyword), getText(mLocation));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public interface OnFragmentInteractionListener {
		void onTextChanged(String keyword, String location);

		void onSearchButtonClicked(int position, String keyword, String location);

		void onSearchButtonClicked(int position);

		void onNavigationButtonClicked(int position);
	}
}
