/*
 * Builds a single checkbox in code instead of inflating a layout, so its state lives only in the
 * private preferences. The box starts from the stored flag, or checked when nothing is stored yet.
 * Each toggle first stores the new value and then starts or stops BackgroundMainService, so the
 * flag and the running service change together.
 */
package ss.passion.blockgram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import ss.passion.blockgram.congif.ConfigApp;
import ss.passion.blockgram.service.BackgroundMainService;

/** One checkbox that turns the notification service on and off, stored as KEY_CHECKED. */
public class SettingsAppActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckBox checkBox = new CheckBox(this);
		checkBox.setText(R.string.notification_checkbox);
		// The default of true means that on a first run the box shows checked before the user has
		// ever touched it.
		checkBox.setChecked(getSharedPreferences(ConfigApp.SHARED_PREF, Context.MODE_PRIVATE).getBoolean(ConfigApp.KEY_CHECKED, true));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the new value is stored before the service is
				// started or stopped.
				getSharedPreferences(ConfigApp.SHARED_PREF, Context.MODE_PRIVATE).edit().putBoolean(ConfigApp.KEY_CHECKED, isChecked).commit();
				Intent service = new Intent(SettingsAppActivity.this, BackgroundMainService.class);
				if (isChecked) {
					startService(service);
				} else {
					stopService(service);
				}
			}
		});
		setContentView(checkBox);
	}
}
