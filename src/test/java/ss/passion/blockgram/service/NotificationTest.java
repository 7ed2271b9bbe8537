/*
 * Robolectric tests of the persistent notification and its on/off setting. The first test starts
 * BackgroundMainService, launches the main activity with each notification action's saved intent,
 * checks the page, title and menu it opens, and expects the notification gone after destroy. The
 * second toggles the settings check box and follows the stored flag and the service stops and
 * starts.
 */
package ss.passion.blockgram.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ss.passion.blockgram.MainActivity;
import ss.passion.blockgram.MainActivityTest;
import ss.passion.blockgram.R;
import ss.passion.blockgram.SettingsAppActivity;
import ss.passion.blockgram.congif.ConfigApp;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void notificationActionsOpenTheirPages() {
		ServiceController<BackgroundMainService> service = Robolectric.buildService(BackgroundMainService.class).create().startCommand(0, 1);
		Notification notification = shadowOf(manager).getNotification(BackgroundMainService.NOTIFICATION_ID);
		String[] extras = {MainActivity.EXTRA_NEW_INTENT_HOME, MainActivity.EXTRA_NEW_INTENT_BOOST, MainActivity.EXTRA_NEW_INTENT_SCAN};
		// Parallel arrays: home opens page 1 titled tab_3, boost page 0 titled tab_1, scan page 3
		// titled tab_4.
		int[] pages = {1, 0, 3};
		int[] titles = {R.string.tab_3, R.string.tab_1, R.string.tab_4};
		for (int i = 0; i < 3; i++) {
			// Robolectric keeps the intent a PendingIntent wraps, so the action's target is
			// launched directly instead of being sent.
			Intent intent = shadowOf(notification.actions[i].actionIntent).getSavedIntent();
			assertTrue(intent.getBooleanExtra(extras[i], false));
			MainActivity activity = MainActivityTest.launch(intent);
			assertEquals(pages[i], ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
			assertEquals(app.getString(titles[i]), activity.getSupportActionBar().getTitle());
			Menu menu = MainActivityTest.menu(activity);
			// The boost settings item shows only on page 0; the gift item shows on every page.
			assertEquals(pages[i] == 0, menu.findItem(R.id.action_setting_boost).isVisible());
			assertTrue(menu.findItem(R.id.action_gift).isVisible());
		}
		service.destroy();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void uncheckingStopsServiceAndKeepsItOff() {
		CheckBox checkBox = (CheckBox) ((ViewGroup) Robolectric.buildActivity(SettingsAppActivity.class).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(checkBox.isChecked());
		checkBox.performClick();
		// Reading with default true makes a missing key fail too, so this proves false was stored.
		assertFalse(app.getSharedPreferences(ConfigApp.SHARED_PREF, Context.MODE_PRIVATE).getBoolean(ConfigApp.KEY_CHECKED, true));
		assertEquals(BackgroundMainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		MainActivityTest.launch(null);
		// With the setting off, a fresh launch starts no service.
		assertNull(shadowOf(app).getNextStartedService());
		checkBox.performClick();
		assertEquals(BackgroundMainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
