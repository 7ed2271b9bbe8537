/*
 * Runs the app's main screen: a four-page ViewPager tied to a TabLayout, a side navigation drawer,
 * and an options menu whose items change with the current page. Startup order matters: onCreate
 * reads stored preferences, shows one-time and news dialogs, may show a splash ad, then inflates
 * the layout, and init wires tabs, drawer, page animation and the scan-complete receiver. Remote
 * key/value settings are fetched by CheckForUpdate, written to default SharedPreferences, and
 * copied into static ConfigApp fields by getLocalValues; most dialogs and links read those fields.
 * Pages report infection counts and cleaner-menu state back through the BaseFragment listener
 * methods, which recolour the bars and toggle menu items.
 */
package ss.passion.blockgram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.tjeannin.apprate.AppRate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import ss.passion.blockgram.adapter.TabStripPagerAdapter;
import ss.passion.blockgram.antivirus.BackgroundScanServices;
import ss.passion.blockgram.antivirus.MaliciousResultAct;
import ss.passion.blockgram.antivirus.SqlManager;
import ss.passion.blockgram.applock_new.SplashLockActivity;
import ss.passion.blockgram.appmanager.AppManagerActivity;
import ss.passion.blockgram.boost.NewSettingsBoost;
import ss.passion.blockgram.cleancache.activity.SettingsCleanCacheActivity;
import ss.passion.blockgram.cleancache.fragment.CleanerFragment;
import ss.passion.blockgram.congif.ConfigApp;
import ss.passion.blockgram.container.ContainFourFragment;
import ss.passion.blockgram.container.ContainOneFragment;
import ss.passion.blockgram.container.ContainThreeFragment;
import ss.passion.blockgram.container.ContainTwoFragment;
import ss.passion.blockgram.fragments.BaseContainerFragment;
import ss.passion.blockgram.fragments.BaseFragment;
import ss.passion.blockgram.fragments.FragmentDrawer;
import ss.passion.blockgram.fragments.OneFragment;
import ss.passion.blockgram.fragments.ScanningFragment;
import ss.passion.blockgram.giftt.GiftActivity;
import ss.passion.blockgram.service.BackgroundMainService;
import ss.passion.blockgram.utils.ConnectionUtil;
import ss.passion.blockgram.utils.ScreenUtil;
import ss.passion.blockgram.utils.Utils;

public class MainActivity extends AppCompatActivity implements BaseFragment.OnBaseFragmentListener {

	/**
	 * Static so other code can read the selected page without a reference to this activity;
	 * onResume sets it to the pager's page and onPause sets it to -1.
	 */
	public static int tabSelect = 0;
	/**
	 * True for two seconds after the first unhandled back press; a second press in that window
	 * lets the activity close.
	 */
	private boolean mDoubleBackToExitPressedOnce;
	/**
	 * Rewarded-video ad loaded and shown on the first back press when back-press ads are enabled.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private ViewPager mPager;
	private TabLayout mTabLayout;

	/**
	 * Page order is one, three, two, four, matching the order of the tab labels added in init, so
	 * index i of this array is the page for tab i.
	 */
	private Fragment[] mFragments = {new ContainOneFragment(), new ContainThreeFragment(),
			new ContainTwoFragment(), new ContainFourFragment()};
	private TabStripPagerAdapter mAdapter;

	public DrawerLayout drawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private Menu mMenu;

	public static final String EXTRA_NEW_INTENT_SCAN = "new_intent_scan";
	public static final String EXTRA_NEW_INTENT_BOOST = "new_intent_boost";
	public static final String EXTRA_NEW_INTENT_HOME = "new_intent_home";

