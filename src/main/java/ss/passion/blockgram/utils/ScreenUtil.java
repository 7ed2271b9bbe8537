/*
 * Returns the width in pixels of the activity's default display, read through DisplayMetrics.
 */
package ss.passion.blockgram.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static int getWidthScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
