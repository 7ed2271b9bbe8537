/*
 * Robolectric tests of the boost page, page 0 of the main pager. setUp gives the shadow
 * ActivityManager three running processes, two other apps and this app itself, and each test
 * launches the main activity and reads that page's tvInfo text. A click and the boost extra must
 * each report 2 apps boosted.
 */
package ss.passion.blockgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

import ss.passion.blockgram.MainActivity;
import ss.passion.blockgram.MainActivityTest;
import ss.passion.blockgram.R;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

	private Application app;
	private ShadowActivityManager activityManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		// Three processes, one of them this app, so a boost that leaves itself alone reports 2.
		activityManager.setProcesses(Arrays.asList(process("com.example.music"), process(app.getPackageName()),
				process("com.example.maps")));
	}

	private static ActivityManager.RunningAppProcessInfo process(String packageName) {
		return new ActivityManager.RunningAppProcessInfo(packageName, 1, new String[]{packageName});
	}

	private static String boostPageText(MainActivity activity) {
		View page = ((BaseContainerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0")).mContent.getView();
		return ((TextView) page.findViewById(R.id.tvInfo)).getText().toString();
	}

	@Test
	public void boostEndsOtherAppsOnly() {
		MainActivity activity = MainActivityTest.launch(null);
		assertTrue(boostPageText(activity).startsWith("Memory in use: "));
		activity.findViewById(R.id.btnAction).performClick();
		assertTrue(boostPageText(activity).startsWith(app.getString(R.string.boosted, 2) + "\nMemory in use: "));
		// getBackgroundPackage holds the package from the latest killBackgroundProcesses call, so
		// the maps package, last in the list, shows the walk reached the end.
		assertEquals("com.example.maps", activityManager.getBackgroundPackage());
	}

	@Test
	public void boostExtraRunsTheBoostOnPageZero() {
		// No click here: the extra alone must make the launch run the boost.
		MainActivity activity = MainActivityTest.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra(MainActivity.EXTRA_NEW_INTENT_BOOST, true));
		assertTrue(boostPageText(activity).startsWith(app.getString(R.string.boosted, 2)));
	}
}
