/*
 * Drives MainActivity under Robolectric. Each test launches the activity through launch and then
 * works its views, menu, drawer and dialogs. Started activities and services are read back from
 * the shadow application, and dialogs and toasts from their shadows. setUp resets the ConfigApp
 * fields that launches read, because static fields last across tests in one JVM. Preferences that
 * a test stores decide which dialogs appear on later launches, and settle is needed wherever the
 * drawer's slide must end before its state is checked.
 */
package ss.passion.blockgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import ss.passion.blockgram.congif.ConfigApp;
import ss.passion.blockgram.boost.NewSettingsBoost;
import ss.passion.blockgram.cleancache.activity.SettingsCleanCacheActivity;
import ss.passion.blockgram.giftt.GiftActivity;
import ss.passion.blockgram.service.BackgroundMainService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts MainActivity as the launcher does, with the remote settings on this machine. */
	public static MainActivity launch(Intent intent) {
		// A loopback address on port 1 keeps the settings download on this machine.
		ConfigApp.update_url = "http://127.0.0.1:1/config.txt";
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs the work the activity posted to the main looper during setup, so dialogs and state
		// are in place before the test checks them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs a second of frames, drawing each, so that the drawer's slide ends. */
	public static void settle(MainActivity activity) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms come to about one second. Drawing each frame calls computeScroll,
		// which moves the drawer a step, and a 1x1 bitmap is enough for that.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Installs a package with the given app label. */
	public static void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel gives loadLabel a plain label without needing a string resource.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	public static Menu menu(MainActivity activity) {
		// The support toolbar with the id action_bar holds the options menu, so tests can read
		// each item's visibility from it.
		return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
	}

	public static int barColor(MainActivity activity) {
		// The tab bar's background is a ColorDrawable, whose colour changes with the tabs and with
		// setChangeColorApp.
		return ((ColorDrawable) activity.findViewById(R.id.tab_layout).getBackground()).getColor();
	}

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Every test starts from these values: no rate prompt, the app's own package, no update
		// link, no news and no redirect.
		ConfigApp.show_rate = "0";
		ConfigApp.client_pkg = "ss.passion.blockgram";
		ConfigApp.package_update = "";
		ConfigApp.show_news_from_dev = "0";
		ConfigApp.redirect_on_app_open = "0";
		ConfigApp.positive_click_on_show_news = "0";
	}

	private void storeSetting(String key, String value) {
		// commit instead of apply, so the value is stored before the next launch reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
	}

	private Intent nextStarted() {
		// Each call removes the intent it returns, so successive calls walk through the started
		// activities in order; null means none are left.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startShowsTitleTabsPagesAndStartsService() {
		MainActivity activity = launch(null);
		assertEquals(app.getString(R.string.tab_1), activity.getSupportActionBar().getTitle());
		TabLayout tabs = activity.findViewById(R.id.tab_layout);
		// The tabs appear in the order tab_1, tab_3, tab_2, tab_4, not by resource name. Each
		// tab's label view, the second child of its tab view, must be single line.
		int[] labels = {R.string.tab_1, R.string.tab_3, R.string.tab_2, R.string.tab_4};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(app.getString(labels[i]), tabs.getTabAt(i).getText());
			assertTrue(((TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i)).getChildAt(1)).isSingleLine());
		}
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		// With no scan result yet, the bar starts in material_500.
		assertEquals(app.getResources().getColor(R.color.material_500), barColor(activity));
		// Launching also starts BackgroundMainService.
		assertEquals(BackgroundMainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void privacyDialogOnFirstLaunchOnly() {
		launch(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View accept = dialog.findViewById(R.id.btnAccept);
		// Accept stays disabled until the privacy checkbox is ticked.
		assertFalse(accept.isEnabled());
		dialog.findViewById(R.id.ckPrivacy).performClick();
		assertTrue(accept.isEnabled());
		dialog.findViewById(R.id.tvPrivacy).performClick();
		// The privacy text opens an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		accept.performClick();
		assertFalse(dialog.isShowing());
		// After the reset, a second launch that shows no dialog proves that the acceptance was
		// stored.
		ShadowDialog.reset();
		launch(null);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void remoteSettingsAreStoredAndLoaded() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The body has three lines: a key and value joined by <-->, a line without that
				// separator, and the key package, which ends up in client_pkg.
				byte[] body = "show_rate<-->0\nno separator here\npackage<-->com.example.client\n".getBytes();
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// show_rate starts at "1", so reading "0" afterwards proves the remote value was applied.
		ConfigApp.show_rate = "1";
		ConfigApp.update_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.txt";
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			// The download runs off the main thread, so the loop polls every 20 ms, up to 200
			// times (about 4 seconds), idling the looper so that results posted back get applied.
			for (int i = 0; i < 200 && !"com.example.client".equals(ConfigApp.client_pkg); i++) {
				TimeUnit.MILLISECONDS.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			// Stopped in finally so that the port is freed even when the launch throws.
			server.stop(0);
		}
		assertEquals("com.example.client", ConfigApp.client_pkg);
		assertEquals("0", ConfigApp.show_rate);
		// Exactly two stored preferences: the line without a separator stored nothing.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getAll().size());
	}

	@Test
	public void newsDialogOpensMoreAppsAndIsNotShownAgain() {
		// Stored preferences, not ConfigApp fields, turn the news dialog on, because each launch
		// reloads the fields from them.
		storeSetting("show_news_from_dev", "1");
		storeSetting("news_dialog_title", "Hello");
		launch(null);
		AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello", shadowOf(news).getTitle());
		news.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's effect is posted to the looper, so the looper is run before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConfigApp.package_moreapps, nextStarted().getDataString());
		ShadowAlertDialog.reset();
		launch(null);
		// A second launch with no news dialog proves that having shown it was remembered.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void redirectOnOpenLeavesForMoreAppsOnce() {
		storeSetting("redirect_on_app_open", "1");
		// isFinishing right after launch shows that the activity left at once for the more-apps
		// address; the following launch stays open.
		assertTrue(launch(null).isFinishing());
		assertEquals(ConfigApp.package_moreapps, nextStarted().getDataString());
		assertFalse(launch(null).isFinishing());
	}

	@Test
	public void ratePromptFromThirdLaunchOpensStoreAndEnds() {
		ConfigApp.show_rate = "1";
		// The launch count matters: the first two launches show no prompt, and the third shows it.
		launch(null);
		launch(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch(null);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.strRate), shadowOf(rate).getTitle());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(rate.isShowing());
		assertEquals("https://play.google.com/store/apps/details?id=ss.passion.blockgram", nextStarted().getDataString());
		// Accepting stores "0" for show_rate, so later launches read the prompt as off.
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("show_rate", null));
	}

	@Test
	public void rateLaterClosesAndAsksOnNextLaunch() {
		ConfigApp.show_rate = "1";
		launch(null);
		launch(null);
		launch(null);
		// The neutral button opens nothing, so the prompt is shown again on the next launch.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertNull(nextStarted());
		ShadowAlertDialog.reset();
		launch(null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void drawerEntriesOpenTheirTargets() {
		MainActivity activity = launch(null);
		ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
		assertEquals(8, list.getCount());
		// Rows 0 to 6 in order: the more-apps address, app lock, app manager, settings, face_url,
		// a share intent and a chooser. Each row is identified by its component class, or else its
		// data, or else its action.
		String[] expected = {"https://play.google.com/store/apps/details?id=ss.passion.blockgram",
				"ss.passion.blockgram.applock_new.SplashLockActivity", "ss.passion.blockgram.appmanager.AppManagerActivity",
				"ss.passion.blockgram.SettingsAppActivity", ConfigApp.face_url, Intent.ACTION_SEND, Intent.ACTION_CHOOSER};
		for (int i = 0; i < expected.length; i++) {
			// The drawer is opened without animation before every click, because each click closes
			// it.
			activity.drawerLayout.openDrawer(GravityCompat.START, false);
			// performItemClick calls the list's click listener directly; the child view is only
			// passed along to it.
			list.performItemClick(list.getChildAt(i), i, i);
			Intent intent = nextStarted();
			String target = intent.getComponent() != null ? intent.getComponent().getClassName()
					: intent.getData() != null ? intent.getDataString() : intent.getAction();
			assertEquals(expected[i], target);
		}
		// Lets the last closing slide finish before checking that the drawer is shut.
		settle(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		list.performItemClick(list.getChildAt(7), 7, 7);
		// Row 7 opens nothing while package_update is empty, and opens that address once it is
		// set.
		assertNull(nextStarted());
		ConfigApp.package_update = "https://updates.example/new";
		list.performItemClick(list.getChildAt(7), 7, 7);
		assertEquals(ConfigApp.package_update, nextStarted().getDataString());
	}

	@Test
	public void tabsSetTitleColoursAndMenu() {
		MainActivity activity = launch(null);
		Menu menu = menu(activity);
		TabLayout tabs = activity.findViewById(R.id.tab_layout);
		// Tab 2 is titled tab_2: the clean search item shows there and the gift item hides.
		tabs.getTabAt(2).select();
		assertEquals(app.getString(R.string.tab_2), activity.getSupportActionBar().getTitle());
		assertTrue(menu.findItem(R.id.action_search_clean).isVisible());
		assertFalse(menu.findItem(R.id.action_gift).isVisible());
		// A count of 2 set while on tab 2 leaves the bar in material_500. Selecting tab 1, titled
		// tab_3, then turns the bar red_500, and tab 0 brings back material_500.
		activity.setChangeColorApp(2);
		assertEquals(app.getResources().getColor(R.color.material_500), barColor(activity));
		tabs.getTabAt(1).select();
		assertEquals(app.getString(R.string.tab_3), activity.getSupportActionBar().getTitle());
		assertEquals(app.getResources().getColor(R.color.red_500), barColor(activity));
		assertTrue(menu.findItem(R.id.action_gift).isVisible());
		assertFalse(menu.findItem(R.id.action_setting_boost).isVisible());
		tabs.getTabAt(0).select();
		assertEquals(app.getResources().getColor(R.color.material_500), barColor(activity));
		assertTrue(menu.findItem(R.id.action_setting_boost).isVisible());
	}

	@Test
	public void menuOpensScreensAndHomeTogglesDrawer() {
		MainActivity activity = launch(null);
		Menu menu = menu(activity);
		// performIdentifierAction runs the activity's item handling as a tap would; each of these
		// items starts its screen by class.
		menu.performIdentifierAction(R.id.action_gift, 0);
		assertEquals(GiftActivity.class.getName(), nextStarted().getComponent().getClassName());
		menu.performIdentifierAction(R.id.action_setting_boost, 0);
		assertEquals(NewSettingsBoost.class.getName(), nextStarted().getComponent().getClassName());
		menu.performIdentifierAction(R.id.action_setting_clean, 0);
		assertEquals(SettingsCleanCacheActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Home toggles the drawer, opening it first and closing it on the second press;
		// isDrawerVisible is false only once the slide has fully ended.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(activity);
		assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(activity);
		assertFalse(activity.drawerLayout.isDrawerVisible(GravityCompat.START));
	}

	@Test
	public void backClosesDrawerPopsPageThenExitsOnSecondPressWithinTwoSeconds() {
		MainActivity activity = launch(null);
		// With the drawer open, back only closes the drawer.
		activity.drawerLayout.openDrawer(GravityCompat.START, false);
		activity.onBackPressed();
		settle(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// Pushes a child screen onto page 0's own back stack. The page is found by the
		// android:switcher tag that FragmentPagerAdapter uses. The next back press pops this
		// screen and shows no toast.
		page.getChildFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		// With nothing left to pop, the first back press only shows the double_back toast.
		activity.onBackPressed();
		assertEquals(app.getString(R.string.double_back), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// 2001 ms is past the two-second window, so the next press counts as a new first press;
		// only a second press within the window finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(2001, TimeUnit.MILLISECONDS);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
