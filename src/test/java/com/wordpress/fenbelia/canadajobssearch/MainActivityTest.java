/*
 * Drives MainActivity under Robolectric through typing terms, pressing search-page buttons,
 * swiping the pager, choosing menu items, pressing back and using the drawer. It checks the page
 * shown and the URL each WebView last loaded. Helpers reach pages through the activity's pager
 * adapter and treat the search form's children as two fields followed by the buttons. They call
 * onOptionsItemSelected directly with toolbar menu items. setUp builds a fresh, resumed activity
 * for each test.
 */
package com.wordpress.fenbelia.canadajobssearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private Toolbar toolbar;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
	}

	private WebView page(int position) {
		// getWebView is null for a fragment whose onCreateView has not run, so this serves only
		// pages whose views exist.
		return ((WebviewFragment) activity.mSectionsPagerAdapter.getItem(position)).getWebView();
	}

	private String loadedUrl(int position) {
		// Robolectric's shadow records the last loadUrl argument.
		return shadowOf(page(position)).getLastLoadedUrl();
	}

	private void type(String keyword, String location) {
		((EditText) activity.findViewById(R.id.keyword)).setText(keyword);
		((EditText) activity.findViewById(R.id.location)).setText(location);
	}

	// The search page's buttons follow its two fields, one for each page from Keys.blog on.
	private void press(int position) {
		ViewGroup form = (ViewGroup) activity.findViewById(R.id.search_form);
		// The offset of one assumes Keys.blog is 1: its button is then child 2, right after the
		// fields at 0 and 1.
		form.getChildAt(position + 1).performClick();
	}

	private void menu(int id) {
		// The handler is called directly rather than through a toolbar click, so only the
		// activity's item handling is tested.
		activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
	}

	@Test
	public void startsWithToolbarDrawerToggleAndTitledPages() {
		assertNotNull(toolbar.getMenu().findItem(R.id.action_share));
		assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		String[] titles = activity.getResources().getStringArray(R.array.search_engine_array);
		// Titles are indexed by page position, the same array SearchFragment labels its buttons
		// from.
		assertEquals(Keys.maximum, activity.mSectionsPagerAdapter.getCount());
		for (int i = 0; i < Keys.maximum; i++)
			assertEquals(titles[i], activity.mSectionsPagerAdapter.getPageTitle(i));
	}

	@Test
	public void searchOpensTheSitePageWithTheTypedTerms() {
		type("nurse", "Toronto");
		press(Keys.workopolis);
		// One press both moves the pager to that page and loads its URL with the typed terms.
		assertEquals(Keys.workopolis, activity.mViewPager.getCurrentItem());
		assertEquals("http://www.workopolis.com/jobsearch/nurse-jobs/Toronto", loadedUrl(Keys.workopolis));
	}

	@Test
	public void emptyKeywordIsLeftOut() {
		type("", "Toronto");
		press(Keys.monster);
		// The empty keyword reaches the activity as null, so the keywords parameter is dropped
		// while jobtitle= stays.
		assertEquals("http://m.en.monster.ca/JobSearch/Search?jobtitle=&where=Toronto", loadedUrl(Keys.monster));
	}

	@Test
	public void swipingLoadsTheLastTypedTerms() {
		type("nurse", "Toronto");
		// No button is pressed: the text watchers alone hand the terms to the activity, and the
		// page shown by swiping loads with them.
		activity.mViewPager.setCurrentItem(Keys.wowjobs);
		assertEquals("http://m.wowjobs.ca/Search/Query?q=nurse&l=Toronto", loadedUrl(Keys.wowjobs));
	}

	@Test
	public void blogButtonOpensTheBlogAtItsAddress() {
		press(Keys.blog);
		assertEquals(Keys.blog, activity.mViewPager.getCurrentItem());
		// The blog page gets its fixed address with no terms added.
		assertEquals("http://author-blog.example/", loadedUrl(Keys.blog));
	}

	@Test
	public void eachSiteBuildsItsUrl() {
		// Each row is position, keyword, location and expected URL; null stands for an empty
		// field, as SearchFragment reports it. Position 3, for example, is the Keys.monster page,
		// matching the other tests.
		String[][] cases = {
				{ "2", "nurse", null, "http://www.workopolis.com/jobsearch/nurse-jobs" },
				{ "2", null, "Toronto", "http://www.workopolis.com/jobsearch/jobs-in-Toronto" },
				{ "3", "nurse", "Toronto", "http://m.en.monster.ca/JobSearch/Search?jobtitle=&keywords=nurse&where=Toronto" },
				{ "3", "nurse", null, "http://m.en.monster.ca/JobSearch/Search?jobtitle=&keywords=nurse" },
				{ "4", "nurse", null, "http://m.wowjobs.ca/Search/Query?q=nurse" },
				{ "5", "nurse", "Toronto", "http://mobile.careerbuilder.ca/seeker/search?ddlSort=&go=1&mappo=&use=&cat=&kw=nurse&loc=Toronto" },
				{ "5", "nurse", null, "http://mobile.careerbuilder.ca/seeker/search?ddlSort=&go=1&mappo=&use=&cat=&kw=nurse" },
				{ "6", "nurse", "Toronto", "http://careers.stackoverflow.com/jobs?searchTerm=nurse&location=Toronto" },
				{ "6", "nurse", null, "http://careers.stackoverflow.com/jobs?searchTerm=nurse" },
				{ "7", "nurse", "Toronto", "http://www.workingincanada.gc.ca/mobile/job_search_results.do?searchstring=nurse+Toronto" },
				{ "7", "nurse", null, "http://www.workingincanada.gc.ca/mobile/job_search_results.do?searchstring=nurse+" } };
		for (String[] c : cases) {
			// Calling the listener directly bypasses the fields; each row's terms replace the
			// previous row's before its URL is built.
			activity.onTextChanged(c[1], c[2]);
			assertEquals(c[3], activity.onFragmentInteractionURL(Integer.parseInt(c[0])));
		}
	}

	@Test
	public void shareSendsThePageTitleAndAddress() {
		activity.mViewPager.setCurrentItem(Keys.wowjobs);
		menu(R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Expected text is the page title, a dash, the page's URL and a tag; nothing was typed, so
		// q= is empty.
		assertEquals(page(Keys.wowjobs).getTitle() + " - http://m.wowjobs.ca/Search/Query?q= #CanadaJobsSearch",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareOnTheSearchPageOnlyTells() {
		menu(R.id.action_share);
		// On the search page, share only shows a toast and starts no activity.
		assertEquals("This is Search Page.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void searchActionGoesBackToTheSearchPage() {
		activity.mViewPager.setCurrentItem(Keys.monster);
		menu(R.id.action_search);
		assertEquals(Keys.search, activity.mViewPager.getCurrentItem());
	}

	@Test
	public void backExitsOnlyOnASecondPressWithinThreeSeconds() {
		String warning = activity.getString(R.string.press_back_exit);
		activity.onBackPressed();
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Advancing three seconds lets the first press's window lapse, so the next press warns
		// again; the third press falls inside the new window and finishes the activity.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	// Robolectric draws no frames, so the drawer's slide is finished by hand as one late frame would.
	private void settle(DrawerLayout drawer) {
		// One second of looper time runs the queued drawer callbacks; computeScroll then ends the
		// slide, and the final idle runs whatever that posts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		drawer.computeScroll();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void drawerRowsOpenThePagesTheyName() {
		ListView list = (ListView) activity.findViewById(R.id.left_drawer);
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Rows follow page positions, so row 2 opens the Keys.monster page.
		String[] names = { "Search", "Workopolis", "Monster", "WowJobs", "CareerBuilder", "Stack Overflow", "Working in Canada" };
		int[] icons = { R.mipmap.ic_launcher, R.drawable.ic_workopolis, R.drawable.ic_monster, R.drawable.ic_wowjobs,
				R.drawable.ic_careerbuilder, R.drawable.ic_stackoverflow, R.drawable.ic_workingincanada };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.drawer_name)).getText().toString());
			assertEquals(icons[i], ((DrawerMenu) list.getAdapter().getItem(i)).getIcon());
		}
		// The toggle is found by type as the toolbar's ImageButton child and clicked to open the
		// drawer.
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// Position and id are both 2, which should select the third row, move the pager there and
		// close the drawer.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		settle(drawer);
		assertEquals(Keys.monster, activity.mViewPager.getCurrentItem());
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}
}
