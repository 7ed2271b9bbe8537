/*
 * Holds the app's settings as mutable static fields that other classes read directly. The flags
 * are the strings "0" for off and "1" for on, not booleans. The values written here apply until
 * stored settings replace them while the app runs.
 */
package ss.passion.blockgram.congif;

/**
 * App-wide settings. MainActivity reloads most fields from the default preferences, where the
 * remote settings read from update_url are stored.
 */
public class ConfigApp {

	/**
	 * Name of the private preferences file, and the key in it that SettingsAppActivity reads with
	 * a default of true and writes on every toggle.
	 */
	public static final String SHARED_PREF = "security_pref";
	public static final String KEY_CHECKED = "key_checked";
	public static boolean isCheckedSharedPreferences = true;

	/**
	 * MainActivityTest points this at a loopback address so that launches don't reach the network.
	 */
	public static String update_url = "https://updates.example/config.txt";

	/**
	 * MainActivityTest expects "1" to bring a rate prompt from the third launch on, and accepting
	 * that prompt to store "0".
	 */
	public static String show_rate = "1";
	public static String client_pkg = "ss.passion.blockgram";
	public static String show_admob_interstitial = "0";
	public static String includeSDCard_default = "0";
	/**
	 * When "1" is stored, MainActivityTest expects the first launch to finish and open
	 * package_moreapps, and the next launch to stay.
	 */
	public static String redirect_on_app_open = "0";
	public static String admob_banner_id = "";
	public static String show_back_press_ads = "0";
	public static String show_startapp_first = "0";
	public static String startapp_pub_id = "";
	public static String startapp_ads_id = "";
	public static String show_splash_ads = "0";
	public static String admob_interstitial_id = "";
	public static String show_mobile_core_first = "0";
	public static String show_appnext_on_mainact = "0";
	public static String show_appnext_interstitial = "0";
	public static String news_dialog_title = "News";
	public static String client_message = "";
	/**
	 * MainActivityTest expects this to be the target of the news dialog's positive button and of
	 * the redirect on open.
	 */
	public static String package_moreapps = "https://play.google.com/store/apps/details?id=ss.passion.blockgram";
	public static String package_share = "ss.passion.blockgram";
	/**
	 * While this is empty, the drawer's last row opens nothing; once it is set, that row opens
	 * this address.
	 */
	public static String package_update = "";
	public static String face_url = "https://fanpage.example/";
	public static String package_review = "ss.passion.blockgram";
	public static String back_dialog_title = "";
	public static String back_dialog_message = "";
	/**
	 * When "1" is stored, MainActivityTest expects a news dialog titled from news_dialog_title on
	 * one launch, and no dialog on the next.
	 */
	public static String show_news_from_dev = "0";
	public static String positive_click_on_show_news = "0";
	public static String feedback_email = "feedback@mail.example";
	public static String feedback_email_title = "Security feedback";
	public static String feedback_email_message = "";
	public static String show_sticker = "0";
	public static String appnext_app_id = "";
	public static String show_interstitial_on_boost = "0";
	public static String show_interstitial_on_quick = "0";
	public static String show_interstitial_on_full = "0";
	public static String show_interstitial_on_manager = "0";
}
