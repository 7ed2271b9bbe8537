/*
 * Runs at most one scan at a time, guarded by the static sRunning flag. The worker reads one
 * signature per line from a raw resource and keeps the installed packages whose name equals a
 * signature. It then replaces the stored findings in SqlManager. Back on the main thread it clears
 * the flag, broadcasts ACTION_COMPLETED_SCAN so that ScanningFragment reads the new count, and
 * stops the service.
 */
package ss.passion.blockgram.antivirus;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ss.passion.blockgram.R;

/**
 * Checks the installed packages against the signature list in res/raw, stores what it finds in
 * SqlManager and sends ACTION_COMPLETED_SCAN.
 */
public class BackgroundScanServices extends Service {

	public static final String ACTION_COMPLETED_SCAN = "com.freeantivirusforsmartphone.completedscan";
	/**
	 * Static so that ScanningFragment can ask, through isRunning, whether a scan is still going
	 * when it rebuilds its view.
	 */
	private static boolean sRunning;

	public static boolean isRunning() {
		return sRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Both this check and the reset in onPostExecute run on the main thread, so a start during
		// a scan never launches a second task writing the table.
		if (!sRunning) {
			sRunning = true;
			new ScanTask().execute();
		}
		return START_NOT_STICKY;
	}

	private class ScanTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Set<String> signatures = new HashSet<String>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.signatures)));
				String line;
				while ((line = in.readLine()) != null) {
					// Trimmed so that surrounding spaces on a line don't stop an exact match with
					// a package name.
					signatures.add(line.trim());
				}
				in.close();
			} catch (IOException e) {
			}
			PackageManager pm = getPackageManager();
			Map<String, String> found = new HashMap<String, String>();
			for (PackageInfo info : pm.getInstalledPackages(0)) {
				// A match needs the whole name to equal a line: a line com.a.b matches that
				// package but not com.a.b.c.
				if (signatures.contains(info.packageName)) {
					found.put(info.packageName, String.valueOf(info.applicationInfo.loadLabel(pm)));
				}
			}
			// The table is replaced as a whole, so a scan that finds nothing clears the earlier
			// findings.
			new SqlManager(BackgroundScanServices.this).replaceInfections(found);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Cleared only after the table write has finished, so a fragment that sees isRunning
			// false can read a complete result.
			sRunning = false;
			sendBroadcast(new Intent(ACTION_COMPLETED_SCAN));
			stopSelf();
		}
	}
}
