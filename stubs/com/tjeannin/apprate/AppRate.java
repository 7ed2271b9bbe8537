/*
 * Replacement for the AppRate library (com.tjeannin.apprate, not served by any registry), with
 * only the members the app calls. It counts launches and the days since the first one in its own
 * preferences, shows the given dialog once both minimums are met, hands the button clicks to the
 * given listener and stops prompting after the positive button. A crash of the app, recorded by
 * an uncaught-exception handler, stops the prompt when setShowIfAppHasCrashed(false) was set.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

public class AppRate {

	static final String PREFS = "apprate_prefs";
	static final String KEY_LAUNCHES = "launches";
	static final String KEY_FIRST_LAUNCH = "first_launch";
	static final String KEY_DONT_SHOW = "dont_show_again";
	static final String KEY_CRASHED = "crashed";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static boolean sCrashHandlerSet;

	private final SharedPreferences mPrefs;
	private AlertDialog.Builder mBuilder;
	private DialogInterface.OnClickListener mClickListener;
	private boolean mShowIfCrashed = true;
	private long mMinDays;
	private long mMinLaunches;

	public AppRate(Activity activity) {
		mPrefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public AppRate setCustomDialog(AlertDialog.Builder builder) {
		mBuilder = builder;
		return this;
	}

	public AppRate setOnClickListener(DialogInterface.OnClickListener listener) {
		mClickListener = listener;
		return this;
	}

	public AppRate setShowIfAppHasCrashed(boolean show) {
		mShowIfCrashed = show;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		mMinDays = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		mMinLaunches = launches;
		return this;
	}

	/** Counts this launch and shows the dialog when it is due. */
	public void init() {
		recordCrashes();
		if (mPrefs.getBoolean(KEY_DONT_SHOW, false) || (!mShowIfCrashed && mPrefs.getBoolean(KEY_CRASHED, false))) {
			return;
		}
		long launches = mPrefs.getLong(KEY_LAUNCHES, 0) + 1;
		long firstLaunch = mPrefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
		mPrefs.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		if (launches >= mMinLaunches && System.currentTimeMillis() >= firstLaunch + mMinDays * DAY_MILLIS) {
			showDialog();
		}
	}

	private void showDialog() {
		final AlertDialog dialog = mBuilder.create();
		dialog.show();
		for (final int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
				DialogInterface.BUTTON_NEGATIVE}) {
			dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In this class only the positive button stops later prompts and no store page
					// opens; in the AppRate library the negative button stops them too, the
					// neutral one restarts the counts and the positive one opens the app's store
					// listing.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						mPrefs.edit().putBoolean(KEY_DONT_SHOW, true).commit();
					}
					if (mClickListener != null) {
						mClickListener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}

	private void recordCrashes() {
		if (sCrashHandlerSet) {
			return;
		}
		sCrashHandlerSet = true;
		final SharedPreferences prefs = mPrefs;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				prefs.edit().putBoolean(KEY_CRASHED, true).commit();
				if (previous != null) {
					previous.uncaughtException(thread, error);
				}
			}
		});
	}
}
