/*
 * Hosts a pager of Keys.maximum pages, with the search form at position 0 and a web page at every
 * other position, plus a navigation drawer that jumps between them. The search fragment reports
 * keyword and location through the listener callbacks, which store them URL-encoded. Web fragments
 * then ask onFragmentInteractionURL for their position's address, which is built from those stored
 * values. The pager adapter keeps a map of live fragments so the share action can reach the
 * current page's WebView. A first back press only opens an exit window, and a second press inside
 * it leaves.
 */
package com.wordpress.fenbelia.canadajobssearch;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity implements
		SearchFragment.OnFragmentInteractionListener,
		WebviewFragment.OnFragmentInteractionListener {
	/**
	 * True for three seconds after a back press; while it is set, the next back press exits.
	 */
	private boolean m_close_flag = false;
	/**
	 * Page titles indexed by Keys position, filled in setDrawerList and read by the adapter's
	 * getPageTitle.
	 */
	private String[] searchEngineTitles;
	/**
	 * Keyword and location as last received from the search page, already URL-encoded; both stay
	 * null until the first callback.
	 */
	private String mKeyword;
	private String mLocation;
	SectionsPagerAdapter mSectionsPagerAdapter;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MobileAds.initialize(getApplicationContext(),
				getString(R.string.banner_app_id));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Must run before the pager adapter is set, because the adapter's titles come from the
		// array filled here.
		setDrawerList();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close);

		// Registering the toggle as the drawer listener keeps the home indicator in step with the
		// drawer opening and closing.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
	}

	@Override
	public void onBackPressed() {
		if (!m_close_flag) {
			Toast.makeText(MainActivity.this, R.string.press_back_exit,
					Toast.LENGTH_LONG).show();
			m_close_flag = true;
			// After 3000 ms the handler clears the flag, so the second press exits only if it
			// comes within three seconds of the first.
			m_close_handler.sendEmptyMessageDelayed(0, 3000);
		} else {
			super.onBackPressed();
		}
	}

	// Resets the exit flag once the back-press window has passed
	Handler m_close_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_close_flag = false;
		}
	};
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Matches the toggle's indicator to the drawer state once any state restored in onCreate
		// has been applied.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can refresh its indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		// Search always returns the pager to position 0.
		case R.id.action_search:
			mViewPager.setCurrentItem(Keys.search);
			result = true;
			break;
		case R.id.action_share:
			// Sharing works only on web pages; the adapter's getItem returns the registered live
			// fragment for this position when one exists.
			int position = mViewPager.getCurrentItem();
			if (position > Keys.search) {
				WebviewFragment wf = (WebviewFragment) mSectionsPagerAdapter
						.getItem(position);
				if (wf != null) {
					WebView wv = wf.getWebView();
					if (wv != null) {
						String title = wv.getTitle();
						String site = wv.getUrl();
						SharePage(title, site);
					}
				} else {
					Toast.makeText(this, "This is not web-page",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "This is Search Page.", Toast.LENGTH_LONG)
						.show();
			}
			result = true;
			break;
		default:
			// Other items, including the home button, go to the drawer toggle first so it can open
			// or close the drawer.
			if (mDrawerToggle.onOptionsItemSelected(item))
				result = true;
			else
				result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}

	public void SharePage(String title, String url) {

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		url = title + " - " + url + " #CanadaJobsSearch";

		shareIntent.putExtra(Intent.EXTRA_TEXT, url);

		startActivity(Intent.createChooser(shareIntent,
				getString(R.string.action_share)));
	}

	/**
	 * Builds the address a web page loads for its pager position from the stored encoded keyword
	 * and location. Each part is added only when it is not null, and a position without a case,
	 * such as Keys.search, returns null.
	 */
	@Override
	public String onFragmentInteractionURL(int position) {
		String url = null;

		switch (position) {
		case Keys.blog:
			url = "http://author-blog.example/";
			break;
		case Keys.workopolis:
			// Keyword java with location toronto gives jobsearch/java-jobs/toronto, location alone
			// gives jobsearch/jobs-in-toronto, and neither leaves the bare search path.
			url = "http://www.workopolis.com/jobsearch/";
			if (mKeyword != null) {
				url = url + mKeyword + "-jobs";
				if (mLocation != null) {
					url = url + "/" + mLocation;
				}
			} else if (mLocation != null) {
				url = url + "jobs-in-" + mLocation;
			}

			break;
		case Keys.monster:
			// Keyword and location are appended as separate parameters after the empty jobtitle
			// value.
			url = "http://m.en.monster.ca/JobSearch/Search?jobtitle=";

			if (mKeyword != null) {
				url = url + "&keywords=" + mKeyword;
			}

			if (mLocation != null) {
				url = url + "&where=" + mLocation;
			}
			break;

		case Keys.wowjobs:

			url = "http://m.wowjobs.ca/Search/Query?q=";
			if (mKeyword != null) {
				url = url + mKeyword;
			}

			if (mLocation != null) {
				url = url + "&l=" + mLocation;
			}
			break;

		case Keys.careerbuilder:

			url = "http://mobile.careerbuilder.ca/seeker/search?ddlSort=&go=1&mappo=&use=&cat=&kw=";
			if (mKeyword != null) {
				url = url + mKeyword;
			}

			if (mLocation != null) {
				url = url + "&loc=" + mLocation;
			}
			break;

		case Keys.stackoverflow:

			url = "http://careers.stackoverflow.com/jobs?searchTerm=";
			if (mKeyword != null) {
				url = url + mKeyword;
			}

			if (mLocation != null) {
				url = url + "&location=" + mLocation;
			}
			break;

		case Keys.workingincanada:

			url = "http://www.workingincanada.gc.ca/mobile/job_search_results.do?searchstring=";
			if (mKeyword != null) {
				// The plus joins keyword and location into one search string, for example
				// java+toronto.
				url = url + mKeyword + "+";
			}

			if (mLocation != null) {
				url = url + mLocation;
			}
			break;

		}

		return url;
	}

	/**
	 * Fills the drawer with seven rows, taking their titles from the search engine array by Keys
	 * index. The blog page gets no row, and the click listener's offset depends on that.
	 */
	private void setDrawerList() {
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		ArrayList<DrawerMenu> m_menus = new ArrayList<DrawerMenu>();
		searchEngineTitles = getResources().getStringArray(
				R.array.search_engine_array);

		m_menus.add(new DrawerMenu(R.mipmap.ic_launcher,
				searchEngineTitles[Keys.search], R.color.color_search));
		m_menus.add(new DrawerMenu(R.drawable.ic_workopolis,
				searchEngineTitles[Keys.workopolis], R.color.color_workopolis));
		m_menus.add(new DrawerMenu(R.drawable.ic_monster,
				searchEngineTitles[Keys.monster], R.color.color_monster));
		m_menus.add(new DrawerMenu(R.drawable.ic_wowjobs,
				searchEngineTitles[Keys.wowjobs], R.color.color_wowjobs));
		m_menus.add(new DrawerMenu(R.drawable.ic_careerbuilder,
				searchEngineTitles[Keys.careerbuilder], R.color.color_careerbuilder));
		m_menus.add(new DrawerMenu(R.drawable.ic_stackoverflow,
				searchEngineTitles[Keys.stackoverflow], R.color.color_stackoverflow));
		m_menus.add(new DrawerMenu(R.drawable.ic_workingincanada,
				searchEngineTitles[Keys.workingincanada], R.color.color_workingincanada));

		DrawerMenuAdapter m_adapter = new DrawerMenuAdapter(this,
				R.layout.drawer_menu_item, m_menus);
		mDrawerList.setAdapter(m_adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	@Override
	public void onTextChanged(String keyword, String location) {
		// Only stores the text; pages read it the next time they ask for their address.
		mKeyword = Uri.encode(keyword);
		mLocation = Uri.encode(location);

	}

	@Override
	public void onSearchButtonClicked(int position, String keyword,
			String location) {
		mKeyword = Uri.encode(keyword);
		mLocation = Uri.encode(location);

		// The values are stored before the page switch so the target page can build its address
		// from them, and the soft keyboard is hidden afterwards.
		mViewPager.setCurrentItem(position);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	/**
	 * Switches page without changing the stored keyword and location.
	 */
	@Override
	public void onSearchButtonClicked(int position) {
		mViewPager.setCurrentItem(position);

	}

	@Override
	public void onNavigationButtonClicked(int position) {
		mViewPager.setCurrentItem(position);

	}

	/**
	 * Adds a record of instantiated fragments by position to the fragment pager adapter, so
	 * callers get the live fragment instead of a fresh one.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		SparseArray<Fragment> registeredFragments;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			registeredFragments = new SparseArray<Fragment>();
		}

		@Override
		public Fragment getItem(int position) {
			// Reuse an already instantiated fragment, otherwise create one:
			// the search page first, web pages for the rest.
			Fragment fragment = registeredFragments.get(position);
			if (fragment == null) {
				switch (position) {
				case Keys.search:
					fragment = SearchFragment.newInstance("", "");
					break;
				default:
					fragment = WebviewFragment.newInstance(position);
					break;
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);
			// Recording here covers both new fragments and fragments restored by the fragment
			// manager, because the super call returns whichever one exists.
			registeredFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removed before the super call so getItem never hands out a destroyed fragment.
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// Eight pages, at positions 0 to 7.
			return Keys.maximum;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The title array needs at least Keys.maximum entries, or this index goes out of
			// range.
			return searchEngineTitles[position];

		}
	}

	/**
	 * Row 0 opens page 0, and rows 1 to 6 open pages 2 to 7.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The drawer leaves out the blog page, so row k after the search row opens page k + 1.
			mViewPager.setCurrentItem(position == 0 ? Keys.search : position + 1);
			view.setSelected(false);
			// Closing the drawer after navigating leaves the selected page in view.
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}
}
