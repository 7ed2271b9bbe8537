/*
 * Robolectric tests of the scan on page 1 of the main pager. The helper clicks that page's action
 * button, runs the BackgroundScanServices start it caused by hand and polls until the service
 * stops. The tests then check the SqlManager infection count, the page text, the bar colour and
 * the result screen.
 */
package ss.passion.blockgram.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ss.passion.blockgram.MainActivity;
import ss.passion.blockgram.MainActivityTest;
import ss.passion.blockgram.R;
import ss.passion.blockgram.fragments.BaseContainerFragment;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MainActivityTest.install("com.example.notes", "Notes");
	}

	/** Taps Scan on the home page, runs the service that it starts, and waits for its broadcast. */
	private MainActivity scanFromHomePage() throws InterruptedException {
		MainActivity activity = MainActivityTest.launch(null);
		((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
		// Drops the first queued service start, so the next one read is the start caused by the
		// click.
		shadowOf(app).getNextStartedService();
		pageContent(activity, 1).findViewById(R.id.btnAction).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundScanServices.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service itself, so it is built from the captured
		// intent and given onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(BackgroundScanServices.class, started).create().startCommand(0, 1);
		assertTrue(BackgroundScanServices.isRunning());
		// Two back presses during the scan must keep the activity open and show no toast.
		activity.onBackPressed();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertNull(ShadowToast.getLatestToast());
		// Waits at most 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so
		// work queued there runs; on timeout the loop just ends and the asserts decide.
		for (int i = 0; i < 500 && BackgroundScanServices.isRunning(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Finds the pager fragment by the tag format FragmentPagerAdapter uses,
	 * android:switcher:<pager id>:<position>, and returns the view of its mContent fragment.
	 */
	private static View pageContent(MainActivity activity, int page) {
		return ((BaseContainerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page)).mContent.getView();
	}

	@Test
	public void scanFindsListedPackageAndShowsResult() throws InterruptedException {
		// Installed before the scan, this package is expected to be the single infection, while
		// the app from setUp is not.
		MainActivityTest.install("com.sms.premium.sender", "Premium Sender");
		MainActivity activity = scanFromHomePage();
		assertEquals(1, new SqlManager(app).getInfectionsCount());
		assertEquals(app.getString(R.string.scan_result, 1), ((TextView) pageContent(activity, 1).findViewById(R.id.tvInfo)).getText());
		assertEquals(app.getResources().getColor(R.color.red_500), MainActivityTest.barColor(activity));
		Intent result = shadowOf(app).getNextStartedActivity();
		assertEquals(MaliciousResultAct.class.getName(), result.getComponent().getClassName());
		ListView list = (ListView) ((ViewGroup) Robolectric.buildActivity(MaliciousResultAct.class, result).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Premium Sender\ncom.sms.premium.sender", list.getItemAtPosition(0));
	}

	@Test
	public void scanWithoutMatchStoresNothingAndOpensNothing() throws InterruptedException {
		MainActivity activity = scanFromHomePage();
		assertEquals(0, new SqlManager(app).getInfectionsCount());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getResources().getColor(R.color.material_500), MainActivityTest.barColor(activity));
	}
}
