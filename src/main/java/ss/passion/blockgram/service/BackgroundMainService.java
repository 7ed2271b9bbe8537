/*
 * Keeps a low-importance, ongoing notification in the foreground while it runs. Tapping the body
 * opens MainActivity with no extra. Each of the three actions opens it with one boolean extra,
 * Home, Boost or Scan, which MainActivity reads to choose its page. START_STICKY asks the system
 * to recreate the service after killing it.
 */
package ss.passion.blockgram.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import ss.passion.blockgram.MainActivity;
import ss.passion.blockgram.R;

/**
 * A foreground service whose ongoing notification has Home, Boost and Scan actions that open
 * MainActivity's pages.
 */
public class BackgroundMainService extends Service {

	public static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "security";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from Android O on; creating one again with an existing
		// id does no harm, so every start can run this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_LOW));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notification_text))
				.setOngoing(true)
				.setContentIntent(openMain(null, 0))
				.addAction(0, getString(R.string.tab_3), openMain(MainActivity.EXTRA_NEW_INTENT_HOME, 1))
				.addAction(0, getString(R.string.boost), openMain(MainActivity.EXTRA_NEW_INTENT_BOOST, 2))
				.addAction(0, getString(R.string.scan), openMain(MainActivity.EXTRA_NEW_INTENT_SCAN, 3));
		// Posting again with the same id replaces the notification, so repeated starts still leave
		// a single one.
		startForeground(NOTIFICATION_ID, builder.build());
		return START_STICKY;
	}

	private PendingIntent openMain(String extra, int requestCode) {
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK is needed to start an activity from a service, and CLEAR_TOP removes any
		// activities above an existing MainActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extra != null) {
			intent.putExtra(extra, true);
		}
		// Each action has its own request code because PendingIntents that differ only in extras
		// count as the same; with one shared code, FLAG_UPDATE_CURRENT would give every action the
		// last extra.
		return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
