package ss.passion.blockgram.utils;

import android.util.Patterns;
import android.webkit.URLUtil;

public class Utils {

	/** True for an http or https address that a browser can open. */
	public static boolean isValidUrl(String url) {
		return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
	}
}