	/**
	 * Last infection count reported through setChangeColorApp; a non-zero value turns the bars red
	 * on pages 1 and 3.
	 */
	private int infCount;
	/**
	 * Filled by CheckForUpdate on its background thread and read in onPostExecute on the main
	 * thread; a later line with the same key replaces an earlier one.
	 */
	private Map<String, String> msg = new HashMap<String, String>();
	/**
	 * These three flags come from the launching intent in init and are acted on in
	 * onCreateOptionsMenu, which picks the starting page once the menu exists.
	 */
	private boolean isNewIntentHome = false;
	private boolean isNewIntentScan = false;
	private boolean isNewIntentBoost = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ConfigApp.SHARED_PREF is a private file separate from the default preferences that
		// getLocalValues reads; KEY_CHECKED defaults to true, so the background service starts
		// unless it was turned off.
		SharedPreferences preferences = getSharedPreferences(ConfigApp.SHARED_PREF, Context.MODE_PRIVATE);
		ConfigApp.isCheckedSharedPreferences = preferences.getBoolean(ConfigApp.KEY_CHECKED, true);
		boolean bFirstRun = preferences.getBoolean("FIRST", false);
		// The FIRST flag is written right after the privacy dialog is shown, not when Accept is
		// pressed, so the dialog appears only on the first launch.
		if (!bFirstRun) {
			dialog_privacy(MainActivity.this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("FIRST", true);
			editor.commit();
		}
		if (ConfigApp.isCheckedSharedPreferences) {
			Intent bgintent = new Intent(getApplicationContext(), BackgroundMainService.class);
			startService(bgintent);
		}
		// The update fetch is asynchronous; getLocalValues on the next line reads whatever was
		// stored by earlier runs, and new values only land when onPostExecute calls getLocalValues
		// again.
		if (ConnectionUtil.isConnected(this)) {
			new CheckForUpdate().execute();
		}
		getLocalValues();
		showDialogHello();
		if (ConfigApp.show_splash_ads.compareTo("1") == 0) {
			// The condition passes for SDK levels above 20 or below 14, so the splash ad is
			// skipped only on levels 14 to 20.
			if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
				StartAppAd.showSplash(this, savedInstanceState);
			}
		}
		// The layout must be set before init, because init looks up views and the drawer fragment
		// by id.
		setContentView(R.layout.activity_main);
		init();
	}

	/**
	 * Maps page positions 0 to 3 for setShowHideItemActionBar; the enum numbering, not the tab
	 * labels, decides which page gets which menu items.
	 */
	private enum TypeView {
		TYPE_HEADER_TAB_1(0),
		TYPE_HEADER_TAB_2(1),
		TYPE_HEADER_TAB_3(2),
		TYPE_HEADER_TAB_4(3);

		private final int value;

		TypeView(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	/**
	 * Reads the launch flags, builds the drawer, tabs, pager and page animation, registers the
	 * scan-complete receiver, and sets up the rate prompt.
	 */
	private void init() {
		Intent ii = getIntent();
		if (ii != null) {
			isNewIntentScan = ii.getBooleanExtra(EXTRA_NEW_INTENT_SCAN, false);
			isNewIntentBoost = ii.getBooleanExtra(EXTRA_NEW_INTENT_BOOST, false);
			isNewIntentHome = ii.getBooleanExtra(EXTRA_NEW_INTENT_HOME, false);
		}
		mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
		mPager = (ViewPager) findViewById(R.id.pager);
		View view = findViewById(R.id.fragment_navigation_drawer);
		// Drawer width is three quarters of the screen, computed in integers with the multiply
		// first, so a 1080-pixel screen gives 1080 * 3 / 4 = 810.
		view.getLayoutParams().width = ScreenUtil.getWidthScreen(this) * 3 / 4;
		final FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		// Drawer positions 1 to 7 each map to one action; any other position, including 0, opens
		// the store details page for ConfigApp.package_review.
		drawerFragment.setDrawerListener(new FragmentDrawer.OnDrawerListener() {

			@Override
			public void OnClickDrawerItem(View view, int position) {
				if (position == 1) {
					Intent intent = new Intent(MainActivity.this, SplashLockActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(MainActivity.this, AppManagerActivity.class);
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(MainActivity.this, SettingsAppActivity.class);
					startActivity(intent);
				} else if (position == 4) {
					likeFanPage();
				} else if (position == 5) {
					share();
				} else if (position == 6) {
					feedBack();
				} else if (position == 7) {
					// The update link is opened only when Utils.isValidUrl accepts it; otherwise
					// tapping this item does nothing.
					if (Utils.isValidUrl(ConfigApp.package_update)) {
						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						intent2.setData(Uri.parse(ConfigApp.package_update));
						startActivity(intent2);
					}
				} else {
					Intent i = new Intent(android.content.Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ConfigApp.package_review));
					startActivity(i);
				}
				// After any drawer action, a ScanningFragment held by the current page's container
				// is dropped from mContent.
				BaseContainerFragment mContainerFragment = getCurrentBaseFragment();
				if (mContainerFragment.mContent instanceof ScanningFragment) {
					mContainerFragment.mContent = null;
				}
			}
		});
		// The drawer toggle is built only when an action bar exists, so mDrawerToggle and
		// drawerLayout stay null without one, and onOptionsItemSelected and onBackPressed depend
		// on them.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.tab_1));
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);
				}
			};
			drawerLayout.setDrawerListener(mDrawerToggle);
			// syncState is posted so that it runs after the drawer layout has been laid out and
			// restored, which lets the hamburger icon match the drawer's real open or closed
			// state.
			drawerLayout.post(new Runnable() {

				@Override
				public void run() {
					mDrawerToggle.syncState();
				}
			});
		}
		mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.tab_1)));
		mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.tab_3)));
		mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.tab_2)));
		mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.tab_4)));
		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// With four pages, an offscreen limit of 4 keeps every page alive, so swiping never
		// destroys a page and its container keeps its inner fragment stack.
		mAdapter = new TabStripPagerAdapter(getSupportFragmentManager(), mFragments);
		mPager.setAdapter(mAdapter);
		mPager.setOffscreenPageLimit(4);
		// The listener sends swipe changes to the TabLayout, and the OnTabSelectedListener below
		// sends tab taps back to the pager, so the two stay in step.
		mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
				mTabLayout));
		LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);

		// This assumes the TabLayout's first child is the tab strip, with one LinearLayout per tab
		// whose first child is the icon and second the label. The four addTab calls above must run
		// first, and their count must equal mFragments.length.
		for (int i = 0; i < mFragments.length; i++) {
			LinearLayout tab = (LinearLayout) linearLayout.getChildAt(i);
			TextView innerTv = (TextView) tab.getChildAt(1);
			innerTv.setSingleLine(true);
		}

		// Starts with the normal colours, because page 0 is shown first and it always uses the
		// non-infected scheme.
		setColorApp(0);
		// set Tab
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Each tab change also updates menu visibility, the static tabSelect, the title,
				// and the bar colour; pages 1 and 3 use infCount, so they turn red when infections
				// were reported, while pages 0 and 2 always get the normal colours.
				mPager.setCurrentItem(tab.getPosition());
				int position = tab.getPosition();
				setShowHideItemActionBar(position);
				tabSelect = position;
				if (position == 0) {
					getSupportActionBar().setTitle(getResources().getString(R.string.tab_1));
					setColorApp(0);

				} else if (position == 1) {
					getSupportActionBar().setTitle(getResources().getString(R.string.tab_3));
					setColorApp(infCount);

				} else if (position == 2) {
					getSupportActionBar().setTitle(getResources().getString(R.string.tab_2));
					setColorApp(0);

				} else {
					getSupportActionBar().setTitle(getResources().getString(R.string.tab_4));
					setColorApp(infCount);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// Shrinks and fades pages as they move away from the centre; position is the page's offset
		// in page widths, 0 when centred.
		mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View view, float position) {
				int pageWidth = view.getWidth();
				int pageHeight = view.getHeight();

				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.setAlpha(0);

				} else if (position <= 1) { // [-1,1]
					// The scale never goes below 0.85, for example position 0.1 gives scale 0.9, a
					// horizontal shift of width*0.05 less height*0.025, and alpha 0.5 +
					// (0.9-0.85)/0.15*0.5, about 0.67; at position 0.5 or beyond, the scale is
					// held at 0.85 and alpha at 0.5.
					float scaleFactor = Math.max(MinViewpager.MIN_SCALE.getMinViewpager(), 1 - Math.abs(position));
					float vertMargin = pageHeight * (1 - scaleFactor) / 2;
					float horzMargin = pageWidth * (1 - scaleFactor) / 2;
					// Pages on the left are pushed right and pages on the right pushed left,
					// pulling the shrunken pages toward the centre.
					if (position < 0) {
						view.setTranslationX(horzMargin - vertMargin / 2);
					} else {
						view.setTranslationX(-horzMargin + vertMargin / 2);
					}

					// Scale the page down (between MIN_SCALE and 1)
					view.setScaleX(scaleFactor);
					view.setScaleY(scaleFactor);

					// Fade the page relative to its size.
					view.setAlpha(MinViewpager.MIN_ALPHA.getMinViewpager()
							+ (scaleFactor - MinViewpager.MIN_SCALE.getMinViewpager()) /
							(1 - MinViewpager.MIN_SCALE.getMinViewpager()) * (1 - MinViewpager.MIN_ALPHA.getMinViewpager()));


				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.setAlpha(0);
				}
			}
		});

		// register receiver to check infections after a scan
		IntentFilter filter = new IntentFilter("com.freeantivirusforsmartphone.completedscan");
		// When the completed-scan broadcast arrives, the infection table is queried, and the
		// result screen opens with a slide animation only when at least one infection is stored.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				SqlManager db = new SqlManager(MainActivity.this);
				if (db.getInfectionsCount() > 0) {
					startActivity(new Intent(MainActivity.this, MaliciousResultAct.class));
					overridePendingTransition(R.anim.translate_top_side, R.anim.out_normal);
				}
			}
		};
		// Registered here and unregistered in onDestroy, so its life spans exactly one activity
		// instance.
		registerReceiver(receiver, filter);
		// Same SDK filter as the splash ad: the rate prompt is set up only on levels above 20 or
		// below 14.
		if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			dialogRateApp(ConfigApp.show_rate);
		}
	}

	/**
	 * Picks how to open ConfigApp.face_url: an installed app at or above the version threshold
	 * gets a facewebmodal URI, an older one gets a fixed page URI, and when the package is missing
	 * the NameNotFoundException path opens the plain URL.
	 */
	private void likeFanPage() {
		String facebookUrl = ConfigApp.face_url;
		try {
			int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
			}
		} catch (PackageManager.NameNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
		}
	}

	/**
	 * Any non-zero count picks the red scheme and zero picks the normal one, for tab strip, action
	 * bar and, on Lollipop and later where these calls exist, the status and navigation bars.
	 */
	private void setColorApp(int infCount) {
		if (infCount == 0) {
			mTabLayout.setBackgroundColor(getResources().getColor(R.color.material_500));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.material_700));
				getWindow().setNavigationBarColor(getResources().getColor(R.color.material_500));
			}
			if (getSupportActionBar() != null) {
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.material_500)));
			}
		} else {
			mTabLayout.setBackgroundColor(getResources().getColor(R.color.red_500));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.red_700));
				getWindow().setNavigationBarColor(getResources().getColor(R.color.red_500));
			}
			if (getSupportActionBar() != null) {
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red_500)));
			}
		}
	}

	/**
	 * Assigned in init and used by onDestroy to unregister.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Null means search is closed; an empty string means it is open with no text;
	 * onMenuItemActionExpand and onMenuItemActionCollapse switch between the two.
	 */
	private String mSearchQuery;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in init.
		unregisterReceiver(receiver);
		BaseContainerFragment mContainerFragment = getCurrentBaseFragment();
		if (mContainerFragment.mContent instanceof ScanningFragment) {
			mContainerFragment.mContent = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Copies the page back into the static tabSelect when the activity returns to the
		// foreground.
		tabSelect = mPager.getCurrentItem();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// -1 marks that no tab of this activity is in the foreground.
		tabSelect = -1;
	}

	@Override
	public void onBackPressed() {
		// Back presses are handled in priority order: close an open drawer, ignore the press while
		// a background scan runs, pop the current page's inner fragment, and only then use the
		// two-press exit.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			if (BackgroundScanServices.isRunning()) {//if services running not allow exit this app
			} else {
				// popFragment returns whether the container went back a step; only when nothing
				// was popped does the press count toward exit.
				boolean isFragmentPopped = false;
				BaseContainerFragment mContainerFragment = getCurrentBaseFragment();
				if (mContainerFragment != null) {
					isFragmentPopped = mContainerFragment.popFragment();
				}
				if (!isFragmentPopped) {
					if (mDoubleBackToExitPressedOnce) {
						super.onBackPressed();
					} else {
						mDoubleBackToExitPressedOnce = true;
						// The first press shows either a rewarded video or the double-back toast,
						// depending on the remote show_back_press_ads flag and the same SDK filter
						// used elsewhere.
						if (ConfigApp.show_back_press_ads.compareToIgnoreCase("1") == 0
								&& ((Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH))) {
							startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
								@Override
								public void onReceiveAd(Ad ad) {
									// Rewarded video loaded successfully, display it
									startAppAd.showAd(); // show the ad
								}

								@Override
								public void onFailedToReceiveAd(Ad ad) {
									Log.e("MainActivity", "Failed to load rewarded video with reason: " + ad.getErrorMessage());
								}
							});
						} else {
							Toast.makeText(this, getString(R.string.double_back), Toast.LENGTH_SHORT).show();
						}
						// Clears the flag after 2000 ms, so the second press must come within two
						// seconds of the first to exit.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mDoubleBackToExitPressedOnce = false;
							}
						}, 2000);
					}
				}
			}
		}
	}

	/**
	 * Asks the adapter for the fragment at the pager's current page and casts it, so every entry
	 * in mFragments must be a BaseContainerFragment; mContent is the fragment currently shown
	 * inside that container.
	 */
	private BaseContainerFragment getCurrentBaseFragment() {
		return (BaseContainerFragment) mAdapter.instantiateItem(mPager, mPager.getCurrentItem());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Stored for setShowHideItemActionBar and showHideActionClean, which read menu items and
		// so need the menu to exist first.
		this.mMenu = menu;

		// Flags are checked in this order, so if several are set the last matching one decides the
		// page; the boost case also asks page 0's OneFragment to run its boost from the
		// notification.
		if (isNewIntentScan) {
			mPager.setCurrentItem(3);
		}
		if (isNewIntentBoost) {
			mPager.setCurrentItem(0);
			BaseContainerFragment mContainerFragment = getCurrentBaseFragment();
			if (mContainerFragment.mContent instanceof OneFragment) {
				((OneFragment) mContainerFragment.mContent).boostNotification();
			}
		}
		if (isNewIntentHome) {
			mPager.setCurrentItem(1);
		}
		// Applies the item set for whichever page is current after the intent flags may have
		// changed it.
		setShowHideItemActionBar(mPager.getCurrentItem());
		// ---------Search----------------
		MenuItem searchItem = menu.findItem(R.id.action_search_clean);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// A submitted query is stored and the keyboard dismissed; filtering itself happens in
		// onQueryTextChange.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				mSearchQuery = s;
				searchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Changes are ignored before the view is laid out, and when the previous query was
				// null, which happens while the search view is being restored and before the first
				// expand.
				if (ViewCompat.isLaidOut(searchView)) {
					String oldQuery = mSearchQuery;
					mSearchQuery = s;
					// Filters only on a real change, for example going from "ab" to "abc" calls
					// sortAndFilter("abc"), while setting the same text again does nothing.
					if (oldQuery != null && !oldQuery.equals(s)) {
						BaseContainerFragment mContainerFragment = getCurrentBaseFragment();
						if (mContainerFragment.mContent instanceof CleanerFragment) {
							((CleanerFragment) mContainerFragment.mContent).sortAndFilter(s);
						}
					}
				}
				return true;
			}
		});
		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Setting an empty string on expand lets the very first typed character count as a
				// change and trigger filtering.
				if (mSearchQuery == null) {
					mSearchQuery = "";
				}
				// expand view
				BaseContainerFragment mContainerFragment = getCurrentBaseFragment();
				if (mContainerFragment.mContent instanceof CleanerFragment) {
					((CleanerFragment) mContainerFragment.mContent).setShowHeaderView();
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Null marks the search as closed, so the block at the end of this method will not
				// reopen it when the menu is rebuilt.
				mSearchQuery = null;
				// non expand view
				BaseContainerFragment mContainerFragment = getCurrentBaseFragment();
				if (mContainerFragment.mContent instanceof CleanerFragment) {
					((CleanerFragment) mContainerFragment.mContent).onMenuItemActionCollapse();
				}
				return true;
			}
		});
		// If a query was active when the menu was recreated, the search item is expanded again and
		// its text restored without submitting it.
		if (mSearchQuery != null) {
			MenuItemCompat.expandActionView(searchItem);
			searchView.setQuery(mSearchQuery, false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the home button first; when it consumes the event, the
		// page-specific actions below are skipped.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		BaseContainerFragment mContainerFragment = getCurrentBaseFragment();

		switch (item.getItemId()) {
			// Cache actions reach the current page only when it shows a CleanerFragment, which
			// gets mMenu so it can update its own items.
			case R.id.action_delete_cache:
				if (mContainerFragment.mContent instanceof CleanerFragment) {
					((CleanerFragment) mContainerFragment.mContent).deleteCache(mMenu);
				}
				return true;
			case R.id.action_refesh_cache:
				if (mContainerFragment.mContent instanceof CleanerFragment) {
					((CleanerFragment) mContainerFragment.mContent).refeshScan(mMenu);
				}
				return true;
			case R.id.action_gift:
				startActivity(new Intent(this, GiftActivity.class));
				return true;
			case R.id.action_setting_boost:
				if (mContainerFragment.mContent instanceof OneFragment) {
					startActivity(new Intent(this, NewSettingsBoost.class));
				}
				return true;
			case R.id.action_setting_clean:
				startActivity(new Intent(this, SettingsCleanCacheActivity.class));
				return true;
			case R.id.action_settings_scan:
				Toast.makeText(this, "action_settings_scan", Toast.LENGTH_SHORT).show();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Downloads the remote settings file line by line into msg, then stores them as preferences on
	 * the main thread.
	 */
	private class CheckForUpdate extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			BufferedReader in = null;
			try {
				URL url = new URL(ConfigApp.update_url);
				in = new BufferedReader(new InputStreamReader(url.openStream()));

				String str;
				while ((str = in.readLine()) != null) {
					// Each line is split on the "<-->" marker; the first two parts become key and
					// value, lines with fewer than two parts are skipped, and extra parts are
					// ignored, so "show_rate<-->1" stores "1" under show_rate.
					String[] keyValue = str.split("<-->");
					if (keyValue.length >= 2) {
						msg.put(keyValue[0], keyValue[1]);
					}
				}
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
			// The return value is not used; onPostExecute works only from msg.
			return "";
		}

		@Override
		protected void onPostExecute(String isUpdate) {
			// Every fetched pair is written to the default preferences, then getLocalValues copies
			// them into ConfigApp; keys read there under different names, such as "package" for
			// client_pkg and "message" for client_message, must use those names in the file.
			if (!msg.isEmpty()) {
				for (Map.Entry<String, String> entry : msg.entrySet()) {
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
							.edit()
							.putString(entry.getKey(), entry.getValue())
							.commit();
				}
				getLocalValues();
			}
		}

	}

	/**
	 * Sends a plain-text share message whose link is built from ConfigApp.package_share.
	 */
	private void share() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "[Check out this Free Antivirus Boost For "
				+ " Android\u2122"
				+ " App at]: https://play.google.com/store/apps/details?id=" + ConfigApp.package_share);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	private void feedBack() {
			/* Create the Intent */
		final Intent i = new Intent(android.content.Intent.ACTION_SEND);
		/* Fill it with Data */
		i.setType("message/rfc822");
		// The feedback address, subject and body come from ConfigApp, so remote settings can
		// change them.
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ConfigApp.feedback_email});
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, ConfigApp.feedback_email_title);
		i.putExtra(android.content.Intent.EXTRA_TEXT, ConfigApp.feedback_email_message);
		/* Send it off to the Activity-Chooser */
		try {
			MainActivity.this.startActivity(Intent.createChooser(i, "Sending email..."));
		} catch (ActivityNotFoundException ex) {
			// Shown when createChooser finds no activity that can send the message.
			Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows the news dialog when show_news_from_dev is "1" and the user has not yet accepted a
	 * news prompt; a positive answer opens package_moreapps and stores the accepted flag, so later
	 * getLocalValues calls suppress both this dialog and the redirect.
	 */
	private void showDialogHello() {
		if (ConfigApp.show_news_from_dev.compareTo("1") == 0) {
			if (ConfigApp.positive_click_on_show_news.compareTo("1") != 0) {
				new AlertDialog.Builder(this)
						.setTitle(ConfigApp.news_dialog_title)
						.setMessage(ConfigApp.client_message)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i2 = new Intent(Intent.ACTION_VIEW);
								i2.setData(Uri.parse(ConfigApp.package_moreapps));
								startActivity(i2);
								PreferenceManager.getDefaultSharedPreferences(
										MainActivity.this).
										edit().
										putString("positive_click_on_show_news", "1").
										commit();
							}

						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.setIcon(R.drawable.icon)
						.show();
			}
		}
		// When redirect_on_app_open is "1" and no prompt was accepted yet, launchMarket opens the
		// more-apps link and finishes this activity right after launch.
		if (ConfigApp.redirect_on_app_open.compareTo("1") == 0)
			if (ConfigApp.positive_click_on_show_news.compareTo("1") != 0) {
				launchMarket();
			}
	}

	/**
	 * Only a show_rate value of exactly "1" enables the prompt; AppRate is set to wait for three
	 * launches, with no day delay, and not to prompt after a crash.
	 */
	private void dialogRateApp(String show_rate) {
		if (show_rate.compareTo("1") == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.strRate))
					.setIcon(R.drawable.icon)
					.setMessage(getResources().getString(R.string.strRateMessage))
					.setPositiveButton(getResources().getString(R.string.strRateOk), null)
					.setNeutralButton(getResources().getString(R.string.strRateLater), null);

			AppRate rate = new AppRate(this).setCustomDialog(builder)
					.setOnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Storing show_rate = "0" turns the prompt off on the next
							// getLocalValues.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ConfigApp.client_pkg));
								startActivity(intent);
								PreferenceManager
										.getDefaultSharedPreferences(MainActivity.this)
										.edit()
										.putString("show_rate", "0")
										.commit();
							}
						}
					})
					.setShowIfAppHasCrashed(false)
					.setMinDaysUntilPrompt(0)
					.setMinLaunchesUntilPrompt(3);
			// init only hands the prompt to AppRate, which decides from its own launch count
			// whether to show it this time.
			rate.init();
		}
	}

	/**
	 * Lower limits for the page transformer: pages scale down to 85% and fade to 50% opacity.
	 */
	public enum MinViewpager {
		MIN_SCALE(0.85f), MIN_ALPHA(0.5f);
		private float value;

		MinViewpager(float value) {
			this.value = value;
		}

		public float getMinViewpager() {
			return this.value;
		}
	}

	@Override
	public void setChangeColorApp(int infectionCount) {
		this.infCount = infectionCount;
		if (!(getCurrentBaseFragment().mContent instanceof OneFragment) && (!(getCurrentBaseFragment().mContent instanceof CleanerFragment))) {
			setColorApp(infCount);
		}

	}

	@Override
	public void showHideActionClean(boolean isShow) {
		if ((getCurrentBaseFragment().mContent instanceof CleanerFragment)) {
			if (isShow) {
				mMenu.findItem(R.id.action_delete_cache).setVisible(true);
			} else {
				mMenu.findItem(R.id.action_delete_cache).setVisible(false);
			}
		}

	}

	/**
	 * Position 0 shows gift and boost settings, position 2 shows the cache, clean and search
	 * items, and positions 1 and 3 show only the gift item; mMenu must already be set.
	 */
	private void setShowHideItemActionBar(int position) {
		if (position == TypeView.TYPE_HEADER_TAB_1.getValue()) {
			mMenu.findItem(R.id.action_delete_cache).setVisible(false);
			mMenu.findItem(R.id.action_refesh_cache).setVisible(false);
			mMenu.findItem(R.id.action_clean).setVisible(false);
			mMenu.findItem(R.id.action_setting_clean).setVisible(false);
			mMenu.findItem(R.id.action_search_clean).setVisible(false);
			mMenu.findItem(R.id.action_settings_scan).setVisible(false);
			mMenu.findItem(R.id.action_gift).setVisible(true);
			mMenu.findItem(R.id.action_setting_boost).setVisible(true);

		} else if (position == TypeView.TYPE_HEADER_TAB_3.getValue()) {
			mMenu.findItem(R.id.action_setting_boost).setVisible(false);
			mMenu.findItem(R.id.action_gift).setVisible(false);
			mMenu.findItem(R.id.action_settings_scan).setVisible(false);
			mMenu.findItem(R.id.action_delete_cache).setVisible(true);
			mMenu.findItem(R.id.action_refesh_cache).setVisible(true);
			mMenu.findItem(R.id.action_clean).setVisible(true);
			mMenu.findItem(R.id.action_setting_clean).setVisible(true);
			mMenu.findItem(R.id.action_search_clean).setVisible(true);
		} else if (position == TypeView.TYPE_HEADER_TAB_2.getValue()) {
			mMenu.findItem(R.id.action_setting_boost).setVisible(false);
			mMenu.findItem(R.id.action_delete_cache).setVisible(false);
			mMenu.findItem(R.id.action_refesh_cache).setVisible(false);
			mMenu.findItem(R.id.action_clean).setVisible(false);
			mMenu.findItem(R.id.action_setting_clean).setVisible(false);
			mMenu.findItem(R.id.action_search_clean).setVisible(false);
			mMenu.findItem(R.id.action_gift).setVisible(true);
			mMenu.findItem(R.id.action_settings_scan).setVisible(false);
		} else {
			mMenu.findItem(R.id.action_setting_boost).setVisible(false);
			mMenu.findItem(R.id.action_delete_cache).setVisible(false);
			mMenu.findItem(R.id.action_refesh_cache).setVisible(false);
			mMenu.findItem(R.id.action_clean).setVisible(false);
			mMenu.findItem(R.id.action_setting_clean).setVisible(false);
			mMenu.findItem(R.id.action_search_clean).setVisible(false);
			mMenu.findItem(R.id.action_gift).setVisible(true);
			mMenu.findItem(R.id.action_settings_scan).setVisible(false);
		}
	}

	/**
	 * Copies each remote setting from default SharedPreferences into its static ConfigApp field,
	 * using the field's current value as the default, so a missing key leaves the field unchanged.
	 */
	private void getLocalValues() {
		ConfigApp.show_rate = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("show_rate", ConfigApp.show_rate);
		ConfigApp.client_pkg = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("package", ConfigApp.client_pkg);
		//////////////////////////////////////////////////////////////////////////////
		ConfigApp.show_admob_interstitial = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_admob_interstitial", ConfigApp.show_admob_interstitial);
		ConfigApp.includeSDCard_default = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("includeSDCard_default", ConfigApp.includeSDCard_default);
		ConfigApp.redirect_on_app_open = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("redirect_on_app_open", ConfigApp.redirect_on_app_open);
		ConfigApp.admob_banner_id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("admob_banner_id", ConfigApp.admob_banner_id);
		ConfigApp.show_back_press_ads = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_back_press_ads", ConfigApp.show_back_press_ads);
		ConfigApp.show_startapp_first = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_startapp_first", ConfigApp.show_startapp_first);

		ConfigApp.startapp_pub_id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("startapp_pub_id", ConfigApp.startapp_pub_id);
		ConfigApp.startapp_ads_id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("startapp_ads_id", ConfigApp.startapp_ads_id);

		ConfigApp.show_splash_ads = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_splash_ads", ConfigApp.show_splash_ads);

		ConfigApp.admob_interstitial_id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("admob_interstitial_id", ConfigApp.admob_interstitial_id);

		ConfigApp.show_mobile_core_first = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_mobile_core_first", ConfigApp.show_mobile_core_first);
		ConfigApp.show_appnext_on_mainact = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_appnext_on_mainact", ConfigApp.show_appnext_on_mainact);

		ConfigApp.show_appnext_interstitial = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("show_appnext_interstitial",
				ConfigApp.show_appnext_interstitial);

		//////////////////////////////////////////////////////////////////////////////

		ConfigApp.show_rate = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_rate", ConfigApp.show_rate);
		ConfigApp.client_pkg = PreferenceManager
				.getDefaultSharedPreferences(
						getApplicationContext())
				.getString("package", ConfigApp.client_pkg);

		ConfigApp.news_dialog_title = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("news_dialog_title", ConfigApp.news_dialog_title);

		ConfigApp.client_message = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("message", ConfigApp.client_message);
		ConfigApp.package_moreapps = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("package_moreapps", ConfigApp.package_moreapps);
		ConfigApp.package_share = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("package_share", ConfigApp.package_share);

		ConfigApp.package_update = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("package_update", ConfigApp.package_update);

		ConfigApp.face_url = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("face_url", ConfigApp.face_url);

		ConfigApp.package_review = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("package_review", ConfigApp.package_review);

		ConfigApp.back_dialog_title = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("back_dialog_title", ConfigApp.back_dialog_title);

		ConfigApp.back_dialog_message = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("back_dialog_message", ConfigApp.back_dialog_message);

		ConfigApp.show_news_from_dev = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_news_from_dev", ConfigApp.show_news_from_dev);

		ConfigApp.positive_click_on_show_news = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("positive_click_on_show_news", ConfigApp.positive_click_on_show_news);

		ConfigApp.feedback_email = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("feedback_email", ConfigApp.feedback_email);
		ConfigApp.feedback_email_title = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("feedback_email_title", ConfigApp.feedback_email_title);
		ConfigApp.feedback_email_message = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("feedback_email_message", ConfigApp.feedback_email_message);
		ConfigApp.show_sticker = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_sticker", ConfigApp.show_sticker);

		//google play setting//////////////////////////////
		ConfigApp.feedback_email = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("feedback_email", ConfigApp.feedback_email);
		ConfigApp.feedback_email_title = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("feedback_email_title", ConfigApp.feedback_email_title);
		ConfigApp.feedback_email_message = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("feedback_email_message", ConfigApp.feedback_email_message);
		ConfigApp.package_share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("package_share", ConfigApp.package_share);

		////////////////////////////////////////////////
		ConfigApp.appnext_app_id = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("appnext_app_id", ConfigApp.appnext_app_id);
		ConfigApp.show_interstitial_on_boost = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_interstitial_on_boost", ConfigApp.show_interstitial_on_boost);
		ConfigApp.show_interstitial_on_quick = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_interstitial_on_quick", ConfigApp.show_interstitial_on_quick);

		ConfigApp.show_interstitial_on_full = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_interstitial_on_full", ConfigApp.show_interstitial_on_full);
		ConfigApp.show_interstitial_on_manager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("show_interstitial_on_manager", ConfigApp.show_interstitial_on_manager);
	}

	/**
	 * Stores the accepted flag first, so the redirect and news dialog stay off on later launches,
	 * then opens package_moreapps and closes this activity.
	 */
	public void launchMarket() {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("positive_click_on_show_news", "1").commit();
		Intent i2 = new Intent(Intent.ACTION_VIEW);
		i2.setData(Uri.parse(ConfigApp.package_moreapps));
		startActivity(i2);
		finish();
	}

	/**
	 * Static and context-based, so it needs only a Context; the dialog cannot be cancelled with
	 * back or an outside tap and closes only through Accept.
	 */
	public static void dialog_privacy(final Context context) {
		final Dialog dialog = new Dialog(context);
		// The window feature must be requested before setContentView, or the call fails.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_privacy);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// The window is shifted 40 pixels from its gravity position, made full width with content
		// height, and FLAG_LAYOUT_IN_SCREEN is cleared from its flags.
		wlp.y = 40;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		CheckBox ckPrivacy = (CheckBox) dialog.findViewById(R.id.ckPrivacy);
		TextView tvPrivacy = (TextView) dialog.findViewById(R.id.tvPrivacy);
		final Button btnAccept = (Button) dialog.findViewById(R.id.btnAccept);

		ckPrivacy
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Accept is enabled and fully opaque only while the checkbox is ticked;
						// unticking disables it and dims it to half opacity.
						if (isChecked) {
							btnAccept.setSelected(false);
							btnAccept.setEnabled(true);
							btnAccept.setAlpha(1f);
						} else {
							btnAccept.setSelected(true);
							btnAccept.setEnabled(false);
							btnAccept.setAlpha(0.5f);
						}
					}
				});
		tvPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://privacy.example/privacy-policy/"));
				context.startActivity(intent);
			}
		});
		// Accepting only dismisses the dialog; no choice is stored here, and the one-time showing
		// is controlled by the FIRST flag in onCreate.
		btnAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
